/*
 * Copies a checkbox's checked state onto its Product, which ListAdapter1.getProduct finds from the
 * Integer in the button's tag.
 */
package info.androidhive.swiperefresh.ProductList;

import android.widget.CompoundButton;
import com.eltabex.swiperefresh.ProductList.ListAdapter1;
import com.eltabex.swiperefresh.ProductList.Product;

class ListAdapter1CheckListener implements CompoundButton.OnCheckedChangeListener
{

    final ListAdapter1 adapter;

    ListAdapter1CheckListener(ListAdapter1 adapter) {
        this.adapter = adapter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // A null tag or a tag that is not an Integer makes the cast or the unboxing throw.
        Product product= adapter.getProduct((Integer) buttonView.getTag());
        product.setChecked(isChecked);


    }

}
