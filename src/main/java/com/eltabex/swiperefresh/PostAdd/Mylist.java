/*
 * Shows the signed-in user's own listings and lets them act on each one. onCreate builds an empty
 * movieList that it shares with a Swipelistadap. If a network is connected it calls fetchMovies,
 * which reads the user id stored under "id" in the "eltabex" preferences, requests that user's
 * listings and appends one Movie per JSON object; otherwise it shows the no-connection panel.
 * Tapping a row opens an action menu: the edit, additional-information and availability actions
 * start other screens with the row's id. Delete and hide ask for confirmation, then send a request
 * through UpdateValue1, whose "done" reply closes and relaunches this screen so the list is
 * fetched again.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.SkipSignIn.AdditionalOffer;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.Swipelistadap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Mylist extends ActionBarActivity
{



	private Swipelistadap adapter;
	private ListView listView;
	/**
	 * This is the same list object handed to the adapter, so fetchMovies only needs to add rows
	 * and call notifyDataSetChanged, and the click handler can index it by row position.
	 */
	private List<com.eltabex.swiperefresh.helper.Movie> movieList;
	ProgressBar pb;
	int flag = 0;
	private String TAG = Mylist.class.getSimpleName();

	String category = "";
	String subcategory = "";
	String max = "";
	String min = "";
	String amount = "";
	String location = "";
	private int offSet = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_list_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

		pb=(ProgressBar)findViewById(R.id.progressBar1);

        final  ImageButton imageButton = (ImageButton)toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              finish();


            }
        });



		listView = (ListView) findViewById(R.id.listView);


		movieList = new ArrayList<com.eltabex.swiperefresh.helper.Movie>();
		adapter = new Swipelistadap(this, movieList);
		listView.setAdapter(adapter);
		// With no connected network no request is made: the spinner is removed and the
		// no-connection panel with its retry button is shown instead.
		if (isConnectingToInternet()){
			fetchMovies();
		}
		else{
			pb.setVisibility(View.GONE);
			LinearLayout noconnection  = (LinearLayout)findViewById(R.id.noconnection);
			noconnection.setVisibility(View.VISIBLE);
			Button retry = (Button)findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// restart this screen to try loading again
					finish();
					startActivity(new Intent(getApplicationContext(), Mylist.class));
				}
			});

		}


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,	int position, long id) {

				// Row positions match movieList indices because the adapter was built over that
				// same list; the numeric id is turned into text for the Bundle extras.
				Movie movie  = movieList.get(position);
				int itemid  = movie.id;
				final String myitemid = String.valueOf(itemid);




				// The index the dialog listener receives is the position in this array: 0 edit, 1
				// additional information, 2 set availability, 3 clear availability, 4 delete, 5
				// hide, 6 cancel.
				final CharSequence[] items = {"Edit","Edit Additional Information","Set Availability","Clear Availability","Delete","Hide","Cancel"};


				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Mylist.this);
				dialogBuilder.setTitle("Choose Action");
				dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						if(item==0){
							// This screen is finished before the editor starts, so it is not left
							// on the back stack. amt carries this activity's amount field, which
							// the local amount in fetchMovies shadows instead of setting.
							finish();

							Intent intent = new Intent(getApplicationContext(), EditPostAd.class);
							Bundle bundle = new Bundle();
							bundle.putString("id",myitemid);
							bundle.putString("amt",amount);
							intent.putExtras(bundle);
							startActivity(intent);
						}



						if (item == 1)
						{
							// Items 1, 2 and 3 pass the id under "addid" rather than "id" as item
							// 0 does, and they leave this screen open.
							Intent intent = new Intent(getApplicationContext(), AdditionalOffer.class);
							Bundle bundle = new Bundle();
							bundle.putString("addid",myitemid);
							intent.putExtras(bundle);
							startActivity(intent);

						}
						if (item == 2)
						{
							Intent intent = new Intent(getApplicationContext(), AvailibilityMyist.class);
							Bundle bundle = new Bundle();
							bundle.putString("addid",myitemid);
							intent.putExtras(bundle);
							startActivity(intent);

						}
						if (item == 3)
						{

							Intent intent = new Intent(getApplicationContext(), ClearAvalability.class);
							Bundle bundle = new Bundle();
							bundle.putString("addid",myitemid);
							intent.putExtras(bundle);
							startActivity(intent);

						}
						if (item == 4)
						{

							AlertDialog.Builder alert = new AlertDialog.Builder(Mylist.this);

							alert.setTitle("Confirm").setMessage("You won't be able retrieve the item and related information in future. Do you still want to delete this item?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									SharedPreferences pref=getSharedPreferences("eltabex", MODE_PRIVATE);
									// The user id comes from the same preference file and key that
									// fetchMovies reads; if nothing is stored, an empty userid
									// goes into the query.
									String userid=pref.getString("id", "");


									String Url = "http://www.rentalhub.example/Handler/Android/Android_PostedAd.ashx?userid=" + userid
											+ "&adid=" +myitemid;
									// Only spaces are replaced with %20; every other character in
									// the query is sent unchanged.
									String url = Url.replaceAll(" ","%20");

									UpdateValue1(url);

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Canceled.
									dialog.cancel();
								}
							});

							alert.show();




						}


						if (item == 5)
						{

							AlertDialog.Builder alert = new AlertDialog.Builder(Mylist.this);

							alert.setTitle("Confirm").setMessage("You won't be able to retrieve the item and related information in future and it will be no longer visible in Hirely list . Do you want to hide this item?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									SharedPreferences pref=getSharedPreferences("eltabex", MODE_PRIVATE);
									String userid=pref.getString("id", "");


									// Hide follows the same path as delete and differs only in the
									// endpoint, so its reply goes through the same "done" check in
									// UpdateValue1.
									String Url = "http://www.rentalhub.example/Handler/Android/Android_HideItem.ashx?userid=" + userid
											+ "&adid=" +myitemid;
									String url = Url.replaceAll(" ","%20");

									UpdateValue1(url);

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Canceled.


									dialog.cancel();
								}
							});

							alert.show();

						}
						if (item == 6)
						{

							dialog.dismiss();

						}

					}

				});


				AlertDialog alert = dialogBuilder.create();
				alert.show();


			}





		});

	}

	/**
	 * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED. A null manager,
	 * a null array or no connected entry yields false. Both the first load and the retry path
	 * depend on this check.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	/**
	 * Sends a GET to the prepared URL with empty parameters. A reply containing "done" anywhere in
	 * its text counts as success; any other reply is shown to the user word for word in a dialog.
	 */
	private void UpdateValue1(final String Url)
	{
		Log.e("url", Url);
		System.out.println("URL "+Url);
		RequestParams params = new RequestParams();
		CallService.get(Url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody)
					{


						final String response=CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
						int OptionColumnspace = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
										.getDisplayMetrics());

						try
						{
							if(response.contains("done")){
								Toast.makeText(Mylist.this,
										"Done successfully.",
										Toast.LENGTH_SHORT).show();

								// Relaunching the activity triggers a new fetch, which is how a
								// deleted or hidden row disappears from the list.
								finish();
								startActivity(new Intent(getApplicationContext(), Mylist.class));

							}

							else
							{
								new android.support.v7.app.AlertDialog.Builder(Mylist.this)
										.setMessage(response)
										.show();
							}


						} catch (Throwable e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable e) {
						System.out.println("DataResponse: Fail");
						// On failure the response is only printed; the user sees the same fixed
						// toast whatever the status code.
						String response=CallService.getResponse("Sign UP","sendDataToWebsite - fails", Url,params, responseBody, headers, statusCode, e);
						Toast.makeText(Mylist.this, "Not done.Try Again", Toast.LENGTH_SHORT).show();

						System.out.println("DataResponse: "+response);
					}

				});
	}

	/**
	 * Fetches the listings for the stored user id and appends them to movieList. The body is
	 * expected to be a JSON array of objects with ID, Title, Amount, Location and an optional
	 * Image.
	 */
	private void fetchMovies()
	{
		SharedPreferences pref=getSharedPreferences("eltabex", MODE_PRIVATE);
		String userid=pref.getString("id", "");
		final String url = "http://www.rentalhub.example/Handler/Android/Android_MyListing.ashx?userid="+userid;

		Log.e("url",url);


		RequestParams params = new RequestParams();


		CallService.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// called when response HTTP status is "200 OK"

				final String response=CallService.getResponse("Active", "sendDataToWebsite - success",url, params, responseBody, headers, statusCode, null);
				int OptionColumnspace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
								.getDisplayMetrics());

				String finalresponse="";
				try
				{
					Log.e("res",response);

					// The body is wrapped so that a top-level array can be read with getJSONArray;
					// for example [{"ID":7}] becomes {"data":[{"ID":7}]}. If the body is not a
					// JSON array, the parse below throws and the handler returns.
					finalresponse="{\"data\":"+response+"}";


				}
				catch (Throwable e) {

					return;
				}

				try
				{
					// The spinner is hidden before parsing, so after a parse error it is already
					// gone and the list stays empty with no message.
					pb.setVisibility(View.INVISIBLE);



					JSONObject jsonobj= new JSONObject(finalresponse);

					JSONArray jArray = jsonobj.getJSONArray("data");



					Movie m = null;

					if(jArray.length()>0){
						for (int i=0; i < jArray.length(); i++)
						{
							JSONObject movieObj = jArray.getJSONObject(i);
							int rank = movieObj.getInt("ID");
							final  String title = movieObj.getString("Title");
							final  String amount = movieObj.getString("Amount");
							final  String location = movieObj.getString("Location");
							// A JSON null Image becomes a Java null, not the text "null". The
							// other four keys must be present, or getInt/getString throws: rows
							// parsed before that stay in movieList, but notifyDataSetChanged is
							// not reached.
							final  String image = movieObj.isNull("Image") ? null : movieObj.getString("Image");
							final  String topic = "";




							// Arguments go in the order id, title, location, amount, image, topic,
							// and topic is always empty here.
							m = new Movie(rank, title, location, amount, image, topic);

							movieList.add(m);


						}

						adapter.notifyDataSetChanged();

					}

					else{
						// An empty array shows the no-record panel instead of an empty list.
						LinearLayout norecord  = (LinearLayout)findViewById(R.id.norecord);
						pb.setVisibility(View.GONE);
						norecord.setVisibility(View.VISIBLE);

					}

				}
				catch (Throwable e1)
				{


					return;
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				// called when response HTTP status is "4XX" (eg. 401, 403, 404)
				pb.setVisibility(View.GONE);
				// Any failure hides the spinner and shows the same network toast; this path offers
				// no retry.
				Toast.makeText(Mylist.this, "Please check your network connection.", Toast.LENGTH_SHORT).show();
			}
		});
	}







	/**
	 * A static entry point that runs UpdateValue1 on the given Mylist instance, so that activity
	 * handles the reply, toast and relaunch.
	 */
	public static void sendRequest(Mylist mylist, String Url) {
		mylist.UpdateValue1(Url);
	}
}
