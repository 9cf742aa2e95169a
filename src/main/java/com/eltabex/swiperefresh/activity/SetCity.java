/*
 * Lets the user pick a city when none is stored yet, and otherwise goes straight to MainActivity.
 * On a first run it clears the local city table and asks an IP lookup service for the device's
 * country. It then downloads that country's city list, stores each name through CountriesDbAdapter
 * and shows the names in a filterable list. The country field is shared by both requests and is
 * saved later with the picked city. Every failure path hides the progress panel and shows the
 * no-connection panel, whose retry button restarts the activity.
 */
package com.eltabex.swiperefresh.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.app.CountriesDbAdapter;

import java.sql.SQLException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SetCity extends AppCompatActivity {

    /**
     * Three panels from activity_no_connection; the network callbacks switch which one is visible.
     */
    LinearLayout  listlayout, progresslayout,noconnection;

    /**
     * Both are loaded from stored preferences in onCreate. country is then replaced by the
     * looked-up value before the city request is sent.
     */
    String city, country;
    Button retry;

    /**
     * Opened once in onCreate and used both to fill the list and to answer filter queries.
     */
    private CountriesDbAdapter dbHelper;

    /**
     * Kept as a field so the filter box listener can reach it after displayListView builds it.
     */
    private SimpleCursorAdapter dataAdapter;

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. A missing service or a null network array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_connection);


        listlayout = (LinearLayout) findViewById(R.id.listlayout);
        progresslayout = (LinearLayout) findViewById(R.id.progresslay);
        noconnection = (LinearLayout) findViewById(R.id.noconnection);

        // An empty stored city means no choice has been made yet, and that decides below whether
        // to fetch or skip ahead.
        city = filesize.LoadPreferences(getApplicationContext(), "rmap", "mycity");
        country = filesize.LoadPreferences(getApplicationContext(), "rmap", "mycountry");

        retry = ( Button ) findViewById( R.id.retry );
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and then starting a fresh copy reruns onCreate, so the whole
                // check-and-fetch sequence starts again.
                finish();
                startActivity(new Intent(getApplicationContext(),SetCity.class));

            }
        });

        Log.e("city"+city,"country"+country);

        dbHelper = new CountriesDbAdapter(this);
        try {
            // If opening fails, the exception is only printed and the later table calls go ahead
            // on the helper as it is.
            dbHelper.open();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }

        // The table is cleared before any fetch so that cities from an earlier run do not pile up
        // next to the new download.
        dbHelper.deleteAllCountries();
        if( city.equals("") )
        {
            // Offline with no stored city there is nothing to show, so the no-connection panel
            // replaces the progress panel.
            if (isConnectingToInternet()) {
                fetchCountry();
            } else {
                progresslayout.setVisibility(View.GONE);
                noconnection.setVisibility(View.VISIBLE);

            }
        }
        else
        {
            // A city is already stored, so this screen closes and MainActivity opens without any
            // network call.
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

        }
    }

    /**
     * First of two chained requests. It runs only when no city is stored and the device is online,
     * and fetchCities is started only from its success path.
     */
    void fetchCountry() {


        RequestParams requestParams = new RequestParams();

        String Url = "http://ip-api.com/json";

        System.out.println("URL " + Url);

        CallService.get(Url, requestParams,  new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String Cresponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);

                try {

                    final JSONObject json_data = new JSONObject(Cresponse);

                    Log.e("country",json_data.getString("country"));

                    // Overwrites the loaded country, so the city request and the preference saved
                    // later both use the looked-up value.
                    country = json_data.getString("country");

                    fetchCities();

                } catch ( Throwable t) {
                    // Any throwable while parsing, such as a missing country key, is handled the
                    // same way as a network failure.
                    progresslayout.setVisibility(View.GONE);
                    noconnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {

                progresslayout.setVisibility(View.GONE);
                noconnection.setVisibility(View.VISIBLE);
            }
        });
    }

    void fetchCities(){

        RequestParams requestParams = new RequestParams();

        // The country is URL-encoded, so "United Kingdom" goes into the query string as
        // United%20Kingdom.
        String Url = "http://www.rental-site.example/Handler/Android/Android_GetCities.ashx?country="+Uri.encode(country);

        System.out.println("URL " + Url);

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String Cresponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);

                try {

                    // The response is a bare array; wrap it so it can be read as an object
                    String jsonString = "{\"employees\":" + Cresponse + "}";
                    // A reply of [{"City":"A"},{"City":"B"}] becomes {"employees":[...]}, and the
                    // loop below stores two rows, A then B. An element without a City key throws,
                    // so the rows stored before it stay and the no-connection panel is shown.
                    JSONObject obj = new JSONObject(jsonString);
                    JSONArray ja_id= obj.getJSONArray("employees");

                    for (int cnt = 0; cnt < ja_id.length(); cnt++) {
                        JSONObject object = ja_id.getJSONObject(cnt);
                        String cname = object.getString("City");
                        dbHelper.createCountry(cname);
                    }

                    // The list is built only after every row has been inserted, so its cursor sees
                    // the full set.
                    displayListView();

                    listlayout.setVisibility(View.VISIBLE);
                    progresslayout.setVisibility(View.GONE);

                } catch ( Throwable t) {
                    progresslayout.setVisibility(View.GONE);
                    noconnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, errorResponse, headers, statusCode, e);
                System.out.println("DataResponse: " + response);
                progresslayout.setVisibility(View.GONE);
                noconnection.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds the name column of every stored row to R.id.name in country_info rows, then wires up
     * item clicks and the filter box.
     */
    private void displayListView() {

        Cursor cursor = dbHelper.fetchAllCountries();

        // The desired columns to be bound
        String[] columns = new String[]{
                "name"
        };

        // the XML defined views which the data will be bound to
        int[] to = new int[]{
                R.id.name
        };

        // create the adapter using the cursor pointing to the desired data
        //as well as the layout information
        dataAdapter = new SimpleCursorAdapter(
                this, R.layout.country_info,
                cursor,
                columns,
                to,
                0);

        ListView listView = (ListView) findViewById(R.id.listView1);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);

        // A tap reads the name column from the cursor row at the tapped position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Get the cursor, positioned to the corresponding row in the result set
                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                // Get the city name from this row in the database.
                String cityName =
                        cursor.getString(cursor.getColumnIndexOrThrow("name"));

                // The picked city is stored together with the country found by fetchCountry before
                // the screen hands over to MainActivity.
                filesize.SavePreferences(getApplicationContext(), "mycity", cityName);
                filesize.SavePreferences(getApplicationContext(), "mycountry", country);

                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));

            }
        });

        EditText myFilter = (EditText) findViewById(R.id.myFilter);
        myFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke reruns the adapter's filter with the whole current text, which
                // reaches the FilterQueryProvider below.
                dataAdapter.getFilter().filter(s.toString());
            }
        });

        dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                Cursor cursor = null;
                try {
                    // Answers the filter with a new cursor from the name query. On SQLException
                    // the error is printed and null is returned to the adapter.
                    cursor = dbHelper.fetchCountriesByName(constraint.toString());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return cursor;
            }
        });

    }

}
