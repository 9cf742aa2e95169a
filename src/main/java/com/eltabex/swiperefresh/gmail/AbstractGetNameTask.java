/*
 * Background task: fetchToken, supplied by a subclass, gets a Google token, and the account's
 * profile JSON is then read from the Google userinfo endpoint with it. Back on the main thread,
 * onPostExecute copies profile fields into a Bundle, starts Profilepick with it and finishes
 * MainActivity. Any step that yields nothing ends in a toast instead.
 */
package com.eltabex.swiperefresh.gmail;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.activity.Profilepick;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Gets a Google token for one account and scope off the main thread, reads the account's profile with it and hands
 * the profile to Profilepick as the Facebook sign-in does.
 */
public abstract class AbstractGetNameTask extends AsyncTask<Void, Void, JSONObject> {

    protected MainActivity mActivity;
    protected String mEmail;
    protected String mScope;

    public AbstractGetNameTask(MainActivity activity, String email, String scope) {
        this.mActivity = activity;
        this.mEmail = email;
        this.mScope = scope;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            // A subclass returns null when it gets no token; the task then ends with the failure
            // toast.
            String token = fetchToken();
            if (token == null) {
                return null;
            }
            InputStream in = new URL("http://www.googleapis.com/oauth2/v1/userinfo?access_token=" + Uri.encode(token))
                    .openStream();
            // The delimiter \A matches only the start of input, so Scanner returns the whole
            // stream as one token. An empty body throws NoSuchElementException, which is caught
            // below.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Throwable e) {
            Log.e("token", "" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject profile) {
        if (profile == null) {
            Toast.makeText(mActivity, "unable to fetch info from google", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle b = new Bundle();
        // The picture URL travels under the key "uid". optString gives "" for a missing field, and
        // email falls back to the account name the task was built with.
        b.putString("uid", profile.optString("picture"));
        b.putString("name", profile.optString("name"));
        b.putString("email", profile.optString("email", mEmail));
        b.putString("gender", profile.optString("gender"));
        b.putString("id", profile.optString("id"));
        Intent in = new Intent(mActivity, Profilepick.class);
        in.putExtras(b);
        mActivity.startActivity(in);
        // MainActivity is finished so Back from Profilepick does not return to it.
        mActivity.finish();
    }

    /**
     * Runs on the background thread, so it may block; returning null or throwing both end in the
     * failure toast.
     */
    protected abstract String fetchToken() throws IOException;
}
