/*
 * Tests the user's own listing screen: each row's action menu, the confirm dialogs for Hide and
 * Delete, and what happens when those requests or the list load fail. postAd saves ads through the
 * same endpoint as the posting screen and is also used by MailThreadTest. open waits for a given
 * row count. choose taps a row, checks the seven actions, picks one and returns the dialog that
 * follows.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eltabex.swiperefresh.PostAdd.Mylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MylistTest {

    static String signIn(String name) {
        return TestSupport.signIn(name, name + "@x.example", "secret1");
    }

    /** Saves an ad of the user as PostAdNew does; its id. */
    static String postAd(String userId, String sub, String title, String amount) {
        // The id is the response text after its first five characters.
        return TestSupport.call("SavePostAd.ashx?userid=" + userId + "&subcatNumber=" + sub + "&title="
                + title.replace(" ", "%20") + "&detail=Good&RentNature=Day&RentAmount=" + amount
                + "&RentSecurity=100&country=India&city=Pune&landmark=&IsInsured=false&lat=18.5&lng=73.8").substring(5);
    }

    @Test
    public void deleteAndHideAskToConfirmAndTheAdLeavesTheList() {
        TestSupport.backend();
        String user = signIn("asha");
        postAd(user, "20101", "Red car", "40");
        postAd(user, "20102", "Blue bike", "10");

        Mylist mylist = open(2);
        // Hide is confirmed on the Red car row, and the screen finishes once the request is done.
        choose(mylist, 0, "Hide").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(mylist::isFinishing, 5000);
        assertEquals("Done successfully.", ShadowToast.getTextOfLatestToast());

        // Reopened, only Blue bike is left.
        mylist = open(1);
        assertTrue(TestSupport.screenText(mylist).contains("Blue bike"));
        AlertDialog confirm = choose(mylist, 0, "Delete");
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("You won't be able retrieve the item"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(mylist::isFinishing, 5000);

        // After Delete, the screen starts a fresh copy of itself; built from that intent, it shows
        // the no-record view.
        View empty = Robolectric.buildActivity(Mylist.class, shadowOf(mylist).getNextStartedActivity()).setup().get().findViewById(R.id.norecord);
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The public listing is empty too, so both the hidden ad and the deleted ad have left it.
        assertEquals("[]", TestSupport.call("AdvertisementList.ashx?category=&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate="));
        assertEquals("[{\"RenterCase\":\"0\",\"RenteeCase\":\"0\"}]", TestSupport.call("Android_RetriveMenuInfo.ashx?userid=" + user));
    }

    /**
     * Builds the screen with an empty intent and waits for that many laid-out rows.
     */
    private static Mylist open(int rows) {
        Mylist mylist = Robolectric.buildActivity(Mylist.class, new Intent()).setup().get();
        TestSupport.idleUntil(() -> list(mylist).getChildCount() == rows, 5000);
        assertEquals(rows, list(mylist).getChildCount());
        return mylist;
    }

    private static ListView list(Mylist mylist) {
        return (ListView) mylist.findViewById(R.id.listView);
    }

    /** Taps a row, picks an action in "Choose Action"; the dialog that opens next. */
    private static AlertDialog choose(Mylist mylist, int row, String action) {
        ListView list = list(mylist);
        // The row index doubles as the item id here.
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowAlertDialog actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Edit|Edit Additional Information|Set Availability|Clear Availability|Delete|Hide|Cancel",
                String.join("|", actions.getItems()));
        // Picks by the action's position in the list, so a renamed action gives index -1.
        actions.clickOnItem(java.util.Arrays.asList(actions.getItems()).indexOf(action));
        // The latest dialog is now the one the action opened, such as the confirm for Hide or
        // Delete.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void failedRequestsAreSaidOnceAndNotResent() {
        TestSupport.backend();
        postAd(signIn("asha"), "20101", "Red car", "40");
        Mylist mylist = open(1);
        // Android_HideItem.ashx fails from here; told gets its message, the counter and the
        // confirmed Hide.
        AtomicInteger hides = TestSupport.failing("Android_HideItem.ashx");
        TestSupport.told("Not done.Try Again", hides,
                () -> choose(mylist, 0, "Hide").getButton(DialogInterface.BUTTON_POSITIVE).performClick());

        // The list load fails next: the spinner ends up gone and a network toast is shown.
        TestSupport.failing("Android_MyListing.ashx");
        Mylist failed = Robolectric.buildActivity(Mylist.class, new Intent()).setup().get();
        TestSupport.idleUntil(() -> !failed.findViewById(R.id.progressBar1).isShown(), 5000);
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
    }
}
