/*
 * Negative-button handler for the clear-availability confirm dialog. It only cancels the dialog
 * and never reads the stored grid listener.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;

class ClearAvalabilityCancelListener implements DialogInterface.OnClickListener
{

    final ClearAvalabilityGridListener gridListener;

    ClearAvalabilityCancelListener(ClearAvalabilityGridListener gridListener) {
        this.gridListener = gridListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

}
