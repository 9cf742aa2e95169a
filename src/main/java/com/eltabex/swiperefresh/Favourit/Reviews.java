/*
 * Shows the reviews for one listing and lets a non-owner open the review form. onCreate reads the
 * addid, oid and rite extras and attaches a ReviewAdapter backed by movieList. If any network
 * reports CONNECTED it calls fetchMovies; otherwise it shows a panel whose retry button restarts
 * this activity with the same extras. fetchMovies requests the reviews by addid, appends one Movie
 * per JSON element to movieList and notifies the adapter. The write-review button calls
 * startactivity, which opens ReviewSubmit with the same three extras.
 */
package com.eltabex.swiperefresh.Favourit;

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
import com.eltabex.swiperefresh.helper.ReviewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Reviews extends AppCompatActivity {
    String userid;
    private ListView listView;
    private ReviewAdapter adapter;
    private List<Movie> movieList;
    private String TAG = MainActivity.class.getSimpleName();
    String ownerid;
    ProgressBar pb;
    /**
     * Replaced in onCreate by the rite extra. fetchMovies shows the write and view buttons only
     * when it equals "true".
     */
    String WriteReview = "false";
    private int offSet = 0;
    /**
     * Replaced in onCreate by the addid extra before fetchMovies builds its URL from it.
     */
    String addid = "35082";

    @Override
    protected void onCreate(Bundle b1) {
        super.onCreate(b1);
        setContentView(R.layout.activity_view_review);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mybuton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        // Only finishes this screen. ReviewSubmit finishes itself before opening this one, so
        // finishing here does not return to the form.
        mybuton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        // The spinner stays hidden until fetchMovies starts a request.
        pb.setVisibility(View.INVISIBLE);
        Bundle bn = getIntent().getExtras();
        addid = bn.getString("addid");
        ownerid = bn.getString("oid");
        WriteReview = bn.getString("rite");
        listView = (ListView) findViewById(R.id.listView);
        movieList = new ArrayList<Movie>();
        // The adapter holds this same list object. fetchMovies appends to it and then calls
        // notifyDataSetChanged, so movieList must not be reassigned.
        adapter = new ReviewAdapter(this, movieList);
        listView.setAdapter(adapter);
        if (isConnectingToInternet()) {
            fetchMovies();
        } else {
            pb.setVisibility(View.GONE);
           LinearLayout noconnection= (LinearLayout)findViewById(R.id.noconnection);
            noconnection.setVisibility(View.VISIBLE);
            Button retry =(Button)findViewById(R.id.retry);
            // Retry finishes this screen and starts a new one carrying this Intent's extras, so
            // the connectivity check runs again in the new onCreate.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent it = new Intent(Reviews.this.getApplicationContext(),Reviews.class);
                    it.putExtras(getIntent());
                    startActivity(it);
                }
            });

        }

    }




    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * the network list is null, or when none is connected.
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
     * The home item closes the screen. Any other item is handled by the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnStatus = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                returnStatus = super.onOptionsItemSelected(item);
        }
        return returnStatus;
    }

    private void fetchMovies() {
        pb.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        // The logged-in user id is stored in a field because startactivity compares it with
        // ownerid. It is set here, before any write button listener is attached.
        userid = sharedPreferences.getString("id", "");
        LinearLayout lay1 = (LinearLayout) findViewById(R.id.lay1);
        Button view_reviews = (Button) findViewById(R.id.view_reviews);
        Button write_reviews = (Button) findViewById(R.id.write_reviews);
        TextView TotalReviews = (TextView) findViewById(R.id.TotalReviews);
        // Only a "true" rite value makes these views visible here. Otherwise they keep the
        // visibility the layout gives them, unless the empty-result branch shows them.
        if (WriteReview.equals("true")) {
            lay1.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.VISIBLE);
            view_reviews.setVisibility(View.VISIBLE);
            write_reviews.setVisibility(View.VISIBLE);

        }
        final TextView RatingType = (TextView) findViewById(R.id.RatingType);
        final String url = "http://www.listings.example/Handler/Android/Android_GetReviews.ashx?adid="+addid;
        Log.e("url",url);
        final RequestParams requestParams = new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseStr = CallService.getResponse("Active","sendDataToWebsite - success",url,requestParams,responseBody,headers, statusCode, null);
                int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                // Wrapping the reply under "data" requires the server to return a JSON array of
                // review objects.
                String jsonStr = "{" + "\"data\":" + responseStr + "}";

                try {
                    Log.e("res",responseStr);
                    pb.setVisibility(View.INVISIBLE);
                    JSONObject jsonResponse = new JSONObject(jsonStr);
                    JSONArray movies = jsonResponse.getJSONArray("data");
                    // Every element sets the header texts, so the last element's RatingType and
                    // TotalReviews are shown. For example, TotalReviews "7" shows "Based On 7
                    // Reviews". Every element also becomes one row.
                    if (movies.length() > 0) {
                        for (int ii = 0; ii < movies.length(); ii++) {
                            JSONObject movieObj = movies.getJSONObject(ii);
                            RatingType.setText(movieObj.getString("RatingType"));
                            TotalReviews.setText("Based On " + movieObj.getString("TotalReviews") + " Reviews");
                            write_reviews.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startactivity();
                                }
                            });
                            // A missing key or a non-numeric Rating throws here. The empty catch
                            // below then ends processing without any message.
                            int rank = movieObj.getInt("Rating");
                            String name = movieObj.getString("ReviewerName");
                            String genre = movieObj.getString("RatingType");
                            String date = movieObj.getString("ReviewDate");
                            String desc = movieObj.getString("ReviewDetail");
                            String link;
                            // isNull is true for a JSON null or a missing key. Checking it keeps
                            // the link null instead of the text "null" that getString would return
                            // for a JSON null.
                            if (movieObj.isNull("ReviewerImage"))
                                link = null;
                            else
                                link = movieObj.getString("ReviewerImage");

                            // The constructor order is rank, name, date, genre, link, desc, title.
                            // The RatingType value goes in as genre.
                            Movie movie = new Movie(rank, name, date, genre, link, desc, movieObj.getString("Title"));
                            movieList.add(movie);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        LinearLayout norecord = (LinearLayout) findViewById(R.id.norecord);
                        pb.setVisibility(View.GONE);
                        norecord.setVisibility(View.VISIBLE);
                        LinearLayout lay2 = (LinearLayout) findViewById(R.id.lay2);
                        lay2.setVisibility(View.GONE);
                        RatingType.setText("No Record Found");

                        write_reviews.setVisibility(View.VISIBLE);
                        view_reviews.setVisibility(View.VISIBLE);
                        write_reviews.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startactivity();
                            }
                        });


                        pb.setVisibility(View.INVISIBLE);

                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the spinner is hidden and the list stays empty. This path offers no
                // retry button, only a message.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Reviews not loaded.Try Again", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * A user whose stored id equals the listing's owner id gets a dialog instead of the form.
     * Anyone else opens ReviewSubmit with the same three extras, and this screen finishes because
     * ReviewSubmit reopens Reviews when it is done.
     */
    public void startactivity() {
        Log.e("id"+ownerid,userid);
        if (ownerid.equals(userid)) {
            new AlertDialog.Builder(this)
                    .setMessage("You can not send review your own item.")
                    .show();
        } else {
            Intent it = new Intent(getApplicationContext(), ReviewSubmit.class);
            Bundle bn = new Bundle();
            bn.putString("addid", addid);
            bn.putString("oid", ownerid);
            bn.putString("rite",WriteReview);
            it.putExtras(bn);
            startActivity(it);
            finish();
        }
    }

}
