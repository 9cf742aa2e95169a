/*
 * Drives the SignIn screen under Robolectric against the local backend replacement. Each test
 * registers the account straight through the backend, fills the e-mail and password fields and
 * clicks the login button. It then pumps the main looper until a dialog appears or the activity
 * finishes. A wrong password must leave the screen open with an error dialog. The right one must
 * start HomeNew and save the account in the "eltabex" preferences.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.eltabex.swiperefresh.activity.HomeNew;
import com.eltabex.swiperefresh.activity.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensHome() {
        TestSupport.backend();
        // The registration answer is "done]" followed by the id, so dropping its first five
        // characters leaves the id; for example "done]7" gives "7".
        String id = TestSupport.call("userRegistration.ashx?Username=Asha&Useremail=asha@mail.example&Userpassword=secret1").substring(5);
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.loginPassword);
        ((EditText) activity.findViewById(R.id.loginEmail)).setText("asha@mail.example");
        password.setText("secret2");
        activity.findViewById(R.id.loginBtn).performClick();
        TestSupport.idleUntil(() -> !TestSupport.dialogText().isEmpty(), 5000);
        assertEquals("Invalid credentials.\n", TestSupport.dialogText());
        assertFalse(activity.isFinishing());

        password.setText("secret1");
        activity.findViewById(R.id.loginBtn).performClick();
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals(HomeNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = TestSupport.prefs("eltabex");
        // The six preferences are joined with spaces into one string, so a single comparison
        // covers them all; log and vari are both expected to be "1".
        assertEquals(id + " Asha asha@mail.example secret1 1 1", prefs.getString("id", "") + " " + prefs.getString("name", "") + " "
                + prefs.getString("email", "") + " " + prefs.getString("pass", "") + " " + prefs.getString("log", "") + " " + prefs.getString("vari", ""));
    }

    @Test
    public void anAddressWithPlusAndHyphenSignsIn() {
        TestSupport.backend();
        // The plus is written as %2B because call takes its query as already URL-encoded, while
        // the form below gets the plain address.
        TestSupport.call("userRegistration.ashx?Username=Ravi&Useremail=ravi%2Brent@my-mail.example&Userpassword=secret1");
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginEmail)).setText("ravi+rent@my-mail.example");
        ((EditText) activity.findViewById(R.id.loginPassword)).setText("secret1");
        activity.findViewById(R.id.loginBtn).performClick();
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals(HomeNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
