/*
 * Handles a choice from Mylist's per-item options list, keyed by the index of the picked entry. 0
 * opens EditPostAd, 1 opens AvailibilityMyist and 2 opens ClearAvalability, each with myitemid in
 * a Bundle. 3 and 4 open delete and hide confirmations, and 5 dismisses the list. The confirm
 * handlers receive this listener so they can read outer and myitemid.
 */
package info.androidhive.swiperefresh.PostAdd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.eltabex.swiperefresh.PostAdd.AvailibilityMyist;
import com.eltabex.swiperefresh.PostAdd.ClearAvalability;
import com.eltabex.swiperefresh.PostAdd.EditPostAd;

class MylistMenuListener implements DialogInterface.OnClickListener
{

    final com.eltabex.swiperefresh.PostAdd.Mylist outer;
    final String myitemid;

    MylistMenuListener(com.eltabex.swiperefresh.PostAdd.Mylist outer, String myitemid) {
        this.outer = outer;
        this.myitemid = myitemid;
    }

    public void onClick(DialogInterface dialog, int item) {

        if(item==0) {
            // Only the edit choice finishes Mylist before launching, so Back from EditPostAd does
            // not return here; the other choices keep Mylist on the back stack.
            outer.finish();
            Intent intent=new Intent(outer.getApplicationContext(), EditPostAd.class);
            Bundle bundle = new Bundle();
            bundle.putString("id",myitemid);
            intent.putExtras(bundle);
      outer.startActivity(intent);
        }

        if(item==1) {

            Intent intent=new Intent(outer.getApplicationContext(), AvailibilityMyist.class);
            Bundle bundle = new Bundle();
            // The availability and clear screens read the item under the key addid, while the edit
            // screen reads it under id.
            bundle.putString("addid",myitemid);
            intent.putExtras(bundle);
            outer.startActivity(intent);

        }

        if(item==2) {

            Intent intent=new Intent(outer.getApplicationContext(), ClearAvalability.class);
            Bundle bundle = new Bundle();
            bundle.putString("addid",myitemid);
            intent.putExtras(bundle);
            outer.startActivity(intent);

        }

        if(item==3) {

                          /*  open alart dailog*/


            AlertDialog.Builder alert = new AlertDialog.Builder(outer);
            // Nothing is sent until the user taps Yes, which runs MylistDeleteConfirmListener; No
            // only cancels.
            alert.setTitle("Confirm")
                    .setMessage("You won't be able retrieve the item and related information in future. Do you still want to delete this item?")
                    .setPositiveButton("Yes", new MylistDeleteConfirmListener(this))
                    .setNegativeButton("No", new MylistDeleteCancelListener(this));


            alert.show();


            /* end the code to delete the post item*/



        }

        if(item==4) {

                          /*  open alart dailog*/


            AlertDialog.Builder alert = new AlertDialog.Builder(outer);
            // As with delete, the hide request is made only from the Yes handler,
            // MylistHideConfirmListener.
            alert.setTitle("Confirm")
                    .setMessage("You won't be able to retrieve the item and related information in future and it will be no longer visible in Eltabex list . Do you want to hide this item?")
                    .setPositiveButton("Yes", new MylistHideConfirmListener(this))
                    .setNegativeButton("No", new MylistHideCancelListener(this));


            alert.show();


            /* end the code to hide the post item*/



        }


        // An index outside 0 to 5 matches no branch and does nothing.
        if(item==5) {

            dialog.dismiss();
        }

    }

}
