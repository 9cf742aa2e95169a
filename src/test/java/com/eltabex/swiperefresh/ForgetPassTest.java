/*
 * Robolectric tests of the forgot-password screen. The send helper types an address, submits it
 * and returns the text of the dialog that answers. The tests then check that dialog and the
 * backend's outbox.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.eltabex.swiperefresh.activity.ForgetPass;
import com.eltabex.swiperefresh.activity.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Mail;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest {

    /**
     * Clearing recorded dialogs first keeps the text empty until this submission's answer appears,
     * so an older dialog cannot end the wait. The returned text gives the message and then the
     * button label, one per line.
     */
    private static String send(ForgetPass activity, String email) {
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.loginEmail)).setText(email);
        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.idleUntil(() -> !TestSupport.dialogText().isEmpty(), 5000);
        return TestSupport.dialogText();
    }

    @Test
    public void mailsAResetLinkAndSaysSo() {
        Backend backend = TestSupport.backend();
        TestSupport.call("userRegistration.ashx?Username=Asha&Useremail=asha@mail.example&Userpassword=secret1");
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn.findViewById(R.id.forgotpasslink).performClick();
        // The forgot-password link on SignIn must start ForgetPass, and the captured intent is
        // used to build it.
        ForgetPass activity = Robolectric.buildActivity(ForgetPass.class, shadowOf(signIn).getNextStartedActivity()).setup().get();

        assertEquals("A link to reset your password has been sent to your email address.\nOK\n", send(activity, "asha@mail.example"));
        Mail mail = backend.store().lastMailTo("asha@mail.example");
        assertEquals("Reset your password", mail.subject);
        // The mailed link must name user id 1 and carry a code parameter.
        assertTrue(mail.link.contains("/ResetPassword.ashx?userid=1&code="));
    }

    @Test
    public void unknownEmailIsReported() {
        Backend backend = TestSupport.backend();
        ForgetPass activity = Robolectric.buildActivity(ForgetPass.class).setup().get();
        assertEquals("This email id is not registered.\nOK\n", send(activity, "nobody@mail.example"));
        // An unregistered address must leave the outbox empty.
        assertEquals(0, backend.store().outbox().size());
    }
}
