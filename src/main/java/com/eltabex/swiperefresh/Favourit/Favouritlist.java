/*
 * Shows the signed-in user's favourite listings and lets the user remove one or open its detail
 * screen. onCreate builds the list and, when any network is connected, calls fetchMovies.
 * fetchMovies downloads the favourites for the user id stored in shared preferences and appends
 * one Movie per JSON entry to movieList, which backs the adapter. Tapping a row stores its
 * position and id in myposition and myitemid. A dialog then either calls register to send a
 * favourite request for that id to the server, or opens ItemDetail. register's success callback
 * removes the row at myposition only when the server answers "done".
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
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.PostAdd.Favourit;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Movie;
import com.eltabex.swiperefresh.helper.Swipelistadap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Favouritlist extends AppCompatActivity {


    String amount = "", location = "", category = "", subcategory = "", max = "", min = "";

    String userid;
    private String TAG = Favouritlist.class.getSimpleName();

    /**
     * Backing list shared with the adapter. Rows are added by fetchMovies and removed by register,
     * and each change is followed by notifyDataSetChanged so the ListView redraws.
     */
    private List<Movie> movieList;
    private ListView listView;
    private Swipelistadap adapter;
    ProgressBar pb;
    private int offSet = 0;
    /**
     * Id of the last tapped row. The item click handler writes it, and register reads it when
     * building its request.
     */
    public String myitemid;
    /**
     * Position of the last tapped row. register's success callback reads it when the response
     * arrives, so it refers to whichever row was tapped most recently.
     */
    int myposition;
    int flag = 0;
    String address, country, city;

    /**
     * Reads the stored user id into the userid field, or an empty string when none has been saved.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences =
                getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            // The toolbar home item closes this screen. Every other item falls through to the
            // default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favouritlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting toolbar as the ActionBar
        setSupportActionBar(toolbar);
        // The custom toolbar button also just finishes the activity, returning to the previous
        // screen.
        ImageButton mybutton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        // perform setOnClickListener on the button

        mybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }

        });
        listView = (ListView) findViewById(R.id.listView);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        movieList = new ArrayList<Movie>();

        // The adapter is given movieList itself, so later adds and removes on that list appear
        // once notifyDataSetChanged is called.
        adapter = new Swipelistadap(this, movieList);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Movie movie = movieList.get(position);
                myposition = position;
                final int itemid = movie.id;
                // Kept as a string because it is sent as the adid query value in register and as
                // the id extra for ItemDetail.
                myitemid = String.valueOf(itemid);

                final CharSequence[] items = {"Remove Favorite", "Item Detail", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(Favouritlist.this);
                builder.setTitle("Choose Action");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        // Dialog indices follow the items array. 0 removes the favourite, 1 opens
                        // the detail screen, and 2 only closes the dialog.
                        if (item == 0) {
                            register();
                        }

                        if (item == 1) {
                            Intent myintent = new Intent(getApplicationContext(), ItemDetail.class);
                            Bundle b1 = new Bundle();
                            b1.putString("id", myitemid);
                            // Sets "true" through Favourit.setFavourit before ItemDetail starts,
                            // and passes the back extra "1" alongside the id.
                            Favourit.setFavourit("true");
                            b1.putString("back", "1");
                            myintent.putExtras(b1);
                            startActivity(myintent);

                        }


                        if (item == 2) {
                            dialog.dismiss();
                        }

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // The download is attempted only when a network is connected. Otherwise the progress bar
        // is removed and the no-connection panel with its retry button is shown.
        if (isConnectingToInternet()) {
            fetchMovies();
        } else {
            pb.setVisibility(View.GONE);
            LinearLayout noconnection = (LinearLayout) findViewById(R.id.noconnection);
            noconnection.setVisibility(View.VISIBLE);
            Button retry = (Button) findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Retry finishes this instance and starts a fresh one, so onCreate runs again
                    // and repeats the connectivity check and the fetch.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Favouritlist.class));


                }

            });

        }


    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. A null manager, a null array or no connected entry gives false.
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
     * Sends a GET to the favourite-set handler with the stored user id and myitemid as query
     * values. The RequestParams object is empty, so everything travels in the URL.
     */
    public void register() {


        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        // Reads the user id fresh from preferences rather than from the userid field. When nothing
        // is stored, an empty id is still sent.
        String userid = sharedPreferences.getString("id", "");
        final String Url = "http://www.rentals.example/Handler/Android/FavoriteSet.ashx?user=" + userid + "&adid=" + myitemid;
        Log.e("url", Url);
        System.out.println("URL " + Url);
        CallService.get(Url,params, new AsyncHttpResponseHandler() {

           @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
                int verticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());


                try {

                    // Only the exact text "done" counts as success. Any other reply leaves the
                    // list unchanged and shows an "Item Not Remove" dialog.
                    if (response.equals("done")) {

                        // Removes by the stored position, then notifies the adapter so the row
                        // disappears without refetching the whole list.
                        movieList.remove(myposition);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "Item Remove Successfully", Toast.LENGTH_LONG).show();
                    } else

                        new android.support.v7.app.AlertDialog.Builder(Favouritlist.this)
                                .setMessage("Item Not Remove ").show();


                } catch (Throwable e) {
                    // Any exception while handling the reply shows a retry toast, for example a
                    // null response string failing on equals.
                    Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();

                    e.printStackTrace();
                }
              
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // On a network or HTTP error, the response built from the error is printed, a
                // retry toast is shown, and the list is left as it was.
                System.out.println("DataResponse: Fail");
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();

            }

        });


    }

    /**
     * Downloads the user's favourites and appends them to movieList. onCreate calls it once, only
     * when a network is connected.
     */
    private void fetchMovies() {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

        String userid = sharedPreferences.getString("id", "");
        final String url = "http://www.rentals.example/Handler/Android/ShortListed.ashx?user=" + userid;
        Log.e("url", url);
        final RequestParams params = new RequestParams();
        CallService.get(url, params,new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, params, responseBody, headers, statusCode, null);
                int verticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());


                try {

                    Log.e("res", response);

                    // The reply is wrapped in an object so that JSONObject can parse it and
                    // getJSONArray can pull the array back out. For example, a reply of [{"ID":5}]
                    // becomes {"data":[{"ID":5}]}. A reply that is not a JSON array makes
                    // getJSONArray throw.
                    String data = "{\"data\":" + response + "}";


                    try {
                        // The spinner is hidden before parsing, so it stays hidden even if parsing
                        // then fails.
                        pb.setVisibility(View.INVISIBLE);

                        JSONObject obj = new JSONObject(data);
                        JSONArray movies = obj.getJSONArray("data");

                        // An empty array shows the no-record panel in place of list rows.
                        if (movies.length() > 0) {


                            for (int i = 0; i < movies.length(); i++) {
                                JSONObject movieObj = movies.getJSONObject(i);
                                // ID, Title, Amount and Location are read with getInt and
                                // getString, which throw on a missing key. The catch below then
                                // ends the loop.
                                int id = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                // isNull is true both for a missing Image key and for a JSON null,
                                // and in both cases image stays null rather than becoming the text
                                // "null".
                                String image = null;
                                if (!movieObj.isNull("Image"))
                                    image = movieObj.getString("Image");

                                // Genre is not read from this response, so every Movie gets an
                                // empty string.
                                String genre = "";


                                Movie m = new Movie(id, title, location, amount, image, genre);


                                movieList.add(m);
                            }

                            // A single notify after the loop redraws all appended rows at once.
                            adapter.notifyDataSetChanged();

                        } else {

                            LinearLayout norecord = (LinearLayout) findViewById(R.id.norecord);
                            pb.setVisibility(View.GONE);
                            norecord.setVisibility(View.VISIBLE);
                        }

                    } catch (Throwable e) {


                    }

                } catch (Throwable e) {


                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // On failure the spinner is hidden and a toast asks the user to try again. No
                // retry is scheduled automatically.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Favourites not loaded.Try Again", Toast.LENGTH_LONG).show();
            }

        });





    }


}
