/*
 * Binds Movie listings to rows that open a detail screen when tapped, and lets a tap on the
 * picture first preview a larger image in a dialog. The sign-in choice is read once from the
 * "eltabex" shared preferences: a skipsign value of "1" routes to ItemDetailSkip and anything else
 * to ItemDetail, and both receive the id and a back value of "2" in a Bundle. The preview is
 * fetched by the inner LoadImage task, which writes into the iv and pb fields that the most recent
 * picture tap set. The activity passed in is used for inflating views, building dialogs and
 * starting screens.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.SkipSignIn.ItemDetailSkip;
import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.app.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class SwipeListAdapter extends BaseAdapter {


    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Shared by every row's click handlers and reassigned on each tap before use.
     */
    Intent intent;
    LinearLayout start;
    boolean result;
    private String[] bgColors;
    String skip;
    /**
     * These point at the views in the latest preview dialog; a new tap replaces them, so a slower
     * earlier download can finish into the newer dialog.
     */
    private ProgressBar pb;
    private ImageView iv;

    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    private List<Movie> movieList;

    public SwipeListAdapter(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
        SharedPreferences prefs = activity.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        // Read once here; a preference change after construction is not seen until a new adapter
        // is built.
        skip = prefs.getString("skipsign", "");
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // Recycled rows are reused, and the listeners below are set again on each bind, so
            // they capture the current position rather than the one the row first showed.
            convertView = inflater.inflate(R.layout.myfile, null);
        }

        if (imageLoader == null) {
            imageLoader = MyApplication.getInstance().getImageLoader();
        }

        start = (LinearLayout) convertView.findViewById(R.id.start);
        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location = (TextView) convertView.findViewById(R.id.txtAdLocation1);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        location.setText(movieList.get(position).location);

        amount.setText(movieList.get(position).amount);

        final FeedImageView feedImageView = (FeedImageView) convertView.findViewById(R.id.feedImage1);
        feedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Read at tap time, so it reflects the list as it is then.
               String url = movieList.get(position).image;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (skip.equals("1")) {
                            intent = new Intent(activity, ItemDetailSkip.class);

                        }
                        else
                        {
                            intent = new Intent(activity, ItemDetail.class);
                        }

                        String myid = String.valueOf(movieList.get(position).id);
                        String favourit = movieList.get(position).favrito;
                        // The favrito value travels through Favourit.setFavourit instead of the
                        // Bundle, and it is set before the screen starts.
                        Favourit.setFavourit(favourit);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", myid);
                        bundle.putString("back", "2");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                    }
                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });
                // Create the AlertDialog object
                AlertDialog dialog = builder.create();

                View dialoglayout = activity.getLayoutInflater().inflate(R.layout.jute, null);


                iv = (ImageView) dialoglayout.findViewById(R.id.loadProgressImg);
                pb = (ProgressBar) dialoglayout.findViewById(R.id.progress);

                // url must not be null here. The placeholder path skips the dialog and opens the
                // detail screen at once.
                if(url.equals("images/img_no_found.png")) {

                    String myid = String.valueOf(movieList.get(position).id);
                    String favourit=movieList.get(position).favrito;
                    Favourit.setFavourit(favourit);
                    if (skip.equals("1")) {
                        intent = new Intent(activity, ItemDetailSkip.class);

                    }
                    else
                    {
                        intent = new Intent(activity, ItemDetail.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", myid);
                    bundle.putString("back", "2");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
                else {

                    // Drops the first 13 characters and puts the AccountImages base in front; the
                    // path must have at least 13 characters or substring throws. For example, a
                    // 20-character path keeps its last 7 characters.
                    url = url.substring(13, url.length());
                    url = "http://www.listings.example/AccountImages" + url;
                    Log.e("url", "" + url);
                    // The download starts before the dialog is shown, and the progress bar stays
                    // up until LoadImage posts a bitmap.
                    loadimage(url);
                    dialog.setView(dialoglayout, 0, 0, 0, 0);
                    dialog.show();
                }



            }
        });

        serial.setText(String.valueOf(movieList.get(position).id));
        title.setText(movieList.get(position).title);

        // displaying serial with different color
        String color = bgColors[position % bgColors.length];
        // Example: with five colors, row 7 takes index 7 % 5 = 2.
        serial.setBackgroundColor(Color.parseColor(color));

        try {

            if (movieList.get(position).image != null) {
                feedImageView.setVisibility(View.VISIBLE);
            }

        }
        catch (Throwable e){}

        // Tapping the rest of the row opens the detail screen directly, without the preview
        // dialog.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String myitemid=String.valueOf(movieList.get(position).id);
                if (skip.equals("1")) {
                    intent = new Intent(activity, ItemDetailSkip.class);

                }
                else
                {
                    intent = new Intent(activity, ItemDetail.class);
                }

                Bundle bundle = new Bundle();
                Favourit.setFavourit(movieList.get(position).favrito);
                bundle.putString("id", myitemid);
                bundle.putString("back", "2");
                intent.putExtras(bundle);

                activity.startActivity(intent);


            }
        });

        // item picture
        if (movieList.get(position).image != null) {
            // A null image hides the picture; otherwise the path follows a fixed host prefix and
            // Volley loads it.
            feedImageView.setImageUrl("http://listings.example/" + movieList.get(position).image, imageLoader);

            feedImageView.setVisibility(View.VISIBLE);
            feedImageView.setResponseObserver(new FeedImageView.ResponseObserver() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {

                }
            });
        } else
            feedImageView.setVisibility(View.GONE);



        return convertView;
    }
    /**
     * Starts one LoadImage task per call, and any exception from starting it is swallowed.
     */
    public void loadimage(String url) {


        try {
            new LoadImage().execute(url);
        } catch (Throwable e) {

        }

    }

    /**
     * Downloads a bitmap off the main thread and hands it to the preview dialog's views on the
     * main thread.
     */
    public class LoadImage extends AsyncTask<String, String, Bitmap> {
        String url;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            bitmap = null;
            try {
                Log.e("Url", args[0]);
                // Opens the URL and decodes its content stream as a bitmap, returning null if
                // anything fails, including a bad URL or undecodable data.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());

            } catch (Throwable e) {

            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            // A null result does nothing, so the progress bar keeps spinning in the dialog.
            if (image != null) {
                try {
                    pb.setVisibility(View.GONE);
                    iv.setImageBitmap(image);
                    Log.e("url" + url, "" + image);
                }
                catch (Throwable e){
                    loadimage(url);
                }
            }

        }
    }

}
