/*
 * Robolectric tests of the signed-in home screen. The first test seeds ads and a booking, then
 * checks the rows, slider and grid. It follows the more, grid, share and drawer actions, reading
 * each started intent through Listings.started. The second test covers the first-run guide dialog
 * and the HowItWork screen, which share a renting and borrowing tab switch checked by switchTabs.
 * The third test fails the menu and /json requests, then serves an empty menu.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.eltabex.swiperefresh.SkipSignIn.HorizontalListView;
import com.eltabex.swiperefresh.activity.HomeNew;
import com.eltabex.swiperefresh.activity.HowItWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Bookings;
import backend.Response;

@RunWith(RobolectricTestRunner.class)
public class HomeNewTest {

    @Test
    public void showsBannersRowsAndGridAndTheDrawerOpensEachScreen() throws Exception {
        TestSupport.backend();
        String me = TestSupport.signIn("Mina", "mina@x.example", "secret1");
        for (int i = 1; i <= 14; i++) {
            // Ads 1 to 3 go under 70101 and ads 4 to 14 under 90102. Only ads 5 and 6 get 1 as the
            // last argument.
            Listings.ad(me, i < 4 ? 70101 : 90102, "Bed " + i, "30", i == 5 || i == 6 ? 1 : 0);
        }
        // The booking covers a single day, two days after Bookings.today, formatted day-month-year
        // with an English month name and used for both from and upto.
        String day = Bookings.today().plusDays(2).format(DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.US));
        TestSupport.call("AndroidBookingNew.ashx?adid=" + Listings.ad(Listings.user("Owner"), 100101, "Bat", "5", 0)
                + "&userid=" + me + "&from=" + day + "&upto=" + day + "&pickuptime=10:00AM&droptime=06:00PM");
        // Storing hwork as "1" in advance stops the first-run guide dialog. The second test shows
        // that dialog appearing and then storing this value itself.
        TestSupport.prefs("rmap").edit().putString("hwork", "1").commit();
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        HorizontalListView furniture = (HorizontalListView) home.findViewById(R.id.listview0);
        // Both the first row and the menu button fill in asynchronously, so the wait covers both.
        TestSupport.idleUntil(() -> furniture.getChildCount() > 0 && home.findViewById(R.id.mybuton).isShown(), 10000);
        assertEquals(10, furniture.getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.fifthhorizontal).getVisibility());
        // The slider holds two slides, the same count as the ads posted with 1 as the last
        // argument.
        assertEquals(2, Listings.slides((SliderLayout) home.findViewById(R.id.slider)));

        home.findViewById(R.id.furnituremore).performClick();
        assertEquals(".PostAdd.ListGrid Furniture 0", Listings.started(home, "Category", "SubCategory"));
        GridView grid = (GridView) home.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(".PostAdd.ListGrid Vehicles 1", Listings.started(home, "Category", "id"));
        home.findViewById(R.id.sharebutton).performClick();
        // The share button starts a chooser, so the shared text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://rentals.example", share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.mybuton).performClick();
        ListView drawer = (ListView) home.findViewById(R.id.lstMainMenu);
        StringBuilder opened = new StringBuilder();
        // Taps every drawer entry in turn and records its label with the screen it started, or "-"
        // if none. Each row reports a different screen, which shows that Listings.started takes
        // each intent off the queue.
        for (int i = 0; i < drawer.getCount(); i++) {
            drawer.performItemClick(null, i, 0);
            opened.append(drawer.getItemAtPosition(i)).append('>')
                    .append(shadowOf(home).peekNextStartedActivity() == null ? "-" : Listings.started(home)).append('\n');
        }
        assertEquals("Home>-\nMy Profile>.activity.Profile_new\nPost Item>.PostAdd.PostCategory\n"
                + "My List>.PostAdd.Mylist\nFavorites>.Favourit.Favouritlist\nInbox>.inbox.Inbox\n"
                + "Search Item>.PostAdd.SerchCategory\nBooking Request>.Favourit.BookRequest\n"
                + "Booking Request History>.inbox.RentHistory\nPayout Detail>.inbox.AddPayoutMethod\n"
                + "My Order>.Favourit.BookingHistory\nRentee Transactions>.activity.RenteeTransaction\n"
                + "Notification>.Favourit.Notification\nChange Password>.Favourit.ChangePassword\n"
                + "Document Verification>.PostAdd.UploadImage\nHow It Work>.activity.HowItWork\n"
                + "Invite Friends>.SkipSignIn.Invite2\nLog Out>.activity.MainActivity\n", opened.toString());
        // After Log Out the stored id is present but blank; the "x" default would appear only if
        // the key were gone.
        assertEquals("", TestSupport.prefs("eltabex").getString("id", "x"));
    }

    @Test
    public void firstRunGuideThenHowItWorkSwitchBetweenTheirTabs() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@x.example", "secret1");
        // hwork is not preset here, so building HomeNew raises the guide dialog and stores hwork.
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1", TestSupport.prefs("rmap").getString("hwork", ""));
        switchTabs(guide);
        guide.findViewById(R.id.mybuton).performClick();
        assertEquals(".activity.MainActivity", Listings.started(home));
        // With recorded dialogs cleared, a second HomeNew must raise no guide once hwork is set.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeNew.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        HowItWork screen = Robolectric.buildActivity(HowItWork.class).setup().get();
        switchTabs(screen.getWindow().getDecorView());
        screen.findViewById(R.id.mybuton).performClick();
        assertEquals(".activity.MainActivity", Listings.started(screen));
    }

    /**
     * Presses renting and then borrowing, and checks that each press shows its own box and hides
     * the other, so the switch is tested in both directions.
     */
    private static void switchTabs(View tabs) {
        tabs.findViewById(R.id.btnrenting).performClick();
        assertEquals(View.GONE, tabs.findViewById(R.id.box_borrowing).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.box_renting).getVisibility());
        tabs.findViewById(R.id.btnborrowing).performClick();
        assertEquals(View.GONE, tabs.findViewById(R.id.box_renting).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.box_borrowing).getVisibility());
    }

    @Test
    public void aFailedMenuOrAnOddLocationIsToldAndAnEmptyMenuStillOpens() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@x.example", "secret1");
        TestSupport.prefs("rmap").edit().putString("hwork", "1").commit();
        AtomicInteger menus = TestSupport.failing("Android_RetriveMenuInfo.ashx");
        // The /json request answers with a fail status while the menu request fails. HomeNew must
        // then show the no-connection view and hide the progress layout.
        TestSupport.answering("/json", request -> Response.text("{\"status\":\"fail\"}"));
        HomeNew[] home = new HomeNew[1];
        TestSupport.told("Menu not loaded.Try Again", menus, () -> home[0] = Robolectric.buildActivity(HomeNew.class).setup().get());
        assertEquals(View.VISIBLE, home[0].findViewById(R.id.noconnection).getVisibility());
        assertEquals(View.GONE, home[0].findViewById(R.id.progresslay).getVisibility());

        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@x.example", "secret1");
        // This scenario answers the menu request with an empty JSON array instead of failing it.
        TestSupport.answering("Android_RetriveMenuInfo.ashx", request -> Response.text("[]"));
        HomeNew fresh = Robolectric.buildActivity(HomeNew.class).setup().get();
        TestSupport.idleUntil(() -> fresh.findViewById(R.id.mybuton).isShown(), 5000);
        fresh.findViewById(R.id.mybuton).performClick();
        // With no menu data the drawer still lists 13 entries, five fewer than the 18 recorded in
        // the first test.
        assertEquals(13, ((ListView) fresh.findViewById(R.id.lstMainMenu)).getCount());
    }
}
