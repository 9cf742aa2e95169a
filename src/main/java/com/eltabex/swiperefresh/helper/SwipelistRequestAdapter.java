/*
 * Binds a list of Movie items to myfile6 rows. Each row shows a serial on a rotating background
 * colour, title, location, amount and message, and optionally a token line and a picture loaded
 * through the shared image loader. Recycled rows are reused, so every field, visibility included,
 * is set again on each bind.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.app.MyApplication;

import java.util.List;

public class SwipelistRequestAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Movie> movieList;
    /**
     * Taken from MyApplication when the adapter is built, so all rows share its request queue and
     * cache.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    private String[] bgColors;

    public SwipelistRequestAdapter(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
        // Colour strings later parsed with Color.parseColor; an entry that is not a colour throws
        // IllegalArgumentException when its row is bound.
        bgColors = activity.getApplicationContext().getResources()
                .getStringArray(R.array.movie_serial_bg);
    }

    @Override
    public int getCount() {
        return movieList.size();
    }

    @Override
    public Object getItem(int location) {
        return movieList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once, on the first row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.myfile6, null);

        Movie m = movieList.get(position);
        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        serial.setText(String.valueOf(m.id));
        // Colours repeat by position: with 4 colours, row 5 takes index 5 % 4 = 1. An empty array
        // throws ArithmeticException here.
        serial.setBackgroundColor(Color.parseColor(bgColors[position % bgColors.length]));
        ((TextView) convertView.findViewById(R.id.title)).setText(m.title);
        ((TextView) convertView.findViewById(R.id.txtAdLocation1)).setText(m.location);
        ((TextView) convertView.findViewById(R.id.amount)).setText(m.amount);
        ((TextView) convertView.findViewById(R.id.txtMsg)).setText(m.favrito);
        TextView txttoken = (TextView) convertView.findViewById(R.id.txttoken);
        txttoken.setText(m.token);
        // The token line is hidden only for null; an empty string keeps it visible but blank.
        txttoken.setVisibility(m.token == null ? View.GONE : View.VISIBLE);

        FeedImageView feedImageView = (FeedImageView) convertView.findViewById(R.id.feedImage1);
        if (m.image != null) {
            // The image path is appended to the site base. setImageUrl skips the request when this
            // recycled view already asked for the same URL.
            feedImageView.setImageUrl("http://rentalsite.example/" + m.image, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
            // A fresh observer with empty callbacks replaces the previous one on each bind.
            feedImageView.setResponseObserver(new FeedImageView.ResponseObserver() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {
            // The view is hidden, not cleared, so it keeps whatever bitmap it showed before.
            feedImageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
