/*
 * Shows the reviews written about one other user, whose id arrives as the "oid" intent extra, and
 * offers a way to write a new one. onCreate builds an empty list bound to OwnerReviewAdapter and,
 * only when a network is connected, calls fetchMovies; otherwise it shows a retry panel that
 * restarts the screen. fetchMovies sends the logged-in id and the owner id in one GET request,
 * reveals the write controls if the reply allows it, and hands each nested review array to
 * loadlist. loadlist turns each review into a Movie row in the shared list. The write button goes
 * to OwnerReviewSubmit, or asks a logged-out user to log in.
 */
package com.eltabex.swiperefresh.Favourit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.OwnerReviewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;


public class OwnerReview extends AppCompatActivity {
    private String TAG = MainActivity.class.getSimpleName();
    String WriteReview = "false";
    private ListView listView;
    private OwnerReviewAdapter adapter;
    /**
     * The adapter is built over this same list object, so loadlist only has to append here and
     * call notifyDataSetChanged for the rows to appear.
     */
    private List<Movie> movieList;
    /**
     * Owner id from the "oid" extra; it is sent as otheruser and passed on to the retry and submit
     * screens so they reopen on the same owner.
     */
    String ownerid;private int offSet = 0;
    String addid = "35082";
    /**
     * Read from the "id" preference; an empty string is how the code recognises a user who is not
     * logged in.
     */
    String userid;
    ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_view_review);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
          pb= (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.INVISIBLE);
        // getExtras() must be non-null here, so every caller has to start this activity with an
        // "oid" extra.
        ownerid = getIntent().getExtras().getString("oid");
        listView = (ListView)findViewById(R.id.listView);
        movieList = new ArrayList<Movie>();
        adapter = new OwnerReviewAdapter(this,movieList);
        listView.setAdapter(adapter);
        // Without a connection the request is never sent; the spinner is removed and the
        // noconnection layout is shown instead.
        if(isConnectingToInternet()){

            fetchMovies();
        }
        else{
            pb.setVisibility(View.GONE);
            LinearLayout lay = (LinearLayout) findViewById(R.id.noconnection);
            lay.setVisibility(View.VISIBLE);
            Button retry = (Button) findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing and restarting with the same oid makes onCreate run again, which
                    // repeats the connectivity check from scratch.
                    finish();
                    Intent intent = new Intent(getApplicationContext(),OwnerReview.class);
                    intent.putExtra("oid", ownerid);
                    startActivity(intent);
                }
            });
        }

    }
    /**
     * Returns true at the first NetworkInfo whose state is CONNECTED; a null manager, a null array
     * or no connected entry all give false.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Writes into the same private preferences file that fetchMovies reads; commit saves
     * synchronously before the activity finishes.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The spinner is shown first and is hidden again in both success and failure callbacks.
     */
    private void fetchMovies() {pb.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex",
                Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");
final LinearLayout lay1=(LinearLayout)findViewById(R.id.lay1);
        final LinearLayout lay2=(LinearLayout)findViewById(R.id.lay2);
        // The write section stays hidden unless the reply marks IsWriteReview as "true".
        lay2.setVisibility(View.GONE);
        final Button view_reviews = (Button) findViewById(R.id.view_reviews);
        final Button write_reviews = (Button) findViewById(R.id.write_reviews);
        TextView ReviewsNum = (TextView) findViewById(R.id.TotalReviews);

        Log.e("review", "" + WriteReview);

        TextView RatingType = (TextView) findViewById(R.id.RatingType);
       // Both ids are appended without encoding; a logged-out user sends an empty loggerid.
       String url = "http://www.listings-host.example/Handler/Android/Android_GetUserWiseReviews.ashx?loggerid=" + userid + "&otheruser=" + ownerid;
        Log.e("url",url);
        RequestParams requestParams =new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String syncResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, responseBody, headers, statusCode, null);
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    Log.e("res",syncResponse);
                    // the service returns a bare array; wrap it so it can be read as an object
                    String jsonstr = "{\"data\":" + syncResponse + "}";
                    // The spinner is hidden before parsing, so it disappears even when the JSON
                    // below fails to parse.
                    try {pb.setVisibility(View.INVISIBLE);
                        // Example: a reply of [{"IsWriteReview":"true","Reviews":[...]}] becomes
                        // {"data":[{...}]}, and getJSONArray("data") gets the original array back.
                        JSONObject obj = new JSONObject(jsonstr);
                        JSONArray products = obj.getJSONArray("data");
                        if (products.length() > 0) {
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject jsonobject1 = products.getJSONObject(i);

                                // This is an exact string comparison; any other value, such as
                                // "false", leaves lay1 and both buttons as they were.
                                if (jsonobject1.getString("IsWriteReview").equals("true")) {
                                    lay1.setVisibility(View.VISIBLE);
                                    lay1.setVisibility(View.VISIBLE);

                                    view_reviews.setVisibility(View.VISIBLE);
                                    write_reviews.setVisibility(View.VISIBLE);


                                    // The listener is set once for each element that allows
                                    // writing; with several such elements, the last one set is the
                                    // one that fires.
                                    write_reviews.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferences sharedPreferences = getSharedPreferences("eltabex",
                                                    Context.MODE_PRIVATE);
                                            userid = sharedPreferences.getString("id", "");
                                            // The id is read again at click time, so a login that
                                            // happened after the fetch is picked up.
                                            if ("".equals(userid)) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(OwnerReview.this);
                                                builder.setTitle("Please first login then post item.");
                                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        // YES clears the "skipsign" preference to an empty
                                                        // string, then closes this screen and opens
                                                        // MainActivity; NO only dismisses the dialog.
                                                        SavePreferences("skipsign", "");
                                                        finish();
                                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));

                                                    }
                                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {

                                                    }
                                                });
                                                builder.show();


                                            } else {
                                                startactivity();

                                            }
                                        }
                                    });


                                }
                                // Each element carries its own nested review array. Every call to
                                // loadlist appends to the same list, so the rows from several
                                // elements end up in one combined list.
                                String reviews = jsonobject1.getString("Reviews");
                                loadlist(reviews);
                            }


                        }


                    }catch(Throwable rr){
                        Log.e("error1",""+rr);
                    }
                }catch(Throwable re){
                    Log.e("error1",""+re);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list stays empty and only a toast tells the user; nothing retries
                // automatically.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Reviews not loaded.Try Again", Toast.LENGTH_LONG).show();

            }

        });

    }

    /**
     * Uses the same wrapping trick as fetchMovies, because a bare JSON array cannot be handed to
     * JSONObject directly.
     */
    private void loadlist(String reviews) {
try {
    String reviews1 = "{\"data\":" + reviews + "}";
    Log.e("from", reviews1);

    JSONObject obj = new JSONObject(reviews1);
    JSONArray products = obj.getJSONArray("data");
    Log.e("products", "" + products);
    if (products.length() > 0) {
        for (int i = 0; i < products.length(); i++) {
            JSONObject jsonobject1 = products.getJSONObject(i);
            Log.e("key", "" + jsonobject1);
            String image;
            // isNull catches both a missing key and a JSON null, which leaves image as Java null
            // rather than a "null" string.
            if (jsonobject1.isNull("Image")) {
                image = null;
            } else {
                image = jsonobject1.getString("Image");
            }


             int rank=jsonobject1.getInt("Rating");
            String title = jsonobject1.getString("UserName");
            // Country and city are joined by one space, e.g. "X" and "Y" give "X Y".
            String amount = jsonobject1.getString("UserCountry") + " " + jsonobject1.getString("UserCity");
            String location=jsonobject1.getString("ReviewDate");
          String detail=jsonobject1.getString("Review");
           String title1=jsonobject1.getString("Title");
// Argument order: rating, user name, review date, the country-city string, image, review text,
// review title.
Movie m=new Movie(rank,title,location , amount, image,detail,title1);

            movieList.add(m);
        }
        adapter.notifyDataSetChanged();
    } else {
        final LinearLayout norecord = (LinearLayout) findViewById(R.id.norecord);
        pb.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        LinearLayout progresslay = (LinearLayout) findViewById(R.id.progresslay);
        progresslay.setVisibility(View.GONE);
    }
}catch(Throwable e){
    Log.e("error",""+e);
}
    }

    /**
     * Hands on the logged-in id and the owner id, then finishes, so going back from the submit
     * screen does not return to this instance.
     */
    public void startactivity() {
        Intent intent = new Intent(getApplicationContext(), OwnerReviewSubmit.class);
        Bundle extras = new Bundle();
        extras.putString("userid",userid);
        extras.putString("oid", ownerid);
        intent.putExtras(extras);
        startActivity(intent);
        finish();

    }


}
