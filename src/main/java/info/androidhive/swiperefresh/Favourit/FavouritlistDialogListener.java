/*
 * Handles the choice made in a dialog of its parent Favouritlist. Index 0 calls the parent's
 * register(). Index 1 sets the Favourit flag to "true" and opens ItemDetail for the parent's
 * myitemid, passing a back value of "1". Index 2 closes the dialog, and any other index does
 * nothing.
 */
package info.androidhive.swiperefresh.Favourit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;

/**
 * Acts on a three-item dialog choice through its parent Favouritlist.
 */
class FavouritlistDialogListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (item == 0) {
			outer.register();
		}
		if (item == 1) {


			Intent intent = new Intent(outer.getApplicationContext(), ItemDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", outer.myitemid);
			Favourit.setFavourit("true");
			bundle.putString("back", "1");

			intent.putExtras(bundle);
			outer.startActivity(intent);

		}
		if (item == 2) {
			dialog.dismiss();

		}
	}
	final com.eltabex.swiperefresh.Favourit.Favouritlist outer;
	FavouritlistDialogListener(com.eltabex.swiperefresh.Favourit.Favouritlist parent) {
this.outer = parent;
}
}
