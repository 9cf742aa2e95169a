/*
 * Feeds a calendar-style grid of day cells, each showing an Item title plus a "booked" marker when
 * that title matches a booked entry. Three constructors take specific screen types and leave the
 * booked lists empty, so no cell is marked. The fourth takes booked Items and copies their titles
 * into bookedTitles, which getView uses for lookups.
 */
package com.eltabex.swiperefresh.MyGrid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltabex.swiperefresh.PostAdd.AvailibilityMyist;
import com.eltabex.swiperefresh.PostAdd.ClearAvalability;
import com.eltabex.swiperefresh.ProductList.Availability;
import com.eltabex.swiperefresh.R;

import java.util.ArrayList;

public class calendergrid extends ArrayAdapter<Item> {
	Context context;
	private String[] bgColors;
	int layoutResourceId;

	ArrayList<Item> data = new ArrayList<Item>();
	ArrayList<Item> bookedDays = new ArrayList<Item>();
	ArrayList<String> bookedTitles = new ArrayList<String>();
	public calendergrid(Availability context, int layoutResourceId,
			ArrayList<Item> data) {
		super(context, layoutResourceId,data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data=data;

	}
	public calendergrid(ClearAvalability context, int layoutResourceId,
			ArrayList<Item> data) {
		super(context, layoutResourceId,data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data=data;

	}
	public calendergrid(AvailibilityMyist context, int layoutResourceId,
			ArrayList<Item> data) {
		super(context, layoutResourceId,data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data=data;

	}
	/**
	 * bookedDays must hold at least one element: get(0) throws IndexOutOfBoundsException on an
	 * empty list. Titles are copied once, so later changes to bookedDays are not reflected.
	 */
	public calendergrid(Context context, int layoutResourceId, ArrayList<Item> data, ArrayList<Item> bookedDays) {

		super(context, layoutResourceId,data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data=data;
		this.bookedDays=bookedDays;
		Item item = bookedDays.get(0);

		// collect the titles of the booked entries
		for (int i = 0; i < bookedDays.size(); i++) {
			bookedTitles.add(bookedDays.get(i).getTitle());
		}

	}



	/**
	 * Reuses recycled rows through RecordHolder to avoid repeated findViewById calls. context must
	 * be an Activity for the inflater cast.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		RecordHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txtSearchCategory);
			holder.txtBooked = (TextView) row.findViewById(R.id.cross);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		final Item item = data.get(position);
		holder.txtTitle.setText(item.getTitle());

		try {
			// Matching uses title string equality: a cell titled "12" is marked when any booked
			// Item has the title "12". Both branches set visibility because a recycled row keeps
			// the previous cell's state.
			if(bookedTitles.contains(item.getTitle()))
			{
				holder.txtBooked.setVisibility(View.VISIBLE);
				holder.txtBooked.setText("booked");
			}
			else
			{
				holder.txtBooked.setVisibility(View.GONE);
				holder.txtBooked.setText("");
			}
		}
		catch (Throwable e)
		{

		}

		return row;


	}
	/**
	 * Caches a row's two TextViews in its tag so recycled rows skip the lookups.
	 */
	static class RecordHolder {
		TextView txtTitle;
		TextView txtBooked;


	}
}
