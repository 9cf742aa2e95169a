/*
 * Robolectric tests of the owner's availability calendar for one ad. Tapping a day in the month
 * grid opens a dialog whose To field opens a date picker. Confirming sends the range to the
 * backend, which stores it as a block, and the screen starts itself again so the blocked days show
 * as booked. The tests cover a saved range, a past and a reversed range, a French locale with
 * month paging limits, and a failed load reported once. The steps they share sit in open, grid,
 * chooseRange and pickTo.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.eltabex.swiperefresh.PostAdd.AvailibilityMyist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AvailibilityMyistTest {

    @Test
    public void aChosenRangeIsBlockedAndShownBooked() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        LocalDate today = LocalDate.now();

        AvailibilityMyist screen = open(ad);
        // The weekday headings run from Sunday, which the position arithmetic in the second test
        // relies on.
        assertTrue(TestSupport.screenText(screen).contains("Su\nMo\nTu\nWe\nTh\nFr\nSa\n"));
        // From is the tapped day, today; To is two days later, so three days are blocked.
        AlertDialog set = chooseRange(screen, today.getDayOfMonth(), today.plusDays(2));
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(screen::isFinishing, 5000);
        assertEquals("Calendar up to date successfully for selected item.", ShadowToast.getTextOfLatestToast());
        Ads.Block block = backend.store().part(Ads.class).ad(ad).blocked.get(0);
        assertEquals(today + ".." + today.plusDays(2), block.from + ".." + block.upto);

        // The screen starts a fresh copy of itself after saving; building that intent shows what
        // the owner sees next.
        AvailibilityMyist again = Robolectric.buildActivity(AvailibilityMyist.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView grid = grid(again);
        TestSupport.idleUntil(() -> grid.getAdapter() != null, 5000);
        // ClearAvalabilityTest.position turns the day of month into the grid index used here.
        View cell = grid.getAdapter().getView(ClearAvalabilityTest.position(today.getDayOfMonth()), null, grid);
        assertEquals("booked", ((TextView) cell.findViewById(R.id.cross)).getText().toString());
    }

    @Test
    public void pastOrReversedRangesAreRefused() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        LocalDate today = LocalDate.now();

        AvailibilityMyist screen = open(ad);
        // A To date of yesterday lies before today, and the refusal comes as a dialog message
        // rather than a toast.
        chooseRange(screen, today.getDayOfMonth(), today.minusDays(1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dates must be equal or later to today's date.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        screen.findViewById(R.id.rightarrow).performClick();
        // Waiting for the play view to become GONE marks the end of the next month's load.
        TestSupport.idleUntil(() -> screen.findViewById(R.id.play).getVisibility() == View.GONE, 5000);
        LocalDate first = today.withDayOfMonth(1).plusMonths(1);
        GridView grid = grid(screen);
        // getValue gives Monday 1 through Sunday 7, and the remainder maps Sunday to 0, the first
        // column; a month starting on a Wednesday gives 3, the fourth cell.
        int position = first.getDayOfWeek().getValue() % 7;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        AlertDialog reversed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The To picker opens on the tapped first of next month, and picking today, earlier than
        // that, makes the range reversed.
        assertEquals("the To picker opens on the tapped day of the shown month", first, pickTo(reversed, today));
        reversed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("To date must be later to from date", ShadowToast.getTextOfLatestToast());
        // Neither refused range reached the backend.
        assertEquals(0, backend.store().part(Ads.class).ad(ad).blocked.size());
    }

    /**
     * Waits until the grid has an adapter, meaning the month has been built, before any cell is
     * read or tapped.
     */
    private static AvailibilityMyist open(String ad) {
        AvailibilityMyist screen = Robolectric.buildActivity(AvailibilityMyist.class, new Intent().putExtra("addid", ad)).setup().get();
        TestSupport.idleUntil(() -> grid(screen).getAdapter() != null, 5000);
        return screen;
    }

    private static GridView grid(AvailibilityMyist screen) {
        return (GridView) screen.findViewById(R.id.grdSearchCategory);
    }

    /** Taps a day of the shown month and picks the To date; the "Set Availabality" dialog. */
    private static AlertDialog chooseRange(AvailibilityMyist screen, int day, LocalDate to) {
        GridView grid = grid(screen);
        int position = ClearAvalabilityTest.position(day);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        AlertDialog set = (AlertDialog) ShadowDialog.getLatestDialog();
        pickTo(set, to);
        return set;
    }

    /** Picks the To date; the day that the picker opened on. */
    private static LocalDate pickTo(AlertDialog set, LocalDate to) {
        set.findViewById(R.id.todate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker opened = picker.getDatePicker();
        // DatePicker months count from zero, hence the plus one here and the minus one when the
        // chosen date is set.
        LocalDate shown = LocalDate.of(opened.getYear(), opened.getMonth() + 1, opened.getDayOfMonth());
        picker.updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shown;
    }

    @Test
    @Config(qualifiers = "fr")
    public void onAFrenchDeviceADayIsSetRowsAndArrowsStayRightAndAFailedLoadIsSaidOnce() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        LocalDate today = LocalDate.now();
        AvailibilityMyist screen = open(ad);
        chooseRange(screen, today.getDayOfMonth(), today.plusDays(2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(screen::isFinishing, 5000);
        assertEquals(1, backend.store().part(Ads.class).ad(ad).blocked.size());

        AvailibilityMyist again = open(ad);
        GridView grid = grid(again);
        View booked = grid.getAdapter().getView(ClearAvalabilityTest.position(today.getDayOfMonth()), null, grid);
        assertEquals(View.VISIBLE, booked.findViewById(R.id.cross).getVisibility());
        // Day 10 is used when today is the first, since days 1 to 3 are then blocked; otherwise
        // day 1 lies before today and stays free.
        int free = today.getDayOfMonth() == 1 ? 10 : 1;
        // Passing the booked cell as the recycled view checks that the adapter hides the label
        // again instead of keeping the old state.
        assertEquals(View.GONE, grid.getAdapter().getView(ClearAvalabilityTest.position(free), booked, grid)
                .findViewById(R.id.cross).getVisibility());
        // Three pages forward hides the right arrow, and three pages back to the current month
        // makes the left arrow invisible, so paging stays between the current month and three
        // months ahead.
        for (int arrow : new int[] {R.id.rightarrow, R.id.leftarrow}) {
            for (int month = 1; month <= 3; month++) {
                again.findViewById(arrow).performClick();
                TestSupport.idleUntil(() -> again.findViewById(R.id.play).getVisibility() == View.GONE, 5000);
            }
            assertEquals(arrow == R.id.rightarrow ? View.GONE : View.INVISIBLE, again.findViewById(arrow).getVisibility());
        }

        AtomicInteger calls = TestSupport.failing("Android_GetBookedDate.ashx");
        // The booked-dates request fails and its message must appear once, checked against the
        // call count.
        TestSupport.told("Please check your network connection.", calls, () -> again.findViewById(R.id.rightarrow).performClick());
        // The play view is hidden after a failed load too.
        assertEquals(View.GONE, again.findViewById(R.id.play).getVisibility());
    }
}
