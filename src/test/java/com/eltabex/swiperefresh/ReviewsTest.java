package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eltabex.swiperefresh.Favourit.ReviewSubmit;
import com.eltabex.swiperefresh.Favourit.Reviews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Ads;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent, int listed) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() >= listed
                && TestSupport.screenText(activity).contains(listed == 0 ? "No Record Found" : "\n"), 5000);
        return activity;
    }

    static void write(Activity activity, int star, String title, String text) {
        activity.findViewById(star).performClick();
        ((EditText) activity.findViewById(R.id.Review_title)).setText(title);
        ((EditText) activity.findViewById(R.id.Review_detail)).setText(text);
        activity.findViewById(R.id.Review_submit).performClick();
        TestSupport.idleUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
    }

    private static Intent reviews(String adId) {
        return new Intent().putExtra("addid", adId).putExtra("oid", "1").putExtra("rite", "true");
    }

    @Test
    public void showsTheReviewsAndAverageAndAddsANewOne() {
        Backend backend = TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        TestSupport.signIn("Meera", "meera@mail.example", "secret1");
        TestSupport.call("Android_ReviewSubmit.ashx?AdId=" + tent + "&userid=2&title=Leaky&review=Wet%20night&rating=3&isrecommend=No");
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        Reviews before = open(Reviews.class, reviews(tent), 1);
        assertTrue(TestSupport.screenText(before).startsWith("Rental Hub\nRated 3.0 out of 5\nBased On 1 Reviews\n"));

        before.findViewById(R.id.write_reviews).performClick();
        ReviewSubmit submit = Robolectric.buildActivity(ReviewSubmit.class, shadowOf(before).getNextStartedActivity()).setup().get();
        submit.findViewById(R.id.radioYes).performClick();
        write(submit, R.id.r_img5, "Roomy", "Kept us dry");

        assertEquals("Your review has been posted.", ShadowToast.getTextOfLatestToast());
        Reviews after = open(Reviews.class, shadowOf(submit).getNextStartedActivity(), 2);
        String screen = TestSupport.screenText(after);
        assertTrue(screen, screen.contains("Rated 4.0 out of 5\nBased On 2 Reviews\n"));
        assertTrue(screen, screen.contains("Asha\nRated 4.0 out of 5\nRoomy\nKept us dry\n"));
        Ads.Review stored = backend.store().part(Ads.class).reviews.get(1);
        assertEquals(5, stored.rating);
        assertTrue(stored.recommend);
    }

    @Test
    public void theOwnerAndASecondReviewAndBlankFieldsAreRefused() {
        TestSupport.backend();
        TestSupport.signIn("Ravi", "ravi@mail.example", "secret1");
        String tent = MylistTest.postAd("1", "10102", "Tent", "100");
        Reviews own = open(Reviews.class, reviews(tent), 0);
        own.findViewById(R.id.write_reviews).performClick();
        assertEquals("You can not send review your own item.\n", TestSupport.dialogText());

        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        ReviewSubmit submit = Robolectric.buildActivity(ReviewSubmit.class, reviews(tent)).setup().get();
        submit.findViewById(R.id.Review_submit).performClick();
        assertEquals("Review Title", ((EditText) submit.findViewById(R.id.Review_title)).getError().toString());
        assertEquals("Write a review", ((EditText) submit.findViewById(R.id.Review_detail)).getError().toString());
        TestSupport.call("Android_ReviewSubmit.ashx?AdId=" + tent + "&userid=2&title=Fine&review=Good&rating=4");
        write(submit, R.id.r_img2, "Again", "Second go");
        assertEquals("You have already reviewed this item.", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.findViewById(R.id.Review_submit).isEnabled());
    }
}
