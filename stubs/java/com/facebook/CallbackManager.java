// Stand-in for the Facebook Android SDK (sign-in service), not the real SDK: only the members the app calls.
package com.facebook;

import android.content.Intent;

/** Hands the result of the sign-in screen back to the callback registered for its request code. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
