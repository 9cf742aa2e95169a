/*
 * Checks the calendar screen that frees blocked days of an ad. Each test posts an ad through
 * MylistTest, blocks one day with Android_Set_Availability and opens the screen with open, which
 * waits until the grid has cells. Grid cells are located with position, which maps a day of the
 * current month to its Sunday-first grid index, and cell builds a fresh view for that index
 * through the adapter. The tests cover freeing a reserved day, tapping in a month with nothing
 * blocked, recycled cell views, the limit on forward navigation and a failed month load.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eltabex.swiperefresh.PostAdd.ClearAvalability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ClearAvalabilityTest {

    @Test
    public void aBlockedRangeIsShownReservedAndCleared() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        LocalDate today = LocalDate.now();
        // The US locale keeps the month abbreviation in English, giving the day number, a
        // three-letter month and a four-digit year.
        String day = today.format(DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.US));
        assertEquals("done", TestSupport.call("Android_Set_Availability.ashx?adid=" + ad + "&from=" + day + "&upto=" + day));

        ClearAvalability screen = open(ad);
        View cell = cell(screen, today.getDayOfMonth());
        // A blocked day shows its cross view with the text "reserved".
        assertEquals("reserved", ((TextView) cell.findViewById(R.id.cross)).getText().toString());
        GridView grid = (GridView) screen.findViewById(R.id.grdSearchCategory);
        grid.performItemClick(cell, position(today.getDayOfMonth()), 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation lists the chosen day numbers in brackets.
        assertEquals("Do you really want to free following dates \n[" + today.getDayOfMonth() + "]", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(screen::isFinishing, 5000);
        assertEquals("Dates are free now.", ShadowToast.getTextOfLatestToast());
        // Confirming removed every blocked range of the ad on the server.
        assertTrue(backend.store().part(Ads.class).ad(ad).blocked.isEmpty());

        ClearAvalability again = open(ad);
        // Reopening loads fresh data, and the freed day no longer shows a cross.
        assertEquals(View.GONE, cell(again, today.getDayOfMonth()).findViewById(R.id.cross).getVisibility());
    }

    @Test
    public void aTapInAMonthWithNothingBlockedFreesNothing() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        // The first day of next month, so the blocked day lies outside the month first shown.
        LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(1);
        String day = first.format(DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.US));
        assertEquals("done", TestSupport.call("Android_Set_Availability.ashx?adid=" + ad + "&from=" + day + "&upto=" + day));

        ClearAvalability screen = open(ad);
        // Two forward steps move to the month after the blocked one; each waits until the play
        // view is hidden before the next click.
        for (int month = 1; month <= 2; month++) {
            screen.findViewById(R.id.rightarrow).performClick();
            TestSupport.idleUntil(() -> screen.findViewById(R.id.play).getVisibility() == View.GONE, 5000);
        }
        GridView grid = (GridView) screen.findViewById(R.id.grdSearchCategory);
        // getValue runs from Monday 1 to Sunday 7, so % 7 puts Sunday at 0; a month starting on a
        // Wednesday has day 1 at position 3.
        int position = first.plusMonths(1).getDayOfWeek().getValue() % 7;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // No alert dialog is raised, since that month has no blocked day.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The single blocked range is still stored.
        assertEquals(1, backend.store().part(Ads.class).ad(ad).blocked.size());
    }

    @Test
    public void recycledRowsArrowsAndAFailedLoadStayRight() {
        TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        LocalDate today = LocalDate.now();
        String day = today.format(DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.US));
        assertEquals("done", TestSupport.call("Android_Set_Availability.ashx?adid=" + ad + "&from=" + day + "&upto=" + day));

        ClearAvalability screen = open(ad);
        View reserved = cell(screen, today.getDayOfMonth());
        assertEquals(View.VISIBLE, reserved.findViewById(R.id.cross).getVisibility());
        GridView grid = (GridView) screen.findViewById(R.id.grdSearchCategory);
        // Reuses the reserved cell as the convert view for a free day (day 10 when today is the
        // 1st), so a recycled cell must hide its cross again.
        View free = grid.getAdapter().getView(position(today.getDayOfMonth() == 1 ? 10 : 1), reserved, grid);
        assertEquals(View.GONE, free.findViewById(R.id.cross).getVisibility());
        for (int month = 1; month <= 3; month++) {
            screen.findViewById(R.id.rightarrow).performClick();
            TestSupport.idleUntil(() -> screen.findViewById(R.id.play).getVisibility() == View.GONE, 5000);
        }
        // After three forward steps the right arrow is hidden, so the screen goes no further than
        // three months ahead.
        assertEquals(View.GONE, screen.findViewById(R.id.rightarrow).getVisibility());

        AtomicInteger calls = TestSupport.failing("Android_GetRenterBookedDate.ashx");
        TestSupport.told("Please check your network connection.", calls, () -> screen.findViewById(R.id.leftarrow).performClick());
        // After the failed load the play view is hidden again instead of staying up.
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
    }

    private static ClearAvalability open(String ad) {
        // The screen reads the ad id from the extra "addid".
        ClearAvalability screen = Robolectric.buildActivity(ClearAvalability.class, new Intent().putExtra("addid", ad)).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.grdSearchCategory);
        // Waits for an adapter and at least one laid-out cell, so callers can use the grid at
        // once.
        TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 5000);
        return screen;
    }

    /** The grid position of a day of the current month (Sunday first). */
    static int position(int day) {
        // Adds the first day's Sunday-first column to the day's offset; if the month starts on a
        // Tuesday (2), day 10 sits at 2 + 10 - 1 = 11.
        return LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day - 1;
    }

    private static View cell(ClearAvalability screen, int day) {
        GridView grid = (GridView) screen.findViewById(R.id.grdSearchCategory);
        // A null convert view makes the adapter build a new cell for that day.
        return grid.getAdapter().getView(position(day), null, grid);
    }
}
