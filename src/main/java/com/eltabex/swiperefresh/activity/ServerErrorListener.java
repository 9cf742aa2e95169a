package com.eltabex.swiperefresh.activity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

    class ServerErrorListener implements Response.ErrorListener {
        final MainActivity1 activity;

        ServerErrorListener(MainActivity1 activity1) {
            this.activity = activity1;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On a Volley error the message is logged and shown, and the refresh spinner is set off.
            Log.e(MainActivity1.getTag(this.activity), "Server Error: " + error.getMessage());
            Toast.makeText(this.activity, "Items not loaded.Try Again", Toast.LENGTH_LONG).show();
            MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(false);
        }
    }
