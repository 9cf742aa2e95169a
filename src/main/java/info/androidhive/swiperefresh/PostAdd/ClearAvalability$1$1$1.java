package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;

class ClearAvalability$1$1$1 implements DialogInterface.OnClickListener
{

    final ClearAvalability$1$1 gridListener;

    ClearAvalability$1$1$1(ClearAvalability$1$1 gridListener) {
        this.gridListener = gridListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

}
