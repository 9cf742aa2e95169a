/*
 * Runs the Varification screen for an account registered through the backend. The id, email and
 * log are saved in preferences as after sign-up. clickAndRead clicks a button and returns the
 * dialog text that follows. Resend must add a mail. Next must refuse until the mailed link was
 * opened, then open MainActivity with vari set.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.activity.Varification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VarificationTest {

    private static String clickAndRead(Varification activity, int button) {
        // Forgets earlier dialogs, so the wait below cannot end on an old one still showing.
        ShadowDialog.reset();
        activity.findViewById(button).performClick();
        // Either a dialog or the activity finishing ends the wait; after the last Next no dialog
        // is expected, so the text returned may be empty.
        TestSupport.idleUntil(() -> !TestSupport.dialogText().isEmpty() || activity.isFinishing(), 5000);
        return TestSupport.dialogText();
    }

    @Test
    public void resendsThenGoesOnOnceTheLinkWasOpened() throws Exception {
        Backend backend = TestSupport.backend();
        String id = TestSupport.call("userRegistration.ashx?Username=Asha&Useremail=asha@mail.example&Userpassword=secret1").substring(5);
        TestSupport.prefs("eltabex").edit().putString("id", id).putString("email", "asha@mail.example").putString("log", "1").commit();
        Varification activity = Robolectric.buildActivity(Varification.class).setup().get();

        assertEquals("Mail send successfully\n", clickAndRead(activity, R.id.resend));
        // Two mails: one sent at registration and one by the resend.
        assertEquals(2, backend.store().outbox().size());
        assertEquals("You didn't verified your email id yet , Please verify it\n", clickAndRead(activity, R.id.btnNext));

        // Reading the mailed link calls the backend's VerifyEmail.ashx, which marks the e-mail
        // verified; only after that may Next go on.
        new URL(backend.store().lastMailTo("asha@mail.example").link).openStream().close();
        clickAndRead(activity, R.id.btnNext);
        assertEquals("1", TestSupport.prefs("eltabex").getString("vari", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAddressWithAPlusGetsItsMailAgain() {
        Backend backend = TestSupport.backend();
        // The address is registered with %2B but saved in preferences with a plain plus, so the
        // resend must treat the two as the same address.
        String id = TestSupport.call("userRegistration.ashx?Username=Ravi&Useremail=ravi%2Brent@mail.example&Userpassword=secret1").substring(5);
        TestSupport.prefs("eltabex").edit().putString("id", id).putString("email", "ravi+rent@mail.example").putString("log", "1").commit();
        Varification activity = Robolectric.buildActivity(Varification.class).setup().get();
        assertEquals("Mail send successfully\n", clickAndRead(activity, R.id.resend));
        assertEquals(2, backend.store().outbox().size());
    }
}
