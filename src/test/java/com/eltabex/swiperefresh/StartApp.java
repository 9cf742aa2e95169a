package com.eltabex.swiperefresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltabex.swiperefresh.activity.SetCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The README's start command (not part of the test run): the backend replacement on a free local port, the app's
 * proxy setting pointing at it, the launcher opened under Robolectric; prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend backend = Backend.local();
        System.out.println("Backend replacement on 127.0.0.1:" + backend.port());
        Activity activity = Robolectric.buildActivity(SetCity.class).setup().get();
        TestSupport.idleUntil(() -> activity.isFinishing() || activity.findViewById(R.id.listView1).isShown()
                || activity.findViewById(R.id.noconnection).isShown(), 10000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        System.out.println(TestSupport.screenText(activity));
        if (next != null) {
            System.out.println("== and opens " + next.getComponent().getClassName());
        }
    }
}
