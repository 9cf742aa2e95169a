/*
 * Click handler for a row's wishlist button. It looks up the row's item id by the captured index
 * and logs it. When the adapter's result flag is set, it also shows a toast and swaps the two
 * image buttons.
 */
package info.androidhive.swiperefresh.helper;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;
import com.eltabex.swiperefresh.helper.SwipeListAdapterList;

class SwipeListAdapterWishlistClickListener
  implements View.OnClickListener
{
  final SwipeListAdapterList adapter;
  final int index;
  final ImageButton imgTrue;
  final ImageButton imgFalse;

  SwipeListAdapterWishlistClickListener(SwipeListAdapterList adapter, int index, ImageButton imgTrue, ImageButton imgFalse)
  {
    this.adapter = adapter;
    this.index = index;
    this.imgTrue = imgTrue;
    this.imgFalse = imgFalse;
  }

  public void onClick(View view)
  {
    // index is fixed when the listener is built, so it must match the row the button belongs to at
    // click time.
    String itemId = String.valueOf(SwipeListAdapterList.getItems(this.adapter).get(this.index).id);
    Log.e("hello", itemId);
    // The buttons swap only when result is true: imgTrue is shown and imgFalse is hidden.
    if (this.adapter.result)
    {
      Toast.makeText(SwipeListAdapterList.getContext(this.adapter), "Item adding on wishlist", Toast.LENGTH_LONG).show();
      this.imgTrue.setVisibility(View.VISIBLE);
      this.imgFalse.setVisibility(View.GONE);
    }
  }
}
