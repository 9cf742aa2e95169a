/*
 * Volley success callback for the advert list. It turns each JSON object, including its Favorite
 * field, into a Movie and prepends it to MainActivity1's list while tracking the largest ID. It
 * then refreshes the adapter and stops the spinner.
 */
package info.androidhive.swiperefresh.ProductList;

import android.util.Log;

import com.android.volley.Response;

import com.eltabex.swiperefresh.activity.MainActivity1;
import com.eltabex.swiperefresh.helper.Movie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdvertismentResponseListener implements Response.Listener<JSONArray> {

    final MainActivity1 activity;

    AdvertismentResponseListener(MainActivity1 activity) {
        this.activity = activity;
    }

    public void onResponse(JSONArray response) {
        Log.d(MainActivity1.getTag(activity), response.toString());
        // An empty array skips parsing and the adapter refresh but still stops the spinner below.
        if (response.length() > 0) {
            // Parsing json
            for (int i = 0; i < response.length(); i++) {
                // Each element has its own try, so an object that lacks a field is logged and
                // skipped while the rest still load.
                try {

                    JSONObject movieObj = response.getJSONObject(i);

                    int rank = movieObj.getInt("ID");
                    String title = movieObj.getString("Title");
                    String amount = movieObj.getString("Amount");
                    String location = movieObj.getString("Location");
                    String favrit=movieObj.getString("Favorite");
                    // A JSON null Image becomes Java null rather than the text "null".
                    String image = movieObj.isNull("Image") ? null : movieObj
                            .getString("Image");


                    // Movie takes location before amount, the reverse of the order in which they
                    // were read above.
                    Movie m = new Movie(rank, title, location, amount, image,favrit);

                    // adding movie to movies array
                    MainActivity1.getMovieList(activity).add(0, m);

                    // remembering the largest id
                    if (rank >= MainActivity1.getMaxId(activity))
                        MainActivity1.setMaxId(activity, rank);

                } catch (JSONException e) {
                    // A skipped element leaves maxId unchanged.
                    Log.e(MainActivity1.getTag(activity), "JSON Parsing error: " + e.getMessage());
                }
            }


            // notifying list adapter about data changes
            // so that it renders the list view with updated data
            MainActivity1.getAdapter(activity).notifyDataSetChanged();
        }

        // stopping swipe refresh
        MainActivity1.pullToRefreshLayout(activity).setRefreshing(false);


    }
}
