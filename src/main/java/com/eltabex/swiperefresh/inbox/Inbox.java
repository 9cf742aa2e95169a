/*
 * Shows the signed-in user's inbox as a list. On creation it checks for a connected network. If
 * there is one, it requests the inbox rows for the user id stored in the app's shared preferences,
 * turns each JSON row into a Movie, and appends it to the list that the SwipeListInbox adapter
 * displays. With no connection it hides the spinner and shows a no-connection panel, whose retry
 * button finishes this activity and starts a fresh copy that repeats the check. The list, adapter
 * and progress bar are set up in onCreate before fetchMovies runs, because the response callback
 * writes into them.
 */
package com.eltabex.swiperefresh.inbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipeListInbox;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Inbox extends AppCompatActivity {

    private ListView listView;
    private SwipeListInbox adapter;
    private List<Movie> movieList;
    ProgressBar pb;
    String userid;
    int flag=0;
    private String TAG = Favouritlist.class.getSimpleName();
    String myitemid;
    String category="";
    String subcategory="";
    String max="";
    String min="";
    String amount="";
    String location="";
    int myposition;
    String HightoLow;


    /**
     * Reads the saved user id into the userid field, falling back to an empty string when none is
     * stored; fetchMovies reads the same key into its own local variable instead of this field.
     */
    private void LoadPreferences() {

        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        userid = (sharedPreferences.getString("id", ""));



    }

    String address, city, country, rating;
    private int offSet = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back control is a custom image button inside the toolbar layout, and tapping it
        // simply finishes the activity.
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        listView = (ListView) findViewById(R.id.listView);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        movieList = new ArrayList<>();
        // The adapter is handed this same list instance, so rows added to movieList later appear
        // once notifyDataSetChanged is called.
        adapter = new SwipeListInbox(this, movieList);
        listView.setAdapter(adapter);
        // A request is made only when some network reports CONNECTED; otherwise nothing is
        // fetched.
        if (isConnectingToInternet()) {
            fetchMovies();
        } else {

            pb.setVisibility(View.GONE);
            LinearLayout ll = (LinearLayout) findViewById(R.id.noconnection);
            ll.setVisibility(View.VISIBLE);
            final Button retry = (Button) findViewById(R.id.retry);

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // Retry restarts the screen rather than calling fetchMovies directly, so the
                    // new instance rebuilds the list and runs the connectivity check again.
                    startActivity(new Intent(getApplicationContext(),Inbox.class));

                }
            });

        }
    }

    /**
     * Walks every network the ConnectivityManager reports and returns true on the first one in the
     * CONNECTED state. It returns false when the service or the array is null, or when no entry is
     * connected, for example with Wi-Fi disconnected and mobile data off.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home item closes the screen just like the custom back button; any
            // other item gets the default handling.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends one GET request for the stored user's inbox, and the callback below handles the
     * result. With no stored id the query simply ends in "userid=".
     */
    private void fetchMovies() {

        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        String userid = (sharedPreferences.getString("id", ""));

        final String url = "http://www.rental-listings.example/Handler/Android/InboxList.ashx?userid=" + userid;

        Log.e("url",url);
        final RequestParams params = new RequestParams();

        CallService.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active",
                        "sendDataToWebsite - success", url, params, responseBody, headers, statusCode, null);
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                String adstring;

                try {
                    Log.e("res", response);
                    // The body is expected to be a bare JSON array, so it is wrapped as the value
                    // of a "data" key to let JSONObject parse it; anything thrown here ends the
                    // callback before the spinner is touched.
                    adstring = "{\"data\":" + response + "}";
                } catch (Throwable t) {
                    return;
                }

                try {
                    pb.setVisibility(ProgressBar.INVISIBLE);
                    // Example: a body of [{"VisitorId":5,...}] becomes
                    // {"data":[{"VisitorId":5,...}]} and yields a one-element array.
                    JSONArray rows = new JSONObject(adstring).getJSONArray("data");
                    if (rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);

                            // Each row must carry VisitorId, UserName, ItemName, Unread, Date,
                            // MsgId and IsOnline. A missing key throws into the empty catch below,
                            // so rows added before it stay in the list but the adapter is not
                            // notified.
                            int id = row.getInt("VisitorId");
                            String title = row.getString("UserName");
                            String itemName = row.getString("ItemName");
                            String unread = row.getString("Unread");
                            String date = row.getString("Date");
                            // A JSON null Image becomes a Java null thumbnail URL rather than the
                            // text "null".
                            String thumbnailUrl = row.isNull("Image") ? null : row
                                    .getString("Image");

                            Movie movie = new Movie(id, title, unread, itemName, thumbnailUrl,date,row.getString("MsgId"),row.getString("IsOnline"));


                            movieList.add(movie);


                        }
                        // Called once after the loop, so the list redraws a single time for all
                        // new rows.
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty array hides the spinner and shows the no-records panel instead.
                        LinearLayout ll = (LinearLayout) findViewById(R.id.norecord);
                        pb.setVisibility(ProgressBar.GONE);
                        ll.setVisibility(View.VISIBLE);
                    }


                } catch (Throwable t) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request hides the spinner and shows a toast asking the user to try
                // again; no retry is scheduled.
                pb.setVisibility(ProgressBar.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Inbox not loaded.Try Again", Toast.LENGTH_LONG).show();
            }
        });


    }

}
