/*
 * Fills the Signup form under Robolectric through submit and checks the outcome in one of two
 * places. Validation failures show up in the fields' error texts. Successful or refused
 * registrations show up, after pumping the looper, in the backend replacement's store and the
 * "eltabex" preferences. A valid form must create the user, mail the address and start
 * Varification. Each invalid field must get its own message and start no screen. An address
 * already registered, even in other letter case, must be refused with a dialog.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.eltabex.swiperefresh.activity.Signup;
import com.eltabex.swiperefresh.activity.Varification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    /**
     * Builds a fresh activity on every call, so each submission starts from an empty form; the
     * click happens before returning, and any network work is left for the caller to wait for.
     */
    private static Signup submit(String name, String email, String password, String confirm) {
        Signup activity = Robolectric.buildActivity(Signup.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtUserName)).setText(name);
        ((EditText) activity.findViewById(R.id.txtEmailId)).setText(email);
        ((EditText) activity.findViewById(R.id.txtNewPass)).setText(password);
        ((EditText) activity.findViewById(R.id.txtConfirm)).setText(confirm);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    /**
     * Gives null when the field carries no error, otherwise the error as a String, so assertEquals
     * can compare it with a literal.
     */
    private static String error(Signup activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void registersAndGoesOnToVerification() {
        Backend backend = TestSupport.backend();
        Signup activity = submit("Asha Rao", "asha@mail.example", "secret1", "secret1");
        // Registration goes through the network, so the looper is pumped until the activity
        // finishes, at most five seconds.
        TestSupport.idleUntil(activity::isFinishing, 5000);

        assertEquals(Varification.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = backend.store().userByEmail("asha@mail.example");
        assertEquals("Asha Rao", user.name);
        assertEquals("secret1", user.password);
        assertEquals("asha@mail.example", backend.store().lastMailTo("asha@mail.example").to);
        assertEquals(String.valueOf(user.id), TestSupport.prefs("eltabex").getString("id", ""));
        assertEquals("1", TestSupport.prefs("eltabex").getString("log", ""));
        // vari must still be empty right after sign-up, whereas SignInTest expects "1" after
        // signing in.
        assertEquals("", TestSupport.prefs("eltabex").getString("vari", ""));
    }

    @Test
    public void refusesWhatItMustNot() {
        Backend backend = TestSupport.backend();
        // All four fields empty: every field must show its own required message at once, not only
        // the first one checked.
        Signup activity = submit("", "", "", "");
        assertEquals("Username is required", error(activity, R.id.txtUserName));
        assertEquals("Email id is required", error(activity, R.id.txtEmailId));
        assertEquals("Password is required", error(activity, R.id.txtNewPass));
        assertEquals("Confirm password is required", error(activity, R.id.txtConfirm));

        assertEquals("Name Not Valid. Remove Number.", error(submit("Asha2", "asha@mail.example", "secret1", "secret1"), R.id.txtUserName));
        assertEquals("Invalid email address.", error(submit("Asha", "asha@mail", "secret1", "secret1"), R.id.txtEmailId));
        // Lengths 3 and 21 (a to u) sit just outside the accepted six-to-twenty range, one on each
        // side.
        assertEquals("Minimum six and Maximum twenty character required", error(submit("Asha", "asha@mail.example", "abc", "abc"), R.id.txtNewPass));
        assertEquals("Minimum six and Maximum twenty character required",
                error(submit("Asha", "asha@mail.example", "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu"), R.id.txtNewPass));
        activity = submit("Asha", "asha@mail.example", "secret1", "secret2");
        assertEquals("Password does not match with the confirm password.", error(activity, R.id.txtConfirm));
        // A confirmation that differs must stop before any next screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.call("userRegistration.ashx?Username=Asha&Useremail=asha@mail.example&Userpassword=secret1");
        // The address was registered through the backend just above, and this submission uses it
        // in upper case; the test expects it to count as taken, so the store keeps one user and
        // the activity stays open.
        activity = submit("Other", "ASHA@mail.example", "secret9", "secret9");
        TestSupport.idleUntil(() -> !TestSupport.dialogText().isEmpty(), 5000);
        assertEquals("Email id already exist.Change Email Id\n", TestSupport.dialogText());
        assertEquals(1, backend.store().users().size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anAddressWithPlusAndHyphenRegisters() {
        Backend backend = TestSupport.backend();
        // Plus and hyphen must pass the form's e-mail check and reach the backend unchanged, as
        // the lookup by the plain address shows.
        Signup activity = submit("Ravi", "ravi+rent@my-mail.example", "secret1", "secret1");
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals("Ravi", backend.store().userByEmail("ravi+rent@my-mail.example").name);
    }
}
