package info.androidhive.swiperefresh.ProductList;

import android.util.Log;

import com.android.volley.Response;

import info.androidhive.swiperefresh.helper.Movie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Advertisment$1 implements Response.Listener<JSONArray> {

    final Advertisment activity;

    Advertisment$1(Advertisment activity) {
        this.activity = activity;
    }

    public void onResponse(JSONArray response) {
        Log.d(activity.getLogTag(), response.toString());
        if (response.length() > 0) {
            // Parsing json
            for (int i = 0; i < response.length(); i++) {
                try {

                    JSONObject movieObj = response.getJSONObject(i);

                    int rank = movieObj.getInt("ID");
                    String title = movieObj.getString("Title");
                    String amount = movieObj.getString("Amount");
                    String location = movieObj.getString("Location");
                    String favrit=movieObj.getString("Favorite");
                    String image = movieObj.isNull("Image") ? null : movieObj
                            .getString("Image");


                    Movie m = new Movie(rank, title, location, amount, image,favrit);

                    // adding movie to movies array
                    activity.getMovies().add(0, m);

                    // remembering the largest id
                    if (rank >= activity.getMaxRank())
                        activity.setMaxRank(rank);

                } catch (JSONException e) {
                    Log.e(activity.getLogTag(), "JSON Parsing error: " + e.getMessage());
                }
            }


            // notifying list adapter about data changes
            // so that it renders the list view with updated data
            activity.getAdapter().notifyDataSetChanged();
        }

        // stopping swipe refresh
        activity.getSwipeLayout().setRefreshing(false);


    }
}
