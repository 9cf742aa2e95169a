/*
 * Shows a two-party chat thread between the stored user id and the id passed in the launching
 * intent. It loads messages from a list endpoint into a RecyclerView and sends new text through a
 * second endpoint. onCreate runs an initial load through fetchMovies1, then a Handler starts
 * polling; each poll, fetchMovies, requests the whole list only to compare its length with skip
 * and, when the list has grown, calls fetchMovies2 for the new tail. skip, remove and mymsgid are
 * shared by these callbacks. Sent messages are appended locally and counted in remove, so the next
 * tail fetch can drop them and take the server copies instead.
 */
package com.eltabex.swiperefresh.Favourit.ChatRoom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.ChatRoom.ChatRoomThreadAdapter;
import com.eltabex.swiperefresh.ChatRoom.Message;
import com.eltabex.swiperefresh.ChatRoom.User;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.app.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomActivity extends AppCompatActivity {

	/**
	 * Numeric ID of the last message parsed from the server; sendMessage numbers a locally added
	 * message as this plus one, so a last ID of 41 gives 42.
	 */
	int mymsgid = 0;
	private String TAG = ChatRoomActivity.class.getSimpleName();

	private Button btnSend;
	private EditText inputMessage;
	private RecyclerView recyclerView;
	private ChatRoomThreadAdapter mAdapter;
	private ArrayList<Message> messageArrayList;

	private BroadcastReceiver mRegistrationBroadcastReceiver;

	Handler customHandler;
	/**
	 * Number of server messages already shown, sent as the skip offset of tail requests; after an
	 * initial load of 5 messages the next tail request asks from skip=5.
	 */
	int skip = 0;
	/**
	 * Number of locally appended messages still sitting at the end of messageArrayList;
	 * sendMessage increments it and fetchMovies2 pops that many items.
	 */
	int remove = 0;

/**
 * Last server message ID seen; being static, it is shared by every instance of this activity.
 */
static 	String  visitormsgid ;

	private String UserName;
	private String chatRoomId;

	ProgressBar pb;

	String userid;

	/**
	 * Returns true as soon as any network listed by ConnectivityManager is CONNECTED, and false
	 * when the service or its list is null or nothing is connected.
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


	// polls for new messages every 7 seconds
	private Runnable updateTimerThread = new Runnable() {
		public void run() {

			 fetchMovies();
			// Reposting from inside run keeps the loop going; fetchMovies only enqueues a request,
			// so the next poll is scheduled without waiting for the response.
			customHandler.postDelayed(this, 7000);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks ends the polling loop, which would otherwise keep firing into
		// this finished activity.
		if (customHandler != null) {
			customHandler.removeCallbacks(updateTimerThread);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean check = false;
		switch (item.getItemId()) {
			// The toolbar's home item closes the chat, the same as the close button.
			case android.R.id.home:
				finish();
				check = true;
				break;

			default:
				check = super.onOptionsItemSelected(item);
				break;
		}
		return check;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_history);
		Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);

		setSupportActionBar(toolbar);
		ImageButton searchclose = (ImageButton) toolbar
				.findViewById(R.id.search_close_btn);
		searchclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView mainlocation = (TextView) toolbar
				.findViewById(R.id.search_go_btn);
		// The launching intent must carry extras with an id (the other participant, sent as user2)
		// and a name for the toolbar; a null bundle throws here.
		Bundle bundle = getIntent().getExtras();
		chatRoomId=bundle.getString("id");
		UserName=bundle.getString("name");
		 SharedPreferences prefs = getSharedPreferences("eltabex", MODE_PRIVATE);
		 // Falls back to an empty string when no id is stored, and requests then go out with empty
		 // user parameters.
		 userid = prefs.getString("id", "");

		pb= (ProgressBar)findViewById(R.id.search_voice_btn);

		inputMessage = (EditText) findViewById(R.id.txtSearchCategory);
		btnSend = (Button) findViewById(R.id.com_facebook_tooltip_bubble_view_text_body);
		customHandler  = new Handler();

		mainlocation.setText(UserName);

		recyclerView = (RecyclerView) findViewById(R.id.com_facebook_button_xout);

		messageArrayList = new ArrayList<>();
		String uid="Admin";

		mAdapter = new ChatRoomThreadAdapter(this, messageArrayList,uid);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);


		// btn send message to a chat room
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					String message = inputMessage.getText().toString();
					if (TextUtils.isEmpty(message)) {
						Toast.makeText(getApplicationContext(), "Enter a message",
								Toast.LENGTH_SHORT).show();
						return;
					}
					inputMessage.setText("");
					boolean myflag = isConnectingToInternet();
					if (myflag) {

						// Stays disabled until sendMessage's callback re-enables it on success or
						// failure, so the user cannot start a second send meanwhile.
						btnSend.setEnabled(false);

						// The text is tokenised by myencrypt and then percent-encoded; the
						// untouched text is passed separately so the local copy shows it as typed.
						String encoded = myencrypt(message);

						sendMessage(getApplicationContext(), "http://chat-api.example/Handler/Android/AndroidChatNew.ashx?" + "user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&message="+Uri.encode(encoded), message);

					} else {
						Toast.makeText(
								getApplicationContext(),
								"Internet connection not found",
								Toast.LENGTH_LONG).show();
					}

				}catch(Throwable t){}

			}
		});


		boolean myflag = isConnectingToInternet();
		if (myflag) {
			fetchMovies1();
		} else {

			pb.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(),
					"Internet connection not found", Toast.LENGTH_LONG)
					.show();
		}

		try{
			// Clearing any pending run before posting keeps a single polling loop; the first poll
			// comes 20 seconds after creation.
			customHandler.removeCallbacks(updateTimerThread);
		}catch(Throwable e){}

		customHandler.postDelayed(updateTimerThread, 20000);

	}


	// replaces characters that would break the request url with placeholder tokens
	public String myencrypt(String mystring) {



		// For example "a&b!" becomes "a[{amp}]b[{exc}]"; every other character, spaces included,
		// is copied as is and left for Uri.encode.
		char[] mychar = mystring.toCharArray();

		String news="";

		for(char stringw:mychar){
			if (stringw=='@'){
				news=news+"[{atr}]";
			}
			else if(stringw=='!'){
				news=news+"[{exc}]";
			}
			else if(stringw=='&'){
				news=news+"[{amp}]";
			}
			else if(stringw=='%'){
				news=news+"[{perc}]";
			}
			else if(stringw=='<'){
				news=news+"[{ano}]";
			}
			else if(stringw=='>'){
				news=news+"[{anc}]";
			}
			else if(stringw=='|'){
				news=news+"[{pipe}]";
			}
			else if(stringw=='\n'){
				news=news+"[{newl}]";
			}
			else {
				news = news + stringw;

			}
		}

		return news;

	}



	/**
	 * Initial load: requests the list from the current skip, which is 0 on the first call, and
	 * appends each message. skip ends at the index after the last item whose ID was read, so 5
	 * items leave skip at 5.
	 */
	private void fetchMovies1() {


		String URL_TOP_250 = "http://chat-api.example/Handler/Android/AndroidChatList.ashx?" + "user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&skip="+skip;



		String url = URL_TOP_250;


		Log.e("urlchat", url);

		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.e("response", "" + response.length());

						if (response.length() > 0) {

							pb.setVisibility(View.INVISIBLE);
							for (int i = 0; i < response.length(); i++) {
								try {

									JSONObject commentObj = response
											.getJSONObject(i);
									String commentId = commentObj.getString("ID");

									visitormsgid=commentId;
									// skip is set from the loop position rather than counted up,
									// so it matches the server count only because this request
									// starts at 0.
									skip = i+1;
									mymsgid = Integer.parseInt(commentId);

									String commentText = commentObj.getString("Msg");
									String createdAt = commentObj
											.getString("Time");

									User user = new User(
											commentId, "",
											null);

									Message message = new Message();
									message.setId(commentId);
									message.setMessage(commentText);
									// Keeps characters 10 to 13 and everything from 17 onward of
									// Time; a value shorter than 17 characters throws, and the
									// catch below skips that message.
									String j = createdAt.substring(10,
											createdAt.length());
									String k = j.substring(0, 4);

									String u = j.substring(7, j.length());

									message.setCreatedAt(k+u);
									message.setUser(user);

									messageArrayList.add(message);

								} catch (Throwable e) {
									pb.setVisibility(View.INVISIBLE);
									Log.e(TAG,
											"JSON Parsing error: " + e.getMessage());

								}
							}

							if(mAdapter.getItemCount() > 1) {
								recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);

							}

							mAdapter.notifyDataSetChanged();
						}else{
							pb.setVisibility(View.INVISIBLE);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Server Error: " + error.getMessage());
				pb.setVisibility(View.INVISIBLE);
			}
		});

		// Adding request to volley request queue
		MyApplication.getInstance().addToRequestQueue(req);

	}




	/**
	 * Tail refresh, called by fetchMovies only when the server list has grown past skip. It runs
	 * before fetchMovies updates skip, so it requests from the old count. Worked case: 5 shown and
	 * one sent locally (remove=1, list size 6); the server now has 6, so one local item is popped,
	 * skip=5 is requested, and the server's sixth message is appended.
	 */
	private void fetchMovies2() {

		Toast.makeText(this,remove+"",Toast.LENGTH_SHORT).show();
		// drop locally added messages; they come back from the server list
		for(int i=1;i<=remove;i++){
			messageArrayList.remove(messageArrayList.size() - 1);


		}
		// Captured before fetchMovies overwrites skip, so the error handler can restore the old
		// offset.
		final int from = skip;


		String URL_TOP_250 = "http://chat-api.example/Handler/Android/AndroidChatList.ashx?" + "user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&skip="+skip;




		String url = URL_TOP_250;


		Log.e("urlchat", url);

		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.e("response", "" + response.length());

						if (response.length() > 0) {

							pb.setVisibility(View.INVISIBLE);
							for (int i = 0; i < response.length(); i++) {
								try {

									JSONObject commentObj = response
											.getJSONObject(i);
									String commentId = commentObj.getString("ID");

									visitormsgid=commentId;
									// Unlike fetchMovies1, skip is not touched here; fetchMovies
									// has already set it to the full server count.
									mymsgid = Integer.parseInt(commentId);

									String commentText = commentObj.getString("Msg");
									String createdAt = commentObj
											.getString("Time");

									User user = new User(
											commentId, "",
											null);

									Message message = new Message();
									message.setId(commentId);
									message.setMessage(commentText);
									String j = createdAt.substring(10,
											createdAt.length());
									String k = j.substring(0, 4);

									String u = j.substring(7, j.length());

									message.setCreatedAt(k+u);
									message.setUser(user);

									messageArrayList.add(message);

								} catch (Throwable e) {
									pb.setVisibility(View.INVISIBLE);
									Log.e(TAG,
											"JSON Parsing error: " + e.getMessage());

								}
							}

							if(mAdapter.getItemCount() > 1) {
								recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);

							}

							mAdapter.notifyDataSetChanged();
						}else{
							pb.setVisibility(View.INVISIBLE);
						}
						// Reset once the server copies have been appended, since the popped local
						// entries are now represented by them.
						remove = 0;
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Server Error: " + error.getMessage());
				pb.setVisibility(View.INVISIBLE);
				// the removed messages are fetched again by the next poll, from where this one began
				remove = 0;
				skip = from;
				mAdapter.notifyDataSetChanged();
			}
		});

		// Adding request to volley request queue
		MyApplication.getInstance().addToRequestQueue(req);

	}
	/**
	 * Poll step: fetches the whole list with skip=0 only to read its length. When that exceeds
	 * skip, it triggers fetchMovies2 and then sets skip to the length, after fetchMovies2 has
	 * already read the old value. Errors are only logged, so the next poll simply tries again.
	 */
	private void fetchMovies() {


		String URL = "http://chat-api.example/Handler/Android/AndroidChatList.ashx?" + "user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&skip="+0;






		Log.e("urlchat", URL);

		JsonArrayRequest req = new JsonArrayRequest(URL,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.e("responselen", "" + response.length());

						// An equal or smaller count does nothing, so a poll without new messages
						// leaves the list and the counters untouched.
						if(response.length() > skip){

							fetchMovies2();



							skip = response.length();
						}



					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Server Error: " + error.getMessage());
			}
		});

		// Adding request to volley request queue

		MyApplication.getInstance().addToRequestQueue(req);

	}
	/**
	 * Sends through CallService and, when the body is exactly "done", appends a local copy so the
	 * message appears before the next poll. Any other body only hides the progress bar.
	 */
	private void sendMessage(Context mContext, String url, final String message) {

		final RequestParams requestParams = new RequestParams();
		final String Url = url;
		Log.e("url",url);
		CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				pb.setVisibility(View.INVISIBLE);

				System.out.println("DataResponse: Success");
				String response = CallService.getResponse(TAG,
						"sendDataToWebsite - success", Url,
						requestParams, responseBody,
						headers, statusCode, null);
				int valuePx = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
								.getDisplayMetrics());

				try {

					Log.e("response",response);

					if(response.equals("done")) {
						String commentId = "";
						String commentText = message;
						String createdAt = "";

						// One past the last server ID; this entry is later popped by fetchMovies2
						// and replaced by the server's copy.
						int myid = mymsgid + 1;
						inputMessage.setText("");

						commentId = String.valueOf(myid);

						// Builds a 12-hour GMT time with no zero padding: 14:05 gives "2:5pm",
						// 0:30 gives "12:30am" and 12:07 gives "12:7pm".
						Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("GMT"));
						int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
						int minute = cal.get(Calendar.MINUTE);
						if (hourOfDay > 12) {
							createdAt = String.valueOf((hourOfDay - 12)) + ":"
									+ String.valueOf(minute) + "pm";
						}
						if (hourOfDay == 12) {
							createdAt = "12:" + String.valueOf(minute) + "pm";
						}
						if (hourOfDay < 12) {

							if (hourOfDay != 0) {
								createdAt = String.valueOf(hourOfDay) + ":"
										+ String.valueOf(minute) + "am";
							} else {
								createdAt = "12:" + String.valueOf(minute)
										+ "am";
							}
						}

						// The local copy is tagged with the current user's id, whereas parsed
						// server messages carry their message ID as the user id.
						String user = userid;


						User user1 = new User(
								user, "", null);

						Message message = new Message();
						message.setId(commentId);
						message.setMessage(commentText);
						message.setCreatedAt(createdAt);
						message.setUser(user1);


						messageArrayList.add(message);

						mAdapter.notifyDataSetChanged();
						// count of locally added messages, removed again on the next refresh
						remove++;

						Toast.makeText(ChatRoomActivity.this,remove+"",Toast.LENGTH_SHORT).show();
						if(mAdapter.getItemCount() > 1) {
							recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);

						}

					}else{
						pb.setVisibility(View.INVISIBLE);
					}

				} catch (Throwable e) {
					pb.setVisibility(View.INVISIBLE);
					e.printStackTrace();

				}

				// Sits after the try, so the button is re-enabled whether the body was "done",
				// something else, or handling threw.
				btnSend.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// No local copy is added on failure, so remove is unchanged; the typed text was
				// already cleared from the input before sending.
				System.out.println("DataResponse: Fail");
				String response = CallService.getResponse(TAG,
						"sendDataToWebsite - fails", Url,
						requestParams, responseBody,
						headers, statusCode, error);
				System.out.println("DataResponse: " + response);
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();
				btnSend.setEnabled(true);
			}

		});
	}
}
