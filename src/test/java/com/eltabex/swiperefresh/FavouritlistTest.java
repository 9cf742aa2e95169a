/*
 * Robolectric tests of the favourites screen, run against the backend that TestSupport sets up for
 * each test. Each test signs one user in to post ads, then signs a second user in and hearts those
 * ads through FavoriteSet.ashx. It then opens Favouritlist and drives it through choose. The first
 * test removes one ad and opens another. The second test makes the removal and load requests fail
 * and checks that the screen and backend are left as they were.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.ProductList.ItemDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FavouritlistTest {

    /**
     * Always taps row 0, so the option index alone picks the action: option 0 removes that row's
     * ad and option 1 opens its detail. The dialog is the latest one Robolectric recorded.
     */
    private static void choose(ListView list, int item) {
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void listsTheHeartedAdsRemovesOneAndOpensAnother() {
        Backend backend = TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        String kayak = MylistTest.postAd("1", "10102", "Kayak", "100");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        TestSupport.call("FavoriteSet.ashx?user=2&adid=" + tent);
        TestSupport.call("FavoriteSet.ashx?user=2&adid=" + kayak);
        Favouritlist activity = ReviewsTest.open(Favouritlist.class, null, 2);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertTrue(TestSupport.screenText(activity).contains("Tent\nPune\n100\n"));

        choose(list, 0);
        // Removal completes asynchronously, so the test idles until the adapter drops from two
        // rows to one before it reads the toast.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("Item Remove Successfully", ShadowToast.getTextOfLatestToast());
        // Reads the backend store directly, so the check covers more than the screen: only the
        // tent's heart for user 2 is gone.
        Ads ads = backend.store().part(Ads.class);
        assertFalse(ads.favourite(2, Integer.parseInt(tent)));
        assertTrue(ads.favourite(2, Integer.parseInt(kayak)));

        // With the tent removed, row 0 is now the kayak, so option 1 must start ItemDetail with
        // the kayak's id.
        choose(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(kayak, detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("back"));
        Robolectric.buildActivity(ItemDetail.class, detail).setup();
    }

    @Test
    public void aFailedRemovalOrLoadIsToldOnce() {
        Backend backend = TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        TestSupport.call("FavoriteSet.ashx?user=2&adid=" + tent);
        Favouritlist activity = ReviewsTest.open(Favouritlist.class, null, 1);
        ListView list = (ListView) activity.findViewById(R.id.listView);

        // From here FavoriteSet.ashx requests fail. The returned counter, the expected message and
        // the triggering action all go to told.
        AtomicInteger removals = TestSupport.failing("FavoriteSet.ashx");
        TestSupport.told("Message not send.Try Again", removals, () -> choose(list, 0));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(backend.store().part(Ads.class).favourite(2, Integer.parseInt(tent)));

        AtomicInteger loads = TestSupport.failing("ShortListed.ashx");
        // A one-slot array lets the lambda hand back the built activity, because a lambda cannot
        // assign a local variable.
        Favouritlist[] screen = new Favouritlist[1];
        TestSupport.told("Favourites not loaded.Try Again", loads,
                () -> screen[0] = Robolectric.buildActivity(Favouritlist.class).setup().get());
        assertEquals(View.INVISIBLE, screen[0].findViewById(R.id.progressBar1).getVisibility());
    }
}
