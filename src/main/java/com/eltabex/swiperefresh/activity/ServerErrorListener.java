package com.eltabex.swiperefresh.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

    class ServerErrorListener implements Response.ErrorListener {
        final MainActivity1 activity;

        ServerErrorListener(MainActivity1 activity1) {
            this.activity = activity1;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On a Volley error the message is logged, the load is retried and the refresh spinner
            // is set on.
            Log.e(MainActivity1.getTag(this.activity), "Server Error: " + error.getMessage());
            MainActivity1.loadData(this.activity);
            MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(true);
        }
    }
