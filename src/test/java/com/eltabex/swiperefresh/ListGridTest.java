package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.ProductList.FilterList;
import com.eltabex.swiperefresh.ProductList.ItemDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ListGridTest {

    /** ListGrid opened with the extras a caller puts in; the grid once it shows that many ads. */
    static GridView open(ListGrid screen, int ads) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        TestSupport.idleUntil(() -> grid.getChildCount() == ads, 10000);
        assertEquals(ads, grid.getChildCount());
        return grid;
    }

    static Intent categoryIntent(String category) {
        return new Intent().putExtra("Category", category).putExtra("SubCategory", "0").putExtra("max", "0")
                .putExtra("min", "0").putExtra("SortAmt", "").putExtra("Star", "").putExtra("vtype", "1")
                .putExtra("nloc", "0").putExtra("lati", "").putExtra("longi", "");
    }

    @Test
    public void showsTheCategoryAdsOpensDetailTogglesTheHeartAndOpensTheFilter() throws Exception {
        Backend backend = TestSupport.backend();
        String owner = Listings.user("Owner");
        String car = Listings.ad(owner, 20101, "Red car", "40", 1);
        Listings.ad(owner, 20103, "Blue bike", "10", 0);
        Listings.ad(owner, 90101, "Sofa", "20", 0);
        String me = Listings.user("Uma");
        Listings.signIn(me);

        ListGrid screen = Robolectric.buildActivity(ListGrid.class, categoryIntent("Vehicles")).setup().get();
        GridView grid = open(screen, 2);
        assertTrue(TestSupport.screenText(screen).contains("Red car\nCivil Lines, Jabalpur\n40\n"));
        assertFalse(TestSupport.screenText(screen).contains("Sofa"));

        View cell = grid.getChildAt(0);
        cell.findViewById(R.id.textclick).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemDetail.class.getName() + " " + car + " 2", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("id") + " " + detail.getStringExtra("back"));

        cell.findViewById(R.id.imgFalse1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("Item adding on wishlist", ShadowToast.getTextOfLatestToast());
        Ads ads = backend.store().part(Ads.class);
        TestSupport.idleUntil(() -> ads.favourite(Integer.parseInt(me), Integer.parseInt(car)), 5000);
        assertTrue(ads.favourite(Integer.parseInt(me), Integer.parseInt(car)));
        grid.getChildAt(0).findViewById(R.id.imgTrue1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestSupport.idleUntil(() -> !ads.favourite(Integer.parseInt(me), Integer.parseInt(car)), 5000);
        assertFalse(ads.favourite(Integer.parseInt(me), Integer.parseInt(car)));

        screen.findViewById(R.id.filter).performClick();
        Intent filter = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilterList.class.getName() + " Vehicles", filter.getComponent().getClassName() + " "
                + filter.getStringExtra("cate"));
    }
}
