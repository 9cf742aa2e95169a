package info.androidhive.swiperefresh.ProductList;

import com.eltabex.swiperefresh.activity.MainActivity1;

class AdvertismentRefreshRunnable implements Runnable {

    final MainActivity1 activity;

    AdvertismentRefreshRunnable(MainActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Runs the task
     */
    @Override
    public void run() {

        // showing refresh animation before making http call
        MainActivity1.pullToRefreshLayout(activity).setRefreshing(true);

        // fetching list of movies
        MainActivity1.loadData(activity);

    }
}
