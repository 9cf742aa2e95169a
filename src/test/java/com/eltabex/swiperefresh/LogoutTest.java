/*
 * Signs in, opens the home screen and picks the last menu entry, "Log Out". It then checks that
 * the saved sign-in values are gone and that the app returns to the sign-in choices.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.eltabex.swiperefresh.activity.HomeNew;
import com.eltabex.swiperefresh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutFromTheMenuClearsTheFlagsAndShowsTheSignInChoices() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        // The menu button appears only after the home screen has loaded, so it is awaited before
        // the tap.
        TestSupport.idleUntil(() -> home.findViewById(R.id.mybuton).isShown(), 5000);
        home.findViewById(R.id.mybuton).performClick();
        ListView menu = (ListView) home.findViewById(R.id.lstMainMenu);
        int last = menu.getAdapter().getCount() - 1;
        assertEquals("Log Out", menu.getItemAtPosition(last));
        menu.performItemClick(null, last, last);

        // Joining the four values gives "" only when each one is empty or missing.
        assertEquals("", TestSupport.prefs("eltabex").getString("log", "") + TestSupport.prefs("eltabex").getString("vari", "")
                + TestSupport.prefs("eltabex").getString("id", "") + TestSupport.prefs("eltabex").getString("email", ""));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started MainActivity is built from that intent; with the flags cleared, it stays and
        // shows the choices instead of routing on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Facebook\nGoogle\nSign up\nLog in\nSkip\n", TestSupport.screenText(main));
    }
}
