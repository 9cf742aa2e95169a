/*
 * Checks the city chooser: SetCity fetches a list of cities, filters it as the user types, saves
 * the tapped city and country to the "rmap" preferences, and starts MainActivity. Once a city is
 * saved, a new SetCity finishes at once and goes on to MainActivity. When the location reply at
 * "/json" has a failing status, the no-connection view shows instead of the list.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.activity.SetCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Response;

@RunWith(RobolectricTestRunner.class)
public class SetCityTest {

    @Test
    public void listsTheCountrysCitiesFiltersAndSavesTheTappedOne() {
        TestSupport.backend();
        SetCity activity = Robolectric.buildActivity(SetCity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // The list is filled after a request, and fifteen cities are expected.
        TestSupport.idleUntil(() -> list.isShown() && list.getAdapter().getCount() == 15, 5000);
        assertTrue(TestSupport.screenText(activity).contains("Bengaluru\n"));

        ((EditText) activity.findViewById(R.id.myFilter)).setText("jab");
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertEquals("Jabalpur", TestSupport.prefs("rmap").getString("mycity", ""));
        assertEquals("India", TestSupport.prefs("rmap").getString("mycountry", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SetCity again = Robolectric.buildActivity(SetCity.class).setup().get();
        // A saved city makes SetCity finish during setup.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOddLocationOffersRetryAndTheListIsBuiltOnce() {
        TestSupport.backend();
        // Requests to "/json" get a reply whose status is "fail".
        TestSupport.answering("/json", request -> Response.text("{\"status\":\"fail\"}"));
        SetCity odd = Robolectric.buildActivity(SetCity.class).setup().get();
        TestSupport.idleUntil(() -> odd.findViewById(R.id.noconnection).isShown(), 2000);
        assertEquals(View.VISIBLE, odd.findViewById(R.id.noconnection).getVisibility());
        // The progress layout is hidden once the no-connection view shows.
        assertEquals(View.GONE, odd.findViewById(R.id.progresslay).getVisibility());

        TestSupport.backend();
        SetCity activity = Robolectric.buildActivity(SetCity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        TestSupport.idleUntil(() -> list.isShown() && list.getAdapter().getCount() == 15, 5000);
        // A single text watcher on the filter shows the list and its filter were set up once.
        assertEquals(1, shadowOf((EditText) activity.findViewById(R.id.myFilter)).getWatchers().size());
    }
}
