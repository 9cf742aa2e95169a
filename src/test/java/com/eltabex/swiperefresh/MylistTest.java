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

import java.util.Collections;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class MylistTest {

    /** Answers one app request (path?query) through the replacement. */
    static String call(Backend backend, String pathAndQuery) {
        String[] parts = pathAndQuery.split("\\?", 2);
        return new String(backend.dispatch(new Request("GET", "www.listings.example", parts[0],
                parts.length > 1 ? parts[1] : null, Collections.emptyMap(), new byte[0], "127.0.0.1")).body);
    }

    /** Signs up a user through the replacement and saves the prefs the app keeps after sign-in; the user's id. */
    static String signIn(Backend backend, String name) {
        String id = call(backend, "/Handler/UserAccount/userRegistration.ashx?Username=" + name + "&Useremail=" + name
                + "@x.example&Userpassword=secret1").substring(5);
        TestSupport.prefs("eltabex").edit().putString("id", id).putString("log", "1").commit();
        return id;
    }

    /** Saves an ad of the user as PostAdNew does; its id. */
    static String postAd(Backend backend, String userId, String sub, String title, String amount) {
        return call(backend, "/Handler/Android/SavePostAd.ashx?userid=" + userId + "&subcatNumber=" + sub + "&title="
                + title.replace(" ", "%20") + "&detail=Good&RentNature=Day&RentAmount=" + amount
                + "&RentSecurity=100&country=India&city=Pune&landmark=&IsInsured=false&lat=18.5&lng=73.8").substring(5);
    }

    @Test
    public void deleteAndHideAskToConfirmAndTheAdLeavesTheList() {
        Backend backend = TestSupport.backend();
        String user = signIn(backend, "asha");
        postAd(backend, user, "20101", "Red car", "40");
        postAd(backend, user, "20102", "Blue bike", "10");

        Mylist mylist = open(2);
        choose(mylist, 0, "Hide").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(mylist::isFinishing, 5000);
        assertEquals("Done successfully.", ShadowToast.getTextOfLatestToast());

        mylist = open(1);
        assertTrue(TestSupport.screenText(mylist).contains("Blue bike"));
        AlertDialog confirm = choose(mylist, 0, "Delete");
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("You won't be able retrieve the item"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(mylist::isFinishing, 5000);

        View empty = Robolectric.buildActivity(Mylist.class, shadowOf(mylist).getNextStartedActivity()).setup().get().findViewById(R.id.norecord);
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("[]", call(backend, "/Handler/Android/AdvertisementList.ashx?category=&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate="));
        assertEquals("[{\"RenterCase\":\"0\",\"RenteeCase\":\"0\"}]", call(backend, "/Handler/Android/Android_RetriveMenuInfo.ashx?userid=" + user));
    }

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
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowAlertDialog actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Edit|Edit Additional Information|Set Availability|Clear Availability|Delete|Hide|Cancel",
                String.join("|", actions.getItems()));
        actions.clickOnItem(java.util.Arrays.asList(actions.getItems()).indexOf(action));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
