/*
 * Robolectric tests of the screen that edits an ad's extra caption values. Each test posts an ad
 * through MylistTest, opens the screen with its id and waits for the four caption rows. A row is
 * filled either from a choice dialog or from a text dialog, and UPDATE sends the filled values to
 * the backend. The first test checks the empty update, the stored map and the reload. The second
 * checks that a failed update is reported once and that a retry sends each value a single time.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.eltabex.swiperefresh.SkipSignIn.AdditionalOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;
import backend.Backend;
import backend.Response;

@RunWith(RobolectricTestRunner.class)
public class AdditionalOfferTest {

    @Test
    public void captionsAreFilledByChoiceAndTextAndKept() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");

        AdditionalOffer screen = open(ad);
        // The regex drops everything up to the first Fuel, so only the caption rows and the button
        // are compared, whatever the screen shows above them.
        assertEquals("Fuel\nSeats\nTransmission\nDriver Included\nUPDATE\n", TestSupport.screenText(screen).replaceFirst("(?s)^.*?Fuel", "Fuel"));
        screen.findViewById(R.id.next).performClick();
        assertEquals("No value for update. Please fill text then update", ShadowToast.getTextOfLatestToast());

        tapRow(screen, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, choices.getCount());
        // Picks the second of the four choices; the stored map later shows it as Diesel.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        tapRow(screen, 1);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text dialog's input is found by walking the dialog's view tree rather than by id.
        editText(input.getWindow().getDecorView()).setText("5");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.next).performClick();
        TestSupport.idleUntil(screen::isFinishing, 5000);
        assertEquals("Successfully Update.", ShadowToast.getTextOfLatestToast());
        // Only the two touched captions are stored; the untouched ones are absent from the map
        // rather than empty.
        assertEquals("{Fuel=Diesel, Seats=5}", backend.store().part(Ads.class).ad(ad).additional.toString());

        String again = TestSupport.screenText(open(ad));
        assertTrue(again, again.contains("Fuel\nDiesel\nSeats\n5\n"));
    }

    private static AdditionalOffer open(String ad) {
        AdditionalOffer screen = Robolectric.buildActivity(AdditionalOffer.class, new Intent().putExtra("addid", ad)).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.listView);
        // Four child rows means the caption list has loaded and been laid out, which tapRow relies
        // on because it reads child views.
        TestSupport.idleUntil(() -> rows.getChildCount() == 4, 5000);
        return screen;
    }

    private static void tapRow(AdditionalOffer screen, int row) {
        ListView rows = (ListView) screen.findViewById(R.id.listView);
        // Idles the main looper first so dialogs and list updates from earlier clicks are done
        // before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(rows.getChildAt(row), row, row);
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when none exists; a
     * view that is not a group ends the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFailedUpdateIsToldOnceAndTheNextSendsEachValueOnce() {
        TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        AtomicInteger calls = TestSupport.failing("Android_UpdateAdditionalInfo.ashx");
        AdditionalOffer screen = open(ad);
        tapRow(screen, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        TestSupport.told("Not Update.", calls, () -> screen.findViewById(R.id.next).performClick());
        // After the failure the button is usable again, so the retry below is possible.
        assertTrue(screen.findViewById(R.id.next).isEnabled());

        List<String> sent = new ArrayList<>();
        // Records the value parameter of every request the retry makes to the update endpoint.
        TestSupport.answering("Android_UpdateAdditionalInfo.ashx", request -> {
            sent.add(request.param("value"));
            return Response.text("false");
        });
        screen.findViewById(R.id.next).performClick();
        TestSupport.idleUntil(() -> screen.findViewById(R.id.next).isEnabled(), 2000);
        // One entry means the retry made a single request carrying the one chosen value, so
        // nothing from the failed attempt was sent twice.
        assertEquals("[3<|>Diesel ]", sent.toString());
    }
}
