/*
 * Tests the category grid: its ads, the row and heart taps, the filter button, the empty case and
 * a failure, plus the category search screen that opens it. open waits until the grid holds the
 * given number of laid-out rows. category builds the extras that callers pass. tap sends a real
 * down and up touch to the first row's heart, so the grid's own touch handling runs as it would
 * for a finger.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.PostAdd.SerchCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;

@RunWith(RobolectricTestRunner.class)
public class ListGridTest {

    /** ListGrid opened as its caller opens it; its grid once that many ads are in. */
    static GridView open(ListGrid screen, int ads) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        // Counts child views, which are the rows laid out rather than the adapter's items, so the
        // expected number must fit on the test screen.
        TestSupport.idleUntil(() -> grid.getChildCount() == ads, 10000);
        assertEquals(ads, grid.getChildCount());
        return grid;
    }

    /** The extras of a "more" button or a category tile. */
    static Intent category(String category) {
        // Only Category changes between callers; SubCategory, the price bounds and the rest are
        // sent at fixed values.
        return new Intent().putExtra("Category", category).putExtra("SubCategory", "0").putExtra("max", "0")
                .putExtra("min", "0").putExtra("SortAmt", "").putExtra("Star", "").putExtra("vtype", "1")
                .putExtra("nloc", "0").putExtra("lati", "").putExtra("longi", "");
    }

    /** A tap on the first ad's heart, as a user makes it: down and up at its place on the grid. */
    private static void tap(GridView grid, int heart) {
        // Runs pending main-thread work first, so the row is laid out and its offsets are real.
        shadowOf(Looper.getMainLooper()).idle();
        View view = grid.getChildAt(0).findViewById(heart);
        // Starts at the heart's center in its own coordinates, then adds the left and top of each
        // view up to the grid. Example: a 20 x 20 heart at left 10 and top 0, inside a row at left
        // 0 and top 200, ends at x 20, y 210.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != grid; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // Down at 0 ms and up at 50 ms, well under the long-press timeout, so the grid sees a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsTheCategoryAdsOpensDetailTogglesTheHeartAndOpensTheFilter() throws Exception {
        Ads ads = TestSupport.backend().store().part(Ads.class);
        String owner = Listings.user("Owner");
        String car = Listings.ad(owner, 20101, "Red car", "40", 1);
        Listings.ad(owner, 20103, "Blue bike", "10", 0);
        Listings.ad(owner, 90101, "Sofa", "20", 0);
        String me = TestSupport.signIn("Uma", "Uma@x.example", "secret1");

        ListGrid screen = Robolectric.buildActivity(ListGrid.class, category("Vehicles")).setup().get();
        // Red car and Blue bike are in Vehicles; the Sofa, subcategory 90101, is not listed.
        GridView grid = open(screen, 2);
        assertTrue(TestSupport.screenText(screen).contains("Red car\nCivil Lines, Jabalpur\n40\n"));
        assertFalse(TestSupport.screenText(screen).contains("Sofa"));
        grid.getChildAt(0).findViewById(R.id.textclick).performClick();
        // The row opens ItemDetail with the ad id and back "2", the same extras
        // ItemDetailTest.open passes.
        assertEquals(".ProductList.ItemDetail " + car + " 2", Listings.started(screen, "id", "back"));

        // imgFalse1 adds the ad, as its toast says; imgTrue1 then removes it, and each change is
        // waited on through the backend store.
        tap(grid, R.id.imgFalse1);
        assertEquals("Item adding on wishlist", ShadowToast.getTextOfLatestToast());
        int[] favourite = {Integer.parseInt(me), Integer.parseInt(car)};
        TestSupport.idleUntil(() -> ads.favourite(favourite[0], favourite[1]), 5000);
        assertTrue(ads.favourite(favourite[0], favourite[1]));
        tap(grid, R.id.imgTrue1);
        TestSupport.idleUntil(() -> !ads.favourite(favourite[0], favourite[1]), 5000);
        assertFalse(ads.favourite(favourite[0], favourite[1]));
        // Checks that the heart's touch stays with the heart and opens no dialog.
        assertNull("a tap on a heart opens no photo preview", ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.filter).performClick();
        assertEquals(".ProductList.FilterList Vehicles", Listings.started(screen, "cate"));
    }

    @Test
    public void aCategoryWithoutAdsSaysSo() {
        TestSupport.backend();
        ListGrid screen = Robolectric.buildActivity(ListGrid.class, category("Sports")).setup().get();
        TestSupport.idleUntil(() -> screen.findViewById(R.id.norecord).isShown(), 10000);
        assertTrue(TestSupport.screenText(screen).contains("No record found"));
    }

    @Test
    public void searchByCategoryOpensThatCategorysListing() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Owner");
        Listings.ad(owner, 30102, "Generator", "90", 0);
        Listings.ad(owner, 20101, "Red car", "40", 0);
        SerchCategory search = Robolectric.buildActivity(SerchCategory.class).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.gridCategory);
        // The search screen offers 12 categories; position 2 is Plant And Machinery, the third
        // name shown.
        assertEquals(12, grid.getCount());
        assertTrue(TestSupport.screenText(search).contains("Holiday And Leisure\nVehicles\nPlant And Machinery\n"));
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        // peek leaves the intent queued, so Listings.started on the next line can still take it.
        ListGrid listing = Robolectric.buildActivity(ListGrid.class, shadowOf(search).peekNextStartedActivity()).setup().get();
        assertEquals(".PostAdd.ListGrid PlantAndMachinery", Listings.started(search, "Category"));
        // Only the Generator, subcategory 30102, falls in that category; the Red car stays out.
        open(listing, 1);
        assertTrue(TestSupport.screenText(listing).contains("Generator"));
    }

    @Test
    public void aFailedHeartRequestIsSaidOnceAndNotResent() throws Exception {
        TestSupport.backend();
        Listings.ad(Listings.user("Owner"), 20101, "Red car", "40", 0);
        TestSupport.signIn("Uma", "Uma@x.example", "secret1");
        // FavoriteSet.ashx fails from here, and its calls are counted for told.
        AtomicInteger calls = TestSupport.failing("FavoriteSet.ashx");
        GridView grid = open(Robolectric.buildActivity(ListGrid.class, category("Vehicles")).setup().get(), 1);
        TestSupport.told("Wishlist not updated.Try Again", calls, () -> tap(grid, R.id.imgFalse1));
    }
}
