package info.androidhive.swiperefresh.activity;

import android.content.DialogInterface;

/**
 * Every button just cancels the dialog; which is ignored.
 */
class ForgetPass$1$1 implements DialogInterface.OnClickListener
{
  ForgetPass$1$1(com.eltabex.swiperefresh.activity.ForgetPass listener)
  {
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
