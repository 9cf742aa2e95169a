package com.eltabex.swiperefresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daimajia.slider.library.SliderLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Request;

/**
 * Users and ads put into the backend replacement through its own endpoints, as the app sends them; and what the
 * browsing screens show.
 */
final class Listings {

    private Listings() {
    }

    /** Signs a new user up (not in) and returns the id. */
    static String user(String name) {
        return TestSupport.call("userRegistration.ashx?Username=" + name + "&Useremail=" + name
                + "@x.example&Userpassword=secret1").substring(5);
    }

    /** Posts an ad in Jabalpur, India (where the replacement puts this machine) with that many photos; its id. */
    static String ad(String owner, int sub, String title, String amount, int photos) throws Exception {
        String id = TestSupport.call("SavePostAd.ashx?userid=" + owner + "&subcatNumber=" + sub + "&title="
                + title.replace(" ", "%20") + "&detail=Well%20kept&RentNature=Day&RentAmount=" + amount
                + "&RentSecurity=0&country=India&city=Jabalpur&landmark=Civil%20Lines&IsInsured=false&lat=23.18&lng=79.98")
                .substring(5);
        for (int count = 1; count <= photos; count++) {
            upload("/Handler/ImageUpload.ashx", "id=" + id + "&count=" + count);
        }
        return id;
    }

    /** Sends an 8 x 8 picture as the app uploads one (multipart part "uploaded_file"). */
    static void upload(String path, String query) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\"a.png\"\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        Backend.local().dispatch(new Request("POST", "www.listings.example", path, query, Collections.singletonMap(
                "Content-Type", Arrays.asList("multipart/form-data; boundary=b")), body.toByteArray(), "127.0.0.1"));
    }

    /** "ShortClassName extra ..." of the next activity the screen started. */
    static String started(Activity screen, String... extras) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        StringBuilder text = new StringBuilder(intent.getComponent().getShortClassName());
        for (String extra : extras) {
            text.append(' ').append(intent.getExtras().get(extra));
        }
        return text.toString();
    }

    /** How many different pictures the slider shows in turn. */
    static int slides(SliderLayout slider) {
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < 10; i++, slider.moveNextPosition(false)) {
            urls.add(slider.getCurrentSlider().getUrl());
        }
        return urls.size();
    }
}
