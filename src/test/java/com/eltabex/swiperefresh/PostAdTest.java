/*
 * Walks the ad-posting flow from the category grid, through the subcategory list and the PostAdNew
 * form, to the stored ad and its Mylist row, and checks refusals and failure messages along the
 * way. A gallery pick is answered by the nested Gallery provider. It is registered under
 * MediaStore's "media" authority, so a MediaStore image uri resolves to a JPEG written to the
 * cache dir. The place picker is filled through its tagged fields, and its result is fed back into
 * PostAdNew. The stored ad is read from the backend's Ads part to check what the screens sent.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.eltabex.swiperefresh.PostAdd.Mylist;
import com.eltabex.swiperefresh.PostAdd.PostAdNew;
import com.eltabex.swiperefresh.PostAdd.PostCategory;
import com.eltabex.swiperefresh.PostAdd.PostSubitemCategory;
import com.google.android.gms.location.places.ui.PlacePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PostAdTest {

    /** The gallery: one picture, at this file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, so the test must set it before
         * the form queries the picked uri.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        /**
         * Ignores the uri, projection and selection: every query gets one row whose DATA column
         * holds path, so any picked image uri leads to the same file.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
    }

    @Test
    public void postAnAdWithPhotoAndPlaceThenMylistShowsIt() throws Exception {
        Backend backend = TestSupport.backend();
        MylistTest.signIn("ravi");

        PostCategory categories = Robolectric.buildActivity(PostCategory.class).setup().get();
        GridView grid = (GridView) categories.findViewById(R.id.gridCategory);
        // The grid must list 12 categories, and position 1 must be Vehicles.
        assertEquals(12, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals("Vehicles", next.getStringExtra("cat"));

        PostSubitemCategory subs = Robolectric.buildActivity(PostSubitemCategory.class, next).setup().get();
        ListView list = (ListView) subs.findViewById(R.id.ListViewCategory);
        // The subcategory list fills after a request, so the test waits for a non-empty adapter
        // before tapping.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        // A view fetched from the adapter is passed, since the list may not have laid out its
        // children yet.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        next = shadowOf(subs).getNextStartedActivity();
        assertEquals("Cars", next.getStringExtra("name"));

        PostAdNew post = Robolectric.buildActivity(PostAdNew.class, next).setup().get();
        type(post, R.id.post_txtTitle, "Red car");
        type(post, R.id.post_txtDetail, "Five seats");
        type(post, R.id.post_txtRentAmount, "40");
        ((Spinner) post.findViewById(R.id.post_ddlRentNature)).setSelection(1);
        // Runs posted main-looper work so the spinner selection is handled before Next0 checks the
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        post.findViewById(R.id.post_Next0).performClick();

        // A real 40 by 30 JPEG, so decoding the picked file succeeds.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        post.findViewById(R.id.post_img1).performClick();
        ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second choice in the image dialog starts an activity for result, which is answered
        // with a MediaStore image uri.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));

        // GPS is switched on in the shadow LocationManager before Next1 starts the place picker
        // for result.
        shadowOf((LocationManager) post.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        post.findViewById(R.id.post_Next1).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        PlacePickerActivity place = Robolectric.buildActivity(PlacePickerActivity.class, picker).setup().get();
        View form = place.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("name")).setText("Station");
        ((EditText) form.findViewWithTag("address")).setText("MG Road");
        ((EditText) form.findViewWithTag("latlng")).setText("18.52,73.85");
        form.findViewWithTag("select").performClick();
        // The picker's own result code and intent are delivered back to post under the picker's
        // request.
        shadowOf(post).receiveResult(picker, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // The location field joins the picked name and address with two spaces.
        assertEquals("Station  MG Road", ((EditText) post.findViewById(R.id.itemLocation)).getText().toString());

        post.findViewById(R.id.SubmitDone).performClick();
        TestSupport.idleUntil(post::isFinishing, 10000);
        assertEquals("Item Post successfully", ShadowToast.getTextOfLatestToast());
        // The first ad saved in this fresh backend gets id 1.
        Ads.Ad ad = backend.store().part(Ads.class).ad(1);
        // Subcategory 20101, rent nature "Day" from spinner position 1, and India/Pune for the
        // signed-in user must all be stored with the ad.
        assertEquals("Red car|Vehicles|20101|Day|40|India|Pune", String.join("|", ad.title, ad.category,
                String.valueOf(ad.subCategory), ad.rentNature, ad.rentAmount, ad.country, ad.city));
        // The uploaded photo must reach the backend's image store.
        assertNotNull(backend.store().image("/AccountImages/Post/1_1.jpg"));

        Intent started;
        // Started intents without a component are skipped until an explicit one appears, which
        // must be Mylist.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(Mylist.class.getName(), started.getComponent().getClassName());
        Mylist mylist = Robolectric.buildActivity(Mylist.class, started).setup().get();
        ListView rows = (ListView) mylist.findViewById(R.id.listView);
        // The row's image loads after its text, so the wait also covers the drawable.
        TestSupport.idleUntil(() -> rows.getChildCount() == 1
                && ((ImageView) rows.getChildAt(0).findViewById(R.id.feedImage1)).getDrawable() != null, 10000);
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.feedImage1)).getDrawable());
        // The row shows the title, the location with ", Pune" appended, then the rent amount.
        assertTrue(TestSupport.screenText(mylist).contains("Red car\nStation  MG Road, Pune\n40"));
    }

    @Test
    public void missingDetailsAreRefused() {
        TestSupport.backend();
        MylistTest.signIn("ravi");
        // Built straight from extras, the same ones the subcategory list sends for Cars.
        PostAdNew post = Robolectric.buildActivity(PostAdNew.class,
                new Intent().putExtra("id", "20101").putExtra("name", "Cars").putExtra("mcat", "Vehicles")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is filled in, so Next0 must flag both required fields, toast about rent nature
        // and leave block1 showing.
        post.findViewById(R.id.post_Next0).performClick();
        assertEquals("mandatory", ((EditText) post.findViewById(R.id.post_txtTitle)).getError().toString());
        assertEquals("mandatory", ((EditText) post.findViewById(R.id.post_txtRentAmount)).getError().toString());
        assertEquals("Please select rent nature.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, post.findViewById(R.id.block1).getVisibility());
    }

    @Test
    public void failedRequestsAreSaidOnceAndTypedSignsArriveAsTyped() throws Exception {
        Backend backend = TestSupport.backend();
        MylistTest.signIn("ravi");
        AtomicInteger subs = TestSupport.failing("Android_GetSubCategory.ashx");
        // calledOnce checks that the failed subcategory request is made once while the screen is
        // set up.
        TestSupport.calledOnce(subs,
                () -> Robolectric.buildActivity(PostSubitemCategory.class, new Intent().putExtra("cat", "Vehicles")).setup());
        assertEquals("No Internet Connection\n", TestSupport.dialogText());

        PostAdNew post = Robolectric.buildActivity(PostAdNew.class,
                new Intent().putExtra("id", "20101").putExtra("name", "Cars").putExtra("mcat", "Vehicles")).setup().get();
        // Ampersand, hash, comma, percent and plus change meaning in a query string if not
        // encoded, and the last assertion demands the title arrive as typed.
        type(post, R.id.post_txtTitle, "Tom & Jerry #1, 100% + more");
        type(post, R.id.post_txtDetail, "Five seats");
        type(post, R.id.post_txtRentAmount, "40");
        ((Spinner) post.findViewById(R.id.post_ddlRentNature)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        post.findViewById(R.id.post_Next0).performClick();
        shadowOf((LocationManager) post.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        post.findViewById(R.id.post_Next1).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        PlacePickerActivity place = Robolectric.buildActivity(PlacePickerActivity.class, picker).setup().get();
        View form = place.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("address")).setText("MG Road");
        ((EditText) form.findViewWithTag("latlng")).setText("18.52,73.85");
        form.findViewWithTag("select").performClick();
        shadowOf(post).receiveResult(picker, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        // Fails geocoding first, then saving; each must give the same message and leave SubmitDone
        // enabled for another try.
        for (String endpoint : new String[] {"/maps/api/geocode/json", "SavePostAd.ashx"}) {
            AtomicInteger calls = TestSupport.failing(endpoint);
            TestSupport.told("Your post not published.Try Again", calls, () -> post.findViewById(R.id.SubmitDone).performClick());
            assertTrue(post.findViewById(R.id.SubmitDone).isEnabled());
            // Each round ends with TestSupport.backend() and a new sign-in before the next
            // endpoint is set failing.
            TestSupport.backend();
            MylistTest.signIn("ravi");
        }
        post.findViewById(R.id.SubmitDone).performClick();
        // The final submit, after both rounds, must go through and finish the screen.
        TestSupport.idleUntil(post::isFinishing, 5000);
        assertEquals("Tom & Jerry #1, 100% + more", backend.store().part(Ads.class).ad(1).title);
    }

    /**
     * Sets an EditText's text by view id.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
