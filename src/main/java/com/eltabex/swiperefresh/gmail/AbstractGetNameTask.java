package com.eltabex.swiperefresh.gmail;

import android.os.AsyncTask;
import android.util.Log;

import com.eltabex.swiperefresh.activity.MainActivity;

import java.io.IOException;

/**
 * Gets a Google token for one account and scope off the main thread; the token is the task's
 * result (null when none could be had).
 */
public abstract class AbstractGetNameTask extends AsyncTask<Void, Void, String> {

    protected MainActivity mActivity;
    protected String mEmail;
    protected String mScope;

    public AbstractGetNameTask(MainActivity activity, String email, String scope) {
        this.mActivity = activity;
        this.mEmail = email;
        this.mScope = scope;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return fetchToken();
        } catch (IOException e) {
            Log.e("token", "" + e);
            return null;
        }
    }

    protected abstract String fetchToken() throws IOException;
}
