package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltabex.swiperefresh.activity.MainActivity;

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
}
