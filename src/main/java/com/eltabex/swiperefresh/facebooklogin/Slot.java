/*
 * Holds at most one signed-in Facebook user per numbered slot. The constructor restores it from
 * the preferences file "facebookslot" plus the number. setUserInfo updates both memory and file,
 * and clear empties both. The getters return null while the slot is empty.
 */
package com.eltabex.swiperefresh.facebooklogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;

/**
 * One Facebook login slot. The user signed in on it is kept in its own preferences file, so it
 * survives a restart.
 */
public class Slot {

    /**
     * Preference keys for the saved user name, token string and user id.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";

    private final SharedPreferences prefs;
    private final LoginBehavior loginBehavior;
    private UserInfo userInfo;

    public Slot(int slotNumber, LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        // FacebookSdk must be initialized before a Slot is built, as the preferences come from its
        // application context.
        prefs = FacebookSdk.getApplicationContext()
                .getSharedPreferences("facebookslot" + slotNumber, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        // A saved token alone marks the slot as filled. The name and user id are read even when
        // absent, in which case they are null.
        if (token != null) {
            userInfo = new UserInfo(prefs.getString(KEY_NAME, null),
                    new AccessToken(token, prefs.getString(KEY_USER_ID, null)));
        }
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public String getUserId() {
        return userInfo == null ? null : userInfo.getAccessToken().getUserId();
    }

    public AccessToken getAccessToken() {
        return userInfo == null ? null : userInfo.getAccessToken();
    }

    /**
     * The memory copy changes at once, while apply writes the file in the background.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        prefs.edit()
                .putString(KEY_NAME, userInfo.getUserName())
                .putString(KEY_TOKEN, userInfo.getAccessToken().getToken())
                .putString(KEY_USER_ID, userInfo.getAccessToken().getUserId())
                .apply();
    }

    public void clear() {
        userInfo = null;
        // Removes every key in this slot's file, not only the three written by setUserInfo.
        prefs.edit().clear().apply();
    }
}
