package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltabex.swiperefresh.activity.HomeNew;
import com.eltabex.swiperefresh.activity.HowItWork;
import com.eltabex.swiperefresh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HowItWorkTest {

    @Test
    public void firstRunDialogThenTheScreenSwitchTabs() {
        TestSupport.backend();
        Listings.signIn(Listings.user("Ravi"));
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals("1", TestSupport.prefs("rmap").getString("hwork", ""));
        switchTabs(guide.findViewById(R.id.btnrenting), guide.findViewById(R.id.btnborrowing),
                guide.findViewById(R.id.box_renting), guide.findViewById(R.id.box_borrowing));
        guide.findViewById(R.id.mybuton).performClick();
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        Robolectric.buildActivity(HomeNew.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        Activity screen = Robolectric.buildActivity(HowItWork.class).setup().get();
        switchTabs(screen.findViewById(R.id.btnrenting), screen.findViewById(R.id.btnborrowing),
                screen.findViewById(R.id.box_renting), screen.findViewById(R.id.box_borrowing));
        screen.findViewById(R.id.mybuton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void switchTabs(View renting, View borrowing, View rentingBox, View borrowingBox) {
        renting.performClick();
        assertEquals(View.VISIBLE, rentingBox.getVisibility());
        assertEquals(View.GONE, borrowingBox.getVisibility());
        borrowing.performClick();
        assertEquals(View.VISIBLE, borrowingBox.getVisibility());
        assertEquals(View.GONE, rentingBox.getVisibility());
    }
}
