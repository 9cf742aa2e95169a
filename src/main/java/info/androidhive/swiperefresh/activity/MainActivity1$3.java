package info.androidhive.swiperefresh.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltabex.swiperefresh.activity.MainActivity1;

class MainActivity1$3 implements Response.ErrorListener
{
  final MainActivity1 activity;

  MainActivity1$3(MainActivity1 activity)
  {
    this.activity = activity;
  }

  /**
   * Any server error starts another load right away and turns the spinner back on.
   */
  public void onErrorResponse(VolleyError error)
  {
    Log.e(MainActivity1.getTag(this.activity), "Server Error: " + error.getMessage());
    MainActivity1.loadData(this.activity);
    MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(true);
  }
}
