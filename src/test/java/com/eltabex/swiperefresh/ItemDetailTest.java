/*
 * Drives the item screen and the owner profile screen in Robolectric against the local backend
 * replacement, seeding users, ads and photos through its endpoints first. open builds ItemDetail
 * with an ad id and back "2" and waits for the share button; click taps a button and reports the
 * activity it started. Tests check the ad's text and photos, the wishlist toggle both ways, where
 * each button leads, the refusals shown to an ad's own owner, and how failed requests are shown.
 * Listings.upload sends 8 x 8 pictures, so a photo width of 8 means the uploaded picture has
 * reached the view.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.ProductList.OwnerDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

    /**
     * Waits up to 10000 ms for the share button to be shown before returning the screen, so
     * callers read a screen that has finished loading.
     */
    static ItemDetail open(String ad) {
        ItemDetail detail = Robolectric.buildActivity(ItemDetail.class,
                new Intent().putExtra("id", ad).putExtra("back", "2")).setup().get();
        TestSupport.idleUntil(() -> detail.findViewById(R.id.sharebutton).isShown(), 10000);
        return detail;
    }

    /**
     * Expects a BitmapDrawable in the view, as a loaded photo is, and returns the bitmap's width
     * in pixels: 8 for the pictures Listings.upload sends.
     */
    private static int width(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Each call takes the next started activity off the queue, so clicks must be checked in the
     * order they are made.
     */
    private static String click(ItemDetail detail, int button, String... extras) {
        detail.findViewById(button).performClick();
        return Listings.started(detail, extras);
    }

    @Test
    public void showsTheAdWithItsPhotosTogglesTheWishlistAndLeadsOn() throws Exception {
        // Ads is the backend's own store part, read directly to check wishlist state without going
        // through the app.
        Ads ads = TestSupport.backend().store().part(Ads.class);
        String owner = Listings.user("Olga");
        // The guitar has 3 photos for the slider; the drum has 1, which the end of the test
        // expects in the single-image view.
        String ad = Listings.ad(owner, 40101, "Guitar", "25", 3);
        String one = Listings.ad(owner, 40102, "Drum", "15", 1);
        String me = TestSupport.signIn("Uma", "Uma@x.example", "secret1");

        // Sets the ad's additional info before the screen opens. The value joins numbers and texts
        // with an encoded separator, and the screen then lists Brand Yamaha and Condition Good.
        // The expected "25/Day" comes from RentAmount 25 and RentNature Day, as Listings.ad posts
        // them.
        TestSupport.call("Android_UpdateAdditionalInfo.ashx?adid=" + ad + "&value=10%3C%7C%3EYamaha%3C%7C%3E11%3C%7C%3EGood");
        ItemDetail detail = open(ad);
        assertTrue(TestSupport.screenText(detail).contains("Guitar\n25/Day\nCivil Lines, Jabalpur\nWell kept\n"
                + "Brand\nYamaha\nCondition\nGood\n"));
        assertTrue(TestSupport.screenText(detail).contains("Olga\n"));
        // Listings.slides steps the slider 10 times and counts distinct URLs, so 3 uploaded photos
        // give 3.
        assertEquals(3, Listings.slides((SliderLayout) detail.findViewById(R.id.slider)));
        // The first tap adds the ad to Uma's wishlist and the second removes it. Each tap is
        // awaited through its toast before the store is read.
        detail.findViewById(R.id.like).performClick();
        TestSupport.idleUntil(() -> "Item adding on wishlist".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(ads.favourite(Integer.parseInt(me), Integer.parseInt(ad)));
        detail.findViewById(R.id.like).performClick();
        TestSupport.idleUntil(() -> "Item remove on wishlist".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(ads.favourite(Integer.parseInt(me), Integer.parseInt(ad)));

        detail.findViewById(R.id.sharebutton).performClick();
        // The share button starts an intent that carries the real share intent under EXTRA_INTENT,
        // as a chooser does; its text is the ad's public link.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.itemshare.example/Handler/Android/ItemDetails.ashx?adid=" + ad,
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Availability, ContactOwner and Reviews all receive the ad id and then the owner id.
        String ids = " " + ad + " " + owner;
        assertEquals(".ProductList.Availability" + ids, click(detail, R.id.btnAvailability, "addid", "oid"));
        // For an ad posted under subcategory 40101, the title extra is "MusicalInstruments", not
        // the ad title "Guitar".
        assertEquals(".PostAdd.BookItem " + ad + " MusicalInstruments", click(detail, R.id.btinstantnbook, "addid", "title"));
        assertEquals(".ProductList.ContactOwner" + ids + " Olga", click(detail, R.id.btnContactOwner, "id", "oid", "oname"));
        assertEquals(".ProductList.OwnerDetail " + owner, click(detail, R.id.imgOwner, "id"));
        assertEquals(".Favourit.Reviews" + ids + " false", click(detail, R.id.ReviewBtnWillBeVisible, "addid", "oid", "rite"));

        // With a single photo, the ad shows it in oneimg rather than in the slider.
        ImageView photo = (ImageView) open(one).findViewById(R.id.oneimg);
        TestSupport.idleUntil(() -> width(photo) == 8, 5000);
        assertEquals(8, width(photo));
    }

    @Test
    public void theOwnerCannotWishBookOrContactOwnItem() throws Exception {
        // The owner is the signed-in user, so every action below meets the own-item checks.
        TestSupport.backend();
        String owner = TestSupport.signIn("Olga", "Olga@x.example", "secret1");
        ItemDetail detail = open(Listings.ad(owner, 40101, "Guitar", "25", 0));
        // An ad with no photos shows oneimg1.
        assertTrue(detail.findViewById(R.id.oneimg1).isShown());
        StringBuilder refusals = new StringBuilder();
        // Refusals are appended in click order, so the expected text follows the order like, book,
        // contact.
        for (int button : new int[] {R.id.like, R.id.btinstantnbook, R.id.btnContactOwner}) {
            detail.findViewById(button).performClick();
            refusals.append(TestSupport.dialogText());
        }
        assertEquals("You can not add your own item in wishlist.\nYou can not book your own item.\n"
                + "You can not contact to yourself.\n", refusals.toString());
        // None of the three taps started another activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theOwnersProfileShowsTheirDetailsAndPhotoAndLeadsToTheirReviews() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Olga");
        TestSupport.call("Android_EditProfile.ashx?userid=" + owner + "&name=Olga%20Rao&gender=Female"
                + "&contact=98765&birth=01-02-1990&country=India&city=Jabalpur&location=Civil%20Lines");
        Listings.upload("/Handler/Android/Android_ProfileImage.ashx", "userid=" + owner);

        // Only the owner id is passed; the wait below covers both the email text and the photo.
        OwnerDetail screen = Robolectric.buildActivity(OwnerDetail.class, new Intent().putExtra("id", owner)).setup().get();
        TextView email = (TextView) screen.findViewById(R.id.ptxtEmail);
        ImageView photo = (ImageView) screen.findViewById(R.id.imageView1);
        TestSupport.idleUntil(() -> email.length() > 0 && width(photo) == 8, 10000);
        String shown = TestSupport.screenText(screen);
        for (String value : new String[] {"Olga Rao", "Female", "Olga@x.example", "98765", "India", "Jabalpur",
                "01-02-1990", "Civil Lines", "ID Not Verified"}) {
            // Each value must end a line of screen text, so a value that is only the start of a
            // longer line does not pass.
            assertTrue(value, shown.contains(value + "\n"));
        }
        assertEquals(8, width(photo));
        screen.findViewById(R.id.Review).performClick();
        assertEquals(".Favourit.OwnerReview " + owner, Listings.started(screen, "oid"));
    }

    @Test
    public void failedRequestsAreSaidOnceAndTheHeartTakesATapBeforeTheOwnerIsKnown() throws Exception {
        TestSupport.backend();
        String ad = Listings.ad(Listings.user("Olga"), 40101, "Guitar", "25", 0);
        TestSupport.signIn("Uma", "Uma@x.example", "secret1");
        ItemDetail detail = open(ad);
        // From here FavoriteSet.ashx calls fail and are counted; told gets the expected message,
        // the counter and the heart tap.
        AtomicInteger toggles = TestSupport.failing("FavoriteSet.ashx");
        TestSupport.told("Item not adding on wishlist", toggles, () -> detail.findViewById(R.id.like).performClick());

        // Now the detail load itself fails, counted in loads, and the screen is built inside
        // calledOnce with that counter.
        AtomicInteger loads = TestSupport.failing("ItemDetails.ashx");
        ItemDetail[] failed = new ItemDetail[1];
        TestSupport.calledOnce(loads, () -> failed[0] = Robolectric.buildActivity(ItemDetail.class,
                new Intent().putExtra("id", ad).putExtra("back", "2")).setup().get());
        // After the failed load, the spinner is hidden and a network dialog is shown.
        assertFalse(failed[0].findViewById(R.id.progressBar).isShown());
        assertEquals("Please check your network connection.\n", TestSupport.dialogText());
        // The ad data, and so its owner, never loaded, yet the heart tap still reaches
        // FavoriteSet.ashx. The counter goes from 1, left by the first failing tap, to 2.
        failed[0].findViewById(R.id.like).performClick();
        TestSupport.idleUntil(() -> toggles.get() > 1, 5000);
        assertEquals(2, toggles.get());

        AtomicInteger profiles = TestSupport.failing("Android_UserProfile.ashx");
        // The profile screen shows the same network dialog when its own load fails.
        TestSupport.calledOnce(profiles, () -> Robolectric.buildActivity(OwnerDetail.class, new Intent().putExtra("id", "1")).setup());
        assertEquals("Please check your network connection.\n", TestSupport.dialogText());
    }
}
