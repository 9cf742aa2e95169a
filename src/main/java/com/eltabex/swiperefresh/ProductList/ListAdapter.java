/*
 * Shows Product rows with a name, a value and a checkbox. Each checkbox change is written straight
 * back to the matching Product's box field, so the list itself holds the checked state. Each
 * checkbox carries its row position in its tag, which the one shared listener uses to find its
 * Product.
 */
package com.eltabex.swiperefresh.ProductList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltabex.swiperefresh.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
    LayoutInflater lInflater;
    ArrayList<Product> objects;

    public ListAdapter(Context context, ArrayList<Product> products) {
        objects = products;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.product_item, parent, false);
        }
        Product p = getProduct(position);
        ((TextView) view.findViewById(R.id.tvDescr)).setText(p.name);
        ((TextView) view.findViewById(R.id.tvValue)).setText(p.value);
        CheckBox cbBuy = (CheckBox) view.findViewById(R.id.cbBox);
        // The listener and the tag are both set before setChecked. So when a recycled row has its
        // state restored, any callback writes the same value back to the current product, not to
        // the row's earlier one.
        cbBuy.setOnCheckedChangeListener(myCheckChangList);
        cbBuy.setTag(position);
        cbBuy.setChecked(p.box);
        return view;
    }

    public Product getProduct(int position) {
        return (Product) getItem(position);
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getProduct((Integer) buttonView.getTag()).box = isChecked;
        }
    };
}
