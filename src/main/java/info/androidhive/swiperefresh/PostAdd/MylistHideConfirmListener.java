/*
 * Positive-button handler for the hide confirmation. It reads the saved user id from private
 * shared preferences and builds a hide request with it and myitemid. The request is sent through
 * Mylist.sendRequest on the Mylist activity.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.eltabex.swiperefresh.PostAdd.Mylist;

class MylistHideConfirmListener implements DialogInterface.OnClickListener
{

    final MylistMenuListener menuListener;

    MylistHideConfirmListener(MylistMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {

        /* hide the item */
        SharedPreferences pref = menuListener.outer.getSharedPreferences("eltabex", 0); // 0 - for private mode
        // If no id is stored, the userid parameter is sent empty.
        String uid = pref.getString("id", "");

        final String Url1="http://www.listings-host.example/Handler/Android/Android_HideItem.ashx?userid="+uid+"&adid="+menuListener.myitemid;
        final String Url= Url1.replaceAll(" ", "%20");



        Mylist.sendRequest(menuListener.outer, Url);


    }

}
