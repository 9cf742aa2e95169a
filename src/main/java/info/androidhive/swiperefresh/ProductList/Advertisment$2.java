package info.androidhive.swiperefresh.ProductList;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class Advertisment$2 implements Response.ErrorListener {

    final Advertisment activity;

    Advertisment$2(Advertisment activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        Log.e(activity.getLogTag(), "Server Error: " + error.getMessage());

        // fetching the list again
        activity.loadMovies();

        activity.getSwipeLayout().setRefreshing(true);

    }

}
