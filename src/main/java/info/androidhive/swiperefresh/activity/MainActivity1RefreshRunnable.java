/*
 * Starts a refresh on a MainActivity1 by first showing its pull-to-refresh spinner and then
 * calling loadData.
 */
package info.androidhive.swiperefresh.activity;

import com.eltabex.swiperefresh.activity.MainActivity1;

class MainActivity1RefreshRunnable implements Runnable
{
  final MainActivity1 activity;

  MainActivity1RefreshRunnable(MainActivity1 activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(true);
    MainActivity1.loadData(this.activity);
  }
}
