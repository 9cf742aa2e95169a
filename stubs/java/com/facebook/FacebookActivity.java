// Stand-in for the Facebook Android SDK (sign-in service), not the real SDK: its sign-in screen.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Signs in the stand-in account (StandInAccount) at once and finishes with RESULT_OK. */
public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "com.facebook.standin.token";
    public static final String EXTRA_USER_ID = "com.facebook.standin.user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(EXTRA_TOKEN, StandInAccount.token());
        result.putExtra(EXTRA_USER_ID, StandInAccount.id());
        setResult(RESULT_OK, result);
        finish();
    }
}
