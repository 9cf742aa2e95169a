/*
 * Lists booking records and lets the user cancel a booking or open the booked item. Each row shows
 * the record's status text from favrito, and only status "1" shows a reject button. Confirming the
 * reject dialog disables that button and sends a cancellation request keyed by the booking id. A
 * reply containing "done" closes the screen and opens BookingHistory; any other reply re-enables
 * the button. Tapping a row image opens a dialog that loads the full-size picture through the
 * LoadImage task, which writes into the iv and pb fields; from that dialog, "View" opens
 * ItemDetail.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.BookingHistory;
import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.app.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;

public class bookingAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Movie> movieList;
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    private String[] bgColors;
    /**
     * Cancellation outcome; it is set only by the request callback in UpdateValue1.
     */
    boolean result;
    /**
     * Field shared by all rows; it ends up holding whichever row's button was bound or clicked
     * last.
     */
    Button btnreject;
    Intent intent;
    /**
     * Image and progress views of the most recently opened picture dialog, used by LoadImage when
     * it finishes.
     */
    private ImageView iv;
    private ProgressBar pb;
    public bookingAdapter(Activity activity, List<Movie> movieList) {
        this.activity = activity;
        this.movieList = movieList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows keep old content, so every view below is set again, including the reject
        // button's visibility.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.myfilenew, null);

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();

        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location=(TextView)convertView.findViewById(R.id.txtAdLocation1);
        TextView amount=(TextView)convertView.findViewById(R.id.amount);
        location.setText(movieList.get(position).location);
        amount.setText(movieList.get(position).amount);


        FeedImageView feedImageView = (FeedImageView) convertView.findViewById(R.id.feedImage1);


        serial.setText(String.valueOf(movieList.get(position).id));

        title.setText(movieList.get(position).title);
        btnreject=(Button)convertView.findViewById(R.id.btnReject);

        final TextView txtmsg=(TextView)convertView.findViewById(R.id.txtMsg);
        Log.e("dsf",""+movieList.get(position).favrito+"h"+movieList.get(position).favrito+"y");
        Log.e("favrito",movieList.get(position).favrito);
        // status must be non-null, because equals is called on it below.
        final String status=movieList.get(position).favrito;
        txtmsg.setVisibility(View.VISIBLE);

        TextView renterid=(TextView)convertView.findViewById(R.id.renterid);
        renterid.setText(movieList.get(position).Msgid);
        txtmsg.setText(movieList.get(position).favrito);


        // Only status "1" counts as cancellable: the status text is hidden and the reject button
        // is shown. Any other value hides the button and leaves the status text visible.
        if(status.equals("1")){
            txtmsg.setVisibility(View.INVISIBLE);
            btnreject.setVisibility(View.VISIBLE);
        }

        else{
            btnreject.setVisibility(View.GONE);
        }
        btnreject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is pointed at the tapped button, so the dialog and the request
                // callback enable or disable the button the user actually pressed.
                btnreject = (Button) v;
                final String bookingid = String.valueOf(movieList.get(position).id);
                Log.e("hello",bookingid);


                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setMessage("Do you want to cancel this booking")

                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        Toast.makeText(activity,"Please wait",Toast.LENGTH_SHORT).show();
                                        // The button stays disabled until the request callback
                                        // re-enables it on a non-"done" reply or on failure, which
                                        // blocks repeat taps.
                                        btnreject.setEnabled(false);
                                        // UpdateValue1 returns the field's value at call time,
                                        // while the request's callback sets it later, so this
                                        // branch acts on whatever the field already holds.
                                        result=UpdateValue1(bookingid);
                                        if(result==true){
                                            btnreject.setVisibility(View.GONE);
                                            txtmsg.setVisibility(View.VISIBLE);
                                            txtmsg.setText("Cancelled by you");
                                        }

                                    }
                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog=alert.show();
            }
        });



        String color = bgColors[position % bgColors.length];
        serial.setBackgroundColor(Color.parseColor(color));

        try {
            if(movieList.get(position).image!=null) {
                feedImageView.setVisibility(View.VISIBLE);
            }

        }catch (Throwable e){

        }
        if (movieList.get(position).image != null) {
            feedImageView.setImageUrl("http://www.rentalsite.example/"+movieList.get(position).image, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
            feedImageView
                    .setResponseObserver(new FeedImageView.ResponseObserver() {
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
        // Each tap builds a new dialog with View and Cancel buttons around an inflated picture
        // layout.
        feedImageView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String url=movieList.get(position).image;
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);

                builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The target item uses itemid, not the booking id. The extra
                                // "back" set to "2" and the static favourit value are handed to
                                // the next screen.
                                intent = new Intent(activity, ItemDetail.class);
                                String myid=String.valueOf(movieList.get(position).itemid);
                                String favourit=movieList.get(position).favrito;
                                Favourit.setFavourit(favourit);
                                Bundle bundle = new Bundle();
                                //Add your data to bundle
                                bundle.putString("id",myid);
                                bundle.putString("back","2");

                                //Add the bundle to the intent
                                intent.putExtras(bundle);

                                activity.startActivity(intent);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


                AlertDialog dialog=builder.create();
                LayoutInflater inflaterImg=activity.getLayoutInflater();
                View alertView= inflaterImg.inflate(R.layout.jute,null);
                iv = (ImageView) alertView.findViewById(R.id.loadProgressImg);
                pb=(ProgressBar)alertView.findViewById(R.id.progress);
                // A record pointing at the stock placeholder image opens no dialog at all.
                if(!url.equals("images/img_no_found.png")) {
                // drop the leading image folder and load the full-size account image
                url=url.substring(13,url.length());
                url="http://www.rentalsite.example/AccountImages"+url;
                Log.e("url",""+url);

                // iv and pb were set just above, so the task's result lands in this dialog's
                // views. The dialog is then shown with its progress bar while the download runs.
                loadimage(url);
                    dialog.setView(alertView, 0, 0, 0, 0);
                dialog.show();

                }

            }
        });

        return convertView;
    }
    /**
     * Sends the cancellation as a GET request with the booking id in the query string. It returns
     * the result field as it stands when the call is made. The SharedPreferences id is read here
     * but not sent.
     */
    private boolean UpdateValue1(String id) {
        SharedPreferences sharedPreferences=activity.getSharedPreferences("eltabex",Context.MODE_PRIVATE);
        String r_id=sharedPreferences.getString("id","");

        String Url = "http://rentalsite.example/Handler/Android/BookingCancellationVisitor.ashx?bookingid="+id;
        Log.e("url",Url);
        System.out.println("URL "+Url);

        final RequestParams requestParams=new RequestParams();

        // CallService.get receives an empty parameter set, because all data is in the URL; the
        // handler below gets the outcome.
        CallService.get(Url,requestParams,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response= CallService.getResponse("Active","sendDataToWebsite - success",Url,requestParams,responseBody,headers,statusCode,null);
                int paddingDp = 1;
                float density = activity.getResources().getDisplayMetrics().density;
                int paddingPixel = (int)(paddingDp * density);
                try {
                    // Any reply containing "done" counts as success: the current activity is
                    // finished and BookingHistory is started in its place.
                    if (response.contains("done")){
                        result=true;
                        activity.finish();
                        Intent intent=new Intent(activity,BookingHistory.class);

                        activity.startActivity(intent);
                    }else{

                        // Otherwise the server's reply text is shown as a toast, and the button is
                        // made usable again.
                        Toast.makeText(activity,""+response,Toast.LENGTH_SHORT).show();
                        btnreject.setEnabled(true);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();


                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                System.out.println("DataResponse: Fail");
                // The failure details pass through CallService.getResponse and the user is told to
                // retry.
                String response=CallService.getResponse("Sign UP","sendDataToWebsite - fails",Url,requestParams,responseBody,headers,statusCode,e);

                Toast.makeText(activity,"Booking not cancelled.Try Again",Toast.LENGTH_SHORT).show();
                btnreject.setEnabled(true);
                System.out.println("DataResponse: "+response);
            }

        });//closing get

        return result;
    }
    /**
     * Downloads one bitmap off the main thread and puts it into the current dialog's image view.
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
            bitmap=null;
            try {
                Log.e("Url",args[0]);
                // The URL content is decoded straight into a bitmap; any error leaves the bitmap
                // null.
                bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());
            } catch (Throwable e) {
            }
            return bitmap;

        }

        @Override
        protected void onPostExecute(Bitmap image) {

            // A null result leaves the progress bar showing and the image view empty.
            if(image != null){
                try {
                    pb.setVisibility(View.GONE);
                    iv.setImageBitmap(image);

                    Log.e("url"+url,""+image);
                } catch (Throwable e) {
                    loadimage(url);
                }

            }

        }
    }

    /**
     * Exceptions from starting the task are swallowed, so a failed start shows nothing.
     */
    public void loadimage(String url){
        try {
            new LoadImage().execute(url);
        } catch (Throwable e) {
        }
    }

}
