/*
 * Reads the filter values from the intent extras and checks for a connected network. fetchItems
 * then builds one GET request from those values plus the user id, country and city stored in the
 * shared preferences. The reply is a JSON array of ads, which becomes a list of Item objects shown
 * through ImageCustomGridAdapter, or the norecord panel if the list is empty. The progress bar is
 * hidden on each outcome: no network, success or failure. The filter button passes the category to
 * FilterList and closes this screen.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.MyGrid.ImageCustomGridAdapter;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.ProductList.FilterList;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ads of one category, narrowed by the filter values in the extras
 * (Category, SubCategory, max, min, SortAmt, Star, nloc, lati, longi).
 */
public class ListGrid extends AppCompatActivity {

    GridView gridView;
    ProgressBar pb;
    ImageCustomGridAdapter customGridAdapter;
    ArrayList<Item> gridArray = new ArrayList<Item>();
    /**
     * All are read as strings from the extras and pasted into the query unchanged, so a missing
     * extra appears as the text "null" in the URL.
     */
    String category, subcategory, max, min, SortAmt, Star, lati, longi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_grid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The screen must be started with extras. Of these values, only the category is also used
        // for the title and the filter screen.
        Bundle b = getIntent().getExtras();
        category = b.getString("Category");
        subcategory = b.getString("SubCategory");
        max = b.getString("max");
        min = b.getString("min");
        SortAmt = b.getString("SortAmt");
        Star = b.getString("Star");
        lati = b.getString("lati");
        longi = b.getString("longi");

        TextView title = (TextView) toolbar.findViewById(R.id.mytitle);
        title.setText(category);

        Button filter = (Button) toolbar.findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before FilterList opens, and FilterList receives only the
                // category, under the key cate.
                finish();
                Intent i = new Intent(getApplicationContext(), FilterList.class);
                i.putExtra("cate", category);
                startActivity(i);
            }
        });

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        gridView = (GridView) findViewById(R.id.gridView);

        // When offline, a dialog is shown and the progress bar hidden without sending any request.
        if (isConnectingToInternet()) {
            fetchItems();
        } else {
            new AlertDialog.Builder(ListGrid.this).setMessage("No Internet Connection").show();
            pb.setVisibility(View.GONE);
        }
    }

    private void fetchItems() {
        SharedPreferences pref = getSharedPreferences("eltabex", MODE_PRIVATE);
        String address = "http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=" + category
                + "&sub=" + subcategory + "&min=" + min + "&max=" + max + "&user=" + pref.getString("id", "")
                + "&lat=" + lati + "&lng=" + longi + "&SortAmt=" + SortAmt + "&rate=" + Star
                + "&usercountry=" + pref.getString("count", "") + "&usercity=" + pref.getString("city", "");
        // Only spaces are escaped, each becoming %20, so a category "Home Office" is sent as
        // "Home%20Office". Other characters go out as typed.
        final String url = address.replaceAll(" ", "%20");
        Log.e("url", url);
        final RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, params, responseBody, headers, statusCode, null);
                pb.setVisibility(View.GONE);
                try {
                    // The reply is a bare JSON array. Wrapping it as the value of data lets it be
                    // parsed as an object and read back with getJSONArray.
                    JSONObject obj = new JSONObject("{\"data\":" + response + "}");
                    JSONArray ads = obj.getJSONArray("data");
                    String link;
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        // isNull is checked first so a JSON null Image is passed on as a Java null
                        // link rather than read as text.
                        if (ad.isNull("Image"))
                            link = null;
                        else
                            link = ad.getString("Image");
                        // ID must be an integer and every other key must be present. Otherwise the
                        // loop throws into the catch, and no adapter is set, because the adapter
                        // is created only after the loop.
                        gridArray.add(new Item(ad.getInt("ID"), ad.getString("Title"),
                                ad.getString("Location"), ad.getString("Amount"), link,
                                ad.getString("Favorite"), ad.getString("IsPremium")));
                    }
                    // An empty reply, such as [], shows the norecord layout instead of a grid.
                    if (gridArray.size() > 0) {
                        customGridAdapter = new ImageCustomGridAdapter(ListGrid.this, R.layout.imagegrid, gridArray);
                        gridView.setAdapter(customGridAdapter);
                    } else {
                        LinearLayout norecord = (LinearLayout) findViewById(R.id.norecord);
                        norecord.setVisibility(View.VISIBLE);
                    }
                } catch (Throwable e) {
                    Log.e("error", e + "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CallService.getResponse("Active", "sendDataToWebsite - fails", url, params, responseBody, headers, statusCode, error);
                pb.setVisibility(View.GONE);
                Toast.makeText(ListGrid.this, "Please check your network connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true as soon as any network listed by the connectivity service is in the CONNECTED
     * state. It returns false if none is, or if the service or its list is unavailable.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }
}
