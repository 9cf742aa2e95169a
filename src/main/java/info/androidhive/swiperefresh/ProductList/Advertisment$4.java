package info.androidhive.swiperefresh.ProductList;

class Advertisment$4 implements Runnable {

    final Advertisment activity;

    Advertisment$4(Advertisment activity) {
        this.activity = activity;
    }

    /**
     * Runs the task
     */
    @Override
    public void run() {

        // showing refresh animation before making http call
        activity.getSwipeLayout().setRefreshing(true);

        // fetching list of movies
        activity.loadMovies();

    }
}
