/*
 * Robolectric tests of browsing without an account. The first test skips sign-in from MainActivity
 * and browses the Home rows, grid and slider. It opens an item and checks that every account
 * action on ItemDetailSkip asks the user to log in. Accepting that prompt returns to MainActivity
 * and clears the skipsign flag. The second test fails the /json, item-details and picture
 * requests, checking the screens that follow.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.daimajia.slider.library.SliderLayout;
import com.eltabex.swiperefresh.SkipSignIn.Home;
import com.eltabex.swiperefresh.SkipSignIn.HorizontalListView;
import com.eltabex.swiperefresh.SkipSignIn.ItemDetailSkip;
import com.eltabex.swiperefresh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Response;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void skipBrowsesWithoutAccountAndEveryAccountActionAsksToLogIn() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Owner");
        for (int i = 1; i <= 4; i++) {
            Listings.ad(owner, 90101, "Sofa " + i, "20", 1);
        }
        // Presetting hwork keeps the first-run guide dialog from covering the screens under test.
        TestSupport.prefs("rmap").edit().putString("hwork", "1").commit();
        MainActivity choices = Robolectric.buildActivity(MainActivity.class).setup().get();
        choices.findViewById(R.id.btnskip).performClick();
        assertEquals("1", TestSupport.prefs("eltabex").getString("skipsign", ""));

        // Home is built from the intent the skip button queued, and peek leaves that intent for
        // the check on the next line.
        Home home = Robolectric.buildActivity(Home.class, shadowOf(choices).peekNextStartedActivity()).setup().get();
        assertEquals(".SkipSignIn.Home", Listings.started(choices));
        HorizontalListView row = (HorizontalListView) home.findViewById(R.id.listview0);
        // The first row fills asynchronously; the test waits for the four sofas posted under
        // 90101.
        TestSupport.idleUntil(() -> row.getChildCount() == 4, 10000);
        assertTrue(TestSupport.screenText(home).contains("Sofa 4"));
        assertEquals(View.GONE, home.findViewById(R.id.onehorizontal).getVisibility());
        assertEquals(12, ((GridView) home.findViewById(R.id.gridView1)).getAdapter().getCount());
        // Four slides, the same count as the four ads posted with 1 as the last argument.
        assertEquals(4, Listings.slides((SliderLayout) home.findViewById(R.id.slider)));

        row.performItemClick(row.getChildAt(0), 0, 0);
        ItemDetailSkip item = Robolectric.buildActivity(ItemDetailSkip.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        TestSupport.idleUntil(() -> TestSupport.screenText(item).contains("Sofa 1"), 10000);
        // Each of the four account actions must raise the same login prompt, with NO and YES
        // buttons. The prompt is dismissed so the next action starts without it.
        for (int id : new int[] {R.id.like, R.id.btinstantnbook, R.id.btnContactOwner, R.id.ReviewBtnWillBeVisible}) {
            item.findViewById(id).performClick();
            assertEquals("Please first login.\nNO\nYES\n", TestSupport.dialogText());
            ShadowDialog.getLatestDialog().dismiss();
        }
        item.findViewById(R.id.like).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the YES press posted, before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".activity.MainActivity", Listings.started(item));
        // The "x" default would show only if skipsign were removed. Accepting the prompt leaves it
        // present and blank.
        assertEquals("", TestSupport.prefs("eltabex").getString("skipsign", "x"));
    }

    @Test
    public void anOddLocationOrAFailedItemIsToldInsteadOfLoadingOn() throws Exception {
        TestSupport.backend();
        TestSupport.prefs("rmap").edit().putString("hwork", "1").commit();
        // Every /json request answers with a fail status, so Home must show the no-connection view
        // and hide the progress layout.
        TestSupport.answering("/json", request -> Response.text("{\"status\":\"fail\"}"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestSupport.idleUntil(() -> home.findViewById(R.id.noconnection).isShown(), 2000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.noconnection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progresslay).getVisibility());

        AtomicInteger calls = TestSupport.failing("ItemDetails.ashx");
        ItemDetailSkip[] item = new ItemDetailSkip[1];
        // ItemDetails.ashx fails. Its counter goes to calledOnce together with the build, and the
        // network message and hidden progress bar are checked afterwards.
        TestSupport.calledOnce(calls,
                () -> item[0] = Robolectric.buildActivity(ItemDetailSkip.class, new Intent().putExtra("id", "1")).setup().get());
        assertEquals("Please check your network connection.\n", TestSupport.dialogText());
        assertEquals(View.GONE, item[0].findViewById(R.id.progressBar).getVisibility());

        TestSupport.backend();
        String ad = Listings.ad(Listings.user("Owner"), 90101, "Sofa", "20", 1);
        // Only picture requests fail here, and the ad's text must still be shown.
        AtomicInteger pictures = TestSupport.failing("picture");
        ItemDetailSkip[] shown = new ItemDetailSkip[1];
        TestSupport.calledOnce(pictures,
                () -> shown[0] = Robolectric.buildActivity(ItemDetailSkip.class, new Intent().putExtra("id", ad)).setup().get());
        assertTrue(TestSupport.screenText(shown[0]).contains("Sofa"));
    }
}
