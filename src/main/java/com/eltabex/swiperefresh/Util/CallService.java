package com.eltabex.swiperefresh.Util;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * One loopj client for every server call of the app.
 */
public class CallService {

    private static AsyncHttpClient client;

    private static synchronized AsyncHttpClient client() {
        if (client == null) {
            client = new AsyncHttpClient();
            // the screens escape their own values: the URL goes out as they built it
            client.setURLEncodingEnabled(false);
            // the JVM's proxy setting, where one is given, reaches loopj too
            String host = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            if (host != null && port != null) {
                client.setProxy(host, Integer.parseInt(port));
            }
        }
        return client;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // only what no URL may carry (spaces, brackets) is escaped; '%' escapes and delimiters stay
        client().get(Uri.encode(url, ":/?&=%@$+,;"), params, handler);
    }

    public static String getResponse(String tag, String message, String url, RequestParams params,
                                     byte[] body, Header[] headers, int statusCode, Throwable error) {
        String response = body == null ? "" : new String(body, Charset.forName("UTF-8"));
        Log.d(tag, message + " " + statusCode + " " + url + (error == null ? "" : " " + error));
        return response;
    }
}
