/*
 * Turns a list of Movie records into listing rows, each showing a serial, title, location, amount,
 * premium badge, wishlist icons and a remote thumbnail. Each getView call inflates a row, binds
 * one record and attaches listeners. Row and image taps open a detail screen, which is
 * ItemDetailSkip when the stored skipsign preference is "1" and ItemDetail otherwise. A wishlist
 * tap sends a GET request through CallService and replaces the record in place with a copy whose
 * flag is flipped, then calls notifyDataSetChanged so the row redraws. Tapping a real thumbnail
 * opens a dialog, and the inner LoadImage task downloads the full bitmap into the shared iv and pb
 * fields.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.SkipSignIn.ItemDetailSkip;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.app.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;

public class SwipeListAdapterList extends BaseAdapter{
	/**
	 * Fetched when the adapter is created; getView fetches it again if it is ever null.
	 */
	ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
	private Activity activity;
    private LayoutInflater inflater;
    private List<Movie> movieList;
    /**
     * Colour strings from a resource array, picked by row position to tint the serial label.
     */
    private String[] bgColors;
    /**
     * Read once in the constructor, so a later change to the preference is not seen by this
     * adapter. Only "1" selects ItemDetailSkip; the "" default and any other value select
     * ItemDetail.
     */
    String skip;
    Intent intent;
    /**
     * Reassigned to the current row's icons on every getView call, just before their touch
     * listeners are attached.
     */
    ImageView imgFalse1,imgTrue1;
    /**
     * Set each time a thumbnail dialog is built and read later by LoadImage.onPostExecute, so they
     * refer to the most recently built dialog's views.
     */
    private ImageView iv;
    private ProgressBar pb;
    /**
     * Set to true by UpdateValue1's success callback when the response contains "done"; nothing in
     * this class sets it back to false.
     */
    public boolean result;
    LinearLayout start;
    
    public SwipeListAdapterList(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
        SharedPreferences pref = activity.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        skip = pref.getString("skipsign", "");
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
         // A new row is inflated on every call and convertView is not reused, so each row starts
         // from the layout's default visibilities.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfile,null);
         if (imageLoader == null)
             imageLoader = MyApplication.getInstance().getImageLoader();
       
        start = (LinearLayout) view.findViewById(R.id.start);
       
        TextView serial = (TextView) view.findViewById(R.id.serial);
       
        TextView title = (TextView) view.findViewById(R.id.title);
        
        TextView location = (TextView)view.findViewById(R.id.txtAdLocation1);
        
        TextView amount = (TextView)view.findViewById(R.id.amount);
        
        ImageButton premium = (ImageButton)view.findViewById(R.id.premium);
        
       
        // The badge shows only when Msgid equals "true". Any Throwable here, such as one from a
        // null Msgid, is swallowed and leaves the badge's layout default.
        try{
        if(movieList.get(position).Msgid.equals("true"))
        {
        	premium.setVisibility(View.VISIBLE);
        } else{
        	
        	premium.setVisibility(View.GONE);
        	
        }
        }catch(Throwable t){}
        imgFalse1 = (ImageView)view.findViewById(R.id.imgFalse1);
        imgTrue1 = (ImageView)view.findViewById(R.id.imgTrue1);
        
       
        
        
        Log.e("favrit",movieList.get(position).favrito);
        SharedPreferences pref = activity.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String userid = pref.getString("id", "");
        // The wishlist icons appear only when a non-empty user id is stored. In that case exactly
        // one of them becomes visible, chosen by whether favrito equals "true".
        if(!userid.equals("")) {
         if(movieList.get(position).favrito.equals("true"))
         {
        	imgTrue1.setVisibility(View.VISIBLE);
        	
         } else {
          imgFalse1.setVisibility(View.VISIBLE);	 
         }
        }
       
        
        
        
        // Sends the toggle request, shows a toast, and rebuilds the record with favrito "true".
        // Returning false leaves the touch event unconsumed.
        imgFalse1.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	String adid = String.valueOf(movieList.get(position).id);

                UpdateValue1(adid);
                Toast.makeText(activity, "Item adding on wishlist", Toast.LENGTH_LONG).show();
                int id = movieList.get(position).id;
                String title = movieList.get(position).title;
                String loc = movieList.get(position).location;
                String amount = movieList.get(position).amount;
                String favrit = "true";
                String image = movieList.get(position).image;
                String premium =  movieList.get(position).Msgid;
                // Removing and then inserting at the same index keeps the list's order and size.
                // The Movie constructor takes id, title, location, amount, image, favourite flag
                // and Msgid, in that order.
                movieList.remove(position);
                Movie item = new Movie(id, title, loc, amount, image,favrit,premium);
                movieList.add(position, item);
                notifyDataSetChanged();
               
                return false;
            }

            
        });
        
        // Mirrors the listener above: it calls the same UpdateValue1 request, but rebuilds the
        // record with favrito "false".
        imgTrue1.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	String adid = String.valueOf(movieList.get(position).id);

                UpdateValue1(adid);
                Toast.makeText(activity, "Item remove from wishlist", Toast.LENGTH_LONG).show();
                int id = movieList.get(position).id;
                String title = movieList.get(position).title;
                String loc = movieList.get(position).location;
                String amount = movieList.get(position).amount;
                String favrit = "false";
                String image = movieList.get(position).image;
                String premium =  movieList.get(position).Msgid;
                movieList.remove(position);
                Movie item = new Movie(id, title, loc, amount, image,favrit,premium);
                movieList.add(position, item);
                notifyDataSetChanged();
               
                return false;
            }
        });
        
        
        if(movieList.get(position).Msgid.equals("true"))
        {
        	premium.setVisibility(View.VISIBLE);
        } else{
        	
        	premium.setVisibility(View.GONE);
        	
        }
        location.setText(movieList.get(position).location);
        
        amount.setText(movieList.get(position).amount);
        FeedImageView  feedImageView = (FeedImageView) view.findViewById(R.id.feedImage1);
        // A placeholder image path goes straight to the detail screen. Any other path shows a
        // dialog with the full image and a View button that leads to the same screen.
        feedImageView.setOnClickListener(new View.OnClickListener() {
            
           @Override
           public void onClick(View v) {
               
              String url = movieList.get(position).image;
               AlertDialog.Builder dialog =new  AlertDialog.Builder(activity);
               dialog.setPositiveButton("View",new DialogInterface.OnClickListener()
               {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                         
                       // The activity class is chosen at click time from the skip value captured
                       // in the constructor.
                       if(skip.equals("1")) {
                           intent = new Intent(activity,
                                 ItemDetailSkip.class);
                           
                         }else {
                           intent = new Intent(activity,
                             ItemDetail.class);
                       }
                           
                       
                       String myid = String.valueOf(movieList.get(position).id);
                       String favourit = movieList.get(position).favrito;
                      // The favourite flag reaches the detail screen through the static Favourit
                      // holder. The bundle carries only the id as a string and back set to "2".
                      Favourit.setFavourit(favourit);
                       Bundle bundle = new Bundle();
                       bundle.putString("id", myid);
                       bundle.putString("back", "2");
                       intent.putExtras(bundle);
                       activity.startActivity(intent);
                   
                   }
                 }).setNegativeButton("Cancel",new DialogInterface.OnClickListener()
               {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                     
                   }
                 });
                                 
               // The dialog and its content view are built before the path is checked. They are
               // shown only in the else branch.
               AlertDialog alertDialog1 = dialog.create();
                 
                 LayoutInflater layoutInflater = activity.getLayoutInflater(); 
                 View convertView =  layoutInflater.inflate(R.layout.jute, null); 
                iv = (ImageView)convertView.findViewById(R.id.loadProgressImg);
                 pb = (ProgressBar)convertView.findViewById(R.id.progress);
                 
                 // An exact match with the placeholder path skips the dialog, since there is no
                 // picture to enlarge.
                 if(url.equals("images/img_no_found.png")) {
                   
                   String myid = String.valueOf(movieList.get(position).id);
                   String favourit = movieList.get(position).favrito;
                  Favourit.setFavourit(favourit);
                   if(skip.equals("1")) {
                       intent = new Intent(activity,
                             ItemDetailSkip.class);
                       
                     }else {
                       intent = new Intent(activity,
                         ItemDetail.class);
                   }
                   Bundle bundle = new Bundle();
                   bundle.putString("id", myid);
                   bundle.putString("back", "2");
                   intent.putExtras(bundle);
                   activity.startActivity(intent);
                 }
                 else
             {
             // Drops the first 13 characters of the stored path and appends the rest to the image
             // host. For example, a 20-character path keeps its last 7 characters. A path shorter
             // than 13 characters throws StringIndexOutOfBoundsException here.
             url=url.substring(13, url.length());
             url="http://www.listings.example/AccountImages"+url;
             Log.e("url",""+url);
             // The download starts before the dialog is shown. When LoadImage finishes, it hides
             // pb and fills iv, which belong to this dialog's view.
             loadimage(url);
               alertDialog1.setView(convertView, 0, 0, 0, 0);
              
             alertDialog1.show();
             }
           }
       });
        
       
        serial.setText(String.valueOf(movieList.get(position).id));
        title.setText(movieList.get(position).title);
        // color the serial
        String color = bgColors[position % bgColors.length];
        // Color.parseColor must accept every bgColors entry. The index wraps around, so with 4
        // colours row 6 takes entry 6 % 4 = 2.
        serial.setBackgroundColor(Color.parseColor(color));
        try{
        if(movieList.get(position).image!=null)
        {
        	feedImageView.setVisibility(View.VISIBLE);
        	
        }
        }catch(Throwable t){}
        
        // A tap anywhere on the start layout opens the same detail screen as the dialog's View
        // button, with the same id, back value and Favourit flag.
        start.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                String myitemid = String.valueOf(movieList.get(position).id);
                
                if(skip.equals("1")) {
                    intent = new Intent(activity,
                          ItemDetailSkip.class);
                    
                  }else {
                    intent = new Intent(activity,
                      ItemDetail.class);
                }
                Bundle bundle = new Bundle();
                Favourit.setFavourit(movieList.get(position).favrito);
                bundle.putString("id", myitemid);
                bundle.putString("back", "2");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        
        // Volley's ImageLoader fetches the thumbnail from the host plus the stored relative path,
        // and a null path hides the view. The observer's empty callbacks mean load results are not
        // acted on.
        if (movieList.get(position).image != null) {
            feedImageView.setImageUrl("http://listings.example/"+movieList.get(position).image, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
            feedImageView.setResponseObserver(new FeedImageView.ResponseObserver() {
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
        return view;
    }

   
    /**
     * Builds the toggle URL from the stored user id and the ad id and queues an asynchronous GET
     * through CallService. The returned value is whatever result holds when the request is queued,
     * because the callbacks run later; the callers here ignore it.
     */
    private boolean UpdateValue1(String adid) {
        SharedPreferences pref = activity.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String userid = pref.getString("id", "");

        final String Url = "http://www.listings.example/Handler/Android/FavoriteSet.ashx?user="+userid+"&adid="+adid;
        Log.e("url",Url);
        System.out.println("URL "+Url);
        RequestParams requestParams = new RequestParams();
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               String responseText = CallService
                        .getResponse("Active",
                                "sendDataToWebsite - success", Url,
                                requestParams, responseBody, headers,
                                statusCode, null);
                
                int padding_in_px = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources()
                                .getDisplayMetrics());
                try {
                    // Only a response containing "done" sets result. A null response text ends in
                    // the catch block, which just prints the stack trace.
                    if(responseText.contains("done"))
                    {
                        result = true;
                        
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                System.out.println("DataResponse: Fail");
                String responseText = CallService.getResponse(
                        "Sign UP",
                        "sendDataToWebsite - fails", Url, requestParams,
                        responseBody, headers, statusCode, error);

                // Failure only shows a toast. The record already rebuilt in movieList keeps its
                // flipped flag.
                Toast.makeText(activity, "Wishlist not updated.Try Again", Toast.LENGTH_LONG).show();

                
                System.out.println("DataResponse: " + responseText);
            }
        });

        return result;
    }
    /**
     * Starts one LoadImage task for the URL; any Throwable thrown by execute is swallowed.
     */
    public void loadimage(String url){
         
         
       
        try {
             new LoadImage().execute(url);
            
        }
         catch (Throwable t) {
              
         }
   }
       
       
       
       
   /**
    * Downloads a bitmap on AsyncTask's background thread and shows it on the UI thread in the
    * current dialog's image view.
    */
   public class LoadImage extends AsyncTask<String, String, Bitmap> {
       Bitmap bitmap;
       String url;
    @Override
    protected void onPreExecute() {
         super.onPreExecute();
           
    }

    
   
    @Override
    protected Bitmap doInBackground(String... args) {
         // If the stream cannot be opened or decoded, bitmap stays null. onPostExecute then does
         // nothing, so the progress bar stays visible.
         bitmap = null;
        try {
             Log.e("Url", args[0]);
            bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
              
        } catch (Throwable e) {
              
        }
        return bitmap;
    }
    @Override
    protected void onPostExecute(Bitmap image) {
            
         if(image != null) {
             try {
                 
                
                 pb.setVisibility(View.GONE);
                iv.setImageBitmap(image);
                 Log.e("url"+url, ""+image);
             } catch (Throwable t) {
                  loadimage(url);
             }
         } 
    }
}

    /**
     * Static accessors that hand out the adapter's own list and activity. Changes made through the
     * returned list appear after notifyDataSetChanged.
     */
    public static List<Movie> getItems(SwipeListAdapterList adapter) {
        return adapter.movieList;
    }

    public static Activity getContext(SwipeListAdapterList adapter) {
        return adapter.activity;
    }
}
