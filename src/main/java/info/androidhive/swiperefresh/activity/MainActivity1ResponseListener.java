/*
 * Volley success callback that turns a JSON array of listings into Movie rows for MainActivity1.
 * Each element's ID, Title, Amount, Location and optional Image become a Movie that is inserted at
 * the front of the activity's list, and the activity's max ID is raised to any larger ID seen.
 * After the loop the adapter is told to redraw, and the refresh spinner is stopped in every case.
 */
package info.androidhive.swiperefresh.activity;

import android.util.Log;

import com.android.volley.Response;

import com.eltabex.swiperefresh.activity.MainActivity1;
import com.eltabex.swiperefresh.helper.Movie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainActivity1ResponseListener implements Response.Listener<JSONArray>
{
  final MainActivity1 activity;

  MainActivity1ResponseListener(MainActivity1 activity)
  {
    this.activity = activity;
  }

  public void onResponse(JSONArray response)
  {
    Log.d(MainActivity1.getTag(this.activity), response.toString());
    // An empty array skips parsing and the adapter notification, but the spinner is still turned
    // off below.
    if (response.length() > 0)
    {
      for (int i = 0; i < response.length(); i++)
        try
        {
          JSONObject movieObj = response.getJSONObject(i);
          int rank = movieObj.getInt("ID");
          String title = movieObj.getString("Title");
          String amount = movieObj.getString("Amount");
          String location = movieObj.getString("Location");
          // isNull is true for a missing or JSON-null Image, which is then kept as a Java null
          // instead of being read as text.
          String image = movieObj.isNull("Image") ? null : movieObj.getString("Image");
          Movie movie = new Movie(rank, title, location, amount, image, "");
          // Inserting at index 0 reverses order: a response [A, B, C] puts C, B, A ahead of the
          // older entries.
          MainActivity1.getMovieList(this.activity).add(0, movie);
          if (rank >= MainActivity1.getMaxId(this.activity))
            MainActivity1.setMaxId(this.activity, rank);
        }
        catch (JSONException e)
        {
          // A bad element is logged and skipped before it reaches the list, and the loop goes on
          // with the next index.
          Log.e(MainActivity1.getTag(this.activity), "JSON Parsing error: " + e.getMessage());
        }
      MainActivity1.getAdapter(this.activity).notifyDataSetChanged();
    }
    MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(false);
  }
}
