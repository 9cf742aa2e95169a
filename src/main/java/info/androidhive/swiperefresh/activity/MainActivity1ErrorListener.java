/*
 * Volley error callback for MainActivity1's item load. It logs the error, shows a long retry toast
 * and turns off pull-to-refresh.
 */
package info.androidhive.swiperefresh.activity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltabex.swiperefresh.activity.MainActivity1;

class MainActivity1ErrorListener implements Response.ErrorListener
{
  final MainActivity1 activity;

  MainActivity1ErrorListener(MainActivity1 activity)
  {
    this.activity = activity;
  }

  /**
   * Any server error is shown and turns the spinner off.
   */
  public void onErrorResponse(VolleyError error)
  {
    Log.e(MainActivity1.getTag(this.activity), "Server Error: " + error.getMessage());
    Toast.makeText(this.activity, "Items not loaded.Try Again", Toast.LENGTH_LONG).show();
    // MainActivity1RefreshRunnable turns refreshing on before loading, so without this the spinner
    // would stay on after a failure.
    MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(false);
  }
}
