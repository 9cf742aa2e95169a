/*
 * Click handler for a SwipeListAdapterList row that opens ItemDetail. It sends the item's id as a
 * string under "id" and the value "2" under "back", and before launching it stores the favrito
 * flag of the item at position into Favourit.
 */
package info.androidhive.swiperefresh.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.helper.SwipeListAdapterList;

class SwipeListAdapterItemClickListener
  implements View.OnClickListener
{
  final SwipeListAdapterList adapter;
  final int index;
  final int position;

  SwipeListAdapterItemClickListener(SwipeListAdapterList adapter, int index, int position)
  {
    this.adapter = adapter;
    this.index = index;
    this.position = position;
  }

  public void onClick(View view)
  {
    // Movie.id is an int, so it is converted to text to fit the string extra; the item is read at
    // click time.
    String itemId = String.valueOf(SwipeListAdapterList.getItems(this.adapter).get(this.index).id);
    Intent intent = new Intent(SwipeListAdapterList.getContext(this.adapter), ItemDetail.class);
    Bundle bundle = new Bundle();
    Favourit.setFavourit(SwipeListAdapterList.getItems(this.adapter).get(this.position).favrito);
    bundle.putString("id", itemId);
    bundle.putString("back", "2");
    intent.putExtras(bundle);
    SwipeListAdapterList.getContext(this.adapter).startActivity(intent);
  }
}
