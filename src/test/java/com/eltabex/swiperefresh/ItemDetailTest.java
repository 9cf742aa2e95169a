package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.eltabex.swiperefresh.ProductList.ItemDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

    static ItemDetail open(String ad) {
        ItemDetail detail = Robolectric.buildActivity(ItemDetail.class,
                new Intent().putExtra("id", ad).putExtra("back", "2")).setup().get();
        TestSupport.idleUntil(() -> detail.findViewById(R.id.sharebutton).isShown(), 10000);
        return detail;
    }

    private static String started(ItemDetail detail, int button, String... extras) {
        detail.findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        StringBuilder text = new StringBuilder(intent.getComponent().getShortClassName());
        for (String extra : extras) {
            text.append(' ').append(intent.getStringExtra(extra));
        }
        return text.toString();
    }

    @Test
    public void showsTheAdWithItsPhotosTogglesTheWishlistAndLeadsOn() throws Exception {
        Backend backend = TestSupport.backend();
        String owner = Listings.user("Olga");
        String several = Listings.ad(owner, 40101, "Guitar", "25", 3);
        String one = Listings.ad(owner, 40102, "Drum", "15", 1);
        String me = Listings.user("Uma");
        Listings.signIn(me);

        ItemDetail detail = open(several);
        assertTrue(TestSupport.screenText(detail).contains("Guitar\n25/Day\nCivil Lines, Jabalpur\nWell kept\n"));
        assertTrue(TestSupport.screenText(detail).contains("Olga\n"));
        SliderLayout slider = (SliderLayout) detail.findViewById(R.id.slider);
        Set<String> photos = new HashSet<>();
        for (int i = 0; i < 6; i++, slider.moveNextPosition(false)) {
            photos.add(slider.getCurrentSlider().getUrl());
        }
        assertEquals(3, photos.size());

        Ads ads = backend.store().part(Ads.class);
        detail.findViewById(R.id.like).performClick();
        TestSupport.idleUntil(() -> "Item adding on wishlist".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(ads.favourite(Integer.parseInt(me), Integer.parseInt(several)));
        detail.findViewById(R.id.like).performClick();
        TestSupport.idleUntil(() -> "Item remove on wishlist".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(ads.favourite(Integer.parseInt(me), Integer.parseInt(several)));

        detail.findViewById(R.id.sharebutton).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.itemshare.example/Handler/Android/ItemDetails.ashx?adid=" + several,
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(".ProductList.Availability " + several + " " + owner, started(detail, R.id.btnAvailability, "addid", "oid"));
        assertEquals(".PostAdd.BookItem " + several + " MusicalInstruments", started(detail, R.id.btinstantnbook, "addid", "title"));
        assertEquals(".ProductList.ContactOwner " + several + " " + owner + " Olga",
                started(detail, R.id.btnContactOwner, "id", "oid", "oname"));
        assertEquals(".ProductList.OwnerDetail " + owner, started(detail, R.id.imgOwner, "id"));
        assertEquals(".Favourit.Reviews " + several + " " + owner + " false",
                started(detail, R.id.ReviewBtnWillBeVisible, "addid", "oid", "rite"));

        ItemDetail single = open(one);
        ImageView photo = (ImageView) single.findViewById(R.id.oneimg);
        TestSupport.idleUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8, 5000);
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theOwnerCannotWishBookOrContactOwnItem() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Olga");
        String ad = Listings.ad(owner, 40101, "Guitar", "25", 0);
        Listings.signIn(owner);

        ItemDetail detail = open(ad);
        assertTrue(detail.findViewById(R.id.oneimg1).isShown());
        StringBuilder refusals = new StringBuilder();
        for (int button : new int[] {R.id.like, R.id.btinstantnbook, R.id.btnContactOwner}) {
            detail.findViewById(button).performClick();
            refusals.append(TestSupport.dialogText());
        }
        assertEquals("You can not add your own item in wishlist.\nYou can not book your own item.\n"
                + "You can not contact to yourself.\n", refusals.toString());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
