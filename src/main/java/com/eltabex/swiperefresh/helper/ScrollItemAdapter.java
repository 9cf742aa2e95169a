/*
 * Shows MyGrid Item objects as listing tiles with a title, location, amount, id, a premium badge
 * and an optional remote picture. getView inflates a new viewitem layout on every call and ignores
 * convertView, so nothing from an earlier row carries over, at the cost of one inflation per bind.
 * Any exception while filling a tile is logged, and the partly filled tile is still returned.
 */
package com.eltabex.swiperefresh.helper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.app.MyApplication;

import java.util.ArrayList;

public class ScrollItemAdapter extends BaseAdapter{



		    /**
		     * The constructor replaces this empty list with the caller's list, which is then read
		     * directly.
		     */
		    ArrayList<Item> data = new ArrayList<Item>();


    public ScrollItemAdapter(ArrayList<Item> data) {
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get null here whatever the position; item data is reached only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item = data.get(position);
        View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
        TextView title = (TextView) retval.findViewById(R.id.title);
        TextView location = (TextView) retval.findViewById(R.id.txtAdLocation1);
        TextView amount = (TextView) retval.findViewById(R.id.amount);
        TextView addid = (TextView) retval.findViewById(R.id.addid);
        ImageButton premium = (ImageButton) retval.findViewById(R.id.premium);


        try {
            amount.setText(data.get(position).amount);
            FeedImageView feedImageView = (FeedImageView) retval.findViewById(R.id.feedImage1);
            Log.e("Image", "" + item.imageurl);
            // item picture
            if (item.imageurl !=null) {
                // The path is appended to a fixed host prefix; a null path hides the picture view
                // instead.
                feedImageView.setImageUrl("http://listings.example/" +item.imageurl, imageLoader);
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


            title.setText(data.get(position).getTitle());
            location.setText(data.get(position).location);
            addid.setText("" + data.get(position).id);
            // Only the exact string "true" shows the badge. A null premimum throws here, the
            // exception is caught below, and the badge is left as the layout defines it.
            if(data.get(position).premimum.equals("true")){
                premium.setVisibility(View.VISIBLE);
            }
            else
            {
                premium.setVisibility(View.GONE);
            }


        } catch (Throwable e) {
            Log.e("error", "" + e);
        }
        return retval;
    }

    /**
     * Initialized with the other fields when the adapter is constructed, so it is set before any
     * getView call even though it appears after it.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();


    private View.OnClickListener mOnButtonClicked = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            Button button = (Button)view;

        }
    };
}
