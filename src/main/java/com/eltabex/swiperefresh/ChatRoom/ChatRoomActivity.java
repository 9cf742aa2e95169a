/*
 * Shows a two-party chat conversation: it loads the history from a web handler, sends new messages
 * and polls for more. onCreate reads the room id and display name from the launching intent and
 * the user id from shared preferences. It then loads the history with loadMessages and schedules
 * updateTimerThread, which runs checkForNewMessages first after twenty seconds and then every
 * seven seconds. Two fields tie these paths together: skip counts the server messages already
 * shown and is sent as the list offset, and remove counts messages that sendMessage appended
 * locally, which loadNewMessages drops before appending what the server returns from that offset.
 * All HTTP calls go through CallService with loopj asynchronous response handlers.
 */
package com.eltabex.swiperefresh.ChatRoom;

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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomActivity extends AppCompatActivity {

    private String TAG = ChatRoomActivity.class.getSimpleName();
    /**
     * chatRoomId is the other participant's id, sent as user2 in every request, while the current
     * user is sent as both user and user1.
     */
    private String chatRoomId,UserName;

    /**
     * Numeric ID of the last message parsed from the server; sendMessage adds one to it to give a
     * locally appended message its id.
     */
    int mymsgid=0;
    private Button btnSend;
    private EditText inputMessage;
    String userid;
    private RecyclerView recyclerView;
    private ChatRoomThreadAdapter mAdapter;
    ArrayList<Message> messageArrayList;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Offset into the server's message list: the number of server messages already shown, sent as
     * the skip parameter.
     */
    int skip=0;
    /**
     * Number of messages sendMessage appended locally since the last successful loadNewMessages;
     * those entries sit at the end of messageArrayList and are removed before the server's copies
     * arrive.
     */
    int remove=0;
    /**
     * Static, so it is shared by every instance of this activity; it holds the ID string of the
     * last message parsed by either load method.
     */
    static String visitormsgid;
    ProgressBar pb;
    /**
     * Created in onCreate; it both schedules the polling runnable and is used to cancel it on
     * exit.
     */
    Handler customHandler;
    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state, and false when the service or its network array is null.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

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
    protected void onDestroy() {
        super.onDestroy();
        // stop polling once the activity is gone
        if (customHandler != null) {
            customHandler.removeCallbacks(updateTimerThread);
        }
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // finish alone does not cancel runnables already posted to the handler, so polling is
        // stopped here explicitly.
        customHandler.removeCallbacks(updateTimerThread);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The toolbar home arrow just closes the screen; polling is then stopped in onDestroy.
            case android.R.id.home:
                finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Same as the back path: cancels the pending poll, which would otherwise keep
                // firing after finish.
                customHandler.removeCallbacks(updateTimerThread);

            }
        });
        TextView tv=(TextView)toolbar.findViewById(R.id.tname);
        // The activity must be started with extras holding "id" and "name"; without an extras
        // bundle, getString is called on null.
        Bundle mBundle=getIntent().getExtras();
        chatRoomId = mBundle.getString("id");
        UserName=mBundle.getString("name");
        final SharedPreferences sp=this.getSharedPreferences("eltabex",Context.MODE_PRIVATE);
        // Falls back to an empty id when none is stored, and that empty value is then sent as user
        // and user1.
        userid=sp.getString("id","");
        pb=(ProgressBar)findViewById(R.id.progressBar1);
        inputMessage = (EditText) findViewById(R.id.message);
        btnSend = (Button) findViewById(R.id.btn_send);
        customHandler=new Handler();

        tv.setText(UserName);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        messageArrayList = new ArrayList<>();
        mAdapter = new ChatRoomThreadAdapter(this, messageArrayList, "Admin");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String message = inputMessage.getText().toString();

                    if (TextUtils.isEmpty(message)) {
                        Toast.makeText(getApplicationContext(), "Enter a message", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The field is cleared before the connectivity check, so text typed while
                    // offline is not kept for a retry.
                    inputMessage.setText("");

                    if (isConnectingToInternet()) {

                        // Disabled until the request completes, so only one send is in flight;
                        // both callbacks in sendMessage turn it back on.
                        btnSend.setEnabled(false);
                        // Two encodings are applied: myencrypt swaps the special characters for
                        // tokens, then Uri.encode percent-encodes the result for the query string,
                        // while the raw text is passed separately for local display.
                        String encoded = myencrypt(message);
                        sendMessage(getApplicationContext(), "http://www.chat-host.example/Handler/Android/AndroidChatNew.ashx?user=" + userid + "&user1=" + userid + "&user2=" + chatRoomId + "&message=" + Uri.encode(encoded), message);
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection not found", Toast.LENGTH_LONG).show();
                    }

                } catch (Throwable e) {

                }


            }

        });

        if (isConnectingToInternet()) {

            loadMessages();
        } else {
            // Without a connection no load starts, so the spinner is hidden here instead of by a
            // response callback.
            pb.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "Internet connection not found", Toast.LENGTH_LONG).show();
        }
        try {
            // Clears any poll already queued on this handler, so only one polling chain runs.
            customHandler.removeCallbacks(updateTimerThread);

        }catch (Throwable e){}
        // First poll after 20 seconds; from then on the runnable re-posts itself every 7 seconds.
        customHandler.postDelayed(updateTimerThread, 20000);

    }

    /**
     * Replaces each of the characters @ ! & % < > | and newline with a bracketed token and copies
     * every other character unchanged; for example "hi!\nok" becomes "hi[{exc}][{newl}]ok", and an
     * empty string returns empty.
     */
    public String myencrypt(String mystring) {

        String news = "";
        for (char stringw: mystring.toCharArray()) {
            if (stringw == '@') {
                news = news + "[{atr}]";
            } else if (stringw == '!') {
                news = news + "[{exc}]";
            } else if (stringw == '&') {
                news = news + "[{amp}]";
            } else if (stringw == '%') {
                news = news + "[{perc}]";
            } else if (stringw == '<') {
                news = news + "[{ano}]";
            } else if (stringw == '>') {
                news = news + "[{anc}]";
            } else if (stringw == '|') {
                news = news + "[{pipe}]";
            } else if (stringw == '\n') {
                news = news + "[{newl}]";
            } else {
                news = news + stringw;
            }

        }
        return news;
    }


    private void loadMessages() {
        // On first load skip is 0, so the full conversation is requested.
        final String url = "http://www.chat-host.example/Handler/Android/AndroidChatList.ashx?user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&skip="+skip;
        Log.e("urlchat",url);
        final RequestParams requestParams= new RequestParams();

            CallService.get(url, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, responseBody, headers, statusCode, null);

                    float dip = 1f;
                    int mySize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());

                    String res = null;
                    try {
                        Log.e("res", response);
                        // The response is wrapped as the value of a "data" key so that a bare JSON
                        // array can be read through JSONObject.getJSONArray.
                        res = "{\"data\":" + response + "}";
                    } catch (Throwable e) {
                        return;
                    }
                    try {

                        pb.setVisibility(View.INVISIBLE);
                        JSONObject movieObj = new JSONObject(res);
                        JSONArray products = movieObj.getJSONArray("data");
                        if (products.length() > 0) {

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject commentObj = products.getJSONObject(i);
                                String commentId = commentObj.getString("ID");
                                visitormsgid=commentId;
                                // Set to i+1 on each pass, so after the loop skip equals the
                                // number of messages received; the poll compares the server's
                                // count with it.
                                skip=i+1;
                                // A non-numeric ID throws here; the outer catch ends the loop, and
                                // the messages already added stay in the list.
                                mymsgid = Integer.parseInt(commentId);
                                String commentText = commentObj.getString("Msg");
                                String createdAt = commentObj.getString("Time");
                                User user = new User(commentId, "", null);

                                Message message = new Message();
                                message.setId(commentId);
                                message.setMessage(commentText);

                                // Keeps the text after the first space, then drops the seconds: a
                                // Time of the form "token 3:45:12 PM" gives time "3:45:12 PM",
                                // hoursMinutes "3:45", and amPm " PM" (the text two characters
                                // after the last colon), so createdAt is "3:45 PM".
                                String time = createdAt.substring(createdAt.indexOf(' ') + 1, createdAt.length());
                                String hoursMinutes = time.substring(0, time.lastIndexOf(':'));
                                String amPm = time.substring(time.lastIndexOf(':') + 3, time.length());
                                createdAt = hoursMinutes + amPm;

                                message.setCreatedAt(createdAt);

                                message.setUser(user);

                                messageArrayList.add(message);
                            }


                            // Scrolls only when there are at least two items, to the last
                            // position.
                            if (mAdapter.getItemCount() > 1) {
                                // scrolling to bottom of the recycler view
                                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                                        mAdapter.getItemCount() - 1);
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // An empty conversation hides the spinner with GONE, while the other
                            // paths only make it INVISIBLE.
                            pb.setVisibility(View.GONE);
                        }

                        Log.e("skip=",""+skip);

                    } catch (final Throwable e) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only the spinner and a toast change; skip stays 0, so the next poll sees the
                    // full count and fetches from the start.
                    pb.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Messages not loaded.Try Again", Toast.LENGTH_LONG).show();
                }
            });




    }
    private void loadNewMessages() {
        // Drops the locally appended sent messages from the end of the list, assuming nothing was
        // added after them, because the server returns its own copies from the old offset.
        for(int i=1;i<=remove;i++)
        {
            messageArrayList.remove(messageArrayList.size()-1);
        }
        // Snapshot of the offset taken before checkForNewMessages overwrites skip with the new
        // total, so a failed request can roll back to it.
        final int from = skip;
        // Built with the offset in force when the poll found new messages, so the response holds
        // only the messages beyond those already shown.
        final String url = "http://www.chat-host.example/Handler/Android/AndroidChatList.ashx?user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&skip="+skip;
        final RequestParams requestParams= new RequestParams();

            CallService.get(url, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, responseBody, headers, statusCode, null);

                    float dip = 1f;
                    int mySize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());

                    Log.e("res", response);
                    String res = "{\"data\":" + response + "}";
                    try {

                        pb.setVisibility(View.INVISIBLE);
                        JSONObject movieObj = new JSONObject(res);
                        JSONArray products = movieObj.getJSONArray("data");
                        if (products.length() > 0) {

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject commentObj = products.getJSONObject(i);
                                String commentId = commentObj.getString("ID");
                                visitormsgid=commentId;
                                mymsgid = Integer.parseInt(commentId);
                                String commentText = commentObj.getString("Msg");
                                String createdAt = commentObj.getString("Time");
                                User user = new User(commentId, "", null);

                                Message message = new Message();
                                message.setId(commentId);
                                message.setMessage(commentText);

                                String time = createdAt.substring(createdAt.indexOf(' ') + 1, createdAt.length());
                                String hoursMinutes = time.substring(0, time.lastIndexOf(':'));
                                String amPm = time.substring(time.lastIndexOf(':') + 3, time.length());
                                createdAt = hoursMinutes + amPm;

                                message.setCreatedAt(createdAt);

                                message.setUser(user);

                                messageArrayList.add(message);
                            }


                            if (mAdapter.getItemCount() > 1) {
                                // scrolling to bottom of the recycler view
                                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                                        mAdapter.getItemCount() - 1);
                            }

                            mAdapter.notifyDataSetChanged();
                            // Reset only when the server returned messages; the locally appended
                            // ones were already removed above.
                            remove=0;
                        }

                    } catch (final Throwable e) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pb.setVisibility(View.INVISIBLE);
                    // the removed messages are fetched again by the next poll, from where this one began
                    remove=0;
                    skip=from;
                    mAdapter.notifyDataSetChanged();
                }
            });


    }

    /**
     * Each run triggers one poll and then queues itself again on the same handler, so the chain
     * continues until removeCallbacks cancels it.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            checkForNewMessages();


            customHandler.postDelayed(this, 7000);

        }

    };
    private void checkForNewMessages() {
        // Each poll requests the whole list with skip=0 and uses only its length, to see whether
        // the server holds more than skip messages.
        final String url = "http://www.chat-host.example/Handler/Android/AndroidChatList.ashx?user="+userid+"&user1="+userid+"&user2="+chatRoomId+"&skip=0";

        Log.e("urlchat",url);
        final RequestParams requestParams= new RequestParams();

        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, responseBody, headers, statusCode, null);

                float dip = 1f;
                int mySize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());

                String res = null;
                try {
                    Log.e("res", response);
                    res = "{\"data\":" + response + "}";
                    JSONObject movieObj = new JSONObject(res);
                    JSONArray products = movieObj.getJSONArray("data");
                    Log.e("skiplength="+skip,"productlength="+products.length());
                    // For example, with skip 5 and seven messages on the server, loadNewMessages
                    // first captures offset 5 and requests from it, and only then is skip set to
                    // 7; a later poll with an unchanged count does nothing.
                    if (products.length() > skip) {
                        loadNewMessages();
                        skip=products.length();
                    }
                } catch (Throwable e) {}
             }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Sends one message through a GET request and, when the server replies exactly "done", appends
     * a local copy at once instead of waiting for the next poll.
     */
    private void sendMessage(final Context mContext, String url, final String message) {

        RequestParams requestParams = new RequestParams();
        Log.e("url",url);
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pb.setVisibility(View.INVISIBLE);
                System.out.println("DataResponse: Success");
                String response = CallService.getResponse(TAG, "sendDataToWebsite - success", url, requestParams, responseBody, headers, statusCode, null);
                float dip = 1f;
                int mySize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
                try {
                    Log.e("response", response);

                    // Any other reply is treated as not sent: nothing is appended and the spinner
                    // is hidden.
                    if (response.equals("done")) {
                        // The local copy gets the last server ID plus one, so two sends between
                        // polls share the same id.
                        int myid = mymsgid + 1;
                        inputMessage.setText("");
                        String commentId = String.valueOf(myid);
                        String commentText = message;
                        String createdAt = "";
                        // The clock is read in GMT, not the device's zone, and formatted as a
                        // 12-hour time without a space, for example hour 15, minute 7 gives
                        // "3:07pm".
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

                        int HOURS = cal.get(Calendar.HOUR_OF_DAY);

                        int MINUTES = cal.get(Calendar.MINUTE);
                        String minuteText = (MINUTES < 10 ? "0" : "") + MINUTES;

                        if (HOURS > 12) {
                            createdAt = String.valueOf(HOURS - 12) + ":" + minuteText + "pm";
                        }
                        // Hour 12 maps to "12:..pm", and below, hour 0 maps to "12:..am".
                        if (HOURS == 12) {
                            createdAt = "12:" + minuteText + "pm";
                        }
                        if (HOURS < 12) {
                            if (HOURS != 0)
                                createdAt = String.valueOf(HOURS) + ":" + minuteText + "am";
                            else
                                createdAt = "12:" + minuteText + "am";
                        }

                        User user = new User(userid, "", null);

                        Message message = new Message();
                        message.setId(commentId);
                        message.setMessage(commentText);

                        message.setCreatedAt(createdAt);

                        message.setUser(user);

                        messageArrayList.add(message);


                        mAdapter.notifyDataSetChanged();
                        // Counts this local copy so the next loadNewMessages removes it before
                        // appending the server's version.
                        remove++;

                        if (mAdapter.getItemCount() > 1) {
                            // scrolling to bottom of the recycler view
                            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);
                        }


                    } else {
                        pb.setVisibility(View.INVISIBLE);
                    }


                } catch (final Throwable e) {
                    pb.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                // Response received, re-enabling the button
                btnSend.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                String response = CallService.getResponse(TAG, "sendDataToWebsite - fails", url, requestParams, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                pb.setVisibility(View.INVISIBLE);
                // A failed send appends nothing; the text was already cleared from the input, and
                // the button is enabled again for another try.
                Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();
                btnSend.setEnabled(true);
            }
        });
    }


}
