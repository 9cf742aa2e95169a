/*
 * Binds a list of Movie objects to list rows as review entries, each with text fields, a star
 * rating taken from id, a colored serial badge and a picture. getView reads everything from
 * movieList by position, so the list given to the constructor is shared with the caller and its
 * changes appear on the next redraw. The inflater and image loader are created lazily on first
 * use, while the color palette is loaded once in the constructor.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.adapter.FeedImageView2;
import com.eltabex.swiperefresh.app.MyApplication;

import java.util.List;

public class OwnerReviewAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    boolean result;
    /**
     * Palette of color strings from R.array.movie_serial_bg, cycled by row position; each entry
     * must parse with Color.parseColor or getView throws.
     */
    private String[] bgColors;
    /**
     * Taken from the application singleton when the adapter is built; getView fetches it again if
     * it is still null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    private List<Movie> movieList;

    public OwnerReviewAdapter(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
        bgColors = activity.getApplicationContext().getResources().getStringArray(R.array.movie_serial_bg);
    }

    @Override
    public int getCount() {
        return movieList.size();
    }

    @Override
    public Object getItem(int position) {
        return movieList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions, so an item's id changes when items are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Only a missing row is inflated. A recycled convertView is reused as is; every view below
        // is set again for this row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myfile5, null);
        }

        if (imageLoader == null) {
            imageLoader = MyApplication.getInstance().getImageLoader();
        }

        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location = (TextView) convertView.findViewById(R.id.txtAdLocation1);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        // Forced visible on every bind, so a recycled row never keeps a hidden amount.
        amount.setVisibility(View.VISIBLE);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView disc = (TextView) convertView.findViewById(R.id.txttitle);
        // View names differ from the fields they show: txttitle shows favrito, txtAdLocation1
        // shows Msgid and date shows location.
        disc.setText(movieList.get(position).favrito);


        location.setText(movieList.get(position).Msgid);

        date.setText(movieList.get(position).location);

        amount.setText(movieList.get(position).amount);

        FeedImageView2 feedImageView = (FeedImageView2) convertView.findViewById(R.id.feedImage1);
        // A default profile picture is decoded from resources and cropped at its own width on
        // every bind, then shown until a remote image replaces it or the view is hidden.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.profilepic);
        int w = bmp.getWidth();
        bmp = FeedImageView2.getCroppedBitmap(bmp, w);
        feedImageView.setImageBitmap(bmp);

        // getting movie data for the row
        serial.setText(String.valueOf(movieList.get(position).id));
        title.setText(movieList.get(position).title);

        // the id field carries the star rating here
        // Every star is hidden first; values 1 to 5 then show that many. For example, 3 shows
        // start1 through start3, while 0 or 6 shows none.
        int rating = movieList.get(position).id;
        ImageView start1 = (ImageView) convertView.findViewById(R.id.start1);
        ImageView start2 = (ImageView) convertView.findViewById(R.id.start2);
        ImageView start3 = (ImageView) convertView.findViewById(R.id.start3);
        ImageView start4 = (ImageView) convertView.findViewById(R.id.start4);
        ImageView start5 = (ImageView) convertView.findViewById(R.id.start5);
        start1.setVisibility(View.GONE);
        start2.setVisibility(View.GONE);
        start3.setVisibility(View.GONE);
        start4.setVisibility(View.GONE);
        start5.setVisibility(View.GONE);

        if (rating == 1) {
            start1.setVisibility(View.VISIBLE);
        }
        else if (rating == 2) {
            start1.setVisibility(View.VISIBLE);
            start2.setVisibility(View.VISIBLE);
        }
        else if (rating == 3) {
            start1.setVisibility(View.VISIBLE);
            start2.setVisibility(View.VISIBLE);
            start3.setVisibility(View.VISIBLE);
        }
        else if (rating == 4) {
            start1.setVisibility(View.VISIBLE);
            start2.setVisibility(View.VISIBLE);
            start3.setVisibility(View.VISIBLE);
            start4.setVisibility(View.VISIBLE);
        }
        else if (rating == 5) {
            start1.setVisibility(View.VISIBLE);
            start2.setVisibility(View.VISIBLE);
            start3.setVisibility(View.VISIBLE);
            start4.setVisibility(View.VISIBLE);
            start5.setVisibility(View.VISIBLE);
        }

        // displaying serial with different color
        String color = bgColors[position % bgColors.length];
        // Example: with four colors, position 9 uses index 9 % 4 = 1, so the badge colors repeat
        // every four rows.
        serial.setBackgroundColor(Color.parseColor(color));

        try {

            if (movieList.get(position).image != null) {
                feedImageView.setVisibility(View.VISIBLE);
            }

        }
        catch (Throwable e){}
        // A non-null image path is appended to the fixed host prefix and loaded through the shared
        // Volley ImageLoader; a null path hides the picture view, placeholder included.
        if (movieList.get(position).image != null) {
            Log.e("image",""+movieList.get(position).image);
            feedImageView.setImageUrl("http://www.listings.example/"+movieList.get(position).image, imageLoader);

            feedImageView.setVisibility(View.VISIBLE);
            // Both callbacks are empty, so a load's success or failure changes nothing else in the
            // row.
            feedImageView.setResponseObserver(new FeedImageView2.ResponseObserver() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {

                }
            });


        }

        else
        {   feedImageView.setVisibility(View.GONE);
        }

        // The same view object is returned whether it was freshly inflated or recycled.
        return convertView;
    }


}
