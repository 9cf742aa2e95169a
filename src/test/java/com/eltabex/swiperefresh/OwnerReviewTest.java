/*
 * Drives the owner-review screens end to end under Robolectric against the backend that
 * TestSupport sets up. Users are signed in, an OwnerReview screen is opened for owner "1", and its
 * list, write button and submit form are checked. Each test calls TestSupport.backend() before any
 * sign-in. Reviews are written either through OwnerReviewSubmit with ReviewsTest.write or straight
 * to the backend with TestSupport.call. The query strings treat users in sign-in order as ids 1, 2
 * and 3, so Ravi is the owner being reviewed.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.eltabex.swiperefresh.Favourit.OwnerReview;
import com.eltabex.swiperefresh.Favourit.OwnerReviewSubmit;
import com.eltabex.swiperefresh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OwnerReviewTest {

    /**
     * Every OwnerReview here is opened for owner id "1", the first user signed in.
     */
    private static final Intent OWNER = new Intent().putExtra("oid", "1");

    @Test
    public void writesAReviewOfTheOwnerThatThenShows() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        // Gives Asha a country and city, which her review row later shows as "India Pune".
        TestSupport.call("Android_EditProfile.ashx?userid=2&name=Asha&country=India&city=Pune");
        // Zero rows are expected, so open waits for the "No Record Found" text before returning.
        OwnerReview before = ReviewsTest.open(OwnerReview.class, OWNER, 0);

        before.findViewById(R.id.write_reviews).performClick();
        // Clicking write starts OwnerReviewSubmit, and the started intent is replayed into a real
        // activity so its extras reach the form.
        OwnerReviewSubmit submit = Robolectric.buildActivity(OwnerReviewSubmit.class,
                shadowOf(before).getNextStartedActivity()).setup().get();
        ReviewsTest.write(submit, R.id.r_img3, "Quick replies", "Handed over on time");

        assertEquals("successfully send", ShadowToast.getTextOfLatestToast());
        // After posting, the submit screen starts a new OwnerReview, which must now list one row.
        OwnerReview after = ReviewsTest.open(OwnerReview.class, shadowOf(submit).getNextStartedActivity(), 1);
        String screen = TestSupport.screenText(after);
        // Row text comes in this order: reviewer name, country and city, title, detail.
        assertTrue(screen, screen.contains("Asha\nIndia Pune\nQuick replies\nHanded over on time\n"));
        // Once Asha's review is listed, her write button is hidden.
        assertEquals(View.GONE, after.findViewById(R.id.write_reviews).getVisibility());
    }

    @Test
    public void aGuestIsSentToLogInAndNobodyReviewsThemselves() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        OwnerReview own = ReviewsTest.open(OwnerReview.class, OWNER, 0);
        assertEquals(View.GONE, own.findViewById(R.id.write_reviews).getVisibility());
        // The backend refuses a review where loggerid equals otheruser.
        assertEquals("You can not review yourself.",
                TestSupport.call("Android_InsertUserReview.ashx?loggerid=1&otheruser=1&rating=5&title=Me&detail=Great"));

        // An empty id with skipsign "1" makes the next screen treat the user as a guest.
        TestSupport.prefs("eltabex").edit().putString("id", "").putString("skipsign", "1").commit();
        OwnerReview guest = ReviewsTest.open(OwnerReview.class, OWNER, 0);
        guest.findViewById(R.id.write_reviews).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the guest screen to finish before reading the activity it started.
        TestSupport.idleUntil(guest::isFinishing, 5000);
        assertEquals(MainActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The default "1" means this passes only if the key was rewritten to "", not removed.
        assertEquals("", TestSupport.prefs("eltabex").getString("skipsign", "1"));
    }

    @Test
    public void showsEachRowsOwnStarsAndTellsAFailureOnce() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        TestSupport.signIn("Meera", "meera@mail.example", "secret1");
        TestSupport.call("Android_InsertUserReview.ashx?loggerid=2&otheruser=1&rating=5&title=Great&detail=Kind");
        TestSupport.call("Android_InsertUserReview.ashx?loggerid=3&otheruser=1&rating=2&title=Late&detail=Slow");
        // Ratings 5 and 2 differ, so a row that kept the other row's stars after recycling would
        // break the "5 2" string.
        assertEquals("5 2", ReviewsTest.recycled(ReviewsTest.open(OwnerReview.class, OWNER, 2)));

        // The counter from failing is given to told along with the message the screen should show.
        AtomicInteger loads = TestSupport.failing("Android_GetUserWiseReviews.ashx");
        OwnerReview[] screen = new OwnerReview[1];
        // The array lets the lambda hand back the activity built inside told.
        TestSupport.told("Reviews not loaded.Try Again", loads,
                () -> screen[0] = Robolectric.buildActivity(OwnerReview.class, OWNER).setup().get());
        assertEquals(View.INVISIBLE, screen[0].findViewById(R.id.progressBar1).getVisibility());

        AtomicInteger posts = TestSupport.failing("Android_InsertUserReview.ashx");
        OwnerReviewSubmit submit = Robolectric.buildActivity(OwnerReviewSubmit.class,
                new Intent().putExtra("userid", "3").putExtra("oid", "2")).setup().get();
        TestSupport.told("Review not submitted.Try Again", posts,
                () -> ReviewsTest.write(submit, R.id.r_img4, "Fine", "Good"));
        // The submit button must be enabled again after a failed post so the user can retry.
        assertTrue(submit.findViewById(R.id.Review_submit).isEnabled());
    }
}
