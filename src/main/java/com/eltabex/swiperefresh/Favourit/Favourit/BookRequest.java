/*
 * Shows the booking requests the server returns for the stored user id and lets the user confirm
 * or reject any request that is not marked "Expire". onCreate binds a SwipelistRequestAdapter to
 * the shared movieList and calls fetchMovies only when some network is connected; the Volley
 * callback then fills that list in place. Tapping a row stores its booking id and date range in
 * fields. setDailog then opens two dialogs in turn, and the second one calls register. On a "done"
 * reply, register finishes this activity and starts a new one, so the list is fetched from the
 * server again.
 */
package com.eltabex.swiperefresh.Favourit.Favourit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRequest extends AppCompatActivity {

	int flag = 0;
	ProgressBar pb;
	private SwipelistRequestAdapter adapter;
	/**
	 * The log tag is the simple name of Favouritlist, so log lines from this screen appear under
	 * that name.
	 */
	private String TAG = Favouritlist.class.getSimpleName();
	private ListView listView;
	/**
	 * Backing list for the adapter: fetchMovies changes it in place and then notifies the adapter,
	 * so it must remain the same instance the adapter was given.
	 */
	private List<Movie> movieList;
	/**
	 * from and upto hold the date range of the last tapped row, set in the item click handler and
	 * shown in the message built by setDailog.
	 */
	String from;
	String upto;
	String userid;
	String address;
	String city;
	String country;

	/**
	 * Reads the user id from the "eltabex" preferences into the userid field.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"eltabex", Context.MODE_PRIVATE);
		userid = sharedPreferences.getString("id", "");
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_availability_new);

		Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);
		setSupportActionBar(toolbar);
		ImageButton imageButton=(ImageButton)toolbar.findViewById(R.id.search_close_btn);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView)findViewById(R.id.txtTitle);
		pb = (ProgressBar)findViewById(R.id.search_voice_btn);

		// The list starts empty, so the ListView shows no rows until the network response arrives.
		movieList = new ArrayList<Movie>();
		adapter = new SwipelistRequestAdapter(this, movieList);

		listView.setAdapter(adapter);



		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes movieList directly, which matches the screen because the
				// adapter was built over this same list.
				Movie chatRoom=(Movie) movieList.get(position);
				int itemid=chatRoom.id;

				// The id is kept as a string for register's URL; the dialog callbacks read this
				// field later, so a later tap replaces which booking the next action applies to.
				myitemid=String.valueOf(itemid);


				from=chatRoom.froms;
				upto=chatRoom.upto;
				// A row whose favrito equals "Expire" only shows a toast; any other value opens
				// the action dialog.
				if(chatRoom.favrito.equals("Expire"))
				{
					Toast.makeText(getApplicationContext(),"Request is Expire , you can not take action",Toast.LENGTH_LONG).show();

				}else {

					setDailog();
				}
			}
		});

		// The request is made only when a network reports CONNECTED; otherwise the progress bar is
		// hidden at once so it does not spin with nothing pending.
		boolean b= isConnectingToInternet();
		if(b)
		{
			fetchMovies();

		}else
		{
			pb.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(),"Internet connection not found",Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * CONFIRM and REJECT each open a second yes/no dialog and CLOSE only cancels, so no request is
	 * sent until that second dialog's Yes is pressed.
	 */
	private void setDailog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(BookRequest.this);
		alert.setTitle("Confirm")
				.setMessage("What do you want to do with this request from " + from + " to " + upto + "?").
				setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setdailogConfirm();

					}
				}).setNegativeButton("REJECT", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setdailogagain();
					}
				}).setNeutralButton("CLOSE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alert.show();
	}
	private void setdailogConfirm() {
		AlertDialog.Builder alert = new AlertDialog.Builder(BookRequest.this);
		alert.setTitle("Confirm").setMessage("Click Yes to Confirm Otherwise click No").
				setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Yes in this dialog sends the action value "true".
						register("true");
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alert.show();
	}
	private void setdailogagain() {
		AlertDialog.Builder alert = new AlertDialog.Builder(BookRequest.this);
		alert.setTitle("Confirm").setMessage("Click Yes to Reject Otherwise click No").
				setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Yes in this dialog sends the action value "false".
						register("false");
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alert.show();
	}
	/**
	 * Returns true at the first network from getAllNetworkInfo that is CONNECTED; a null manager,
	 * a null array or no connected entry gives false.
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
	String myitemid;
	int myposition;
	/**
	 * The parameter flag, "true" or "false" from the confirm dialogs, hides the field of the same
	 * name and becomes the action query value; booking 42 confirmed gives
	 * bookingid=42&action=true.
	 */
	void register(final String flag) {
		RequestParams requestParams = new RequestParams();

		String Url="http://rental-service.example/Handler/Android/ProcessBookingRequestOwner.ashx?bookingid="+myitemid+"&action="+flag;
		Log.e("url",Url);
		System.out.println("URL " + Url);
		CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
				int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());

				try {
					// Only the exact reply "done" counts as success; any other text opens a
					// dialog, and a null reply throws inside the try and ends in the catch's
					// toast.
					if (response.equals("done")) {




							// Restarting the activity, rather than editing movieList, makes the
							// list load again from the server after the action.
							finish();
							startActivity(new Intent(getApplicationContext(), BookRequest.class));
							Toast.makeText(getApplicationContext(),"Action successfully done.",Toast.LENGTH_LONG).show();


					} else {



							new android.support.v7.app.AlertDialog.Builder(BookRequest.this).setMessage("Action not done").show();


					}
				} catch (Throwable e) {
					Toast.makeText(getApplicationContext(),"Action not done",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("DataResponse: " + "Fail");
				String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, error);
				System.out.println("DataResponse: " + response);
				// A failed request shows a toast and leaves the list unchanged.
				Toast.makeText(getApplicationContext(),"Action not done",Toast.LENGTH_LONG).show();
			}
		});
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


	/**
	 * The user id is read from preferences again into a local variable that hides the field, then
	 * added to the BookingRequest URL.
	 */
	private void fetchMovies() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"eltabex", Context.MODE_PRIVATE);
		String userid = sharedPreferences.getString("id", "");
		String URL_TOP_250 = "http://rental-service.example/Handler/Android/BookingRequest.ashx?userid=" + userid;
		String url = URL_TOP_250;



		Log.e("url",url);

		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {

						Log.e("response", response+"");
						// The progress bar is hidden for every successful response, whether or not
						// the array is empty.
						pb.setVisibility(View.GONE);

						// Each array element becomes one Movie; an element that lacks a required
						// key throws JSONException, which is logged, and the loop moves on to the
						// next element.
						if(response.length()>0) {
							flag = 1;
							for (int i = 0; i < response.length(); i++) {


								try {

									JSONObject movieObj = response.getJSONObject(i);
									int rank = movieObj.getInt("BookingId");
									final String title = movieObj.getString("Title");
									final String amount = movieObj.getString("Rentee");
									final String	location = movieObj.getString("Date");
									final	String Msg = movieObj.getString("status");
									// isNull is true for an absent or JSON null "Image", which is
									// turned into a Java null before getString is called.
									final String s = movieObj.isNull("Image") ? null : movieObj.getString("Image");
									Movie m = new Movie(rank, title, location, amount, s, Msg,movieObj.getString("From"),movieObj.getString("Upto"));
									// Inserting at index 0 reverses the server order: elements A,
									// B, C are shown as C, B, A.
									movieList.add(0,m);
								}
								catch (JSONException e) {
									Log.e(TAG, "JSON Parsing error: " + e.getMessage());
								}
							}

							// A single notify after the loop redraws the list once for the whole
							// batch.
							adapter.notifyDataSetChanged();

						}
						else
						{
							// For an empty array, the view with id R.id.id is made visible and no
							// rows are added.
							LinearLayout ll=(LinearLayout)findViewById(R.id.id);
							pb.setVisibility(View.GONE);
							ll.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a Volley error the progress bar is hidden and a toast is shown, and the list
				// stays empty.
				Log.e(TAG, "Server Error: " + error.getMessage());
				pb.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),"Requests not loaded.Try Again",Toast.LENGTH_LONG).show();
			}
		});


		// The request goes on the queue held by the MyApplication singleton; Volley delivers both
		// callbacks on the main thread, so they can change views directly.
		MyApplication.getInstance().addToRequestQueue(req);
	}

}
