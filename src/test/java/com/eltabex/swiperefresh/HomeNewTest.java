package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.SkipSignIn.HorizontalListView;
import com.eltabex.swiperefresh.activity.HomeNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeNewTest {

    static HomeNew openHome(String user) {
        Listings.signIn(user);
        TestSupport.prefs("rmap").edit().putString("hwork", "1").commit();
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        TestSupport.idleUntil(() -> home.findViewById(R.id.mybuton).isShown()
                && home.findViewById(R.id.maincontainer).isShown(), 10000);
        return home;
    }

    @Test
    public void showsBannersRowsAndGridAndTheDrawerOpensEachScreen() throws Exception {
        TestSupport.backend();
        String me = Listings.user("Mina");
        for (int i = 1; i <= 11; i++) {
            Listings.ad(me, 90102, "Bed " + i, "30", i <= 2 ? 1 : 0);
        }
        for (int i = 1; i <= 3; i++) {
            Listings.ad(me, 70101, "Phone " + i, "15", 0);
        }
        HomeNew home = openHome(me);
        HorizontalListView furniture = (HorizontalListView) home.findViewById(R.id.listview0);
        TestSupport.idleUntil(() -> furniture.getChildCount() > 0, 10000);
        assertEquals(10, furniture.getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.fifthhorizontal).getVisibility());

        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        Set<String> banners = new HashSet<>();
        for (int i = 0; i < 4; i++, slider.moveNextPosition(false)) {
            banners.add(slider.getCurrentSlider().getUrl());
        }
        assertEquals(2, banners.size());

        home.findViewById(R.id.furnituremore).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals("Furniture 0", more.getStringExtra("Category") + " " + more.getStringExtra("SubCategory"));
        GridView grid = (GridView) home.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(ListGrid.class.getName() + " Vehicles 1", tile.getComponent().getClassName() + " "
                + tile.getStringExtra("Category") + " " + tile.getIntExtra("id", -1));

        home.findViewById(R.id.sharebutton).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://rentals.example", share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.mybuton).performClick();
        ListView drawer = (ListView) home.findViewById(R.id.lstMainMenu);
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            drawer.performItemClick(null, i, 0);
            Intent started = shadowOf(home).getNextStartedActivity();
            opened.append(drawer.getAdapter().getItem(i)).append('>')
                    .append(started == null ? "-" : started.getComponent().getShortClassName()).append('\n');
        }
        assertEquals("Home>-\nMy Profile>.activity.Profile_new\nPost Item>.PostAdd.PostCategory\n"
                + "My List>.PostAdd.Mylist\nFavorites>.Favourit.Favouritlist\nInbox>.inbox.Inbox\n"
                + "Search Item>.PostAdd.SerchCategory\nBooking Request>.Favourit.BookRequest\n"
                + "Booking Request History>.inbox.RentHistory\nPayout Detail>.inbox.AddPayoutMethod\n"
                + "Notification>.Favourit.Notification\nChange Password>.Favourit.ChangePassword\n"
                + "Document Verification>.PostAdd.UploadImage\nHow It Work>.activity.HowItWork\n"
                + "Invite Friends>.SkipSignIn.Invite2\nLog Out>.activity.MainActivity\n", opened.toString());
        assertEquals("", TestSupport.prefs("eltabex").getString("id", "x"));
    }
}
