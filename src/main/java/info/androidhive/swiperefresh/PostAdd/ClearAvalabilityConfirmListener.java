/*
 * Positive-button handler for the clear-availability dialog. It builds a request that carries the
 * matched schedule key and passes it to the activity's UpdateValue1.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ClearAvalabilityConfirmListener implements DialogInterface.OnClickListener
{

    final ClearAvalabilityGridListener gridListener;
    final String current;

    ClearAvalabilityConfirmListener(ClearAvalabilityGridListener gridListener, String current) {
        this.gridListener = gridListener;
        this.current = current;
    }

    public void onClick(DialogInterface dialog, int whichButton) {


        SharedPreferences pref = gridListener.outer.getSharedPreferences("eltabex", 0); // 0 - for private mode
        String uid = pref.getString("id", "");





        // current is the map key that ClearAvalabilityGridListener matched, and it is sent as
        // bookschid.
        final String Url1= "http://www.listings-host.example/Handler/Android/Android_Clear_Availability.ashx?bookschid="+current;
        // Only spaces are escaped, each becoming %20; other characters in the key pass through
        // unchanged.
        final String Url= Url1.replaceAll(" ","%20");

        gridListener.outer.UpdateValue1(Url);




    }
}
