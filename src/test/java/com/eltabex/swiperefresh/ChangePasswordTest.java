/*
 * Drives the change-password screen through Robolectric against the test backend and checks both
 * what the screen shows and what the server and preferences hold afterwards. Each test starts a
 * fresh backend, signs a user in with a known password, builds the activity and submits through
 * the helper submit, which reports the dialog message or null. The first test covers a successful
 * change, the second covers each refusal (short, mismatched, wrong current, unchanged and
 * changed-elsewhere passwords) on one activity instance, and the third makes the endpoint fail.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eltabex.swiperefresh.Favourit.ChangePassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Fills the three fields, clicks submit and waits up to the 5000 limit until the activity
     * finishes or a different dialog becomes the latest one; the dialog is compared by identity
     * with the one seen before the click, so a repeated refusal with the same text still counts as
     * new. It returns that dialog's message, or null when no new dialog appeared.
     */
    private static String submit(ChangePassword activity, String current, String changed, String confirm) {
        ((EditText) activity.findViewById(R.id.txtCurrent)).setText(current);
        ((EditText) activity.findViewById(R.id.txtNew)).setText(changed);
        ((EditText) activity.findViewById(R.id.txtConfirm)).setText(confirm);
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != before, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void changesThePasswordSoOnlyTheNewOneSignsIn() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();

        // Null here means no dialog was raised; success is shown only by finishing and a toast.
        assertEquals(null, submit(activity, "secret1", "newpass1", "newpass1"));

        assertTrue(activity.isFinishing());
        assertEquals("Password has been updated successfully.", ShadowToast.getTextOfLatestToast());
        // The new password is also written to the "pass" key of the "eltabex" preferences.
        assertEquals("newpass1", TestSupport.prefs("eltabex").getString("pass", ""));
        // Logging in with the old password now answers "False", while the new one logs in as Asha.
        assertEquals("False", TestSupport.call("Android_UserLogin.ashx?Useremail=asha@mail.example&Userpassword=secret1"));
        assertEquals("done]1|Asha", TestSupport.call("Android_UserLogin.ashx?Useremail=asha@mail.example&Userpassword=newpass1"));
    }

    @Test
    public void refusesBadPairsAndAStaleCurrentPassword() {
        TestSupport.backend();
        String id = TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();

        // "short" has five characters, one below the six the screen demands.
        assertEquals("Password must contain at least 6 characters.", submit(activity, "secret1", "short", "short"));
        assertEquals("Confirm password does not match with the new password.", submit(activity, "secret1", "newpass1", "newpass2"));
        assertEquals("Current password is not correct.", submit(activity, "wrong12", "newpass1", "newpass1"));
        // A new password equal to the current one is refused with its own message.
        assertEquals("Already use this password.Change New Password", submit(activity, "secret1", "secret1", "secret1"));
        // changed elsewhere meanwhile: the replacement refuses what the prefs still hold
        TestSupport.call("ChangePassword.ashx?user=" + id + "&ext=secret1&new=other12");
        // The prefs still hold secret1 but the server now has other12, so the check fails on the
        // server side rather than locally.
        assertEquals("Current password is not correct.", submit(activity, "secret1", "newpass1", "newpass1"));
        // After a refusal the submit button is enabled again for another try.
        assertTrue(activity.findViewById(R.id.btnSubmit).isEnabled());
        // other12 still signs in, so none of the refused submits changed the server password.
        assertEquals("done]1|Asha", TestSupport.call("Android_UserLogin.ashx?Useremail=asha@mail.example&Userpassword=other12"));
    }

    @Test
    public void aFailedChangeIsToldOnceAndTheButtonFreed() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtCurrent)).setText("secret1");
        ((EditText) activity.findViewById(R.id.txtNew)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.txtConfirm)).setText("newpass1");
        // From here every ChangePassword.ashx call fails; the returned counter is handed to told
        // together with the expected message and the click that triggers the request.
        AtomicInteger calls = TestSupport.failing("ChangePassword.ashx");

        TestSupport.told("Passsword not change.Try Again", calls,
                () -> activity.findViewById(R.id.btnSubmit).performClick());
        assertTrue(activity.findViewById(R.id.btnSubmit).isEnabled());
        // The stored password stays secret1 when the server change fails.
        assertEquals("secret1", TestSupport.prefs("eltabex").getString("pass", ""));
    }
}
