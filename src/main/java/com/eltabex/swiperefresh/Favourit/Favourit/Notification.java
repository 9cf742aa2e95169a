/*
 * Shows the signed-in user's notifications and opens a matching screen when one is tapped.
 * onCreate first binds a SwipelistRequestAdapter to an empty movieList, then, if a network is
 * connected, fetchMovies requests the notifications for the user id stored in shared preferences.
 * A non-empty reply replaces that adapter with a SimpleAdapter built from each object's "Head" and
 * "Msg". Tapping a row reads the head text shown in the row and openactivity chooses the screen to
 * start from that text.
 */
package com.eltabex.swiperefresh.Favourit.Favourit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;
import com.eltabex.swiperefresh.inbox.Inbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends AppCompatActivity {

    String HightoLow;
    String country,itemid;
    String city;
    private List<Movie> movieList ;
    private ListView listView;
    private SwipelistRequestAdapter adapter;
    private ProgressBar pb;
    int flag=0;
    private String TAG = Favouritlist.class.getSimpleName();
    String address,myitemid;
    String from,upto,fromdate,uptodate,userid;
    int myposition;
    String rating;

    String category="";
    String subcategory="";
    String max="";
    String min="";
    String amount="";
    String location="";
    private int offSet = 0;

    private void LoadPreferences() {
        SharedPreferences preferences = getSharedPreferences("eltabex",
                MODE_PRIVATE);
        // Reads the user id from the "eltabex" preferences under key "id", or an empty string when
        // absent.
        userid = preferences.getString("id", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);
        setSupportActionBar(toolbar);
        ImageButton imgClose = (ImageButton)toolbar.findViewById(R.id.search_close_btn);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView)findViewById(R.id.txtTitle);
        pb=(ProgressBar)findViewById(R.id.search_voice_btn);
        movieList = new ArrayList<>();
        adapter = new SwipelistRequestAdapter(this,movieList);
        listView.setAdapter(adapter);
        // The try covers only registering the click listener; any Throwable there is discarded,
        // and the connectivity check below runs either way.
        try {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view,
                                        final int position, long id) {

                    // getting values from selected ListItem
                    TextView tv=(TextView)view.findViewById(R.id.SubmitDone);
                    String  name=tv.getText().toString();
                    openactivity(name);

                }
            });
        }catch (Throwable t){

        }
        boolean connection = isConnectingToInternet();
        if (connection){
            fetchMovies();
        }else{
            pb.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Internet connection not found",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares the head text exactly and case-sensitively: "Booking Request", "Booking History"
     * and "Inbox" start BookRequest, BookingHistory and Inbox; "Doc Verification" and any other
     * text start nothing.
     */
    private void openactivity(String chal) {

        if (chal.equals("Booking Request")){
            Intent ii= new Intent(getApplicationContext(),BookRequest.class);
            startActivity(ii);
        }else if (chal.equals("Booking History")){
            Intent ii= new Intent(getApplicationContext(),BookingHistory.class);
            startActivity(ii);
        }else if (chal.equals("Inbox")){
            Intent ii= new Intent(getApplicationContext(),Inbox.class);
            startActivity(ii);
        }else if (chal.equals("Doc Verification")){

        }

    }
    /**
     * Returns true at the first network reporting CONNECTED; false if the manager or its array is
     * null or none is connected.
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
        boolean mResult;
        switch (item.getItemId()) {
            // The toolbar home button finishes the activity; other items go to the superclass.
            case android.R.id.home:
                finish();
                mResult = true;
                break;
            default:
                mResult = super.onOptionsItemSelected(item);
                break;
        }

        return mResult;
    }
    private void fetchMovies() {
        // A new list for each fetch, filled by the response callback and handed to the
        // SimpleAdapter.
        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
        SharedPreferences pref = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String idd = pref.getString("id", "");
        final String  URL_TOP_250 = "http://www.backend.example/Handler/Android/Notification.ashx?user="+idd;

        Log.e("url",URL_TOP_250);

        String url = URL_TOP_250;

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("response",""+response);
                        // The spinner is hidden for every successful reply, empty or not.
                        pb.setVisibility(View.GONE);
                        if (response.length()>0){
                            flag=1;

                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject movieObj = response.getJSONObject(i);

                                    HashMap<String, String> map;
                                    map = new HashMap<String, String>();

                                    String head = movieObj.getString("Head");
                                    String msg = movieObj.getString("Msg");
                                    // Each bold tag becomes one space, so "Paid <b>50</b>" turns
                                    // into "Paid  50 " with a double space before 50 and a
                                    // trailing space.
                                    msg=msg.replace("<b>"," ");
                                    msg=msg.replace("</b>"," ");

                                    // Keys "H" and "M" must match the from-array passed to
                                    // SimpleAdapter below.
                                    map.put("H",head);
                                    map.put("M",msg);

                                    // Inserting at index 0 reverses server order, so the last
                                    // object in the array is listed first.
                                    arraylist.add(0,map);
                                } catch (JSONException e) {
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }
                            String GET="H",HIGH="M";
                            // Binds "H" to SubmitDone and "M" to fifthhorizontal in the jute row
                            // layout; this local adapter replaces the SwipelistRequestAdapter set
                            // in onCreate.
                            ListAdapter adapter = new SimpleAdapter(getApplicationContext(), arraylist,R.layout.jute, new String[] {GET,HIGH}, new int[] {R.id.SubmitDone, R.id.fifthhorizontal});
                            listView.setAdapter(adapter);

                        }else{
                            // An empty array shows the layout with id R.id.id in place of rows.
                            LinearLayout ll = (LinearLayout) findViewById(R.id.id);
                            pb.setVisibility(View.GONE);
                            ll.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner is hidden and a toast shown; the list keeps the empty
                // adapter from onCreate.
                Log.e(TAG, "Server Error: " + error.getMessage());
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Notifications not loaded.Try Again",Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }
}
