/*
 * Binds a list of Movie records into inbox rows, each showing a name, a message line, an unread
 * count, an online or offline label and a round avatar. The text view txtMsg shows favrito, the
 * count badge shows location, upto chooses the online or offline label, and froms is passed on as
 * the id of the conversation list. Taps on the row, title, count and avatar open
 * InternalChatListNew, while the chat button opens ChatRoomActivity with the record's numeric id.
 * Rows are recycled through convertView, so every visibility is set explicitly on each bind.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eltabex.swiperefresh.ChatRoom.ChatRoomActivity;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.adapter.FeedImageView2;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.inbox.InternalChatListNew;

import java.util.List;

public class SwipeListInbox extends BaseAdapter{
	/**
	 * Fetched when the adapter is created; getView fetches it again if it is ever null.
	 */
	ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
	private Activity activity;
    private LayoutInflater inflater;
    private List<Movie> movieList;
    /**
     * Colour strings from a resource array, picked by row position for the serial label's
     * background.
     */
    private String[] bgColors;
    
    boolean result;
    public SwipeListInbox(Activity activity, List<Movie> movieList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is created on first use and kept. A new row is inflated only when
        // convertView is null; otherwise the passed-in row is rebound.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.myfile3, null);

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();
       
       RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.relLayout);
       
        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView amount = (TextView)convertView.findViewById(R.id.amount);
        TextView offline = (TextView)convertView.findViewById(R.id.txtOffline);
        TextView online = (TextView)convertView.findViewById(R.id.txtOnline);
       
        amount.setText(movieList.get(position).amount);
        TextView msg = (TextView)convertView.findViewById(R.id.txtMsg);
        msg.setText(movieList.get(position).favrito);
        FeedImageView2  feedImageView = (FeedImageView2) convertView.findViewById(R.id.feedImage1);
        
        // Each bind first decodes the bundled profilepic and crops it with
        // FeedImageView2.getCroppedBitmap, passing the bitmap's width as the radius. A non-null
        // image path then replaces it through setImageUrl further down.
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
            R.drawable.profilepic);         
        int radius = bm.getWidth();
         
        bm = FeedImageView2.getCroppedBitmap(bm,
            radius);
         
        feedImageView.setImageBitmap(bm);
        serial.setText(String.valueOf(movieList.get(position).id));
        title.setText(movieList.get(position).title);
        
        TextView txtcount = (TextView)convertView.findViewById(R.id.txtcount);
        
        ImageButton imgChat  = (ImageButton)convertView.findViewById(R.id.imgChat);
        
        // The row, title, count badge and avatar listeners all open InternalChatListNew with froms
        // as "id" and title as "name"; only imgChat differs.
        ll.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent startDetail = new Intent(activity,InternalChatListNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", movieList.get(position).froms);
                Log.e("Msgid",movieList.get(position).froms);
                bundle.putString("name",movieList.get(position).title);
                startDetail.putExtras(bundle);
                activity.startActivity(startDetail);
            }
        });
        imgChat.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Passes the record's numeric id as a string, not froms as the other listeners do.
                Intent startDetail = new Intent(activity,ChatRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(movieList.get(position).id));
                bundle.putString("name",movieList.get(position).title);
                startDetail.putExtras(bundle);
                activity.startActivity(startDetail);
            }
        });
        
        title.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent startDetail = new Intent(activity,InternalChatListNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", movieList.get(position).froms);
                Log.e("Msgid",movieList.get(position).froms);
                bundle.putString("name",movieList.get(position).title);
                startDetail.putExtras(bundle);
                activity.startActivity(startDetail);
            }
        });
        
        txtcount.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent startDetail = new Intent(activity,InternalChatListNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", movieList.get(position).froms);
                Log.e("Msgid",movieList.get(position).froms);
                bundle.putString("name",movieList.get(position).title);
                startDetail.putExtras(bundle);
                activity.startActivity(startDetail);
            }
        });

        // The badge is hidden only when location equals "0"; otherwise it shows that text. A null
        // location throws NullPointerException here.
        if(movieList.get(position).location.equals("0"))
        {
            txtcount.setVisibility(View.GONE);
            
        }else {
            txtcount.setVisibility(View.VISIBLE);
            txtcount.setText(movieList.get(position).location);
            
        }
        
        // Only the string "true" counts as online, and any other value shows the offline label.
        // Both labels are set on every bind, so a recycled row does not keep the previous row's
        // state.
        if(movieList.get(position).upto.equals("true"))
        {
            offline.setVisibility(View.GONE);
            online.setVisibility(View.VISIBLE);
        }else {
            offline.setVisibility(View.VISIBLE);
            online.setVisibility(View.GONE);
            
        }
        // color the serial
        String color = bgColors[position % bgColors.length];
        // The index wraps around the colour array, so with 4 colours row 5 takes entry 5 % 4 = 1.
        // Every entry must be a string Color.parseColor accepts.
        serial.setBackgroundColor(Color.parseColor(color));
        try{
        if(movieList.get(position).image!=null)
        {
            feedImageView.setVisibility(View.VISIBLE);
        }
        }catch(Throwable t){}
        // Volley loads the avatar from the host plus the stored path. A null path hides the view,
        // including the placeholder set above.
        if (movieList.get(position).image != null) {
            feedImageView.setImageUrl("http://www.listings.example/"+movieList.get(position).image, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
            feedImageView.setResponseObserver(new FeedImageView2.ResponseObserver() {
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
        feedImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent startDetail = new Intent(activity,InternalChatListNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", movieList.get(position).froms);
                Log.e("Msgid",movieList.get(position).froms);
                bundle.putString("name",movieList.get(position).title);
                startDetail.putExtras(bundle);
                activity.startActivity(startDetail);
            }
        });
        return convertView;
    }

   
    
    /**
     * Static accessors that hand out the adapter's own list and activity. Changes made through the
     * returned list appear after notifyDataSetChanged.
     */
    public static List<Movie> getItems(SwipeListInbox adapter) {
        return adapter.movieList;
    }

    public static Activity getContext(SwipeListInbox adapter) {
        return adapter.activity;
    }
}
