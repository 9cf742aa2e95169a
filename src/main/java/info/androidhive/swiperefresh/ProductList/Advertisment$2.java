package info.androidhive.swiperefresh.ProductList;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltabex.swiperefresh.activity.MainActivity1;

class Advertisment$2 implements Response.ErrorListener {

    final MainActivity1 activity;

    Advertisment$2(MainActivity1 activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        Log.e(MainActivity1.getTag(activity), "Server Error: " + error.getMessage());

        // fetching the list again
        MainActivity1.loadData(activity);

        MainActivity1.pullToRefreshLayout(activity).setRefreshing(true);

    }

}
