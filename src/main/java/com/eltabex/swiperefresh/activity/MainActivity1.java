package com.eltabex.swiperefresh.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipeListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity1 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG = MainActivity1.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private SwipeListAdapter adapter;
    private List<Movie> movieList;
    private int offSet = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        listView = (ListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        movieList = new ArrayList<Movie>();
        adapter = new SwipeListAdapter(this, movieList);
        listView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.post(new RefreshRunnable(this));
    }

    @Override
    public void onRefresh() {
        fetchMovies();
    }

    private void fetchMovies() {
        SharedPreferences pref = getSharedPreferences("eltabex", MODE_PRIVATE);
        String url = "http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=&sub=&min=&max=&user="
                + pref.getString("id", "") + "&lat=&lng=&SortAmt=&rate=";

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        if (response.length() > 0) {
                            int shown = offSet;
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject movieObj = response.getJSONObject(i);
                                    int rank = movieObj.getInt("ID");
                                    String title = movieObj.getString("Title");
                                    String amount = movieObj.getString("Amount");
                                    String location = movieObj.getString("Location");
                                    String image = movieObj.isNull("Image") ? null : movieObj.getString("Image");
                                    if (rank > shown)
                                        movieList.add(0, new Movie(rank, title, location, amount, image, ""));
                                    if (rank >= offSet)
                                        offSet = rank;
                                } catch (JSONException e) {
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new ServerErrorListener(this));

        MyApplication.getInstance().addToRequestQueue(req);
    }

    public static SwipeRefreshLayout pullToRefreshLayout(MainActivity1 activity) {
        return activity.swipeRefreshLayout;
    }

    public static void loadData(MainActivity1 activity) {
        activity.fetchMovies();
    }

    public static String getTag(MainActivity1 activity) {
        return activity.TAG;
    }

    public static List<Movie> getMovieList(MainActivity1 activity) {
        return activity.movieList;
    }

    public static int getMaxId(MainActivity1 activity) {
        return activity.offSet;
    }

    public static void setMaxId(MainActivity1 activity, int id) {
        activity.offSet = id;
    }

    public static SwipeListAdapter getAdapter(MainActivity1 activity) {
        return activity.adapter;
    }
}
