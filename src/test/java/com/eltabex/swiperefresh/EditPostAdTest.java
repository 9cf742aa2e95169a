/*
 * Follows an ad edit from the user's list through the edit form to the list and the detail screen,
 * and checks that the server refuses edits to another user's ad. The first test opens the edit
 * form from Mylist's row menu, verifies the loaded fields, changes them, submits and then reads
 * the result back through Mylist and ItemDetail. The second test checks the mandatory-title error
 * and the server's refusal when a different user submits. The helper text reads a field's text by
 * view id.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltabex.swiperefresh.PostAdd.EditPostAd;
import com.eltabex.swiperefresh.PostAdd.Mylist;
import com.eltabex.swiperefresh.ProductList.ItemDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EditPostAdTest {

    @Test
    public void editLoadsTheAdAndSavesTheChangesThatMylistAndTheDetailShow() {
        TestSupport.backend();
        String user = MylistTest.signIn("asha");
        // The stored defaults are checked on the loaded form below.
        String ad = MylistTest.postAd(user, "90101", "Old sofa", "40");

        Mylist mylist = Robolectric.buildActivity(Mylist.class).setup().get();
        ListView rows = (ListView) mylist.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> rows.getChildCount() == 1, 5000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The first entry of the row's menu starts the edit form with the ad id as its "id" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(mylist).getNextStartedActivity();
        assertEquals(ad, edit.getStringExtra("id"));

        EditPostAd form = Robolectric.buildActivity(EditPostAd.class, edit).setup().get();
        EditText title = (EditText) form.findViewById(R.id.post_txtTitle);
        Spinner nature = (Spinner) form.findViewById(R.id.post_ddlRentNature);
        // The form fills in asynchronously; a non-empty title shows the load has finished.
        TestSupport.idleUntil(() -> title.getText().length() > 0, 5000);
        // Title, detail, rent, security, the selected rent nature and its option count, joined
        // with bars, match what postAd stored.
        assertEquals("Old sofa|Good|40|100|Day|4", title.getText() + "|" + text(form, R.id.post_txtDetail) + "|"
                + text(form, R.id.post_txtRentAmount) + "|" + text(form, R.id.post_txtSecurity) + "|"
                + nature.getSelectedItem() + "|" + nature.getCount());

        title.setText("Leather sofa");
        ((EditText) form.findViewById(R.id.post_txtRentAmount)).setText("250");
        // Index 3 among the four rent natures; the detail screen below shows it as Month.
        nature.setSelection(3);
        ((CheckBox) form.findViewById(R.id.post_IsInsured)).setChecked(true);
        // Runs queued main-looper work from these changes before the submit click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.SubmitDone).performClick();
        TestSupport.idleUntil(form::isFinishing, 5000);
        assertEquals("Your post has been updated.", ShadowToast.getTextOfLatestToast());

        // After saving, the form starts Mylist, which is built from that intent to check the
        // updated row.
        mylist = Robolectric.buildActivity(Mylist.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ListView updated = (ListView) mylist.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> updated.getChildCount() == 1, 5000);
        assertTrue(TestSupport.screenText(mylist).contains("Leather sofa"));
        assertTrue(TestSupport.screenText(mylist).contains("250"));

        ItemDetail detail = Robolectric.buildActivity(ItemDetail.class, new Intent().putExtra("id", ad).putExtra("back", "2")).setup().get();
        TextView amount = (TextView) detail.findViewById(R.id.txtRentAmount);
        TestSupport.idleUntil(() -> amount.getText().length() > 0, 5000);
        // The detail screen joins the amount and the rent nature with a slash.
        assertEquals("250/Month", amount.getText().toString());
        assertEquals("Leather sofa", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void emptyFieldsAndChangesToAnotherUsersAdAreRefused() {
        Backend backend = TestSupport.backend();
        String ad = MylistTest.postAd(MylistTest.signIn("asha"), "20101", "Red car", "40");
        // Ravi is now the signed-in user while the ad belongs to Asha.
        MylistTest.signIn("ravi");
        EditPostAd form = Robolectric.buildActivity(EditPostAd.class, new Intent().putExtra("id", ad).putExtra("amt", "")).setup().get();
        EditText title = (EditText) form.findViewById(R.id.post_txtTitle);
        TestSupport.idleUntil(() -> title.getText().length() > 0, 5000);
        title.setText("");
        form.findViewById(R.id.SubmitDone).performClick();
        // An empty title is flagged on the field with the error "mandatory".
        assertEquals("mandatory", title.getError().toString());

        title.setText("Mine now");
        form.findViewById(R.id.SubmitDone).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        // A non-empty title from the wrong user reaches the server and is refused with a dialog.
        assertEquals("Your post not updated.Try Again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The server copy keeps its original title.
        assertEquals("Red car", backend.store().part(Ads.class).ad(ad).title);
    }

    private static String text(EditPostAd form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }
}
