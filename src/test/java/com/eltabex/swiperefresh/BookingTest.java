/*
 * Robolectric tests of the booking flow between two users of the in-process backend: an owner
 * posts an ad in setUp and a renter books it. The tests drive the renter's calendar and booking
 * form, the owner's request list, the renter's history, both transaction lists and the
 * notifications, and they check each screen against the backend's stored bookings. Many tests make
 * bookings straight through the endpoints with book and call, so they start from a known state.
 * signIn switches the stored user before each screen opens, and every date comes from day, which
 * falls in next month.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltabex.swiperefresh.Favourit.BookRequest;
import com.eltabex.swiperefresh.Favourit.BookingHistory;
import com.eltabex.swiperefresh.Favourit.Notification;
import com.eltabex.swiperefresh.PostAdd.BookItem;
import com.eltabex.swiperefresh.ProductList.Availability;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.ProductList.OwnerDetail;
import com.eltabex.swiperefresh.activity.RenteeTransaction;
import com.eltabex.swiperefresh.inbox.RentHistory;
import com.eltabex.swiperefresh.placepicker.PlaceFragment;
import com.google.android.gms.location.places.ui.PlacePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Bookings;
import backend.Endpoint;
import backend.Response;

/** Jobs 25-31: an owner's ad booked by a renter, and what each side sees of it. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private Backend backend;
    private String owner;
    private String renter;
    private String ad;
    /**
     * One month ahead of today, so every day(d) is in the future and on the calendar's second
     * page; plusMonths may clamp the day, but day replaces it, and all days used are at most 22,
     * valid in any month.
     */
    private final LocalDate next = LocalDate.now().plusMonths(1);

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        owner = TestSupport.signIn("Olga Owner", "olga@example.com", "secret1");
        renter = TestSupport.signIn("Ravi Renter", "ravi@example.com", "secret1");
        // The ad id is the reply with its first five characters removed.
        ad = call("SavePostAd.ashx", "userid", owner, "subcatNumber", "90101", "title", "Teak sofa", "detail", "Light",
                "RentNature", "Day", "RentAmount", "200", "RentSecurity", "500", "country", "India", "city", "Jabalpur",
                "landmark", "Napier Town", "IsInsured", "false", "lat", "23.1815", "lng", "79.9864").substring(5);
        call("Android_UpdateAdditionalInfo.ashx", "adid", ad, "value", "26<|>10");
    }

    @After
    public void tearDown() {
        // Some tests set backend.today to move the backend's current date; clearing it keeps that
        // date from leaking into later tests.
        System.clearProperty("backend.today");
    }

    @Test
    public void renterCalendarShowsBookedAndBlockedDaysAndOpensBookItem() throws Exception {
        // A renter booking on days 10 to 12 and an owner block on days 5 and 6 both mark days as
        // booked.
        book(renter, day(10), day(12));
        call("Android_Set_Availability.ashx", "adid", ad, "from", date(day(5)), "upto", date(day(6)));
        signIn(renter, "Ravi Renter", "ravi@example.com");
        ItemDetail detail = detail();
        detail.findViewById(R.id.btnAvailability).performClick();
        Availability calendar = loaded(Robolectric.buildActivity(Availability.class,
                shadowOf(detail).getNextStartedActivity()).setup().get());
        // The calendar opens on the current month; one page forward reaches next month, where the
        // day() dates lie.
        calendar.findViewById(R.id.rightarrow).performClick();
        loaded(calendar);

        StringBuilder booked = new StringBuilder();
        // Only days 1 to 28 are checked, since those exist in every month.
        for (int d = 1; d <= 28; d++) {
            booked.append(label(calendar, d).equals("booked") ? d + " " : "");
        }
        assertEquals("5 6 10 11 12 ", booked.toString());
        tap(calendar, 20);
        Intent book = shadowOf(calendar).getNextStartedActivity();
        assertEquals(BookItem.class.getName(), book.getComponent().getClassName());
        assertEquals("20", book.getStringExtra("day"));
        // The month extra is the plain month number, counted from 1 and not padded.
        assertEquals("" + next.getMonthValue(), book.getStringExtra("mon"));
        assertEquals(ad, book.getStringExtra("addid"));
    }

    @Test
    public void calendarRefusesOwnItemPastDaysAndGuests() throws Exception {
        signIn(owner, "Olga Owner", "olga@example.com");
        tap(calendar(), 20);
        assertEquals("You can not book your own item.\n", TestSupport.dialogText());

        signIn(renter, "Ravi Renter", "ravi@example.com");
        Availability calendar = calendar();
        // Reset so the toast asserted next can only come from this tap.
        ShadowToast.reset();
        // Today itself counts as too early, so no booking screen is started.
        tap(calendar, LocalDate.now().getDayOfMonth());
        assertEquals("Please select date later then today's date", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(calendar).getNextStartedActivity());

        // A guest is stored with an empty id and the skip flag set to 1, and the tap then asks for
        // a login.
        TestSupport.prefs("eltabex").edit().putString("id", "").putString("skipsign", "1").commit();
        tap(calendar(), 20);
        assertEquals("Please first login.\nNO\nYES\n", TestSupport.dialogText());
    }

    @Test
    public void bookItemSendsTheBookingToTheOwner() throws Exception {
        signIn(renter, "Ravi Renter", "ravi@example.com");
        BookItem form = bookItem();
        // The drop time shows midnight before any pick.
        assertEquals("12 : 00 AM", ((TextView) form.findViewById(R.id.droptime)).getText().toString());
        pick(form, R.id.dateFrom, day(10));
        pick(form, R.id.dateUpto, day(12));
        form.findViewById(R.id.picktime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true, 0);
        // The picked time shows on a 12-hour clock with spaces around the colon, while the stored
        // booking below has none.
        assertEquals("03 : 30 PM", ((TextView) form.findViewById(R.id.picktime)).getText().toString());

        TestSupport.idleUntil(() -> form.findViewById(R.id.homecheck).isShown(), 5000);
        form.findViewById(R.id.homecheck).performClick();
        // Robolectric does not deliver activity results by itself, so the place chooser and the
        // picker are built from their intents and each result is handed back by hand, innermost
        // first.
        Intent place = shadowOf(form).getNextStartedActivity();
        PlaceFragment chooser = Robolectric.buildActivity(PlaceFragment.class, place).setup().get();
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pick).setup().get();
        View screen = picker.getWindow().getDecorView();
        ((TextView) screen.findViewWithTag("address")).setText("#4 Civil Lines & Co, Jabalpur");
        ((TextView) screen.findViewWithTag("latlng")).setText("23.2599,79.9864");
        screen.findViewWithTag("select").performClick();
        shadowOf(chooser).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(form).receiveResult(place, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen address, its distance and the delivery charge appear on the form before
        // booking.
        assertTrue(TestSupport.screenText(form).contains(
                "Distance : 9 KM\nAddress : #4 Civil Lines & Co, Jabalpur\nCharges : 90.0 INR\n"));
        ((TextView) form.findViewById(R.id.contact)).setText("+91 98765 43210");
        form.findViewById(R.id.btnBookItem).performClick();
        TestSupport.idleUntil(form::isFinishing, 5000);

        assertEquals("Order  Book Successfully", ShadowToast.getTextOfLatestToast());
        Bookings.Booking booking = bookings().get(0);
        assertEquals(renter, "" + booking.renterId);
        assertEquals(day(12), booking.upto);
        // Stored without the spaces the form shows.
        assertEquals("03:30PM", booking.pickupTime);
        assertEquals("pending", booking.status);
        assertEquals(90, booking.homeAmount);
        assertEquals("23.2599,79.9864|#4 Civil Lines & Co, Jabalpur|+91 98765 43210",
                booking.homeLatLng + "|" + booking.homeLandmark + "|" + booking.homeContact);
    }

    @Test
    public void bookItemChecksDatesAndRefusesBookedDays() throws Exception {
        book(renter, day(11), day(11));
        signIn(renter, "Ravi Renter", "ravi@example.com");
        BookItem form = bookItem();
        form.findViewById(R.id.btnBookItem).performClick();
        // With no dates picked the form stops before sending any request.
        assertEquals("Please select both dates", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.dateFrom, LocalDate.now());
        pick(form, R.id.dateUpto, day(12));
        form.findViewById(R.id.btnBookItem).performClick();
        // A From date of today is refused in a dialog, since the date must be later than today.
        assertEquals("Invalid Date\nDates must be later to today's date.\n", TestSupport.dialogText());
        pick(form, R.id.dateFrom, day(13));
        form.findViewById(R.id.btnBookItem).performClick();
        // From day 13 after To day 12 is refused with a toast.
        assertEquals("To date must be later to from date", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.dateFrom, day(10));
        form.findViewById(R.id.btnBookItem).performClick();
        // Waiting for the button to be enabled again marks the end of the booking request.
        TestSupport.idleUntil(() -> form.findViewById(R.id.btnBookItem).isEnabled(), 5000);
        assertEquals("This item is not available on " + date(day(11)) + ". Please select other dates.\n",
                TestSupport.dialogText());
        // Only the booking made at the start remains, because the range 10 to 12 overlaps the
        // booked day 11.
        assertEquals(1, bookings().size());
    }

    @Test
    public void ownerConfirmsABookingRequest() throws Exception {
        book(renter, day(10), day(12));
        signIn(owner, "Olga Owner", "olga@example.com");
        BookRequest requests = list(BookRequest.class);
        // The row starts with 1, the id the first booking gets, as the bookingid passed in other
        // tests shows.
        assertTrue(rowText(requests, 0).startsWith("1\nTeak sofa\n" + date(LocalDate.now()) + "\nRavi Renter\nPending\n"));
        // button1 in the action dialog picks the action, and the follow-up dialog's positive
        // button sends it.
        tapRow(requests, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(requests::isFinishing, 5000);

        assertEquals("Action successfully done.", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", bookings().get(0).status);
        // After the action the screen starts a fresh copy of itself to show the new state.
        assertEquals(BookRequest.class.getName(), shadowOf(requests).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredRequestIsRefused() throws Exception {
        book(renter, day(10), day(12));
        signIn(owner, "Olga Owner", "olga@example.com");
        BookRequest requests = list(BookRequest.class);
        // Moved to day 10 only after the list has loaded, so the row still offers actions while
        // the backend's date now makes the request expired.
        System.setProperty("backend.today", day(10).toString());
        tapRow(requests, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> TestSupport.dialogText().equals("Action not done\n"), 5000);
        assertEquals("Action not done\n", TestSupport.dialogText());
        assertEquals("pending", bookings().get(0).status);

        requests = list(BookRequest.class);
        assertTrue(rowText(requests, 0).contains("\nExpire\n"));
        tapRow(requests, 0);
        assertEquals("Request is Expire , you can not take action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renterCancelsAPendingBookingAndOpensTheOwnerOfACompleteOne() throws Exception {
        book(renter, day(10), day(12));
        // Confirms booking 1 directly; with today later moved to day 13 the first booking has
        // ended and shows as complete, while the second stays pending.
        call("ProcessBookingRequestOwner.ashx", "bookingid", "1", "action", "true");
        book(renter, day(20), day(21));
        System.setProperty("backend.today", day(13).toString());
        signIn(renter, "Ravi Renter", "ravi@example.com");
        BookingHistory history = list(BookingHistory.class);

        assertTrue(rowText(history, 0).contains("Booking Complete"));
        // The first entry of the row's option list opens the owner's profile, with the owner's id
        // as extra.
        tapRow(history, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent profile = shadowOf(history).getNextStartedActivity();
        assertEquals(OwnerDetail.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getStringExtra("id"));

        ListView list = (ListView) history.findViewById(R.id.listView);
        // The cancel button is inside the row view, so it is reached through the adapter rather
        // than by a list click.
        View row = list.getAdapter().getView(1, null, list);
        // This confirmation uses the support-library dialog, unlike the list dialogs above.
        row.findViewById(R.id.btnReject).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(history::isFinishing, 5000);
        assertEquals("cancelled", bookings().get(1).status);
    }

    @Test
    public void rentHistoryShowsTheChargesAndTotal() throws Exception {
        book(renter, day(10), day(12));
        call("ProcessBookingRequestOwner.ashx", "bookingid", "1", "action", "true");
        signIn(owner, "Olga Owner", "olga@example.com");
        // 1100.0 is the 600 rent, three days at 200 for days 10 to 12 inclusive, plus the 500
        // security.
        RentHistory history = list(RentHistory.class);
        assertEquals(renter + "\nTeak sofa\nfrom " + date(day(10)) + " to " + date(day(12)) + "\nRavi Renter\n1100.0\n",
                rowText(history, 0));
        tapRow(history, 0);
        assertEquals("Amount\n600.0\nSecurity\n500\nTotal\n1100.0\n", breakdown());
    }

    @Test
    public void renteeTransactionsShowTheBreakdown() throws Exception {
        book(renter, day(10), day(12));
        call("ProcessBookingRequestOwner.ashx", "bookingid", "1", "action", "true");
        signIn(renter, "Ravi Renter", "ravi@example.com");
        // The renter's row shows only the 600 rent, while the breakdown still totals 1100.0.
        RenteeTransaction transactions = list(RenteeTransaction.class);
        assertEquals(owner + "\nTeak sofa\nfrom " + date(day(10)) + " to " + date(day(12)) + "\nOlga Owner\n600.0\n",
                rowText(transactions, 0));
        tapRow(transactions, 0);
        assertEquals("Amount\n600.0\nSecurity\n500\nTotal\n1100.0\n", breakdown());
    }

    @Test
    public void notificationsOpenTheScreenOfTheirHeading() throws Exception {
        book(renter, day(10), day(12));
        call("ProcessBookingRequestOwner.ashx", "bookingid", "1", "action", "false");
        signIn(owner, "Olga Owner", "olga@example.com");
        Notification notes = list(Notification.class);
        assertEquals("Booking Request\n Ravi Renter  wants to book  Teak sofa  from " + date(day(10)) + " to "
                + date(day(12)) + ".\n", rowText(notes, 0));
        tapRow(notes, 0);
        assertEquals(BookRequest.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());

        signIn(renter, "Ravi Renter", "ravi@example.com");
        notes = list(Notification.class);
        assertTrue(rowText(notes, 0).startsWith("Booking History\nYour booking of  Teak sofa "));
        tapRow(notes, 0);
        assertEquals(BookingHistory.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }

    private Availability calendar() {
        return loaded(Robolectric.buildActivity(Availability.class,
                new Intent().putExtra("addid", ad).putExtra("oid", owner)).setup().get());
    }

    private static Availability loaded(Availability calendar) {
        // The play view turns GONE once a month's booked dates have loaded.
        TestSupport.idleUntil(() -> calendar.findViewById(R.id.play).getVisibility() == View.GONE, 5000);
        return calendar;
    }

    private ItemDetail detail() {
        ItemDetail detail = Robolectric.buildActivity(ItemDetail.class,
                new Intent().putExtra("id", ad).putExtra("back", "2")).setup().get();
        // A non-empty title means the ad details have arrived.
        TestSupport.idleUntil(() -> ((TextView) detail.findViewById(R.id.txtTitle)).getText().length() > 0, 5000);
        return detail;
    }

    private BookItem bookItem() {
        ItemDetail detail = detail();
        detail.findViewById(R.id.btinstantnbook).performClick();
        // The instant-book button starts BookItem; the test builds that activity from the started
        // intent.
        return Robolectric.buildActivity(BookItem.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static void pick(Activity form, int id, LocalDate day) {
        form.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> true, 0);
    }

    private static <T extends Activity> T list(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits until at least one row has loaded; a screen with no rows never meets this wait.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 5000);
        return activity;
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Builds a fresh row view from the adapter rather than reading a visible child, so it
        // works whether or not the list has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(Activity activity, int position) {
        return TestSupport.text(row(activity, position));
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Clicks through the list with a freshly built row view, so a handler that reads the
        // clicked view gets this copy.
        list.performItemClick(row(activity, position), position, position);
    }

    private static String breakdown() {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Collects each charge row's text in order.
            rows += TestSupport.text(list.getAdapter().getView(i, null, list));
        }
        // The rows are spliced in before Total, so the result reads in screen order: heading
        // lines, charges, then the total.
        return TestSupport.dialogText().replace("Total\n", rows + "Total\n");
    }

    private List<Bookings.Booking> bookings() {
        return backend.store().part(Bookings.class).bookings;
    }

    private LocalDate day(int d) {
        return next.withDayOfMonth(d);
    }

    private static GridView grid(Activity calendar) {
        return (GridView) calendar.findViewById(R.id.grdSearchCategory);
    }

    private static int position(Activity calendar, int d) {
        GridView grid = grid(calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches on the cell title, so cells before the first day need not be counted; the
            // first matching cell wins, and an absent day fails the test.
            if (((com.eltabex.swiperefresh.MyGrid.Item) grid.getAdapter().getItem(i)).getTitle().equals("" + d)) {
                return i;
            }
        }
        throw new AssertionError("no day " + d);
    }

    private static String label(Activity calendar, int d) {
        View cell = grid(calendar).getAdapter().getView(position(calendar, d), null, grid(calendar));
        TextView cross = (TextView) cell.findViewById(R.id.cross);
        // Hidden labels count as empty, so only visible booked marks are reported.
        return cross.getVisibility() == View.VISIBLE ? cross.getText().toString() : "";
    }

    private static void tap(Activity calendar, int d) {
        // Passes no view; the calendar's click handler has to work from the position alone.
        grid(calendar).performItemClick(null, position(calendar, d), 0);
    }

    private String book(String user, LocalDate from, LocalDate upto) throws Exception {
        // Books straight through the endpoint with fixed times and no home delivery, bypassing the
        // form.
        return call("AndroidBookingNew.ashx", "adid", ad, "userid", user, "from", date(from), "upto", date(upto),
                "pickuptime", "10:00AM", "droptime", "06:00PM", "home_amt", "", "home_geocoordinate", "",
                "home_landmark", "", "home_contact", "");
    }

    private static String date(LocalDate day) {
        // The US locale keeps English month abbreviations even in the French-locale tests, so the
        // expected strings stay the same on any device locale.
        return day.format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US));
    }

    private static void signIn(String id, String name, String email) {
        TestSupport.signedIn(id, name, email, "secret1");
    }

    private static String call(String endpoint, String... params) throws Exception {
        StringBuilder query = new StringBuilder(endpoint);
        for (int i = 0; i < params.length; i += 2) {
            // Pairs are name then value, and only values are URL-encoded, so a space becomes +; an
            // odd count of arguments throws on the missing value.
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return TestSupport.call(query.toString());
    }

    @Test
    public void aFailedConfirmationIsToldOnce() throws Exception {
        book(renter, day(10), day(12));
        signIn(owner, "Olga Owner", "olga@example.com");
        BookRequest requests = list(BookRequest.class);
        AtomicInteger actions = TestSupport.failing("ProcessBookingRequestOwner.ashx");
        tapRow(requests, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        // Read after the action choice, this is the confirmation whose positive button sends the
        // failing request.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.told("Action not done", actions,
                () -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("pending", bookings().get(0).status);
    }

    @Test
    public void aCancellationActsOnItsOwnRowAndAFailureIsToldOnce() throws Exception {
        book(renter, day(10), day(12));
        book(renter, day(20), day(21));
        signIn(renter, "Ravi Renter", "ravi@example.com");
        BookingHistory history = list(BookingHistory.class);
        View first = row(history, 0).findViewById(R.id.btnReject);
        View second = row(history, 1).findViewById(R.id.btnReject);
        AtomicInteger cancels = TestSupport.failing("BookingCancellationVisitor.ashx");
        // the failure answers only once the buttons are read
        CountDownLatch held = new CountDownLatch(1);
        Endpoint[] down = new Endpoint[1];
        // The added endpoint waits up to five seconds on the latch and then passes the request to
        // the endpoint in down[0], the one add returned, so the failure arrives only after the
        // checks inside told.
        down[0] = backend.add("BookingCancellationVisitor.ashx", request -> {
            held.await(5, TimeUnit.SECONDS);
            return down[0].handle(request);
        });
        first.performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.told("Booking not cancelled.Try Again", cancels, () -> {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleUntil(() -> true, 0);
            // While the request is held, only the tapped row's button is disabled.
            assertFalse(first.isEnabled());
            assertTrue(second.isEnabled());
            held.countDown();
        });
        // The failure turns the button on again and leaves the booking pending.
        assertTrue(first.isEnabled());
        assertEquals("pending", bookings().get(0).status);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedListLoadIsToldOnce() {
        Object[][] screens = {{BookRequest.class, "BookingRequest.ashx", "Requests"},
                {BookingHistory.class, "BookingHistory.ashx", "Bookings"},
                {Notification.class, "Notification.ashx", "Notifications"},
                {RentHistory.class, "aRentHistory.ashx", "History"},
                {RenteeTransaction.class, "Android_RenteeTransactionList.ashx", "Transactions"}};
        for (Object[] screen : screens) {
            AtomicInteger loads = TestSupport.failing((String) screen[1]);
            // A one-element array lets the lambda hand the built activity back.
            Activity[] shown = new Activity[1];
            TestSupport.told(screen[2] + " not loaded.Try Again", loads,
                    () -> shown[0] = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get());
            // The progress bar is not left showing after a failed load.
            assertTrue(shown[0].findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    @Config(qualifiers = "fr")
    public void onAFrenchDeviceTheCalendarBooksPagesThreeMonthsAndSaysAFailedLoadOnce() throws Exception {
        signIn(renter, "Ravi Renter", "ravi@example.com");
        detail();
        Availability calendar = calendar();
        calendar.findViewById(R.id.rightarrow).performClick();
        loaded(calendar);
        // Tapping day 20 fills From, so only To is picked before booking.
        tap(calendar, 20);
        BookItem form = Robolectric.buildActivity(BookItem.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        pick(form, R.id.dateUpto, day(22));
        form.findViewById(R.id.btnBookItem).performClick();
        TestSupport.idleUntil(form::isFinishing, 5000);
        assertEquals(day(20) + ".." + day(22), bookings().get(0).from + ".." + bookings().get(0).upto);

        for (int month = 2; month <= 3; month++) {
            calendar.findViewById(R.id.rightarrow).performClick();
            loaded(calendar);
        }
        // Two more pages reach three months ahead, where the right arrow disappears.
        assertEquals(View.GONE, calendar.findViewById(R.id.rightarrow).getVisibility());
        AtomicInteger calls = TestSupport.failing("Android_GetBookedDate.ashx");
        TestSupport.told("Please check your network connection.", calls, () -> calendar.findViewById(R.id.leftarrow).performClick());
        assertEquals(View.GONE, calendar.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void bookItemSaysAFailedCheckOrBookingOnce() throws Exception {
        signIn(renter, "Ravi Renter", "ravi@example.com");
        AtomicInteger checks = TestSupport.failing("IsHomeDeliveryVisible.ashx");
        AtomicInteger books = TestSupport.failing("AndroidBookingNew.ashx");
        BookItem[] opened = new BookItem[1];
        // The home-delivery check runs while the form opens, so its failure is reported during
        // bookItem.
        TestSupport.told("Please check your network connection.", checks, () -> opened[0] = bookItem());
        BookItem again = opened[0];
        pick(again, R.id.dateFrom, day(20));
        pick(again, R.id.dateUpto, day(21));
        TestSupport.told("Order not booked.Try Again", books, () -> again.findViewById(R.id.btnBookItem).performClick());
        // After the failed booking the button is usable again and the progress bar is hidden.
        assertTrue(again.findViewById(R.id.btnBookItem).isEnabled());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void chargesWithPaiseAddUp() {
        // A hand-written list reply with a fractional home-delivery charge, served by both list
        // endpoints below.
        String row = "[{\"UserId\":" + renter + ",\"Title\":\"Teak sofa\",\"Name\":\"Ravi Renter\",\"Duration\":\"3 days\",\"Amt\":600,"
                + "\"Img\":null,\"Addition\":[{\"Head\":\"Security\",\"Amt1\":\"500\"},{\"Head\":\"Home Delivery\",\"Amt1\":\"150.5\"}]}]";
        // the replacement rounds every charge
        for (String list : new String[] {"aRentHistory.ashx", "Android_RenteeTransactionList.ashx"}) {
            TestSupport.answering(list, request -> Response.text(row));
        }
        RentHistory history = list(RentHistory.class);
        // 600 + 500 + 150.5 = 1250.5, so the fraction survives in the row total and in the
        // breakdown.
        assertTrue(rowText(history, 0).endsWith("\n1250.5\n"));
        tapRow(history, 0);
        assertEquals("Amount\n600.0\nSecurity\n500\nHome Delivery\n150.5\nTotal\n1250.5\n", breakdown());
        RenteeTransaction transactions = list(RenteeTransaction.class);
        tapRow(transactions, 0);
        assertEquals("Amount\n600.0\nSecurity\n500\nHome Delivery\n150.5\nTotal\n1250.5\n", breakdown());
    }
}
