/*
 * Shows the reviews for one listing identified by addid. onCreate binds the list view to a
 * ReviewAdapter over movieList and calls fetchMovies, which asks a web handler for a JSON array.
 * Each element carries both the listing's summary (RatingType, TotalReviews) and one review, which
 * becomes a Movie placed at the front of the list. A progress bar shows while the request runs.
 * The write-review button is wired only once a reply arrives; it opens ReviewSubmit and finishes
 * this screen, so ReviewSubmit comes back by starting a fresh Reviews.
 */
package com.eltabex.swiperefresh.Favourit.Favourit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.activity.MainActivity1;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.ReviewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reviews extends AppCompatActivity {

    private String TAG = MainActivity1.class.getSimpleName();

    private ListView listView;
    private ReviewAdapter adapter;
    private List<Movie> movieList;
    /**
     * Holds the highest "Rating" value seen among parsed reviews, starting from 0.
     */
    private int offSet = 0;

    /**
     * This starting value is replaced in onCreate before any request uses it.
     */
    String addid ="35082";
    ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review__submit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);
        setSupportActionBar(toolbar);

        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.search_close_btn);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pb = (ProgressBar) findViewById(R.id.search_voice_btn);
        // Hidden until fetchMovies shows it for the request.
        pb.setVisibility(View.INVISIBLE);

        // getExtras() must be non-null, so the caller has to pass an "addid" extra.
        addid = getIntent().getExtras().getString("addid");

        listView = (ListView) findViewById(R.id.txtTitle);
        movieList = new ArrayList<Movie>();
        // The adapter wraps the same list that fetchMovies fills, so notifyDataSetChanged is
        // enough to refresh the view.
        adapter = new ReviewAdapter(this, movieList);
        listView.setAdapter(adapter);
       fetchMovies();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item only finishes the screen, like the toolbar close button.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Fetching reviews json by making http call
     */
    private void fetchMovies() {

        pb.setVisibility(View.VISIBLE);
        SharedPreferences settings = getSharedPreferences("eltabex", MODE_PRIVATE);
        String userid = settings.getString("id", "");
        // These views are final locals so the anonymous response callbacks can use them.
        final LinearLayout layout = (LinearLayout)findViewById(R.id.box_borrowing);
        final  TextView RatingType = (TextView)findViewById(R.id.invite);
        final Button view_reviews = (Button) findViewById(R.id.imgLtoH);
        final  Button write_reviews = (Button) findViewById(R.id.txtsap1);
        final TextView TotalReviews = (TextView)findViewById(R.id.invitebutton);

        // Creating volley request obj
        String URL_TOP_250 = "http://www.listing-site.example/Handler/Android/Android_GetReviews.ashx?adid="+addid;

        String url = URL_TOP_250;
        Log.e("url",url);
        JsonArrayRequest MovieReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        if (response.length()>0) {
                            // hidden loading view
                            pb.setVisibility(View.INVISIBLE);

                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject movieObj = response.getJSONObject(i);
                                    // The summary fields repeat in every element, so after the
                                    // loop the last parsed element's RatingType and TotalReviews
                                    // stay on screen; the click listener is set again each time
                                    // with the same action.
                                    view_reviews.setVisibility(View.VISIBLE);
                                    write_reviews.setVisibility(View.VISIBLE);
                                    RatingType.setText(movieObj.getString("RatingType"));
                                    TotalReviews.setText("Based On "+movieObj.getString("TotalReviews") + " Reviews");
                                    write_reviews.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startactivity();
                                        }
                                    });
                                    // getInt and getString throw on a missing key, and the catch
                                    // below skips that element while the rest are still added. A
                                    // JSON null ReviewerImage becomes a null thumbnail.
                                    int rank = movieObj.getInt("Rating");
                                    String title = movieObj.getString("ReviewerName");
                                    String amount = movieObj.getString("RatingType");
                                    String location = movieObj.getString("ReviewDate");
                                    String detail = movieObj.getString("ReviewDetail");

                                    String thumbnailUrl1 = null;
                                    if (!movieObj.isNull("ReviewerImage")) {
                                        thumbnailUrl1 = movieObj.getString("ReviewerImage");
                                    }

                                    String prop_name=movieObj.getString("Title");
                                    Movie m = new Movie(rank,title,location,amount,thumbnailUrl1,detail,prop_name);

                                    // adding movie to movies array
                                    movieList.add(0, m);

                                    // keeping the highest rank fetched as offSet
                                    if(rank >= offSet) {
                                        // For example ratings 3, 5, 2 leave offSet at 5.
                                        offSet = rank;
                                    }

                                } catch (Throwable e) {
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }
                            // The adapter is told once after the loop; since each review went in
                            // at index 0, server order A, B, C shows as C, B, A.
                            adapter.notifyDataSetChanged();
                        }else {

                            // An empty array still reveals both buttons and wires write-review, so
                            // a first review can be written.
                            RatingType.setText("No Record Found");
                            write_reviews.setVisibility(View.VISIBLE);
                            view_reviews.setVisibility(View.VISIBLE);
                            write_reviews.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startactivity();
                                }
                            });
                           // hidden loading view
                            pb.setVisibility(View.INVISIBLE);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress bar hides and a toast shows, but the buttons are neither
                // revealed nor wired here.
                Log.e(TAG, "Server Error: " + error.getMessage());
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Reviews not loaded.Try Again", Toast.LENGTH_LONG).show();

            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(MovieReq);
    }
    /**
     * This screen is finished when the form opens, which is why ReviewSubmit always starts a new
     * Reviews on the way out.
     */
    public void startactivity(){
        Intent intent = new Intent(getApplicationContext(), ReviewSubmit.class);
        Bundle bundle = new Bundle();
        bundle.putString("addid", addid);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

}
