package info.androidhive.swiperefresh.Favourit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import info.androidhive.swiperefresh.PostAdd.Favourit;
import info.androidhive.swiperefresh.ProductList.ItemDetail;

/**
 * Acts on a three-item dialog choice through the parent's userthis.
 */
class FavouritlistDialogListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Each index is checked separately. An index other than 0, 1 or 2 does nothing.
		if (item == 0) {
			outer.userthis.register();
		}
		if (item == 1) {


			Intent intent = new Intent(outer.userthis.getApplicationContext(), ItemDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", outer.userthis.myitemid);
			// The static Favourit state is set before ItemDetail starts, and the item id is passed
			// along.
			Favourit.setFavourit("true");
			bundle.putString("back", "1");

			intent.putExtras(bundle);
			outer.userthis.startActivity(intent);

		}
		if (item == 2) {
			dialog.dismiss();

		}
	}
	final Favouritlist.AnonymousClass1 outer;
	FavouritlistDialogListener(Favouritlist.AnonymousClass1 parent) {
this.outer = parent;
}
}
