/*
 * Robolectric tests of the filter screen. The first test seeds four ads under two sub-category
 * codes and sets a sub-category, price range, rating and sort on FilterList. It then follows the
 * search into ListGrid. The second test fails the sub-category request and passes the expected
 * message and call counter to told.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.ProductList.FilterList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FilterListTest {

    @Test
    public void subCategoryPriceRatingAndSortNarrowTheListing() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Owner");
        Listings.ad(owner, 20101, "Car B", "30", 0);
        Listings.ad(owner, 20101, "Car A", "40", 0);
        Listings.ad(owner, 20101, "Car C", "50", 0);
        Listings.ad(owner, 20103, "Bike", "10", 0);

        FilterList filter = Robolectric.buildActivity(FilterList.class, new Intent().putExtra("cate", "Vehicles")).setup().get();
        ListView subs = (ListView) filter.findViewById(R.id.lstSubCategory);
        // Sub-category rows arrive asynchronously. The wait ends once four rows are laid out, and
        // the first row must read Cars.
        TestSupport.idleUntil(() -> subs.getChildCount() == 4, 10000);
        assertEquals("Cars", ((TextView) subs.getChildAt(0).findViewById(R.id.tvDescr)).getText().toString());
        ((CheckBox) subs.getChildAt(0).findViewById(R.id.cbBox)).setChecked(true);
        ((EditText) filter.findViewById(R.id.txtMin)).setText("20");
        ((EditText) filter.findViewById(R.id.txtMax)).setText("45");
        ((Spinner) filter.findViewById(R.id.txtRating)).setSelection(7);
        // The condition is never true, so this call only lets queued main-thread work run for the
        // full timeout before the buttons are pressed.
        TestSupport.idleUntil(() -> false, 20);
        filter.findViewById(R.id.txtHtoL).performClick();
        filter.findViewById(R.id.btnSearch).performClick();

        // peek leaves the intent queued, so Listings.started can still read it on the next line.
        ListGrid listing = Robolectric.buildActivity(ListGrid.class, shadowOf(filter).peekNextStartedActivity()).setup().get();
        // Extras are listed in the order they are asked for. SubCategory 20101 is the code the
        // three cars were posted under, and 20 and 45 are the typed bounds.
        assertEquals(".PostAdd.ListGrid Vehicles 20101 20 45 false Non rated 1", Listings.started(filter,
                "Category", "SubCategory", "min", "max", "SortAmt", "Star", "filter"));
        ListGridTest.open(listing, 2);
        String shown = TestSupport.screenText(listing);
        // Car A, priced 40, must appear before Car B, priced 30, once the high-to-low option has
        // been pressed.
        assertTrue(shown.indexOf("Car A") >= 0 && shown.indexOf("Car A") < shown.indexOf("Car B"));
    }

    @Test
    public void aFailedSubCategoryRequestIsSaidOnceAndNotResent() {
        TestSupport.backend();
        AtomicInteger calls = TestSupport.failing("Android_GetSubCategory.ashx");
        TestSupport.told("Message not send.Try Again", calls,
                () -> Robolectric.buildActivity(FilterList.class, new Intent().putExtra("cate", "Vehicles")).setup());
    }
}
