/*
 * Immutable pair of a display name and a Facebook access token, the value Slot stores and
 * restores.
 */
package com.eltabex.swiperefresh.facebooklogin;

import com.facebook.AccessToken;

/**
 * A signed-in Facebook user: display name and access token.
 */
public class UserInfo {

    private final String userName;
    private final AccessToken accessToken;

    public UserInfo(String userName, AccessToken accessToken) {
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
