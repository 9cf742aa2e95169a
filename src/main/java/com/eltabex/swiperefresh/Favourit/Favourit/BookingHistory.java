/*
 * Loads the stored user's booking history into a list. onCreate binds a bookingAdapter to the
 * shared movieList and calls fetchMovies only when some network is connected. Its Volley callback
 * appends one Movie per parsed element and then refreshes the adapter once, or it shows the view
 * R.id.id when the array is empty. No row click handling is set up here.
 */
package com.eltabex.swiperefresh.Favourit.Favourit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.bookingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingHistory extends AppCompatActivity {

	int flag = 0;
	ProgressBar pb;
	String userid;
	private bookingAdapter adapter;
	/**
	 * The log tag is the simple name of Favouritlist, so errors from this screen are logged under
	 * that name.
	 */
	private String TAG = Favouritlist.class.getSimpleName();
	private ListView listView;
	/**
	 * The list is shared with the adapter and filled in place by fetchMovies, so it must keep the
	 * instance the adapter received.
	 */
	private List<Movie> movieList;
	String category = "";
	String subcategory = "";
	String max = "";
	String min = "";
	String rating;
	String amount = "";
	String location = "";
	String city;
	String country;
	String address;
	String myitemid;
	int myposition;
	String HightoLow;
	private int offSet = 0;

	/**
	 * Reads the user id from the "eltabex" preferences into the userid field.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
		userid = sharedPreferences.getString("id", "");

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_item);
		Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);
		setSupportActionBar(toolbar);
		ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.search_close_btn);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pb = (ProgressBar) findViewById(R.id.search_voice_btn);
		listView = (ListView) findViewById(R.id.txtTitle);

		// The list starts empty, so no rows show until the response is parsed.
		movieList = new ArrayList<Movie>();

		adapter = new bookingAdapter(this, movieList);
		listView.setAdapter(adapter);

		// Without a connected network no request is made and the progress bar is hidden right
		// away.
		boolean b = isConnectingToInternet();
		if (b) {
			fetchMovies();
		} else {
			pb.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "Internet connection not found", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Returns true at the first network that reports CONNECTED; a null manager or a null network
	 * array gives false.
	 */
	public boolean isConnectingToInternet() {

		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	private void fetchMovies() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"eltabex", Context.MODE_PRIVATE);
		// The id is read from preferences here into a local variable that hides the field, then
		// added to the BookingHistory URL.
		String userid = sharedPreferences.getString("id", "");
		String URL_TOP_250 = "http://rental-service.example/Handler/Android/BookingHistory.ashx?userid=" + userid;
		String url = URL_TOP_250;
		Log.e("url",url);

		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {

						Log.e("response", response+"");
						// The progress bar is hidden before the length check, so it also goes away
						// when the array is empty.
						pb.setVisibility(View.GONE);

						if(response.length()>0) {
							flag = 1;
							for (int i = 0; i < response.length(); i++) {


								// A JSONException from one element is logged and only that element
								// is skipped; the remaining elements still load.
								try {

									JSONObject movieObj = response.getJSONObject(i);
									int rank = movieObj.getInt("BookingId");
									final String title = movieObj.getString("Title");
									final String amount = movieObj.getString("Amount");
									final	String location = movieObj.getString("Duration");
									// An empty "Msg" is replaced with "1" before the Movie is
									// built: "" becomes "1", and any other text is passed through
									// unchanged.
									String Msg = movieObj.getString("Msg");
									if(Msg.equals(""))
									{

										Msg ="1";
									}
									final String s = movieObj.isNull("Image") ? null : movieObj.getString("Image");
									// Uses the six-argument Movie constructor, with no From or
									// Upto values.
									Movie m = new Movie(rank, title, location, amount, s, Msg);
									// Appending keeps the server order, so element 0 is the first
									// row.
									movieList.add(m);
								}
								catch (JSONException e) {
									Log.e(TAG, "JSON Parsing error: " + e.getMessage());
								}
							}

							adapter.notifyDataSetChanged();

						}
						else
						{
							// For an empty array, the view with id R.id.id is made visible and the
							// list stays empty.
							LinearLayout ll=(LinearLayout)findViewById(R.id.id);
							ll.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a Volley error a toast is shown and the list stays empty.
				Log.e(TAG, "Server Error: " + error.getMessage());
				pb.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Bookings not loaded.Try Again", Toast.LENGTH_LONG).show();
			}
		});

		// The request goes on the queue held by the MyApplication singleton, and its callbacks
		// arrive later on the main thread.
		MyApplication.getInstance().addToRequestQueue(req);
	}

}
