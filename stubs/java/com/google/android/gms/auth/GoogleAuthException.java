// Stand-in for Google Play services, not the real library: only the members the app calls.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
