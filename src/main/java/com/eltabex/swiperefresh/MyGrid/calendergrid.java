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
	ArrayList<Item> data1 = new ArrayList<Item>();
	ArrayList<String> a1 = new ArrayList<String>();
	public calendergrid(Availability advertiseListNew, int availabiltycell,
			ArrayList<Item> data) {
		super(advertiseListNew, availabiltycell,data);
		this.layoutResourceId = availabiltycell;
		this.context = advertiseListNew;
		this.data=data;

	}
	public calendergrid(ClearAvalability advertiseListNew, int availabiltycell,
			ArrayList<Item> data) {
		super(advertiseListNew, availabiltycell,data);
		this.layoutResourceId = availabiltycell;
		this.context = advertiseListNew;
		this.data=data;

	}
	public calendergrid(AvailibilityMyist advertiseListNew, int availabiltycell,
			ArrayList<Item> data) {
		super(advertiseListNew, availabiltycell,data);
		this.layoutResourceId = availabiltycell;
		this.context = advertiseListNew;
		this.data=data;

	}
	public calendergrid(Context customListView, int availabiltycell, ArrayList<Item> data, ArrayList<Item> data1) {

		super(customListView, availabiltycell,data);
		this.layoutResourceId = availabiltycell;
		this.context = customListView;
		this.data=data;
		this.data1=data1;
		Item item = data1.get(0);

		// collect the titles of the booked entries
		for (int i = 0; i < data1.size(); i++) {
			a1.add(data1.get(i).getTitle());
		}

	}



	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		RecordHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txtSearchCategory);
			holder.txttitle2 = (TextView) row.findViewById(R.id.cross);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		final Item item = data.get(position);
		holder.txtTitle.setText(item.getTitle());

		String s1=item.getTitle();

		try {
			if(a1.contains(s1))
			{
				holder.txttitle2.setVisibility(View.VISIBLE);
				holder.txttitle2.setText("booked");
			}
			else
			{
				holder.txttitle2.setVisibility(View.GONE);
				holder.txttitle2.setText("");
			}
		}
		catch (Throwable e)
		{

		}

		return row;


	}
	static class RecordHolder {
		TextView txtTitle;
		TextView txttitle2;


	}
}
