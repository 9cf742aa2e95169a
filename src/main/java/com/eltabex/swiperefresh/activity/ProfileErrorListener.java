package com.eltabex.swiperefresh.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
         Toast.makeText(profile, "Profile not loaded. Try Again", Toast.LENGTH_LONG).show();
    }
}
