/*
 * Fills each list row with a record's title, id, location, amount and optional token, then shows a
 * computed total and an image. The total comes from parsing the record's favrito as a number and
 * adding every Amt1 charge found in the JSON array held in froms. The shared total field is reset
 * at the start of every getView call, so each row's sum starts from zero. A round placeholder
 * picture is shown first, and the remote image replaces it when the record has an image path.
 * Tapping the image opens OwnerDetail for that record's id.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eltabex.swiperefresh.ProductList.OwnerDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.adapter.FeedImageView2;
import com.eltabex.swiperefresh.app.MyApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwipelistRequestAdapter2 extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The adapter keeps the caller's list itself, so later changes to that list appear once the
     * adapter is told the data changed.
     */
    private List<Movie> movieList;
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    private String[] bgColors;
    /**
     * Running sum for the row being bound; it is only meaningful during one getView call.
     */
    double total;
    boolean result;
    public SwipelistRequestAdapter2(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
        // Colour strings for the serial badge, picked by position so rows cycle through them.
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
        // Row ids are plain positions, so an id changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        total=0;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view keeps the previous row's content, which is why every view is set again
        // below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.myfile6, null);

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();

        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location=(TextView)convertView.findViewById(R.id.txtAdLocation1);
        TextView amount=(TextView)convertView.findViewById(R.id.amount);
        final TextView txtmsg=(TextView)convertView.findViewById(R.id.txtMsg);
        location.setText(movieList.get(position).location);
        TextView txttoken=(TextView)convertView.findViewById(R.id.txttoken);
        // A null token makes trim() throw, and the catch then hides the token view instead of
        // showing stale text.
        try {
            txttoken.setText(movieList.get(position).token.trim());
            txttoken.setVisibility(View.VISIBLE);
        }catch (Throwable e){
            txttoken.setVisibility(View.GONE);
        }
        amount.setText(movieList.get(position).amount);
        try {
            // If favrito is not a number, control jumps to the outer catch and the raw favrito
            // text is shown instead of a total.
            total = Double.parseDouble( movieList.get(position).favrito);

            String from=movieList.get(position).froms;
            // wrap the bare array so it can be parsed as a JSON object
            from="{\"employees\": "+from+"}";
            try {
                JSONObject json = new JSONObject(from);
                JSONArray charges = json.getJSONArray("employees");

                if (charges.length() != 0) {

                    for (int i = 0; i < charges.length(); i++) {
                        json = charges.getJSONObject(i);
                        double charge = Double.valueOf(json.getString("Amt1"));

                        total = total + charge;
                    }
                }
            }catch (Throwable e){
                // A bad entry stops the loop, so total keeps favrito plus the charges already
                // added before that entry.
                Log.e("error",from+"\n"+e);
            }
            txtmsg.setText(""+total);
        }catch (Throwable e){
            txtmsg.setText(""+movieList.get(position).favrito);
        }

        FeedImageView2 feedImageView = (FeedImageView2) convertView.findViewById(R.id.feedImage1);

        // The bundled profile picture is cropped to its own width and shown until a remote image
        // loads.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.profilepic);
        int w=bmp.getWidth();
        bmp= FeedImageView2.getCroppedBitmap(bmp, w);
        feedImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record id travels as a string under the key "id".
                Intent intent = new Intent(activity, OwnerDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",""+movieList.get(position).id);
                //Add the bundle to the intent
                intent.putExtras(bundle);
                activity.startActivity(intent);


            }
        });
        feedImageView.setImageBitmap(bmp);

        serial.setText(String.valueOf(movieList.get(position).id));

        title.setText(movieList.get(position).title);

        // Example: with 5 colours, position 7 uses index 7 % 5 = 2.
        String color = bgColors[position % bgColors.length];
        serial.setBackgroundColor(Color.parseColor(color));

        try {
            if(movieList.get(position).image!=null) {
                feedImageView.setVisibility(View.VISIBLE);
            }

        }catch (Throwable e){

        }
        // The stored image path is appended to the site's base address, and Volley's ImageLoader
        // fetches it.
        if (movieList.get(position).image != null) {
            feedImageView.setImageUrl("http://rentalsite.example/"+movieList.get(position).image, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
            feedImageView
                    .setResponseObserver(new FeedImageView2.ResponseObserver() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        } else {
            feedImageView.setVisibility(View.GONE);
        }

        return convertView;
    }



}
