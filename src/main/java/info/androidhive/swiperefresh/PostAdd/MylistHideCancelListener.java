/*
 * Negative-button handler for the hide confirmation opened by MylistMenuListener. It only cancels
 * the dialog, and the item stays visible.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;

class MylistHideCancelListener implements DialogInterface.OnClickListener
{

    final MylistMenuListener menuListener;

    MylistHideCancelListener(MylistMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {

        dialog.cancel();
    }


}
