package com.eltabex.swiperefresh;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Request;

/** Users and ads put into the backend replacement through its own endpoints, as the app sends them. */
final class Listings {

    private Listings() {
    }

    static String get(String pathAndQuery) {
        String[] parts = pathAndQuery.split("\\?", 2);
        return send("GET", parts[0], parts.length > 1 ? parts[1] : null, Collections.<String, List<String>>emptyMap(), new byte[0]);
    }

    /** Signs a new user up and returns the id. */
    static String user(String name) {
        return get("/Handler/UserAccount/userRegistration.ashx?Username=" + name + "&Useremail=" + name
                + "@x.example&Userpassword=secret1").substring(5);
    }

    /** Saves what the app saves after signing in. */
    static void signIn(String id) {
        TestSupport.prefs("eltabex").edit().putString("id", id).putString("log", "1").putString("vari", "1").commit();
    }

    /** Posts an ad in Jabalpur, India (where the replacement puts this machine) with that many photos; its id. */
    static String ad(String owner, int sub, String title, String amount, int photos) throws Exception {
        String id = get("/Handler/Android/SavePostAd.ashx?userid=" + owner + "&subcatNumber=" + sub + "&title="
                + title.replace(" ", "%20") + "&detail=Well%20kept&RentNature=Day&RentAmount=" + amount
                + "&RentSecurity=0&country=India&city=Jabalpur&landmark=Civil%20Lines&IsInsured=false&lat=23.18&lng=79.98")
                .substring(5);
        for (int count = 1; count <= photos; count++) {
            upload("/Handler/ImageUpload.ashx", "id=" + id + "&count=" + count);
        }
        return id;
    }

    /** Sends an 8 x 8 picture as the app uploads one (multipart part "uploaded_file"). */
    static String upload(String path, String query) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\"a.png\"\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        return send("POST", path, query, Collections.singletonMap("Content-Type",
                Arrays.asList("multipart/form-data; boundary=b")), body.toByteArray());
    }

    private static String send(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
        return new String(Backend.local().dispatch(new Request(method, "www.listings.example", path, query, headers, body,
                "127.0.0.1")).body, StandardCharsets.UTF_8);
    }
}
