/*
 * Lists the stored user's rental history and, when a row is tapped, shows a charge breakdown with
 * a running total. fetchMovies requests the history rows for the user id in the app's shared
 * preferences and appends one Movie per row to the list shown by SwipelistRequestAdapter2. The
 * item-click handler takes the tapped Movie's favrito value as the starting total and passes its
 * froms text to ShowAlertDialogWithListview. That method parses the text as a JSON array of charge
 * lines, adds each Amt1 to the total, and shows the lines with both sums. The total field is
 * shared between these two steps and is reset on every tap.
 */
package com.eltabex.swiperefresh.inbox;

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
import android.view.LayoutInflater;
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
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RentHistory extends AppCompatActivity {
    private ListView listView;
    private SwipelistRequestAdapter2 adapter;
    private List<Movie> movieList;
    ProgressBar pb;
    String userid;
    int flag=0;
    private String TAG = Favouritlist.class.getSimpleName();
    String myitemid;
    String category="";
    String subcategory="";
    String max="";
    String min="";
    String amount="";
    String location="";
    int myposition;
    String HightoLow,addition,itemid;
    double total=0;
    String from,upto,fromdate,uptodate;

    /**
     * Reads the saved user id into the userid field, or an empty string when none is stored;
     * fetchMovies reads the same key into a local variable.
     */
    private void LoadPreferences() {

        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        userid = (sharedPreferences.getString("id", ""));


    }

    String address, city, country, rating;
    private int offSet = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        listView = (ListView) findViewById(R.id.listView);
        movieList = new ArrayList<>();
        // The adapter wraps this same list, so rows appended by fetchMovies appear after
        // notifyDataSetChanged.
        adapter = new SwipelistRequestAdapter2(this, movieList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes movieList directly, which matches because the adapter displays
                // that same list in order.
                Movie listItem = movieList.get(position);
                int itemids = listItem.id;
                myitemid = String.valueOf(itemids);

                from = listItem.froms;
                upto = listItem.favrito;
                // favrito must hold number text: "250.0" gives a total of 250.0, while other text
                // makes parseDouble throw before the dialog opens.
                double  moretotal=Double.parseDouble(upto);
                // Resetting total here, before the dialog adds to it, keeps sums from earlier taps
                // from carrying over.
                total=moretotal;

                // The froms text is parsed by the dialog as a JSON array of charge lines.
                ShowAlertDialogWithListview(from);
            }
        });


        if (isConnectingToInternet()) {
            fetchMovies();
        } else {

            pb.setVisibility(View.GONE);
            LinearLayout ll = (LinearLayout) findViewById(R.id.noconnection);
            ll.setVisibility(View.VISIBLE);
            final Button retry = (Button) findViewById(R.id.retry);

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // Retry restarts the screen so the new instance runs the connectivity check
                    // and fetch again.
                    startActivity(new Intent(getApplicationContext(),RentHistory.class));

                }
            });

        }
    }

    /**
     * Returns true on the first network in the CONNECTED state, and false when the service or its
     * array is null or none is connected.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a dialog from the rentalert layout. Its value field shows total as it was on entry,
     * and its total field shows total after every line's Amt1 has been added. Example: entering
     * with total 250.0 and [{"Head":"Fee","Amt1":"20"},{"Head":"Deposit","Amt1":"30"}] shows 250.0
     * and then 300.0.
     */
    public void ShowAlertDialogWithListview(String adid) {

        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        LayoutInflater layoutInflater =
                getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.rentalert, null);
        final ListView listView= (ListView) popupView.findViewById(R.id.list);

        TextView totalVal=(TextView) popupView.findViewById(R.id.value);
        TextView totalv=(TextView) popupView.findViewById(R.id.total);

        // Set before the loop, so this field keeps the starting amount while total keeps growing.
        totalVal.setText(""+total);

        // Wraps the array text under "employees" so JSONObject can parse it; malformed text, or
        // text that is not an array, throws into the catch, which logs it.
        adid="{\"employees\": " + adid + "}";

        Log.e("rent",adid);
        try{
            JSONArray jsonMainNode = new JSONObject(adid).getJSONArray("employees");
            for(int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                // The "name" and "value" keys are bound to R.id.name and R.id.value in the row
                // layout below.
                map.put("name", jsonChildNode.getString("Head"));
                map.put("value",jsonChildNode.getString("Amt1"));
                mylist.add(map);

                // Amt1 is read with getString and then parsed, so both "20" and 20 in the JSON
                // work, since getString returns a number's text.
                double moretotal=Double.valueOf(jsonChildNode.getString("Amt1"));

                double d=total+moretotal;
                total=d;

                // A new SimpleAdapter over the growing list is set on each pass, so after the loop
                // the list shows every parsed line; if a line fails, the lines before it remain.
                ListAdapter adapter = new SimpleAdapter(getApplicationContext(), mylist, R.layout.user_text, new String[] { "name", "value" },
                        new int[] { R.id.name, R.id.value});
                listView.setAdapter(adapter);
            }
        }catch (Throwable t){
            Log.e("error",adid+"\n"+t);
        }

        // If parsing stopped at a bad line, this shows the sum of the lines added before it.
        totalv.setText(""+total);

        // No buttons are set, so the dialog closes through back or an outside touch, which is the
        // builder's default cancelable behaviour.
        AlertDialog.Builder alert= new AlertDialog.Builder(this);
        alert.setView(popupView);
        alert.show();

    }

    private void fetchMovies() {

        final SharedPreferences sharedPreferences=getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        String userid = (sharedPreferences.getString("id", ""));

        // Sends one GET request for the stored user's history; with no stored id the query ends in
        // "user=".
        final String url = "http://www.rental-listings.example/Handler/Android/aRentHistory.ashx?user=" + userid;

        Log.e("url",url);
        final RequestParams params = new RequestParams();

        CallService.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active",
                        "sendDataToWebsite - success", url, params, responseBody, headers, statusCode, null);
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                String adstring;

                try {
                    Log.e("res", response);
                    // The response is expected to be a bare JSON array, so it is wrapped under
                    // "data" for JSONObject; anything thrown here returns before the spinner is
                    // hidden.
                    adstring = "{\"data\":" + response + "}";
                } catch (Throwable t) {
                    return;
                }

                try {
                    pb.setVisibility(ProgressBar.INVISIBLE);
                    JSONArray rows = new JSONObject(adstring).getJSONArray("data");
                    if (rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);

                            // Each row needs UserId, Title, Name, Duration, a numeric Amt and
                            // Addition, while Img may be JSON null. A missing key throws into the
                            // empty catch, keeping earlier rows without a notify.
                            int id = row.getInt("UserId");
                            String title = row.getString("Title");
                            String name = row.getString("Name");
                            String duration = row.getString("Duration");
                            // Amt is read as a double and turned into text, so 250 becomes
                            // "250.0".
                            String amt = "" + row.getDouble("Amt");
                            String thumbnailUrl = row.isNull("Img") ? null : row
                                    .getString("Img");
                            // The addition field is overwritten on each row, so after the loop it
                            // holds the last row's value.
                            addition = row.getString("Addition");
                            Movie movie = new Movie(id, title, duration, name, thumbnailUrl, amt, addition, "");


                            movieList.add(movie);


                        }
                        // Notified once after the loop, so the list redraws a single time for all
                        // rows.
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty array hides the spinner and shows the no-records panel.
                        LinearLayout ll = (LinearLayout) findViewById(R.id.norecord);
                        pb.setVisibility(ProgressBar.GONE);
                        ll.setVisibility(View.VISIBLE);
                    }


                } catch (Throwable t) {

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request hides the spinner and asks the user, through a toast, to try
                // again.
                pb.setVisibility(ProgressBar.INVISIBLE);
                Toast.makeText(getApplicationContext(), "History not loaded.Try Again", Toast.LENGTH_LONG).show();
            }
        });


    }
}
