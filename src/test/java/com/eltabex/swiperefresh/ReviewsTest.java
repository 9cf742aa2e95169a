/*
 * Checks the ad reviews screens and holds helpers that OwnerReviewTest shares. open builds a
 * screen, then waits until its list has at least the expected rows and its text shows either "No
 * Record Found" or a newline. write taps a star, fills title and detail, submits, and waits for
 * the screen to finish or a toast. recycled and stars count the visible stars of list rows after
 * each row is drawn into the other's recycled view. Tests seed ads and reviews through
 * MylistTest.postAd and TestSupport.call, then drive Reviews and ReviewSubmit.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltabex.swiperefresh.Favourit.ReviewSubmit;
import com.eltabex.swiperefresh.Favourit.Reviews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Ads;
import backend.Backend;
import backend.Response;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent, int listed) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // With listed 0, the empty-state text is awaited, since a count of at least 0 is met at
        // once.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() >= listed
                && TestSupport.screenText(activity).contains(listed == 0 ? "No Record Found" : "\n"), 5000);
        return activity;
    }

    static void write(Activity activity, int star, String title, String text) {
        activity.findViewById(star).performClick();
        ((EditText) activity.findViewById(R.id.Review_title)).setText(title);
        ((EditText) activity.findViewById(R.id.Review_detail)).setText(text);
        activity.findViewById(R.id.Review_submit).performClick();
        // Either a toast or finishing ends the wait, so callers check which one happened.
        TestSupport.idleUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
    }

    private static Intent reviews(String adId) {
        // oid "1" makes the first signed-in user the ad's owner here.
        return new Intent().putExtra("addid", adId).putExtra("oid", "1").putExtra("rite", "true");
    }

    @Test
    public void showsTheReviewsAndAverageAndAddsANewOne() {
        Backend backend = TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        TestSupport.signIn("Meera", "meera@mail.example", "secret1");
        // Meera's rating of 3 goes straight to the backend, so the screen opens with one review.
        TestSupport.call("Android_ReviewSubmit.ashx?AdId=" + tent + "&userid=2&title=Leaky&review=Wet%20night&rating=3&isrecommend=No");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        Reviews before = open(Reviews.class, reviews(tent), 1);
        // One review of 3 gives an average of 3.0.
        assertTrue(TestSupport.screenText(before).startsWith("Rental Hub\nRated 3.0 out of 5\nBased On 1 Reviews\n"));

        before.findViewById(R.id.write_reviews).performClick();
        ReviewSubmit submit = Robolectric.buildActivity(ReviewSubmit.class, shadowOf(before).getNextStartedActivity()).setup().get();
        // radioYes makes the stored review recommend the ad, as checked below.
        submit.findViewById(R.id.radioYes).performClick();
        write(submit, R.id.r_img5, "Roomy", "Kept us dry");

        assertEquals("Your review has been posted.", ShadowToast.getTextOfLatestToast());
        Reviews after = open(Reviews.class, shadowOf(submit).getNextStartedActivity(), 2);
        String screen = TestSupport.screenText(after);
        // Ratings 3 and 5 average (3 + 5) / 2 = 4.0 over 2 reviews.
        assertTrue(screen, screen.contains("Rated 4.0 out of 5\nBased On 2 Reviews\n"));
        assertTrue(screen, screen.contains("Asha\nRated 4.0 out of 5\nRoomy\nKept us dry\n"));
        // Index 1 is the second stored review, Asha's.
        Ads.Review stored = backend.store().part(Ads.class).reviews.get(1);
        assertEquals(5, stored.rating);
        assertTrue(stored.recommend);
        // Second row, then first row, each after being drawn into the other's view.
        assertEquals("3 5", recycled(after));
    }

    @Test
    public void theOwnerAndASecondReviewAndBlankFieldsAreRefused() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        // The owner sees no reviews yet, so zero rows are awaited.
        Reviews own = open(Reviews.class, reviews(tent), 0);
        own.findViewById(R.id.write_reviews).performClick();
        assertEquals("You can not send review your own item.\n", TestSupport.dialogText());

        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        ReviewSubmit submit = Robolectric.buildActivity(ReviewSubmit.class, reviews(tent)).setup().get();
        // Submitting with empty fields sets an error on each field.
        submit.findViewById(R.id.Review_submit).performClick();
        assertEquals("Review Title", ((EditText) submit.findViewById(R.id.Review_title)).getError().toString());
        assertEquals("Write a review", ((EditText) submit.findViewById(R.id.Review_detail)).getError().toString());
        // Asha's first review goes in directly, so the form's submission is a second one.
        TestSupport.call("Android_ReviewSubmit.ashx?AdId=" + tent + "&userid=2&title=Fine&review=Good&rating=4");
        write(submit, R.id.r_img2, "Again", "Second go");
        assertEquals("You have already reviewed this item.", ShadowToast.getTextOfLatestToast());
        // After the refusal, the button is enabled again.
        assertTrue(submit.findViewById(R.id.Review_submit).isEnabled());
    }

    /** The stars of the second and the first row, each drawn into the other's recycled view. */
    static String recycled(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Each getView call receives the view just returned for the other position as convertView,
        // so stars left over from that row would show.
        return stars(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list)) + " "
                + stars(list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list));
    }

    /**
     * Returns how many of the five star views are visible, from 0 to 5.
     */
    private static int stars(View row) {
        int shown = 0;
        for (int star : new int[] {R.id.start1, R.id.start2, R.id.start3, R.id.start4, R.id.start5}) {
            shown += row.findViewById(star).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void aFailedLoadOrSubmissionIsToldOnceAndTheButtonFreed() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        AtomicInteger loads = TestSupport.failing("Android_GetReviews.ashx");
        Reviews[] screen = new Reviews[1];
        TestSupport.told("Reviews not loaded.Try Again", loads,
                () -> screen[0] = Robolectric.buildActivity(Reviews.class, reviews(tent)).setup().get());
        // The progress bar is left invisible after the failed load.
        assertEquals(View.INVISIBLE, screen[0].findViewById(R.id.progressBar1).getVisibility());

        AtomicInteger posts = TestSupport.failing("Android_ReviewSubmit.ashx");
        ReviewSubmit submit = Robolectric.buildActivity(ReviewSubmit.class, reviews(tent)).setup().get();
        TestSupport.told("Review not submitted.Try Again", posts, () -> write(submit, R.id.r_img2, "Fine", "Good"));
        assertTrue(submit.findViewById(R.id.Review_submit).isEnabled());
        // a reply that is not JSON
        AtomicInteger replies = new AtomicInteger();
        // The handler counts each request and replies with plain text.
        TestSupport.answering("Android_ReviewSubmit.ashx", request -> {
            replies.incrementAndGet();
            return Response.text("Server busy");
        });
        // A non-JSON reply must give the same message as a failed request and free the button.
        TestSupport.told("Review not submitted.Try Again", replies, () -> write(submit, R.id.r_img2, "Fine", "Good"));
        assertTrue(submit.findViewById(R.id.Review_submit).isEnabled());
    }
}
