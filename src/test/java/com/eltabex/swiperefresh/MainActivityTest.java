/*
 * Tests where the start screen goes, based on the flags saved under "eltabex". With no flags it
 * stays and offers the sign-in choices; otherwise it finishes and starts the screen the flags
 * select.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eltabex.swiperefresh.SkipSignIn.Home;
import com.eltabex.swiperefresh.activity.HomeNew;
import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.activity.Varification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutSavedFlagsShowsTheSignInChoices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Facebook\nGoogle\nSign up\nLog in\nSkip\n", TestSupport.screenText(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void routesBySavedFlags() {
        // Flags are added and never cleared, so each step has all earlier flags set: vari outranks
        // log, and skipsign outranks both.
        TestSupport.prefs("eltabex").edit().putString("log", "1").commit();
        assertEquals(Varification.class.getName(), routed());
        TestSupport.prefs("eltabex").edit().putString("vari", "1").commit();
        assertEquals(HomeNew.class.getName(), routed());
        TestSupport.prefs("eltabex").edit().putString("skipsign", "1").commit();
        assertEquals(Home.class.getName(), routed());
    }

    /**
     * Builds a fresh start screen, which must finish at once, and returns the class it started.
     */
    private static String routed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aResultBeforeAnyFacebookTapLeavesTheChoices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 1 with a null intent: a cancelled result that arrives with no Facebook tap.
        activity.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Facebook\nGoogle\nSign up\nLog in\nSkip\n", TestSupport.screenText(activity));
    }
}
