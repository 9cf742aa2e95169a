/*
 * Volley error callback tied to one Profile_new screen: on any request failure it logs the
 * message, hides that screen's progress bar and shows a network-connection alert built on the
 * activity.
 */
package com.eltabex.swiperefresh.activity;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

class ProfileErrorListener implements com.android.volley.Response.ErrorListener {
   final Profile_new profile;
    ProfileErrorListener(Profile_new profile_new)
    {
    profile= profile_new;
      }

    @Override
        public void onErrorResponse(VolleyError error) {
    Log.e("", "Server Error: " + error.getMessage());
         profile.pb.setVisibility(View.INVISIBLE);
         new AlertDialog.Builder(profile).setMessage("Please check your network connection.").show();
    }
}
