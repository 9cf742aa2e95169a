/*
 * Each call starts a new thread that makes one blocking HTTP request, reads the whole JSON reply
 * into a string and takes the location of the first result. The finally block posts the reply
 * message to the handler whether the lookup succeeded or threw. This lets the caller wait on the
 * handler alone.
 */
package com.eltabex.swiperefresh.Latitude;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Turns a typed address into "lat,lng" with the geocode service, off the main thread. The answer goes
 * to the given handler as what=1 with the Bundle key "address" (null when nothing was found).
 */
public class GeocodingLocation {

    private static final String TAG = "GeocodingLocation";

    public static void getAddressFromLocation(final String locationAddress,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Stays null unless the status is OK and a location was parsed. That null is what
                // the handler receives on any failure.
                String result = null;
                try {
                    // The address is URL-encoded as UTF-8, so spaces and commas in a typed address
                    // survive in the query; for example "Main St, Springfield" becomes
                    // "Main+St%2C+Springfield".
                    URL url = new URL("http://maps.googleapis.com/maps/api/geocode/json?address="
                            + URLEncoder.encode(locationAddress, "UTF-8") + "&sensor=true");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    conn.disconnect();
                    JSONObject json = new JSONObject(sb.toString());
                    // A status other than OK, such as one for no results, leaves result null
                    // without raising an exception.
                    if (json.getString("status").equalsIgnoreCase("OK")) {
                        // Only the first of possibly several results is used. Latitude and
                        // longitude are joined by a comma, so lat 40.7 and lng -74.0 give
                        // "40.7,-74.0".
                        JSONObject location = json.getJSONArray("results").getJSONObject(0)
                                .getJSONObject("geometry").getJSONObject("location");
                        result = location.getDouble("lat") + "," + location.getDouble("lng");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } finally {
                    // Sent from finally so the handler hears back even after an exception; what=1
                    // is the code receivers check for this reply.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
