/*
 * Fills grid cells of a given layout with an Item's title and bitmap. A RecordHolder stored in
 * each cell's tag lets recycled cells skip lookups by id, which then happen only when a cell is
 * first inflated.
 */
package com.eltabex.swiperefresh.MyGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltabex.swiperefresh.R;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Item> {
    Context context;
    int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            holder.imageItem = (ImageView) row.findViewById(R.id.imageItem);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        // Both fields are set again on every call, including the image, so a recycled cell never
        // keeps the previous item's picture.
        Item item = getItem(position);
        holder.txtTitle.setText(item.getTitle());
        holder.imageItem.setImageBitmap(item.getImage());
        return row;
    }

    /**
     * Caches the two child views of one cell and is attached to that cell as its tag.
     */
    static class RecordHolder {
        TextView txtTitle;
        ImageView imageItem;
    }
}
