/*
 * Shows the booking history the server returns for the stored user id, and lets the user open the
 * renter's profile for bookings whose status text is "Booking Complete". onCreate binds movieList
 * to a bookingAdapter, then checks for a connected network. It either shows the no-connection
 * panel or calls fetchMovies, which parses the JSON reply into Movie rows. Taps are handled from
 * the text in the tapped row's views rather than from movieList.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.ProductList.OwnerDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.bookingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookingHistory extends AppCompatActivity {
    int flag=0;
    ProgressBar pb;
    private String TAG = Favouritlist.class.getSimpleName();
    String address,country,city,userid,myitemid;int myposition;String rating,HightoLow;
    private bookingAdapter adapter;
    private ListView listView;
    private List<Movie> movieList;
    String category="",subcategory="",max="",min="", amount="", location="";
    private int offSet = 0;

    /**
     * Copies the stored user id into the userid field, empty when none is saved.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mybutton  =(ImageButton)toolbar.findViewById(R.id.mybuton);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });








        pb = (ProgressBar) findViewById(R.id.progressBar1);
        listView = (ListView) findViewById(R.id.listView);
        movieList = new ArrayList<Movie>();

        // The adapter shares movieList, so fetchMovies only has to append rows and call
        // notifyDataSetChanged.
        adapter = new bookingAdapter(this, movieList);
        listView.setAdapter(adapter);




            // With no connected network nothing is fetched; the spinner is hidden and the
            // no-connection panel is shown.
            final boolean connected = isConnectingToInternet();
            if (connected == false) {
                pb.setVisibility(View.GONE);
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.noconnection);
                mainLayout.setVisibility(View.VISIBLE);

                Button retry = (Button) findViewById(R.id.retry);
                retry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {


                        // Retry finishes this instance and starts a new one, so the connectivity
                        // check runs again from onCreate.
                        finish();
                        Intent startNewActivityOpen = new Intent(getApplicationContext(), BookingHistory.class);
                        startActivity(startNewActivityOpen);
                    }
                });

            } else {
                fetchMovies();
            }




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {


                // The status and renter id are read from the tapped row's txtMsg and renterid
                // TextViews, so this depends on the row layout containing both views.
                final String msg = ((TextView)view.findViewById(R.id.txtMsg)).getText().toString();
                final String renterid = ((TextView)view.findViewById(R.id.renterid)).getText().toString();
                Log.e(msg,renterid);

                // Only rows whose status text is exactly "Booking Complete" open the dialog; taps
                // on other rows do nothing.
                if (msg.equals("Booking Complete")) {

                    final CharSequence cs[] = {"View Profile", "Cancel"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(BookingHistory.this);
                    builder.setTitle("Choose Action");
                    builder.setItems(cs, new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // which is the item's index in cs: 0 opens OwnerDetail with the renter
                            // id under the "id" extra, and 1 just closes the dialog.
                            if (which == 0) {

                                Intent ii = new Intent(getApplicationContext(), OwnerDetail.class);
                                Bundle bi = new Bundle();
                                bi.putString("id", renterid);
                                ii.putExtras(bi);
                                startActivity(ii);

                            }

                            if (which == 1) {

                                dialog.dismiss();
                            }
                        }


                    });

                    builder.create().show();


                }
            }
        });

        }


    /**
     * Returns true when any network listed by ConnectivityManager is CONNECTED. A missing service,
     * a null array or no connected network all give false.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnStatus = true;
        int id = item.getItemId();
        switch (id) {
            // Up/home finishes the activity and marks the event as handled; other items go to the
            // superclass.
            case android.R.id.home:
                finish();


                break;
            default:

                returnStatus = super.onOptionsItemSelected(item);
        }
        return returnStatus;
    }

    /**
     * Requests the booking history for the user id in preferences and appends one Movie per array
     * entry to movieList.
     */
    private void fetchMovies() {

        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("id", "");

        final String url = "http://www.rentals.example/Handler/Android/BookingHistory.ashx?userid="+userid;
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
                try {
                    Log.e("res",response);
                    // The bare JSON array reply is wrapped as the "data" member so JSONObject can
                    // parse it. For example, [] becomes {"data":[]}, which takes the no-record
                    // branch below.
                    String res = "{\"data\":" + response + "}";

                        pb.setVisibility(View.INVISIBLE);
                        JSONObject movieObj = new JSONObject(res);

                        JSONArray products = movieObj.getJSONArray("data");
                    if(products.length()>0) {

                        for (int i = 0; i < products.length(); i++) {
                            // movieObj is reused for each array entry; the wrapper object is no
                            // longer needed once products has been taken from it.
                            movieObj = products.getJSONObject(i);

                            int id = movieObj.getInt("BookingId");
                            String title = movieObj.getString("Title");
                            String amount = movieObj.getString("Amount");
                            String location = movieObj.getString("Duration");
                            String Msg = movieObj.getString("Msg");
                            String Renterid = movieObj.getString("RenterId");
                            // An empty Msg is replaced with "1", so every row carries a non-empty
                            // status string.
                            if (Msg.equals("")) {
                                Msg = "1";
                            }


                            String str_logo;
                            if (movieObj.isNull("Image"))
                                str_logo = null;
                            else
                                str_logo = movieObj.getString("Image");

                            // RenterId and ItemId go into the two positions that BookRequest fills
                            // with From and Upto, and the last two arguments are empty strings.
                            Movie m = new Movie(id, title, location, amount, str_logo, Msg , Renterid ,movieObj.getString("ItemId"),"","");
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
                // On failure the spinner is made invisible and a toast is shown; no rows are
                // added.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Bookings not loaded.Try Again", Toast.LENGTH_LONG).show();

            }
        });
    }

}
