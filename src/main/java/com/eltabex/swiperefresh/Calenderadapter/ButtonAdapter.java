/*
 * Binds a list of value objects to rows of a given layout and shows each item's title in txtTitle.
 * A ViewHolder stored in the row's tag lets recycled rows skip findViewById, so the lookup runs
 * only when a row is first inflated.
 */
package com.eltabex.swiperefresh.Calenderadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltabex.swiperefresh.R;

import java.util.ArrayList;

public class ButtonAdapter extends ArrayAdapter<value> {
    /**
     * An Activity rather than a plain Context is kept because its layout inflater is used to build
     * rows.
     */
    Activity context;
    int layoutResourceId;

    public ButtonAdapter(Activity context, int layoutResourceId, ArrayList<value> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.txtTitle.setText(getItem(position).title);
        return row;
    }

    static class ViewHolder {
        TextView txtTitle;
    }
}
