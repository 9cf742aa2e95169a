/*
 * Checks that uploading an ID document marks the signed-in account verified. An ad posted for the
 * account must report Verified false before and true after. The stored image must match the picked
 * bytes, and the profile screen must show "ID Verified". A click with no image picked must give
 * only a toast.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltabex.swiperefresh.PostAdd.UploadImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

    @Test
    public void anUploadedDocumentMakesTheUserIdVerified() throws Exception {
        Backend backend = TestSupport.backend();
        // signIn registers through the backend and writes the preferences the app reads, so
        // UploadImage starts as that user.
        String id = TestSupport.signIn("Asha", "asha@mail.example", "secret1");
        String ad = MylistTest.postAd(id, "10102", "Tent", "100");
        assertTrue(TestSupport.call("ItemDetails.ashx?adid=" + ad).contains("\"Verified\":\"false\""));
        UploadImage activity = Robolectric.buildActivity(UploadImage.class).setup().get();
        activity.findViewById(R.id.btnUpload).performClick();
        // No image picked yet, so the upload must stop at this toast.
        assertEquals("Please select a document image", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.docImage).performClick();
        byte[] document = ProfileTest.pick(activity);
        activity.findViewById(R.id.btnUpload).performClick();
        TestSupport.idleUntil(activity::isFinishing, 5000);

        assertEquals("Document uploaded successfully", ShadowToast.getTextOfLatestToast());
        // The document is stored under the user's id, so the expected path is built from id.
        assertArrayEquals(document, backend.store().image("/AccountImages/Document/" + id + ".jpg"));
        assertEquals("ID Verified", ProfileTest.text(ProfileTest.open(null), R.id.txtVerify));
        assertTrue(TestSupport.call("ItemDetails.ashx?adid=" + ad).contains("\"Verified\":\"true\""));
    }
}
