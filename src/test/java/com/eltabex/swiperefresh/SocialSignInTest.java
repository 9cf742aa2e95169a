/*
 * Covers signing in through Facebook and Google under Robolectric. MainActivity's button starts
 * the sign-in, MainActivity then finishes and opens Profilepick, and continueOn completes the flow
 * there. The Facebook test runs FacebookActivity itself and hands its result back to MainActivity.
 * The Google test first adds an account to the shadow AccountManager; with none added, only a
 * toast must appear. Afterwards the backend store and the "eltabex" preferences are checked for
 * the account.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.eltabex.swiperefresh.activity.HomeNew;
import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.activity.Profilepick;
import com.facebook.FacebookActivity;
import com.facebook.StandInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    /** Profilepick opened by the intent: shows picture and name, Continue signs in; the prefs it saved. */
    private static SharedPreferences continueOn(Intent pick, String name) {
        assertEquals(Profilepick.class.getName(), pick.getComponent().getClassName());
        // The intent from MainActivity is passed in, so Profilepick sees its extras.
        Profilepick activity = Robolectric.buildActivity(Profilepick.class, pick).setup().get();
        ImageView picture = (ImageView) activity.findViewById(R.id.profilepic);
        // The picture arrives in the background, so the looper is pumped until the ImageView has a
        // drawable; idleUntil only returns on timeout, so the assertNotNull after it turns a
        // timeout into a failure.
        TestSupport.idleUntil(() -> picture.getDrawable() != null, 5000);
        assertNotNull(picture.getDrawable());
        // startsWith because screenText lists every visible text in view order, and only the first
        // two lines (the name, then the Continue button) are fixed.
        assertTrue(TestSupport.screenText(activity).startsWith(name + "\nContinue\n"));

        activity.findViewById(R.id.btnContinue).performClick();
        TestSupport.idleUntil(activity::isFinishing, 5000);
        assertEquals(HomeNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = TestSupport.prefs("eltabex");
        // log must be "2" here, against "1" after a password sign-in; vari "1" matches the backend
        // marking social accounts verified.
        assertEquals("2", prefs.getString("log", ""));
        assertEquals("1", prefs.getString("vari", ""));
        return prefs;
    }

    @Test
    public void facebookSignsInANewUser() {
        Backend backend = TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnfacebook).performClick();
        // The click must start the login for a result. That intent is run through
        // FacebookActivity, and its result code and data are handed back to MainActivity with
        // receiveResult, since Robolectric does not pass results between activities by itself.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        shadowOf(main).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        TestSupport.idleUntil(main::isFinishing, 5000);

        Intent pick = shadowOf(main).getNextStartedActivity();
        // The uid extra carries the picture and the id extra the account's id.
        assertEquals(StandInAccount.picture(), pick.getStringExtra("uid"));
        assertEquals(StandInAccount.id(), pick.getStringExtra("id"));
        SharedPreferences prefs = continueOn(pick, StandInAccount.name());
        User user = backend.store().userByEmail(StandInAccount.email());
        // The account is new, so the backend takes the social id from the request.
        assertEquals(StandInAccount.id(), user.socialId);
        assertEquals(String.valueOf(user.id), prefs.getString("id", ""));
        assertEquals(StandInAccount.name(), prefs.getString("name", ""));
    }

    @Test
    public void googleSignsInTheAccountOfAnExistingEmail() {
        Backend backend = TestSupport.backend();
        // The space is written as %20 because call takes its query as already URL-encoded.
        String id = TestSupport.call("userRegistration.ashx?Username=Asha%20Rao&Useremail=asha.rao@mail.example&Userpassword=secret1").substring(5);
        // Adds a com.google account to the shadow AccountManager; without one the Google button
        // only shows a toast, as the last test checks.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("asha.rao@mail.example", "com.google"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btngoogle).performClick();
        TestSupport.idleUntil(main::isFinishing, 5000);

        SharedPreferences prefs = continueOn(shadowOf(main).getNextStartedActivity(), "Asha Rao");
        assertEquals(id, prefs.getString("id", ""));
        assertEquals("asha.rao@mail.example", prefs.getString("email", ""));
        // One user only: the backend's social sign-in reuses the account registered with the same
        // e-mail and marks it verified, so the saved id equals the registered one.
        assertEquals(1, backend.store().users().size());
        assertTrue(backend.store().user(id).verified);
    }

    @Test
    public void googleWithoutAccountSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btngoogle).performClick();
        // With no Google account in the shadow AccountManager, the toast is the only outcome and
        // MainActivity stays open.
        assertEquals("No Google Account Sync!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
