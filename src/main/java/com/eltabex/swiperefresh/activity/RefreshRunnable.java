/*
 * Turns on the refresh indicator of MainActivity1's pull-to-refresh layout, then starts loading
 * data through MainActivity1's static helpers.
 */
package com.eltabex.swiperefresh.activity;

class RefreshRunnable implements Runnable {
    final MainActivity1 activity;

    RefreshRunnable(MainActivity1 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        MainActivity1.pullToRefreshLayout(this.activity).setRefreshing(true);
        MainActivity1.loadData(this.activity);
    }
}
