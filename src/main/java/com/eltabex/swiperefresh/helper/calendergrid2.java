/*
 * Binds calendar grid cells and marks a cell "reserved" when its title also appears in the second
 * list of items. Only the four-argument constructor fills that second list, along with the
 * reservedTitles list and the id-to-dates map. With the other constructors nothing is marked as
 * reserved. getView reuses cells through a RecordHolder stored in the view's tag.
 */
package com.eltabex.swiperefresh.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltabex.swiperefresh.Calenderadapter.value;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.PostAdd.AvailibilityMyist;
import com.eltabex.swiperefresh.PostAdd.ClearAvalability;
import com.eltabex.swiperefresh.ProductList.Availability;
import com.eltabex.swiperefresh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class calendergrid2 extends ArrayAdapter<Item> {
    Context context;
    int layoutResourceId;
    ArrayList<Item> data = new ArrayList<Item>();
    /**
     * Reserved items. This stays empty unless the four-argument constructor supplies them.
     */
    ArrayList<Item> data1 = new ArrayList<Item>();
    ArrayList<String> reservedTitles=new ArrayList<>();
    ArrayList<String> a2=new ArrayList<>();
    ArrayList<String> a3=new ArrayList<>();

    /**
     * Maps a reserved item's ID to its DATES; a repeated ID keeps the last DATES seen.
     */
    HashMap<String,String> myvalue=new HashMap<String,String>();
    value v1=new value();
    private String[] bgColors;



    /**
     * The three screen-specific constructors are identical apart from the context type and leave
     * the reserved data empty.
     */
    public calendergrid2(AvailibilityMyist advertiseListNew,
                         int listNewResID, ArrayList<Item> gridArray1) {
        super(advertiseListNew, listNewResID, gridArray1);
        this.layoutResourceId = listNewResID;
        this.context = advertiseListNew;
        this.data = gridArray1;
    }

    public calendergrid2(ClearAvalability advertiseListNew,
                         int listNewResID, ArrayList<Item> gridArray1) {
        super(advertiseListNew, listNewResID, gridArray1);
        this.layoutResourceId = listNewResID;
        this.context = advertiseListNew;
        this.data = gridArray1;

    }
    public calendergrid2(Availability advertiseListNew,
                         int listNewResID, ArrayList<Item> gridArray1) {
        super(advertiseListNew, listNewResID, gridArray1);
        this.layoutResourceId = listNewResID;
        this.context = advertiseListNew;
        this.data = gridArray1;

    }
    public calendergrid2(Context advertiseListNew,
                         int listNewResID, ArrayList<Item> gridArray1,ArrayList<Item> gridArray2) {
        super(advertiseListNew, listNewResID, gridArray1);
        this.layoutResourceId = listNewResID;
        this.context = advertiseListNew;
        this.data = gridArray1;
        this.data1 = gridArray2;
        // gridArray2 must contain at least one item, otherwise get(0) throws.
        Item item1=data1.get(0);

        // collect the reserved titles and their dates
        for(int i=0;i<data1.size();i++){
            reservedTitles.add(data1.get(i).getTitle());
            myvalue.put(data1.get(i).ID,data1.get(i).DATES);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;
        if (row == null) {
            // The context must be an Activity, since it is cast to reach its layout inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txtSearchCategory);
            holder.txttitle2=(TextView)row.findViewById(R.id.cross);
            holder.ID = (TextView) row.findViewById(R.id.ID);
            holder.DATES = (TextView) row.findViewById(R.id.DATE);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        Item item = data.get(position);

        holder.txtTitle.setText(item.getTitle());
        String title=item.getTitle();
        Set<String> keys = myvalue.keySet();

        try {


            // Matching is by title text, so every cell whose title equals any reserved title is
            // marked. ID and DATES are shown from the cell's own item. The else branch clears them
            // so a recycled cell loses an earlier row's values.
            if(reservedTitles.contains(title)) {
                holder.txttitle2.setVisibility(View.VISIBLE);
                holder.txttitle2.setText("reserved");
                holder.ID.setText(item.ID);
                holder.DATES.setText(item.DATES);
            } else {
                holder.txttitle2.setVisibility(View.GONE);
                holder.txttitle2.setText("");
                holder.ID.setText("");
                holder.DATES.setText("");
            }

        }catch (Throwable e){




        }
        return row;

    }

    /**
     * Caches the four text views of a cell so findViewById runs only when the cell is first
     * inflated.
     */
    static class RecordHolder {

        TextView txtTitle;
        TextView ID;
        TextView DATES;
        TextView txttitle2;

    }
}
