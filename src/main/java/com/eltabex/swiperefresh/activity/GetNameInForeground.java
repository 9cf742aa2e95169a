package com.eltabex.swiperefresh.activity;

import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.eltabex.swiperefresh.gmail.AbstractGetNameTask;

import java.io.IOException;

/**
 * Token task for one account and scope; fetchToken reads them from the base class as mActivity,
 * mEmail and mScope.
 */
public class GetNameInForeground extends AbstractGetNameTask {

	public GetNameInForeground(MainActivity activity, String email, String scope) {
		super(activity, email, scope);
	}

	/**
	 * Gets an authentication token for the account. Any failure is logged and
	 * null is returned.
	 */
	@Override
	protected String fetchToken() throws IOException {
		String token = null;
		try {
			// Catching Throwable turns unchecked failures into a null token too, so callers must
			// handle null.
			token = GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
		} catch (Throwable playEx) {
			Log.e("playEx",""+playEx);
		}
		return token;
	}

}
