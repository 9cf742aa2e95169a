/*
 * Binds a list of Movie items to myfile rows showing serial, title, location and amount, plus a
 * picture when the item has one. Recycled rows are reused. The layout inflater is fetched on the
 * first bind, and the colour list is loaded in the constructor.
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

/**
 * Listing rows (serial, title, location, amount, picture). Row taps are left to the list's
 * OnItemClickListener.
 */
public class Swipelistadap extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private String[] bgColors;

    /**
     * Shared loader from MyApplication, so pictures come from the app-wide bitmap cache.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    private List<Movie> movieList;

    public Swipelistadap(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
        // Read once here; each entry must be a string Color.parseColor accepts.
        bgColors = activity.getApplicationContext().getResources().getStringArray(R.array.movie_serial_bg);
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

        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // A null root means the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.myfile, null);
        }

        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location = (TextView) convertView.findViewById(R.id.txtAdLocation1);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        FeedImageView feedImageView = (FeedImageView) convertView.findViewById(R.id.feedImage1);

        Movie movie = movieList.get(position);
        serial.setText(String.valueOf(movie.id));
        title.setText(movie.title);
        location.setText(movie.location);
        amount.setText(movie.amount);

        // Cycles through the colours by position: with 5 colours, row 7 uses index 2. An empty
        // array throws ArithmeticException.
        String color = bgColors[position % bgColors.length];
        serial.setBackgroundColor(Color.parseColor(color));

        // With no image the view is hidden; with one, a recycled row asking for the same URL again
        // does not reload it.
        if (movie.image != null) {
            feedImageView.setImageUrl("http://www.rentals.example/" + movie.image, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
        } else {
            feedImageView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
