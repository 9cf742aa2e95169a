/*
 * Tests the pull-to-refresh list of ads: the first load, a refresh that brings in an ad posted
 * afterwards, the row tap, and a failed load. The pull is made with real touch events so that the
 * layout itself enters the refreshing state; the refresh listener is then called by hand.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ListView;

import com.eltabex.swiperefresh.activity.MainActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    @Test
    public void loadsTheAdsAndPullToRefreshAddsTheNewOnesOnTop() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Owner");
        Listings.ad(owner, 20101, "Red car", "40", 0);
        Listings.ad(owner, 90101, "Sofa", "20", 0);

        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Waits for both rows and for the spinner to stop, so the list is final before it is read.
        TestSupport.idleUntil(() -> list.getCount() == 2 && !pull.isRefreshing(), 10000);
        // Newest first: Sofa, posted second, sits above Red car. The title bar text is removed
        // before comparing.
        assertEquals("2\nSofa\nCivil Lines, Jabalpur\n20\n1\nRed car\nCivil Lines, Jabalpur\n40\n",
                TestSupport.screenText(activity).replace("Rental Hub\n", ""));

        // Posted after the first load, so only a refresh can show it.
        String bike = Listings.ad(owner, 20103, "Blue bike", "10", 0);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to y 1000 in 30-pixel steps, far past the distance that sets the layout
        // refreshing.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1000; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(pull.isRefreshing());
        // the layout calls its listener once its spinner animation has run, which Robolectric does not draw
        activity.onRefresh();
        TestSupport.idleUntil(() -> !pull.isRefreshing(), 10000);
        // The refresh adds the bike, making 3 rows.
        assertEquals(3, list.getCount());

        list.getChildAt(0).performClick();
        // The new bike is the top row.
        assertEquals(".ProductList.ItemDetail " + bike, Listings.started(activity, "id"));
    }

    @Test
    public void aFailedLoadIsToldOnceAndStopsTheSpinner() {
        TestSupport.backend();
        // AdvertisementList.ashx fails from here, and the screen is built inside told.
        java.util.concurrent.atomic.AtomicInteger calls = TestSupport.failing("AdvertisementList.ashx");
        MainActivity1[] activity = new MainActivity1[1];
        TestSupport.told("Items not loaded.Try Again", calls,
                () -> activity[0] = Robolectric.buildActivity(MainActivity1.class).setup().get());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) activity[0].findViewById(R.id.swipe_refresh_layout);
        assertTrue(!pull.isRefreshing());
    }
}
