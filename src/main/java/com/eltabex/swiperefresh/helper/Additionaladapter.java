/*
 * Binds a list of offers to additionalrow rows for a list view, one row per element in list order.
 * Recycled views are reused. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged for rows to follow.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.SkipSignIn.offers;

import java.util.List;

/**
 * Additional-information rows: caption heading and current value (hint = default value). The
 * hidden captionid and option views carry the row's caption id and choices for the screen.
 */
public class Additionaladapter extends BaseAdapter {

    private Activity activity;
    private List<offers> offerList;

    public Additionaladapter(Activity activity, List<offers> offerList) {
        this.activity = activity;
        this.offerList = offerList;
    }

    @Override
    public int getCount() {
        return offerList.size();
    }

    @Override
    public Object getItem(int location) {
        return offerList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an offer when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it; the list attaches it itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.additionalrow, parent, false);
        }
        // Every field is set on each call because a recycled row still holds the previous offer's
        // values.
        offers offer = offerList.get(position);
        ((TextView) convertView.findViewById(R.id.captionid)).setText(offer.id);
        ((TextView) convertView.findViewById(R.id.option)).setText(offer.option);
        ((TextView) convertView.findViewById(R.id.title)).setText(offer.name);
        TextView btoption = (TextView) convertView.findViewById(R.id.btoption);
        btoption.setText(offer.text);
        // The hint shows only while text is empty, so an offer with no current value shows its
        // default instead.
        btoption.setHint(offer.hint);
        return convertView;
    }
}
