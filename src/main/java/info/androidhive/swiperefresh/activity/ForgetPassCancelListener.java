/*
 * Dialog button handler that cancels the dialog it is attached to, whatever button index arrives
 * in which.
 */
package info.androidhive.swiperefresh.activity;

import android.content.DialogInterface;

class ForgetPassCancelListener implements DialogInterface.OnClickListener
{
  ForgetPassCancelListener(com.eltabex.swiperefresh.activity.ForgetPass listener)
  {
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
