package com.eltabex.swiperefresh.common.logger;

/**
 * Logging front for the app; messages go to android.util.Log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
