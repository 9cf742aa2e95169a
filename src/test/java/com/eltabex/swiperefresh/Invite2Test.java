/*
 * Robolectric tests of the invite screen, which reads phone contacts from the in-memory Contacts
 * provider. The provider is registered under the contacts authority so that Phone.CONTENT_URI
 * queries reach it. The first test searches, ticks two contacts and sends one SMS to both,
 * carrying the share link. The second test checks that a contact ticked and then unticked stays
 * unticked when its row is rebound.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.eltabex.swiperefresh.SkipSignIn.Invite2;
import com.eltabex.swiperefresh.activity.filesize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Invite2Test {

    /** The phone's contacts: one row per number, as the contacts provider answers Phone.CONTENT_URI. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows are kept in insertion order; a row's position plus one is both the id that insert
         * reports and the _ID that query returns.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The appended segment is the new row count, so the first contact inserted ends in /1.
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The requested projection is ignored; every cursor has these four columns.
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.HAS_PHONE_NUMBER});
            List<ContentValues> sorted = new ArrayList<>(rows);
            // Sorting a copy by display name leaves the insertion order intact for ids. The four
            // test contacts come out as Ann Lee, Anna Cole, Bob Ray, Carl Dean.
            sorted.sort((a, b) -> a.getAsString(Phone.DISPLAY_NAME).compareTo(b.getAsString(Phone.DISPLAY_NAME)));
            for (ContentValues row : sorted) {
                // The selection text is ignored; a row is included only when the first argument
                // equals its stored has-number string. A null or empty args array would throw
                // here.
                if (args[0].equals(row.getAsString(Phone.HAS_PHONE_NUMBER))) {
                    // indexOf compares the row values, so two identical contacts would both get
                    // the first one's id.
                    cursor.addRow(new Object[] {rows.indexOf(row) + 1, row.get(Phone.DISPLAY_NAME), row.get(Phone.NUMBER), 1});
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // update and delete change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Stores the has-number flag as the string "1", the form query compares against its first
     * argument.
     */
    private static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.HAS_PHONE_NUMBER, "1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    @Test
    public void searchTickAndSendOneSmsWithTheShareLink() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contact("Bob Ray", "5550111");
        contact("Ann Lee", "555-0100");
        contact("Anna Cole", "555 0122");
        contact("Carl Dean", "0100");

        Invite2 invite = Robolectric.buildActivity(Invite2.class).setup().get();
        ListView list = (ListView) invite.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> list.getChildCount() == 2, 2000);
        // Only Ann Lee and Bob Ray are listed, with Ann's number shown without its dash. Anna Cole
        // and Carl Dean do not appear.
        assertEquals("Rental Hub\nAnn Lee\n5550100\nBob Ray\n5550111\nInvite\n", TestSupport.screenText(invite));

        SearchView search = (SearchView) ((Toolbar) invite.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // The upper-case query still matches Bob Ray.
        search.setQuery("BOB", false);
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 2000);
        assertEquals("Bob Ray", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.checkBox_id).performClick();
        search.setQuery("", false);
        TestSupport.idleUntil(() -> list.getChildCount() == 2, 2000);
        // With the query cleared, row 0 is Ann Lee, so both contacts are ticked, Bob first.
        list.getChildAt(0).findViewById(R.id.checkBox_id).performClick();

        invite.findViewById(R.id.next).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Ann's number comes first even though Bob was ticked first, and each number ends with a
        // semicolon.
        assertEquals("smsto:5550100;5550111;", sms.getDataString());
        assertEquals(filesize.getSharelink(), sms.getStringExtra("sms_body"));
    }

    @Test
    public void anUntickedContactStaysUntickedWhenItsRowIsShownAgain() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contact("Ann Lee", "5550100");
        Invite2 invite = Robolectric.buildActivity(Invite2.class).setup().get();
        ListView list = (ListView) invite.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 2000);
        android.widget.CheckBox box = (android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.checkBox_id);
        box.performClick();
        box.performClick();
        // Rebinding with the existing row as the convert view checks that a recycled row takes its
        // tick state from the adapter.
        android.view.View again = list.getAdapter().getView(0, list.getChildAt(0), list);
        assertEquals(false, ((android.widget.CheckBox) again.findViewById(R.id.checkBox_id)).isChecked());
    }
}
