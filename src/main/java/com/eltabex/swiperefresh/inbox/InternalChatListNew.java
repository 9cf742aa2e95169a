/*
 * Shows the messages of one conversation. The starting intent must carry "id" and "name" extras,
 * which Initialize reads before wiring a ChatListAdapter to an empty list. If a network is
 * connected, fetchMovies requests the chat rows for that id and the stored user id and appends
 * each one as a Movie. The compose button opens ComposeMailActivity for a result, passing the same
 * id and name. When that activity returns data, this screen starts a fresh copy of itself with
 * those extras and finishes, so the conversation is reloaded from the server.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.ChatListAdapter;
import com.eltabex.swiperefresh.helper.Movie;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class InternalChatListNew extends AppCompatActivity {
    private String TAG = Favouritlist.class.getSimpleName();
    String myitemid;
    String category="";
    String subcategory="";
    String max="";
    String min="";
    String amount="";
    String location="";
    int myposition;
    ProgressBar pb;
    String HightoLow,userid;
    private int offSet = 0;
    String MSGID,NAME;
    int flag=0;
    private ListView listView;
    private ChatListAdapter adapter;
    private List<Movie> movieList;
    ImageButton btnCompose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_chat_list_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        // The progress bar is looked up here and again inside Initialize; both assignments find
        // the same view.
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Initialize needs setContentView to have run first, since it looks up views and reads the
        // intent extras.
        Initialize();

        ImageButton fab = (ImageButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ComposeMailActivity.class);
                Bundle bundle = new Bundle();
                // Passes on the conversation's id and name under the same keys this activity reads
                // in Initialize.
                bundle.putString("id", MSGID);
                bundle.putString("name", NAME);
                intent.putExtras(bundle);
                // Request code 2 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 2);
            }
        });

    }

    /**
     * Reloads only when the returned intent is non-null and the request code is 2; the result code
     * is not checked.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("data",""+data);
        // Concatenating with "" turns a null intent into the text "null", so this test passes only
        // for a non-null intent.
        if (!(""+data).equals("null")) {

            if (requestCode == 2) {
                // Starting a new instance and finishing this one refreshes the conversation,
                // because the list is loaded only once, from Initialize.
                Intent intent = new Intent(getApplicationContext(), InternalChatListNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", MSGID);
                Log.e("Msgid",MSGID);
                bundle.putString("name", NAME);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * Precondition: the starting intent must have extras, since getExtras returns null when there
     * are none and extra.getString would then throw a NullPointerException.
     */
    private void Initialize() {

        listView = (ListView) findViewById(R.id.listView);
        // The adapter is given this same list instance, so rows appended by fetchMovies show up
        // after notifyDataSetChanged.
        movieList = new ArrayList<>();
        Bundle extra = getIntent().getExtras();
        MSGID = extra.getString("id");
        NAME = extra.getString("name");
        adapter = new ChatListAdapter(this, movieList);
        listView.setAdapter(adapter);
        pb = (ProgressBar) findViewById(R.id.progressBar1);

        if (isConnectingToInternet()) {
            fetchMovies();
        } else {
            // Without a connection only a toast is shown, and there is no retry panel on this
            // screen, so the list stays empty.
            Toast.makeText(getApplicationContext(), "Internet connection not found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns true on the first network in the CONNECTED state, and false when the service or its
     * array is null or none is connected.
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
            // The toolbar's home item finishes the screen; other items go to the default handling.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the request from MSGID and the stored user id; a null MSGID is written into the query
     * as the text "null".
     */
    private void fetchMovies() {

        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        String userid = (sharedPreferences.getString("id", ""));

        final String url = "http://www.rental-listings.example/Handler/Android/Android_MailChats.ashx?messageid=" + MSGID + "&userid=" + userid;

        Log.e("url", url);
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
                    // The response is expected to be a bare JSON array, so it is wrapped under
                    // "data" for JSONObject to parse; anything thrown here returns before the
                    // spinner is hidden.
                    adstring = "{\"data\":" + response + "}";
                } catch (Throwable t) {
                    return;
                }

                try {
                    pb.setVisibility(ProgressBar.INVISIBLE);
                    JSONArray rows = new JSONObject(adstring).getJSONArray("data");
                    if (rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);

                            // Each row needs userid, username, message and Date, while image may
                            // be JSON null. A missing key throws into the empty catch, keeping
                            // earlier rows in the list without a notify.
                            int id = row.getInt("userid");
                            String title = row.getString("username");
                            String message = row.getString("message");
                            String date = row.getString("Date");
                            String thumbnailUrl = row.isNull("image") ? null : row
                                    .getString("image");

                            // The six-argument Movie constructor is used, with the message in the
                            // third text slot and an empty string in the second.
                            Movie movie = new Movie(id, title, "", message, thumbnailUrl, date);


                            movieList.add(movie);


                        }
                        // Notified once after all rows are appended, so the list redraws a single
                        // time.
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty array swaps the spinner for the no-records panel.
                        LinearLayout ll = (LinearLayout) findViewById(R.id.norecord);
                        pb.setVisibility(ProgressBar.GONE);
                        ll.setVisibility(View.VISIBLE);
                    }


                } catch (Throwable t) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the spinner is hidden and a toast asks the user to try again.
                pb.setVisibility(ProgressBar.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Messages not loaded.Try Again", Toast.LENGTH_LONG).show();
            }
        });


    }

    // Volley error handler: logs the server error and says the chat list was not loaded.
    class ServerErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // error.getMessage() can be null, and string concatenation then logs it as "null".
            Log.e(TAG, "Server Error: " + error.getMessage());
            pb.setVisibility(ProgressBar.INVISIBLE);
            Toast.makeText(getApplicationContext(), "Messages not loaded.Try Again", Toast.LENGTH_LONG).show();
        }
    }

}
