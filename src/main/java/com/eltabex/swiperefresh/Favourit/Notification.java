/*
 * Shows the user's notifications, each reduced to a heading and a message, and opens a related
 * screen when a row is tapped. onCreate sets up the list with an empty SwipelistRequestAdapter
 * and, when any network is connected, calls fetchMovies. fetchMovies downloads the notifications
 * for the stored user id and turns each entry into a map keyed H and M, with bold tags replaced by
 * spaces. It then sets a SimpleAdapter over those maps on the list. The click handler reads the
 * heading text from the tapped row, and openactivity chooses the target screen from it.
 */
package com.eltabex.swiperefresh.Favourit;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.PostAdd.Mylist;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;
import com.eltabex.swiperefresh.inbox.Inbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Notification extends AppCompatActivity {
    String upto, uptodate, itemid, from, rating, HightoLow, fromdate;

    String amount = "", location = "", category = "", subcategory = "", max = "", min = "";

    String userid;
    private String TAG = Favouritlist.class.getSimpleName();

    /**
     * Nothing in this class adds to this list. It only backs the initial adapter until fetchMovies
     * sets a SimpleAdapter on the ListView.
     */
    private List<Movie> movieList;
    private ListView listView;
    private SwipelistRequestAdapter adapter;
    private ProgressBar pb;
    private int offSet = 0;
    String myitemid;
    int myposition;
    int flag = 0;
    String address, country, city;

    /**
     * Reads the stored user id into the userid field, or an empty string when none has been saved.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences =
                getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting toolbar as the ActionBar
        setSupportActionBar(toolbar);
        ImageButton mybutton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        // perform setOnClickListener on the button

        mybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }

        });


        listView = (ListView) findViewById(R.id.listView);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        movieList = new ArrayList<Movie>();

        adapter = new SwipelistRequestAdapter(this, movieList);
        listView.setAdapter(adapter);
        try {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Reads the heading straight from the row's txtHead view, which the
                    // SimpleAdapter fills from the H key. Which screen opens therefore depends on
                    // the server's Head text.
                    String text=((TextView) view.findViewById(R.id.txtHead))
                            .getText().toString();
                    openactivity(text);

                }
            });
        } catch (Throwable e) {
        }

        // The download is attempted only when a network is connected. Otherwise the no-connection
        // panel with a retry button replaces the spinner.
        if (isConnectingToInternet()) {
            fetchMovies();
        } else {
            pb.setVisibility(View.GONE);
            LinearLayout noconnection = (LinearLayout) findViewById(R.id.noconnection);
            noconnection.setVisibility(View.VISIBLE);
            Button retry = (Button) findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Retry restarts this activity so that onCreate repeats the connectivity check
                    // and the fetch.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Notification.class));


                }

            });

        }


    }

    /**
     * Maps a heading to a screen by exact, case-sensitive comparison. Any other heading, including
     * an empty one, opens nothing.
     */
    private void openactivity(String text) {
        if(text.equals("Booking Request"))
        {
            startActivity(new Intent(getApplicationContext(),BookRequest.class));

        }
        else if(text.equals("Booking History"))
        {
            startActivity(new Intent(getApplicationContext(),BookingHistory.class));
        }
        else if(text.equals("Inbox"))
        {
            startActivity(new Intent(getApplicationContext(),Inbox.class));
        }

        else if(text.equals("My Listing"))
        {
            startActivity(new Intent(getApplicationContext(),Mylist.class));
        }
        else if(text.equals("Inbox"))
        {
            startActivity(new Intent(getApplicationContext(),Inbox.class));
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED. A null
     * manager, a null array or no connected entry gives false.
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

    /**
     * The toolbar home item closes this screen. Every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * notilist is created per call and filled inside the success callback, which is why it is
     * final. It is shown only after every entry has been parsed.
     */
    private void fetchMovies() {
        final ArrayList<HashMap<String, String>> notilist = new ArrayList<HashMap<String, String>>();


        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        String userid = sharedPreferences.getString("id", "");
        final String url = "http://www.rentals.example/Handler/Android/Notification.ashx?user=" + userid;
        Log.e("url", url);
        final RequestParams params = new RequestParams();
        CallService.get(url, params,new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, params, responseBody, headers, statusCode, null);
                int verticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());


                try {

                    Log.e("res", response);

                    // The bare JSON array reply is wrapped as {"data":[...]} so that JSONObject
                    // can parse it and getJSONArray can extract it.
                    String data = "{\"data\":" + response + "}";


                    try {
                        // The spinner is hidden before parsing, so it stays hidden even when
                        // parsing fails.
                        pb.setVisibility(View.INVISIBLE);

                        JSONObject obj = new JSONObject(data);
                        JSONArray movies = obj.getJSONArray("data");

                        if (movies.length() > 0) {


                            for (int i = 0; i < movies.length(); i++) {
                                JSONObject movieObj = movies.getJSONObject(i);


                                HashMap<String, String> map = new HashMap<String, String>();

                               // A missing Head or Msg key throws, and the catch logs it. The
                               // ListView adapter is set only after the loop, so a failed parse
                               // leaves the list as it was.
                               map.put("H", movieObj.getString("Head"));
                                // Bold tags are replaced by spaces rather than removed. For
                                // example, "<b>New</b> booking" becomes " New  booking".
                                String msg=movieObj.getString("Msg").replace("<b>", " ");
                                String plainMsg=msg.replace("</b>", " ");
                                map.put("M",plainMsg);
                                Log.e("msg"+msg,plainMsg);

                                notilist.add(map);
                            }

                            // The initial adapter is notified first and then replaced. From here
                            // the ListView shows notificationcore rows with H in txtHead and M in
                            // txtMsg.
                            adapter.notifyDataSetChanged();
                            // This local adapter shadows the field, so the field still refers to
                            // the SwipelistRequestAdapter.
                            ListAdapter adapter = new SimpleAdapter(getApplicationContext(), notilist, R.layout.notificationcore, new String[]{"H", "M"}, new int[]{R.id.txtHead, R.id.txtMsg});
                            listView.setAdapter(adapter);

                        } else {

                            // An empty array shows the no-record panel instead of the list.
                            LinearLayout norecord = (LinearLayout) findViewById(R.id.norecord);
                            pb.setVisibility(View.GONE);
                            norecord.setVisibility(View.VISIBLE);
                        }

                    } catch (Throwable e) {
                        // Parse errors are only logged. The spinner was already hidden above, so
                        // the screen is left showing the list as it was.
                        Log.e("error",""+e);
                    }

                } catch (Throwable e) {
                    Log.e("error",""+e);


                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // On failure the spinner is hidden and a toast asks the user to try again. Nothing
                // is retried automatically.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Notifications not loaded.Try Again", Toast.LENGTH_LONG).show();
            }

        });




    }



}
