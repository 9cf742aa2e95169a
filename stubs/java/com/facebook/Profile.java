// Stand-in for the Facebook Android SDK (sign-in service), not the real SDK: only the members the app calls.
package com.facebook;

import org.json.JSONObject;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Makes the profile current and tells every live ProfileTracker when it changed. */
    static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        if (!same(old, profile)) {
            ProfileTracker.notifyChanged(old, profile);
        }
    }

    /** Reads id and name of the current token's account through Graph /me; no token clears the profile. */
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            setCurrentProfile(null);
            return;
        }
        JSONObject me = StandInAccount.me(token, "id,name");
        if (me != null) {
            setCurrentProfile(new Profile(me.optString("id"), me.optString("name")));
        }
    }

    private static boolean same(Profile a, Profile b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.id.equals(b.id) && a.name.equals(b.name);
    }
}
