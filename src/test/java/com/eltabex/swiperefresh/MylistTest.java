package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.eltabex.swiperefresh.PostAdd.Mylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import backend.Ads;
import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class MylistTest {

    static String call(Backend backend, String pathAndQuery) {
        String[] parts = pathAndQuery.split("\\?", 2);
        return new String(backend.dispatch(new Request("GET", "www.listings.example", parts[0],
                parts.length > 1 ? parts[1] : null, Collections.emptyMap(), new byte[0], "127.0.0.1")).body);
    }

    @Test
    public void hideAsksToConfirmAndTheAdLeavesTheList() {
        Backend backend = TestSupport.backend();
        String id = call(backend, "/Handler/UserAccount/userRegistration.ashx?Username=Asha&Useremail=asha@x.example&Userpassword=secret1").substring(5);
        TestSupport.prefs("eltabex").edit().putString("id", id).putString("log", "1").commit();
        call(backend, "/Handler/Android/SavePostAd.ashx?userid=" + id + "&subcatNumber=20101&title=Red%20car&detail=d&RentNature=Day&RentAmount=40&RentSecurity=100&country=India&city=Pune&landmark=MG%20Road&IsInsured=false&lat=18.5&lng=73.8");
        call(backend, "/Handler/Android/SavePostAd.ashx?userid=" + id + "&subcatNumber=20102&title=Blue%20bike&detail=d&RentNature=Day&RentAmount=10&RentSecurity=0&country=India&city=Pune&landmark=&IsInsured=false&lat=18.5&lng=73.8");

        Mylist activity = Robolectric.buildActivity(Mylist.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2, 5000);
        assertTrue(TestSupport.screenText(activity).contains("Red car"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        shadowOfDialog(actions).clickOnItem(5);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ads.Ad ad = backend.store().part(Ads.class).ad(1);
        TestSupport.idleUntil(() -> ad.hidden, 5000);
        assertTrue(ad.hidden);
        assertEquals("[{\"ID\":2,\"Title\":\"Blue bike\",\"Amount\":\"10\",\"Location\":\"Pune\",\"Image\":null}]",
                call(backend, "/Handler/Android/Android_MyListing.ashx?userid=" + id));
        assertFalse(call(backend, "/Handler/Android/AdvertisementList.ashx?category=Vehicles&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=").contains("Red car"));
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOfDialog(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
