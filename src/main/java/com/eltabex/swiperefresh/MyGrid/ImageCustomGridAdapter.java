/*
 * Backs a grid of listing cards. Each row shows a title, location, amount, a premium badge, a
 * network image and, for a signed-in user, a favourite toggle. Tapping the text block opens a
 * detail screen. It picks the skip-sign-in screen when the stored "skipsign" flag is "1". Tapping
 * the image opens a dialog with a larger copy fetched by LoadImage, which writes into the pb and
 * iv fields set just before. A favourite tap calls toggleWishlist, swaps in a copy of the Item
 * with the flag flipped, then redraws the grid.
 */
package com.eltabex.swiperefresh.MyGrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.eltabex.swiperefresh.activity.filesize;
import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.app.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;

public class ImageCustomGridAdapter extends ArrayAdapter<Item> {
    public Activity context;
    int layoutResourceId;
    ImageView imgTrue1,imgFalse1;
    /**
     * The same list is handed to the ArrayAdapter super constructor, so the remove/add swaps in
     * the touch handlers change what the adapter itself counts and returns.
     */
    ArrayList<Item> data = new ArrayList<Item>();
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    /**
     * Set on every image tap to the views of the dialog being built; LoadImage's onPostExecute
     * writes into whichever dialog set them last.
     */
    private ProgressBar pb;
    private ImageView iv;
    int p;
    Intent intent;
    /**
     * Read once at construction, so a later change to "skipsign" is not seen until a new adapter
     * is made.
     */
    String skip;
    public ImageCustomGridAdapter(Activity context, int layoutResourceId,
                                  ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        SharedPreferences pref = context.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        skip=pref.getString("skipsign","");
        this.data = data;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView. The null parent means the
     * layout root's own layout params are dropped. Every listener below captures the final
     * position to find its Item again when fired.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Item item = data.get(position);
        // first let's get Layout Inflater

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagegrid, null);


        p=position;


        // get reference to TextView title_txtview
        TextView txtTitle = (TextView) row.findViewById(R.id.title);
        TextView location = (TextView) row.findViewById(R.id.txtAdLocation1);
        TextView amount = (TextView) row.findViewById(R.id.amount);

        // get reference to ImageView in the layout-resource
        FeedImageView feedImageView=(FeedImageView)row.findViewById(R.id.feedImage1);

        final TextView addid=(TextView) row.findViewById(R.id.addid);
        ImageButton premium=(ImageButton)row.findViewById(R.id.premium);
        // set the text of the title view with the item title
        txtTitle.setText(item.getTitle());
        location.setText(data.get(position).location);
        amount.setText(data.get(position).amount);
        // The id is an int; concatenating with "" turns it into text for the TextView.
        addid.setText(""+data.get(position).id);

        LinearLayout textclick=(LinearLayout)row.findViewById(R.id.textclick);
        textclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myid= String.valueOf(data.get(position).id);

                String favourit=data.get(position).favrito;
                Favourit.setFavourit(favourit);
                // Only the exact value "1" picks the skip variant; the empty default and any other
                // value open ItemDetail.
                if(skip.equals("1")) {
                    intent = new Intent(context, ItemDetailSkip.class);
                }
                else
                {
                    intent = new Intent(context, ItemDetail.class);

                }
                Bundle b=new Bundle();
                b.putString("id", myid);
                // The detail screen receives the ad id as text, "back" set to "2", and the current
                // category name from filesize.
                b.putString("back","2");
                b.putString("title", filesize.getCategoryname());
                intent.putExtras(b);
                context.startActivity(intent);


            }
        });


         imgFalse1 = (ImageView) row.findViewById(R.id.imgFalse1);
         imgTrue1 = (ImageView) row.findViewById(R.id.imgTrue1);
         SharedPreferences pre=context.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
         // An empty saved "id" is treated as no signed-in user: neither icon is made visible, so
         // both keep the layout's default visibility.
         String saveid=pre.getString("id","");

        if(!saveid.equals(""))
        {
            // Exact match on "true"; any other value, including "false", shows the outline icon.
            // favrito must be non-null when a user id is saved.
            if (data.get(position).favrito.equals("true"))
            {
                imgTrue1.setVisibility(View.VISIBLE);
            } else {
                imgFalse1.setVisibility(View.VISIBLE);
            }
        }

        // Marks the item as not favourite. The request goes out and the local state changes at
        // once, without waiting for the server reply.
        imgTrue1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {



                imgTrue1.setVisibility(View.GONE);
                imgFalse1.setVisibility(View.VISIBLE);
                toggleWishlist(String.valueOf(data.get(position).id));
                Toast.makeText(context,"Item remove from wishlist",Toast.LENGTH_LONG).show();
                int p1=data.get(position).id;

                String t=data.get(position).title;
                String l=data.get(position).location;
                String ay=data.get(position).amount;
                String fa="false";
                String im=data.get(position).imageurl;
                String p=data.get(position).premimum;
                // Fields are copied into a new Item whose favrito is "false" and put back at the
                // same index, so the item keeps its position. image, ID, DATES and Msgid are not
                // carried over.
                data.remove(position);
                Item it=new Item(p1,t,l,ay,im,fa,p);

                data.add(position,it);

                notifyDataSetChanged();
                // Returning false leaves the event unconsumed, so other handlers on the view still
                // see it.
                return false;
            }
        });
        // Mirror of the handler above: shows the filled icon and stores a copy with favrito
        // "true".
        imgFalse1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgFalse1.setVisibility(View.GONE);
                imgTrue1.setVisibility(View.VISIBLE);
                toggleWishlist(String.valueOf(data.get(position).id));
                Toast.makeText(context,"Item adding on wishlist",Toast.LENGTH_LONG).show();
                int p1=data.get(position).id;
                String t=data.get(position).title;
                String l=data.get(position).location;
                String ay=data.get(position).amount;
                String fa="true";
                String im=data.get(position).imageurl;
                String p=data.get(position).premimum;
                data.remove(position);
                Item it=new Item(p1,t,l,ay,im,fa,p);

                data.add(position,it);

                notifyDataSetChanged();
                return false;
            }
        });



        // premimum must be non-null; only the exact string "true" shows the badge.
        if(data.get(position).premimum.equals("true"))
        {
            premium.setVisibility(View.VISIBLE);
        }
        else
        {
            premium.setVisibility(View.GONE);
        }
        // A null path hides the image view. Otherwise the relative path is appended to the server
        // host and loaded through the shared Volley ImageLoader.
        if(item.imageurl!=null){
            feedImageView.setImageUrl("http://rentals.example/" + item.imageurl, imageLoader);
            feedImageView.setVisibility(View.VISIBLE);
            feedImageView.setResponseObserver(new FeedImageView.ResponseObserver() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        else{
            feedImageView.setVisibility(View.GONE);
        }
        // Builds a "View"/"Cancel" dialog. Whether it is shown depends on the image path checked
        // below.
        feedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url1 = data.get(position).imageurl;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        {
                            String myid = String.valueOf(data.get(position).id);

                            String favourit = data.get(position).favrito;
                            Favourit.setFavourit(favourit);
                            if (skip.equals("1")) {
                                intent = new Intent(context, ItemDetailSkip.class);
                            } else {
                                intent = new Intent(context, ItemDetail.class);

                            }
                            Bundle b = new Bundle();
                            b.putString("id", myid);
                            b.putString("back", "2");
                            b.putString("title", filesize.getCategoryname());
                            intent.putExtras(b);
                            context.startActivity(intent);


                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
                // Create the AlertDialog object
                final AlertDialog dialog = builder.create();

                String url="";
                final LayoutInflater inflate = context.getLayoutInflater();
                final View dialoglayout = inflate.inflate(R.layout.jute,
                        null);

                iv = (ImageView)dialoglayout.findViewById(R.id.loadProgressImg);
                pb = (ProgressBar)dialoglayout.findViewById(R.id.progress);


                // For this exact path no dialog is shown: the detail screen opens at once. Unlike
                // the other two paths, this one puts no "title" extra in the Bundle.
                if (url1.equals("images/img_no_found.png"))

                {
                    {
                        String myid = String.valueOf(data.get(position).id);

                        String favourit = data.get(position).favrito;
                        Favourit.setFavourit(favourit);
                        if (skip.equals("1")) {
                            intent = new Intent(context, ItemDetailSkip.class);
                        } else {
                            intent = new Intent(context, ItemDetail.class);

                        }
                        Bundle b = new Bundle();
                        b.putString("id", myid);
                        b.putString("back", "2");
                        intent.putExtras(b);
                        context.startActivity(intent);


                    }
                }
                else
                {
                    // Drops the first 13 characters of the stored path and appends the rest to the
                    // account-images base. For example, a 20-character path keeps characters 13 to
                    // 19. A path shorter than 13 characters throws here.
                    url=url1.substring(13,url1.length());
                    url="http://www.rentals.example/AccountImages"+url;
                    Log.e("url",""+url);


                    // Loading starts before the dialog is shown; the bitmap arrives later on the
                    // UI thread and replaces the progress bar.
                    loadimage(url);


                    // Zero spacing lets the custom layout fill the dialog edge to edge.
                    dialog.setView(dialoglayout, 0, 0, 0, 0);
                    dialog.show();

                }

            }
        });


        return row;
    }
    public boolean result;
    /**
     * Sends a GET with the stored user id and the ad id as query parameters. Both touch handlers
     * call it with no add/remove flag, so the request carries only these two ids. The reply is
     * handled asynchronously in the callbacks below.
     */
    private boolean toggleWishlist(String id) {
        String userid =context.getSharedPreferences("eltabex",Context.MODE_PRIVATE).getString("id","");
        final String Url = "http://www.rentals.example/Handler/Android/FavoriteSet.ashx?user="+userid+"&adid="+id;
        Log.e("url",Url);


        System.out.println("URL "+Url);
        RequestParams requestParams = new RequestParams();
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, bytes, headers, i,null);
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
                try {
                    // result becomes true when the reply body contains "done"; nothing here sets
                    // it back to false.
                    if(data.contains("done"))
                    {
                        result=true;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                System.out.println("DataResponse: Fail");
                String data = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, bytes, headers, i, throwable);
                // A failed request only shows a toast; the icon and Item flag changed by the touch
                // handler stay as they are.
                Toast.makeText(context, "Wishlist not updated.Try Again", Toast.LENGTH_LONG).show();

                System.out.println("DataResponse: " + data);
            }
        });
        return result;
    }
    /**
     * Starts a new LoadImage per call; anything thrown while starting it is swallowed.
     */
    public void loadimage(String url)
    {  try
    {
        new LoadImage().execute(url);
    }
    catch (Throwable e)
    {

    }}
    /**
     * Downloads a bitmap off the main thread and, on success, shows it in the iv field while
     * hiding pb.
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
            bitmap=null;
             try
             {
                 Log.e("Url",args[0]);
                 bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
             }
             catch (Throwable e)
             {

             }
            return bitmap;

            // decodeStream(InputStream) calls the network on the
            // current thread so it cannot be called on the main
            // thread
        }

        /**
         * On a null image nothing changes, so the progress bar stays visible in the dialog.
         */
        protected void onPostExecute(Bitmap image) {
             if(image != null){
                try{
                 pb.setVisibility(View.GONE);
                 iv.setImageBitmap(image);
                 Log.e("url"+url,""+image);
             }
                catch (Throwable e)
                {
                    loadimage(url);
                }
             }
        }
    }
}
