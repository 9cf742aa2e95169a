/*
 * Volley error callback for MainActivity1's advert load. It logs the message under the activity's
 * tag and shows a network toast. It also stops the pull-to-refresh spinner, so the spinner does
 * not stay on after a failed request.
 */
package info.androidhive.swiperefresh.ProductList;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltabex.swiperefresh.activity.MainActivity1;

class AdvertismentErrorListener implements Response.ErrorListener {

    final MainActivity1 activity;

    AdvertismentErrorListener(MainActivity1 activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        Log.e(MainActivity1.getTag(activity), "Server Error: " + error.getMessage());

        Toast.makeText(activity, "Please check your network connection.", Toast.LENGTH_SHORT).show();

        MainActivity1.pullToRefreshLayout(activity).setRefreshing(false);

    }

}
