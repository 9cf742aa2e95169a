/*
 * Adapts a list of drawer titles into rows of the drawer_list_item layout, each row showing the
 * title text and an icon picked by matching that exact title. getView inflates a row only when no
 * recycled view is passed in, and creates the LayoutInflater once, on first use.
 */
package com.eltabex.swiperefresh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltabex.swiperefresh.R;

import java.util.ArrayList;

public class ListAct extends ArrayAdapter<String> {
	private final Context context;
	/**
	 * The same list handed to the ArrayAdapter superclass; getView reads titles from it by
	 * position.
	 */
	private final ArrayList<String> values;
	private LayoutInflater inflater;


	public ListAct(Context context, ArrayList<String> values) {
		super(context, R.layout.drawer_list_item, values);
		this.context = context;
		this.values = values;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Fetched from the context's system service on the first getView call and kept for all
		// later rows.
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.drawer_list_item, null);

		TextView text_TV = (TextView) convertView.findViewById(R.id.title);
		ImageView icon_IV = (ImageView) convertView.findViewById(R.id.icon);


		text_TV.setText(values.get(position));
		String title = values.get(position);
		// Matching is exact and case-sensitive, so a title such as "home" gets no icon from this
		// chain; a title matching none of the branches leaves the ImageView with whatever image it
		// already holds.
		if (title.equals("Home")) {
			icon_IV.setImageResource(R.mipmap.home__ic);
		} else if (title.equals("My Profile")) {
			icon_IV.setImageResource(R.mipmap.my_profile__ic);
		}else if(title.equals("Post Item")){
			icon_IV.setImageResource(R.mipmap.post_add__ic);
		}else if(title.equals("My List")){
			icon_IV.setImageResource(R.mipmap.my_listing_ic);
		}else if(title.equals("Favorites")){
			icon_IV.setImageResource(R.mipmap.favourite_ic);
		}else if(title.equals("Inbox")){
			icon_IV.setImageResource(R.mipmap.inbox_ic);
		}else if(title.equals("Search Item")){
			icon_IV.setImageResource(R.mipmap.search_ic);
		}else if(title.equals("Booking Request")){
			icon_IV.setImageResource(R.mipmap.booking_request_ic);
		}
		else if(title.equals("Booking Request History")){
			icon_IV.setImageResource(R.mipmap.booking_history__ic);
		}
		else if(title.equals("Payout Detail")){
			icon_IV.setImageResource(R.mipmap.payout_details_ic);
		}
		else if(title.equals("My Order")){
			// "My Order" shares the booking request icon.
			icon_IV.setImageResource(R.mipmap.booking_request_ic);
		}
		else if(title.equals("Rentee Transactions")){
			icon_IV.setImageResource(R.mipmap.transaction);
		}
		else if(title.equals("Notification")){
			icon_IV.setImageResource(R.mipmap.notification_ic);
		}
		else if(title.equals("Change Password")){
			icon_IV.setImageResource(R.mipmap.change_password_ic);
		}
		else if(title.equals("Document Verification")){
			icon_IV.setImageResource(R.mipmap.document_verification_ic);
		}
		else if(title.equals("How It Work")){
			icon_IV.setImageResource(R.mipmap.howitwork);
		}
		else if(title.equals("Invite Friends")){
			icon_IV.setImageResource(R.mipmap.invite);
		}
		else if(title.equals("Log Out")){
			icon_IV.setImageResource(R.mipmap.logout_ic);
		}

		return convertView;
	}


}
