/*
 * Negative-button handler for the delete confirmation opened by MylistMenuListener. It only
 * cancels the dialog, and the item is left untouched.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;

class MylistDeleteCancelListener implements DialogInterface.OnClickListener
{

    final MylistMenuListener menuListener;

    MylistDeleteCancelListener(MylistMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
