package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;

class Mylist$1$1$1 implements DialogInterface.OnClickListener
{

    final Mylist$1$1 menuListener;

    Mylist$1$1$1(Mylist$1$1 menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
