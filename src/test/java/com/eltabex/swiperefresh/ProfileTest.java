/*
 * Checks the profile screens: Profile_new loads the signed-in user's profile, EditProfile changes
 * fields and the photo and saves them, and load failures are reported. The pick helper answers the
 * gallery chooser that EditProfile starts with a content uri whose stream holds an 8 by 8 PNG. It
 * returns those bytes so the test can compare them with the image the backend stored. open waits
 * for the email field to fill, which marks the profile as loaded.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.eltabex.swiperefresh.activity.EditProfile;
import com.eltabex.swiperefresh.activity.Profile_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A picture the user picks in the gallery (the chooser the activity started answers with it). */
    static byte[] pick(Activity activity) throws Exception {
        // Writes a blank 8 by 8 image as PNG bytes with ImageIO.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://com.example.gallery/photo/7");
        // Each supply opens a new stream over the same bytes, so the uri can be read more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Must follow the activity starting its chooser; otherwise there is no pending request to
        // answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(uri));
        return png.toByteArray();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The intent may be null, as for a plain launch of the user's own profile.
     */
    static Profile_new open(Intent intent) {
        Profile_new profile = Robolectric.buildActivity(Profile_new.class, intent).setup().get();
        TestSupport.idleUntil(() -> text(profile, R.id.ptxtEmail).length() > 0, 5000);
        return profile;
    }

    @Test
    public void editsTheProfileAndItsPhotoThenShowsThem() throws Exception {
        Backend backend = TestSupport.backend();
        String id = TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        Profile_new profile = open(null);
        assertEquals("Asha", text(profile, R.id.ptxtName));
        // A freshly signed-in user shows as not verified.
        assertEquals("ID Not Verified", text(profile, R.id.txtVerify));

        profile.findViewById(R.id.btnedit).performClick();
        // EditProfile is built from the intent the edit button started, so it opens prefilled with
        // the current name.
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Asha", text(edit, R.id.etxtName));
        ((EditText) edit.findViewById(R.id.etxtName)).setText("Asha Rao");
        ((EditText) edit.findViewById(R.id.etxtContact)).setText("9876543210");
        ((EditText) edit.findViewById(R.id.etxtCity)).setText("Pune");
        // Tapping the photo starts the chooser that pick then answers.
        edit.findViewById(R.id.imageView1).performClick();
        byte[] photo = pick(edit);
        edit.findViewById(R.id.btnSave).performClick();
        TestSupport.idleUntil(edit::isFinishing, 5000);

        assertEquals("Profile has been updated successfully.", ShadowToast.getTextOfLatestToast());
        // The saved image must equal the picked PNG byte for byte, under the user id that signIn
        // returned.
        assertArrayEquals(photo, backend.store().image("/AccountImages/User/" + id + ".jpg"));
        // After saving, EditProfile starts a new Profile_new, which must show the edited fields.
        Profile_new shown = open(shadowOf(edit).getNextStartedActivity());
        assertEquals("Asha Rao", text(shown, R.id.ptxtName));
        assertEquals("9876543210", text(shown, R.id.ptxtContact));
        assertEquals("Pune", text(shown, R.id.ptxtCity));
        // The "pik" preference fills after the profile loads, so the test waits for it.
        TestSupport.idleUntil(() -> !TestSupport.prefs("eltabex").getString("pik", "").isEmpty(), 5000);
        assertFalse(TestSupport.prefs("eltabex").getString("pik", "").isEmpty());
    }

    @Test
    public void aProfileWithoutANameIsNotSaved() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        Intent intent = new Intent().putExtra("id", "1").putExtra("name", "Asha");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.etxtName)).setText(" ");
        edit.findViewById(R.id.btnSave).performClick();

        assertEquals("Enter your name", ((EditText) edit.findViewById(R.id.etxtName)).getError().toString());
        // The backend still holds the old name, so nothing was sent.
        assertTrue(TestSupport.call("Android_UserProfile.ashx?userid=1").contains("\"Name\":\"Asha\""));
    }

    @Test
    public void aFailedLoadIsToldOnce() {
        TestSupport.backend();
        TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        java.util.concurrent.atomic.AtomicInteger calls = TestSupport.failing("Android_UserProfile.ashx");
        Profile_new[] profile = new Profile_new[1];
        // The profile request must fail once and be made only once.
        TestSupport.calledOnce(calls, () -> profile[0] = Robolectric.buildActivity(Profile_new.class).setup().get());
        assertEquals("Please check your network connection.\n", TestSupport.dialogText());
        // The spinner is hidden after the failure.
        assertFalse(profile[0].findViewById(R.id.progressBar1).isShown());
    }
}
