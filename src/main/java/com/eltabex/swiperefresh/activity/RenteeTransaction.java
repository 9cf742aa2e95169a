/*
 * Lists the current user's rentee transactions and shows a cost breakdown for a tapped row.
 * onCreate sets up a ListView whose SwipelistRequestAdapter shares movieList. If any network is
 * connected, fetchMovies GETs the list for the stored user id and appends one Movie per JSON
 * object; otherwise a retry button restarts the activity. A tap parses the row's favrito text as
 * the base total and passes its froms text to ShowAlertDialogWithListview. That method adds each
 * entry's Amt1 to total and shows the items and the sum in a dialog. The fields myitemid, from,
 * upto and total carry values from the click handler into the dialog.
 */
package com.eltabex.swiperefresh.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RenteeTransaction extends AppCompatActivity {

    /**
     * Built over movieList itself, so rows appended to the list appear after notifyDataSetChanged.
     */
    private SwipelistRequestAdapter adapter;
    private ListView listView;
    private List<Movie> movieList;
    ProgressBar pb;

    int flag = 0;
    String myitemid;
    String from;
    String upto;
    String obj;
    String address;
    String city;
    String country;

    String userid;
    int myposition;

    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");
    }

    /**
     * Reset to the tapped row's base amount on each click, then increased by
     * ShowAlertDialogWithListview.
     */
    double total = 0.0;



    private String TAG = Favouritlist.class.getSimpleName();

    String category = "";
    String subcategory = "";
    String max = "";
    String min = "";
    String amount = "";
    String location = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rantee_transaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
            getSupportActionBar().setTitle("Rentee Transaction List");
        listView = (ListView) findViewById(R.id.listView);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        movieList = new ArrayList<>();
        // The adapter keeps this list instance, so movieList must not be replaced later.
        adapter = new SwipelistRequestAdapter(this, movieList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // getting movie data for the row
                Movie m = movieList.get(position);
                int i = m.id;
                // Stored as text, for example id 42 becomes "42".
                myitemid = String.valueOf(i);
                from = m.froms;
                upto = m.favrito;



                // upto must be numeric text or parseDouble throws. For example, "1500" sets total
                // to 1500.0 before the extras are added.
                double d = Double.parseDouble(upto);
                // Overwriting total on every tap keeps sums from earlier dialogs from carrying
                // over.
                total = d;
                ShowAlertDialogWithListview(from);

            }
        });

        if (isConnectingToInternet()) {
            fetchMovies();
        } else {

            // GONE also removes the bar from the layout, making room for the no-connection panel.
            pb.setVisibility(ProgressBar.GONE);
            LinearLayout ll = (LinearLayout) findViewById(R.id.noconnection);
            ll.setVisibility(View.VISIBLE);
            Button retry = (Button) findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes this instance and starts a new one, which repeats onCreate and the
                    // connectivity check.
                    finish();
                    startActivity(new Intent(getApplicationContext(), RenteeTransaction.class));
                }
            });

        }

    }
    /**
     * Returns true on the first network entry in state CONNECTED. It returns false when the
     * service or the array is null or no entry is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This is Method to Show ListView as Popup.
     */
    public void ShowAlertDialogWithListview(String ip) {

        ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

        View view = getLayoutInflater().inflate(R.layout.rentalert, null);

        ListView list = (ListView) view.findViewById(R.id.list);
        TextView tl = (TextView) view.findViewById(R.id.value);
        TextView dd = (TextView) view.findViewById(R.id.total);

        // This label shows the base amount before any extras are added.
        tl.setText(total + "");

        String from = ip;
        // Wraps the array so JSONObject can parse it. For example, with total 1500 and ip
        // [{"Head":"Cleaning","Amt1":"200"}], the dialog lists Cleaning 200 and the total label
        // shows 1700.0.
        String s = "{\"employees\": " + from + "}";

            JSONObject movieObj;
            try {

                movieObj = new JSONObject(s);
                JSONArray products = movieObj.getJSONArray("employees");

                // An empty array yields a single "Additional" row of 0.0 and leaves total
                // unchanged.
                if(products.length() != 0){
                    for (int i = 0; i < products.length(); i++) {

                        JSONObject obj = products.getJSONObject(i);
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("name", obj.getString("Head"));
                        map2.put("value", obj.getString("Amt1"));

                        alist.add(map2);

                        // Amt1 must be numeric text; otherwise the exception ends the loop,
                        // keeping the amounts and rows added so far.
                        double m = Double.valueOf(obj.getString("Amt1"));
                        total += m;
                        Log.e("total", "" + total);

                        // The adapter is rebuilt on every pass, and the last one covers all rows
                        // collected.
                        ListAdapter adapter = new SimpleAdapter(getApplicationContext(), alist, R.layout.user_text, new String[]{"name", "value"}, new int[]{R.id.name, R.id.value});

                        list.setAdapter(adapter);
                    }

                }else {

                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("name", "Additional");
                    map1.put("value", "0.0");

                    alist.add(map1);

                    ListAdapter adapter = new SimpleAdapter(getApplicationContext(), alist, R.layout.user_text, new String[]{"name", "value"}, new int[]{R.id.name, R.id.value});

                    list.setAdapter(adapter);
                }
            } catch (Throwable t) {
                    // A null ip gives {"employees": null}, so getJSONArray throws and lands here;
                    // the dialog is still shown with whatever was parsed.
                    Log.e("error", s + "\n" + t);
            }

        // Shows the base amount plus every Amt1 that parsed.
        dd.setText(total + "");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        alert.show();

    }



    /**
     * Fetching rentee transactions json by making http call
     */
    private void fetchMovies() {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        // Reads the id into a local variable that hides the field of the same name.
        String userid = sharedPreferences.getString("id", "");

        // The user id is appended without URL encoding.
        final String URL_TOP_250 = "http://www.lodging.example/Handler/Android/Android_RenteeTransactionList.ashx?user=" + userid;


        Log.e("url",URL_TOP_250);


        final String url = URL_TOP_250;
        RequestParams requestParams = new RequestParams();

        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String res = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, response, headers, statusCode, null);
                int paddingDp = 1;
                int paddingPixel;
                paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                        getResources().getDisplayMetrics());
                try {
                    Log.e("res",res);
                    // Wraps the reply so a top-level array can be read through JSONObject; a
                    // non-array reply makes getJSONArray throw.
                    String from="{\"data\":"+ res +"}";



                    JSONObject movieObj;
                    try {

                        // Hidden before parsing, so it is also hidden when parsing fails.
                        pb.setVisibility(ProgressBar.INVISIBLE);
                        movieObj =new JSONObject(from);
                        JSONArray products = movieObj.getJSONArray("data");


                        if(products.length()>0) {
                            for (int i = 0; i < products.length(); i++) {

                                movieObj = products.getJSONObject(i);

                                // Values are passed to Movie in the order rank, title, rating
                                // (Duration), duration (Name), thumbnail, amount, Addition.
                                int rank  = movieObj.getInt("UserId");
                                String title = movieObj.getString("Title");
                                String duration = movieObj.getString("Name");
                                String rating = movieObj.getString("Duration");
                                String s = movieObj.getString("Amt");

                                String thumbnailUrl;
                                // A JSON null "Img" becomes a null thumbnail URL instead of the
                                // text "null" that getString would return.
                                if (movieObj.isNull("Img"))
                                    thumbnailUrl = null;
                                else
                                    thumbnailUrl = movieObj.getString("Img");

                                // Kept in a field that each row overwrites, so after the loop it
                                // holds the last row's value.
                                obj = movieObj.getString("Addition");

                                // creating movie object
                                Movie m = new Movie(rank, title, rating, duration, thumbnailUrl,  s , obj, "");

                                // adding movie to movies array
                                movieList.add(m);

                                movieObj.keys();


                            }
                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty array shows the no-record panel instead of the list.
                            LinearLayout ll = (LinearLayout) findViewById(R.id.norecord);
                            pb.setVisibility(ProgressBar.GONE);
                            ll.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable t) {
                        // A malformed reply or missing key ends the handler, leaving the rows
                        // appended before the failure in movieList.
                        return;
                    }
                } catch (Throwable t) {
            }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Called on a failed request or error status; only a toast reports it, and the
                // list stays as it was.
                pb.setVisibility(ProgressBar.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Transactions not loaded.Try Again", Toast.LENGTH_LONG).show();
            }

        });
    }


}
