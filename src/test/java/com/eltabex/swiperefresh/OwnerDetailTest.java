package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltabex.swiperefresh.Favourit.OwnerReview;
import com.eltabex.swiperefresh.ProductList.OwnerDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnerDetailTest {

    @Test
    public void showsTheOwnersProfileAndPhotoAndOpensTheirReviews() throws Exception {
        TestSupport.backend();
        String owner = Listings.user("Olga");
        Listings.get("/Handler/Android/Android_EditProfile.ashx?userid=" + owner + "&name=Olga%20Rao&gender=Female"
                + "&contact=98765&birth=01-02-1990&country=India&city=Jabalpur&location=Civil%20Lines");
        Listings.upload("/Handler/Android/Android_ProfileImage.ashx", "userid=" + owner);

        OwnerDetail screen = Robolectric.buildActivity(OwnerDetail.class, new Intent().putExtra("id", owner)).setup().get();
        TextView email = (TextView) screen.findViewById(R.id.ptxtEmail);
        ImageView photo = (ImageView) screen.findViewById(R.id.imageView1);
        TestSupport.idleUntil(() -> email.length() > 0
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8, 10000);
        String shown = TestSupport.screenText(screen);
        for (String value : new String[] {"Olga Rao", "Female", "Olga@x.example", "98765", "India", "Jabalpur",
                "01-02-1990", "Civil Lines", "ID Not Verified"}) {
            assertTrue(value, shown.contains(value + "\n"));
        }
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        screen.findViewById(R.id.Review).performClick();
        Intent reviews = shadowOf(screen).getNextStartedActivity();
        assertEquals(OwnerReview.class.getName() + " " + owner, reviews.getComponent().getClassName() + " "
                + reviews.getStringExtra("oid"));
    }
}
