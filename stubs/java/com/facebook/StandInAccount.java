// Stand-in for the Facebook Android SDK (sign-in service), not the real SDK: the one account it signs in.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account is read from system properties each time: facebook.standin.id, .name, .email, .gender, .picture
 * (picture defaults to a URL under graph.facebook.example that the backend replacement answers with an image).
 */
public final class StandInAccount {

    private StandInAccount() {
    }

    public static String id() {
        return System.getProperty("facebook.standin.id", "100000000000001");
    }

    public static String name() {
        return System.getProperty("facebook.standin.name", "Sam Taylor");
    }

    public static String email() {
        return System.getProperty("facebook.standin.email", "sam.taylor@mail.example");
    }

    public static String gender() {
        return System.getProperty("facebook.standin.gender", "male");
    }

    public static String picture() {
        return System.getProperty("facebook.standin.picture",
                "http://graph.facebook.example/" + id() + "/picture?type=large");
    }

    public static String token() {
        return "standin-fb-" + id();
    }

    /** The requested /me fields of the account the token belongs to; null for no or a foreign token. */
    static JSONObject me(AccessToken accessToken, String fields) {
        if (accessToken == null || !token().equals(accessToken.getToken())) {
            return null;
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim().split("[.{]")[0];
                if (name.equals("id")) {
                    me.put("id", id());
                } else if (name.equals("name")) {
                    me.put("name", name());
                } else if (name.equals("email")) {
                    if (!email().equals("")) {
                        me.put("email", email());
                    }
                } else if (name.equals("gender")) {
                    me.put("gender", gender());
                } else if (name.equals("picture")) {
                    me.put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", picture()).put("is_silhouette", false)));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        return me;
    }
}
