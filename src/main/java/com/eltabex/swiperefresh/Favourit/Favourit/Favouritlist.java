/*
 * Shows the signed-in user's favourite items and lets the user remove one or open its detail
 * screen. onCreate binds a Swipelistadap adapter to movieList and, if a network is connected,
 * calls fetchMovies. fetchMovies asks the backend for the favourites of the user id stored in
 * shared preferences and fills movieList with one Movie per JSON object. Tapping a row saves its
 * position and item id in fields, then shows an action dialog. Its remove choice calls register(),
 * whose asynchronous reply removes the saved position from movieList when the server answers
 * "done".
 */
package com.eltabex.swiperefresh.Favourit.Favourit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.Swipelistadap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favouritlist extends AppCompatActivity {

    String country;
    String city;
    /**
     * Backing list shared by the adapter, fetchMovies (which inserts into it) and register's
     * success handler (which removes from it); each change is followed by notifyDataSetChanged so
     * the ListView redraws.
     */
    private List<Movie> movieList ;
    private ListView listView;
    private Swipelistadap adapter;
    ProgressBar pb;
    int flag=0;
    private String TAG = Favouritlist.class.getSimpleName();
    /**
     * myitemid holds the id of the most recently tapped row as a string; register() puts it in the
     * request URL and the detail option puts it in the Intent bundle.
     */
    String address,myitemid;
    String userid;
    /**
     * List index of the most recently tapped row; register's success handler reads it when the
     * reply arrives, not when the request is sent.
     */
    int myposition;

    String category="";
    String subcategory="";
    String max="";
    String min="";
    String amount="";
    String location="";

    /**
     * Reads the user id from the "eltabex" preferences under key "id", giving an empty string when
     * nothing is stored.
     */
    private void LoadPreferences() {
        SharedPreferences preferences = getSharedPreferences("eltabex",
                MODE_PRIVATE);
        userid = preferences.getString("id", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mResult;
        // The toolbar home (up) button finishes the activity; every other menu item goes to the
        // superclass.
        switch (item.getItemId()) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__profile__new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);
        setSupportActionBar(toolbar);
        // The close button in the toolbar ends the activity, the same as the home button.
        ImageButton imgClose = (ImageButton)toolbar.findViewById(R.id.search_close_btn);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.txtTitle);
        pb=(ProgressBar)findViewById(R.id.search_voice_btn);
        // The list is created before the adapter, so the adapter and every callback below work on
        // one shared list instance.
        movieList = new ArrayList<>();
        adapter = new Swipelistadap(this,movieList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {

                // getting values from selected ListItem
                Movie ch=movieList.get(position);
                // Position and id are copied into fields because the dialog handler and register()
                // run later, outside this method.
                myposition=position;

                int nameValue = ch.id;
                myitemid=String.valueOf(nameValue);

                // The dialog passes the index of the chosen entry in this array: 0 removes the
                // favourite, 1 opens the detail screen, 2 dismisses.
                final CharSequence[] items = {"Remove Favorite", "Item Detail", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(Favouritlist.this);
                builder.setTitle("Choose Action");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            register();
                        }
                        if (item == 1) {

                            Intent intent = new Intent(getApplicationContext(),
                                    ItemDetail.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("id", myitemid);
                            // Sets Favourit's static flag to "true" before starting ItemDetail,
                            // alongside the bundle's "id" and "back" extras.
                            Favourit.setFavourit("true");
                            bundle.putString("back","1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        if (item == 2) {
                            dialog.dismiss();
                        }

                    }

                });
                builder.create().show();
            }
        });

        // Loading starts only when some network is connected; otherwise the spinner is hidden and
        // a toast shown, leaving the list empty.
        boolean connection = isConnectingToInternet();
        if (connection){
            fetchMovies();
        }else{
            pb.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Internet connection not found",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true at the first network whose state is CONNECTED; returns false when the manager
     * is missing, the array is null, or none is connected.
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
     * Sends the stored user id and myitemid as query parameters in a GET through CallService; the
     * RequestParams object stays empty.
     */
    void register(){
        RequestParams params = new RequestParams();

        SharedPreferences pref = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String user_idd = pref.getString("id", "");

        final String Url = "http://backend.example/Handler/Android/FavoriteSet.ashx?user="+user_idd+"&adid="+myitemid;
        Log.e("url", Url);
        System.out.println("URL " + Url);
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // CallService.getResponse turns the reply into a string; only the exact string
                // "done" counts as a successful removal.
                String result = CallService.getResponse(
                        "Active",
                        "sendDataToWebsite - success",
                        Url, params,
                        response, headers,
                        statusCode, null);

                int bottommargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                                .getDisplayMetrics());
                // Any Throwable raised while handling the reply, such as an out-of-range index
                // from remove, shows a retry toast instead of crashing.
                try {

                    if (result.equals("done")) {

                        // Removes by the saved position, so the row removed is the one at that
                        // index when the reply arrives.
                        movieList.remove(myposition);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(),"Item Remove Successfully", Toast.LENGTH_LONG).show();

                    } else {
                        new android.support.v7.app.AlertDialog.Builder(Favouritlist.this)
                                .setMessage("Item Not Remove ")
                                .show();
                    }
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(),"Message not send.Try Again", Toast.LENGTH_LONG).show();
                    t.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable t) {
                System.out.println("DataResponse: Fail");
                String responseString = CallService.getResponse(
                        "Sign UP",
                        "sendDataToWebsite - fails",
                        Url, params,
                        response, headers,
                        statusCode, t);
                System.out.println("DataResponse: " + responseString);
                Toast.makeText(getApplicationContext(),"Message not send.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the request URL from the stored user id and queues a Volley JsonArrayRequest on the
     * application-wide queue; Volley runs the listeners on the main thread, so they may touch
     * views.
     */
    private void fetchMovies() {

        SharedPreferences pref = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String idd = pref.getString("id", "");
        final String  URL_TOP_250 = "http://backend.example/Handler/Android/ShortListed.ashx?user="+idd;

        Log.e("url",URL_TOP_250);

        String url = URL_TOP_250;

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner is hidden for every successful reply, empty or not.
                        pb.setVisibility(View.GONE);
                        if (response.length()>0){
                            flag=1;

                            for (int i = 0; i < response.length(); i++) {
                                // A malformed object is logged and skipped; the loop goes on with
                                // the remaining objects.
                                try {

                                    JSONObject movieObj = response.getJSONObject(i);

                                    // JSON "ID", "Title", "Amount" and "Location" become rank,
                                    // title, year and genre; Movie receives them in the order
                                    // rank, title, genre, year, then image and an empty string.
                                    int rank = movieObj.getInt("ID");
                                    String title = movieObj.getString("Title");
                                    String year = movieObj.getString("Amount");
                                    String genre = movieObj.getString("Location");
                                    // A JSON null "Image" becomes a Java null rather than the
                                    // string "null".
                                    final String image = movieObj.isNull("Image") ? null : movieObj
                                            .getString("Image");
                                    Movie m = new Movie(rank, title, genre, year,
                                            image,"");

                                    // Inserting at index 0 reverses the server order: objects A,
                                    // B, C appear as C, B, A.
                                    movieList.add(0, m);

                                    // Keeps the largest ID seen; starting at 0, IDs 5, 12, 7 leave
                                    // offSet at 12, and negative IDs never change it.
                                    if (rank >= offSet) {
                                        offSet = rank;
                                    }

                                } catch (JSONException e) {
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty array shows the layout with id R.id.id in place of list
                            // rows.
                            LinearLayout ll = (LinearLayout) findViewById(R.id.id);
                            pb.setVisibility(View.GONE);
                            ll.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the spinner is hidden and a toast shown; the list
                // stays empty.
                Log.e(TAG, "Server Error: " + error.getMessage());
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"Favourites not loaded.Try Again",Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }
    private int offSet = 0;

}
