/*
 * Shows the booking requests the server returns for the user id stored in the "eltabex"
 * preferences, and lets the user confirm or reject each request that is not expired. onCreate
 * binds movieList to a SwipelistRequestAdapter and, when a network is connected, calls
 * fetchMovies, which fills movieList from the JSON reply. A row tap stores the booking id and date
 * range in the fields myitemid, from and upto. setDailog and the two confirmation dialogs then
 * lead to register, which reads myitemid, so the tap must come first. After a "done" reply the
 * activity restarts itself to reload the list.
 */
package com.eltabex.swiperefresh.Favourit;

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
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookRequest extends AppCompatActivity {






    private ListView listView;
    private SwipelistRequestAdapter adapter;
    private List<Movie> movieList;
    int flag=0;
    ProgressBar pb;
    private String TAG = Favouritlist.class.getSimpleName();
    /**
     * myitemid, from and upto hold the values of the last tapped row; the item click listener
     * writes them, and setDailog and register read them later.
     */
    String address,country,city,userid,myitemid,from , upto;
    int myposition;

    /**
     * Copies the stored user id into the userid field, giving an empty string when none is saved.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_request);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mybutton  =(ImageButton)toolbar.findViewById(R.id.mybuton);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        // The adapter is given this same list instance, so rows that fetchMovies adds to movieList
        // appear once notifyDataSetChanged is called.
        movieList = new ArrayList<Movie>();






        adapter = new SwipelistRequestAdapter(this, movieList);
        listView.setAdapter(adapter);




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

                // position indexes movieList directly, which lines up with the adapter's rows
                // because the adapter was built over this same list.
                Movie movie = movieList.get(position);
                int itemid = movie.id;

                myitemid = String.valueOf(itemid);
                from   = movie.froms;
                upto   = movie.upto;

                // Expired requests only get a toast; any other favrito value opens the action
                // dialog, using the fields set just above.
                if(movie.favrito.equals("Expire"))
                {
                    Toast.makeText(getApplicationContext(),"Request is Expire ," +
                            " you can not take action",Toast.LENGTH_LONG).show();

                }

                else{
                setDailog();}

            }
        });


        // Without a connected network nothing is fetched: the spinner is hidden, the no-connection
        // panel is shown and the list stays empty.
        final boolean connected = isConnectingToInternet();
        if (connected == false) {
            pb.setVisibility(View.GONE);
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.noconnection);
            mainLayout.setVisibility(View.VISIBLE);

            Button retry = (Button) findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    // Retry finishes this instance and starts a fresh one, so onCreate runs again
                    // and repeats the connectivity check.
                    finish();
                    Intent startNewActivityOpen = new Intent(getApplicationContext(), BookRequest.class);
                    startActivity(startNewActivityOpen);
                }
            });

        } else {
            fetchMovies();
        }

    }

    /**
     * Builds the three-button choice dialog from bookhistoryalrt: button1 leads to confirm,
     * button2 to reject and button3 closes it. The title text uses the from and upto values stored
     * by the last row tap.
     */
    private void setDailog() {
        final android.app.AlertDialog.Builder alert=new android.app.AlertDialog.Builder(this);

        LayoutInflater inflater=getLayoutInflater();
        final View view = inflater.inflate(R.layout.bookhistoryalrt, null);
        Button b1= (Button) view.findViewById(R.id.button1);
        Button b2= (Button) view.findViewById(R.id.button2);
        Button b3= (Button) view.findViewById(R.id.button3);
        alert.setTitle("Confirm").setMessage("What do you want to do with this request from"+from+" to "+ upto+"?"+ "\n");



        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a second Yes/No dialog; this choice dialog is not dismissed and stays open
                // behind it.
                setdailogConfirm();

            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdailogReject();
            }
        });








        alert.setView(view);
        // The b3 listener is attached only after show(), because it needs the AlertDialog instance
        // that show() returns in order to dismiss it.
        final android.app.AlertDialog ad =alert.show();
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ad.dismiss();
            }
        });



    }

    private void setdailogConfirm() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setTitle("Confirm").setMessage("Click Yes to Confirm Otherwise click No")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

// A confirmation sends "true" as the action; setdailogReject sends "false" for the same booking.
register("true");
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            // if this button is clicked, just close
            // the dialog box and do nothing
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();

    }

    private void setdailogReject() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setTitle("Confirm").setMessage("Click Yes to Reject Otherwise click No")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        register("false");


                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            // if this button is clicked, just close
            // the dialog box and do nothing
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }






    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. A missing service, a null array or no connected network all give false.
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


    /**
     * Sends the owner's decision for the booking in myitemid, passing flag as the action query
     * value ("true" to confirm, "false" to reject). This parameter hides the int field of the same
     * name. The request is a GET through CallService with empty RequestParams, so all data travels
     * in the query string.
     */
    void register(String flag) {

        final RequestParams requestParams = new RequestParams();


        final String Url = "http://www.rentals.example/Handler/Android/ProcessBookingRequestOwner.ashx?bookingid="+myitemid+"&action="+flag;

        Log.e("url",Url);


        System.out.println("URL " + Url);
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active",
                        "sendDataToWebsite - success", Url, requestParams,
                        responseBody, headers, statusCode, null);
                final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getResources().getDisplayMetrics());

                try {

                    // Only the exact reply "done" counts as success. The activity then finishes
                    // and starts a new copy of itself so that fetchMovies reloads the updated
                    // requests. The toast uses the application context, so it still shows after
                    // this instance is gone.
                    if(response.equals("done"))
                    {

                        finish();
                        Intent newintent =new Intent(getApplicationContext(),BookRequest.class);
                        startActivity(newintent);
                        Toast.makeText(getApplicationContext(),"Action successfully done.",Toast.LENGTH_LONG).show();

                    }

                    else{
                        // Any reply other than "done" is not displayed; the user sees a fixed
                        // message instead.
                        new android.support.v7.app.AlertDialog.Builder(BookRequest.this)
                                .setMessage("Action not done")

                                .show();
                    }

                } catch (Throwable e) {
                    Toast.makeText(getApplicationContext(), "Action not done", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                String response = CallService.getResponse("Sign UP",
                        "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                Toast.makeText(getApplicationContext(), "Action not done", Toast.LENGTH_LONG).show();

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnStatus = true;
        int id = item.getItemId();
        switch (id) {
            // The home/up item finishes the activity and reports the event as handled; other items
            // go to the superclass.
            case android.R.id.home:
                finish();


                break;
            default:

                returnStatus = super.onOptionsItemSelected(item);
        }
        return returnStatus;
    }


    /**
     * Loads the request list for the stored user id (an empty string if none is saved) and appends
     * one Movie per JSON entry to movieList.
     */
    private void fetchMovies() {


        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("id", "");

        final String url = "http://www.rentals.example/Handler/Android/BookingRequest.ashx?userid="+userid;
        Log.e("url", url);


        final RequestParams requestParams = new RequestParams();


        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active",
                        "sendDataToWebsite - success", url, requestParams,
                        responseBody, headers, statusCode, null);
                final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getResources().getDisplayMetrics());
                // The reply is expected to be a bare JSON array, which JSONObject cannot parse
                // directly, so it is wrapped as the "data" member. For example, [{"BookingId":7}]
                // becomes {"data":[{"BookingId":7}]}, and getJSONArray("data") returns the array.
                String res = "{\"data\":" + response + "}";

                try {
                    Log.e("res",response);
                    pb.setVisibility(View.GONE);
                    JSONObject movieObj = new JSONObject(res);

                    JSONArray products = movieObj.getJSONArray("data");
                    // An empty array shows the no-record panel instead of list rows.
                    if(products.length()>0) {


                        for (int i = 0; i < products.length(); i++) {
                            JSONObject obj = products.getJSONObject(i);


                            int id = obj.getInt("BookingId");
                            String title = obj.getString("Title");
                            String amount = obj.getString("Rentee");
                            String location = obj.getString("Date");
                            String Msg = obj.getString("status");
                            String str_logo;
                            // A JSON null Image becomes a Java null rather than the string "null"
                            // that getString would return.
                            if (obj.isNull("Image"))
                                str_logo = null;
                            else
                                str_logo = obj.getString("Image");
                            // Rentee is passed in the amount position and Date in the location
                            // position of the Movie constructor, followed by From, Upto and Token.
                            Movie m = new Movie(id, title, location, amount, str_logo ,Msg ,obj.getString("From") ,obj.getString("Upto"),obj.getString("Token"));
                            movieList.add(m);


                        }
                        adapter.notifyDataSetChanged();
                    }

                    else{

                        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.norecord);
                        pb.setVisibility(View.GONE);

                        mainLayout.setVisibility(View.VISIBLE);


                    }
                } catch (Throwable e) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a failed request the spinner is hidden and a toast is shown; movieList stays
                // empty.
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Requests not loaded.Try Again", Toast.LENGTH_LONG).show();



            }
        });
    }

}
