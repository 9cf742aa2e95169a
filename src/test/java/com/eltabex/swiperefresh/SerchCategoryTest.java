package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.PostAdd.SerchCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerchCategoryTest {

    @Test
    public void aCategoryTileOpensItsListing() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Owner");
        Listings.ad(owner, 30102, "Generator", "90", 0);
        Listings.ad(owner, 20101, "Red car", "40", 0);

        SerchCategory search = Robolectric.buildActivity(SerchCategory.class).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.gridCategory);
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(TestSupport.screenText(search).contains("Holiday And Leisure\nVehicles\nPlant And Machinery\n"));
        grid.performItemClick(grid.getChildAt(2), 2, 0);

        Intent listing = shadowOf(search).getNextStartedActivity();
        assertEquals(ListGrid.class.getName() + " PlantAndMachinery", listing.getComponent().getClassName() + " "
                + listing.getStringExtra("Category"));
        ListGrid screen = Robolectric.buildActivity(ListGrid.class, listing).setup().get();
        ListGridTest.open(screen, 1);
        assertTrue(TestSupport.screenText(screen).contains("Generator"));
    }
}
