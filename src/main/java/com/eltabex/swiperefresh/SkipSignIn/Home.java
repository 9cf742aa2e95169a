/*
 * Builds a browse-only home screen with a banner slider, a fixed category grid and up to six
 * horizontal rows of recent ads, each row for one category. Loading runs as a chain of
 * asynchronous CallService requests. initialize checks the network, fetchLocation looks up the
 * public location and stores city and country, FetchBanner loads the banners, and LoadItem then
 * sends six category requests whose URLs carry that city and country. Each category response fills
 * its own list field and reveals its row when it holds more than three ads. Taps open a category
 * listing or an item detail screen. A failure at the location or banner stage shows a
 * no-connection panel, and its Retry button resumes from the stage recorded in retryflag.
 */
package com.eltabex.swiperefresh.SkipSignIn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.MyGrid.CustomGridViewAdapter;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.MainActivity;
import com.eltabex.swiperefresh.activity.NavDrawerItem;
import com.eltabex.swiperefresh.activity.NavDrawerListAdapter;
import com.eltabex.swiperefresh.activity.filesize;
import com.eltabex.swiperefresh.helper.ScrollItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request callbacks below change views and list fields directly. The fields are what carry
 * state from one loading stage to the next.
 */
public class Home extends AppCompatActivity {
    // Declare Variables
    TextView email,name;
    Button Retry;
    ImageView imgOwner;
    private SliderLayout mDemoSlider;
    /**
     * noconnection and pl are switched as a pair. A failed stage shows noconnection and hides the
     * loading layout pl, and Retry reverses that before it sends the request again.
     */
    LinearLayout noconnection,pl;
    private SlidingDrawer drawer;
    private NavDrawerListAdapter adapter;
    private Button handle;
    private ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Raw banner response text. FetchBanner's success handler stores it just before it calls
     * SetBannerImage, which wraps it into JSON. It has to be set before that call, or
     * SetBannerImage parses a null body.
     */
    String BannnerImage;
    Button btnhowitwork;
    /**
     * Hidden in onCreate and first made visible by SetBannerImage. After that the scroll listener
     * switches it on and off.
     */
    Button home_gotopost;
    TimerTask task;
    Timer timer;
    ScrollView sv;
    int c=0;
    /**
     * Retry stage flag. 0 means Retry starts again from the location lookup in fetchLocation();
     * FetchBanner's failure handler sets it to 1 so Retry resumes at the banner request. Nothing
     * shown here sets it back to 0, so once the banner has failed, every later Retry goes straight
     * to FetchBanner.
     */
    int retryflag=0;
    LinearLayout lscroll;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    ScrollView mScrollView;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    public int currentimageindex = 0;
    int k=0;
    /**
     * Each category callback hides this bar, so it disappears with whichever response arrives
     * first. SetBannerImage sets it GONE even earlier in the chain.
     */
    ProgressBar pb;
    ListView list;
    LinearLayout Horizontallayout;
    HorizontalListView listview;
    /**
     * Placeholder location. fetchLocation overwrites both values before FetchBanner, and so LoadItem,
     * runs. They are inserted into the request URLs with only spaces encoded.
     */
    String city="Jabalpur",country="India";

    /**
     * gridArray0 to gridArray5 each back one category row: 0 Furniture, 1 Jewellery, 2 Vehicles, 3
     * MusicalInstruments, 4 HolidayAndLeisure, 5 Electronics. A successful response adds at most
     * 10 items to the matching list.
     */
    ArrayList<Item> gridArray0 = new ArrayList<Item>();
    /**
     * Backs the fixed category grid. initialize replaces this empty list with the one returned by
     * filesize.mygridarray.
     */
    ArrayList<Item> gridArray = new ArrayList<Item>();
    ArrayList<Item> gridArray1 = new ArrayList<Item>();
    ArrayList<Item> gridArray2 = new ArrayList<Item>();
    ArrayList<Item> gridArray3 = new ArrayList<Item>();
    ArrayList<Item> gridArray4 = new ArrayList<Item>();
    ArrayList<Item> gridArray5 = new ArrayList<Item>();

    CustomGridViewAdapter customGridAdapter;
    private String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_skip);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // pb has to be found here, before initialize starts any request, because every category
        // callback uses it.
        pb = (ProgressBar)findViewById(R.id.progressBar1);
        ImageButton sharebuton=(ImageButton) toolbar.findViewById(R.id.sharebutton);
        mScrollView=(ScrollView)findViewById(R.id.scroll);
        sharebuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String yourmessage = "http://listings.example";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, yourmessage);
                // The chooser launch is wrapped so that an ActivityNotFoundException ends the tap
                // with no effect instead of crashing the activity.
                try {
                    startActivity(Intent.createChooser(intent, "Select an action"));
                } catch (android.content.ActivityNotFoundException ex) {
                }
            }
        });
        home_gotopost=(Button)findViewById(R.id.home_gotopost);
        home_gotopost.setVisibility(View.GONE);
        // Posting needs a login, so this button only asks for one. YES writes an empty skipsign,
        // which makes later openItemDetail calls choose ItemDetail. It then finishes Home and
        // opens MainActivity. NO just lets the dialog close.
        home_gotopost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                builder.setTitle("Please first login then post item.");
                // Add the buttons
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked YES button
                                SavePreferences("skipsign","");
                                // finish comes before startActivity, so Home is not left on the
                                // back stack under the login screen.
                                finish();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });

                builder.show();
            }
        });

        // Shows the post button only near the top of the scroll. For a scrollY of 0 to 50 pixels
        // it is visible and beyond that it is gone, so at 80 it hides and scrolling back to 30
        // shows it again. The listener only fires on scroll changes, so until the first scroll the
        // button keeps its last visibility: GONE from above, or VISIBLE once SetBannerImage has
        // run.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mScrollView.getScrollY() > 50 ) {
                    home_gotopost.setVisibility(View.GONE);
                }
                else {
                    home_gotopost.setVisibility(View.VISIBLE);
                }
                }

        });

        // initialize starts the loading chain. It runs after pb, mScrollView and home_gotopost are
        // set, because the callbacks and SetBannerImage use them.
        initialize();
    }
    /**
     * Sends six independent requests back to back and none of them waits for another, so the rows
     * can appear in any order as the responses return. The URLs differ only in the category value
     * and all carry the current country and city. Each fetch method then replaces spaces, so a
     * city of New York is sent as New%20York.
     */
    public void LoadItem(){
        String furniture="http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=Furniture&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=&usercountry="+country+"&usercity="+city;
        fetchMovies0(furniture);
        String jewellery = "http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=Jewellery&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=&usercountry="+country+"&usercity="+city;
        fetchMovies(jewellery);
        String Vehicles="http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=Vehicles&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=&usercountry="+country+"&usercity="+city;
        fetchMoviesVehicle(Vehicles);
        String MusicalInstruments="http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=MusicalInstruments&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=&usercountry="+country+"&usercity="+city;
        fetchMoviesMusic(MusicalInstruments);
        String HolidayAndLeisure="http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=HolidayAndLeisure&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=&usercountry="+country+"&usercity="+city;
        fetchMoviesholiday(HolidayAndLeisure);
        String Electronics="http://www.listings.example/Handler/Android/AdvertisementList.ashx?category=Electronics&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=&usercountry="+country+"&usercity="+city;
        fetchMoviesElectronics(Electronics);
    }
    /**
     * Loads the Furniture row into gridArray0, the Zerohorizontal layout and listview0. The five
     * other fetch methods repeat this body with their own list, row layout, More button, list view
     * and category name.
     */
    private void fetchMovies0(String Url) {
        final String url;
        // Only spaces are escaped, as %20. The rest of the string is sent exactly as LoadItem
        // built it.
        url=Url.replaceAll(" ","%20");
        Log.e("url", url);
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , url , params , responseData , headers , statusCode , null );
                try {
                    Log.e("res", response);
                    String jsonString = "{\"data\":" + response + "}" ; // wrap the bare array so it parses as an object

                    try {
                        // The progress bar is hidden before parsing, so it goes away even if this
                        // response turns out empty or malformed.
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        int listSize = jsonArray.length();
                        // A row is shown only for more than three results. With 3 or fewer results
                        // nothing is added to gridArray0 and the row layout stays hidden.
                        if(listSize >3 ){
                            // This k shadows the field k and counts the items added. The break
                            // after the tenth caps the row, so 25 results give 10 items and 7
                            // results give all 7.
                            int k=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                k++;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getInt and getString throw when a key is missing. One incomplete
                                // object therefore ends the loop and skips the row setup below
                                // through the catch. Items already added stay in gridArray0, but
                                // no adapter is attached to show them.
                                int id = jsonObject.getInt("ID");
                                String title = jsonObject.getString("Title");
                                String amount = jsonObject.getString("Amount");
                                String location = jsonObject.getString("Location");
                                String favrit = jsonObject.getString("Favorite");
                                String imageUrl = null;
                                // isNull is true both for a missing Image key and for a JSON null.
                                // In either case imageUrl stays null and the Item is built with
                                // null.
                                if (!jsonObject.isNull("Image")) {
                                    imageUrl = jsonObject.getString("Image");}
                                String IsPremium = jsonObject.getString("IsPremium");
                                Item item = new Item(id, title, location, amount,imageUrl,favrit,IsPremium);
                            gridArray0.add(item);
                             if(k==10){break;}
                            }
                            // The row becomes visible only here. Any exception thrown earlier in
                            // this block keeps it hidden.
                            Horizontallayout = (LinearLayout) findViewById(R.id.Zerohorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);
                            Button furnituremore = (Button) findViewById(R.id.furnituremore);
                            // The More button opens the full Furniture listing through
                            // openCategoryList. The category name is the same value used in the
                            // request URL.
                            furnituremore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String category = "Furniture";
                                    openCategoryList(category);
                                }
                            });
                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview0);
                            listview.setVisibility(View.VISIBLE);
                            // A new adapter is built over gridArray0 each time a response gets
                            // this far.
                            listview.setAdapter(new ScrollItemAdapter(gridArray0));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The ad id is taken from the text of the addid view inside
                                    // the tapped row, not from the position or from gridArray0.
                                    String value = ((TextView) view.findViewById(R.id.addid)).getText().toString();
                                    openItemDetail(value, getApplicationContext());
                                }
                            });

                        }
                    } catch (Throwable tx) {
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed category request only hides the progress bar. Its row stays hidden and
                // the Retry panel is not shown for it.
                pb.setVisibility(View.INVISIBLE);

            }
        });
    }
    /**
     * Same flow as fetchMovies0 for Electronics. It fills gridArray5 and reveals fifthhorizontal
     * with listview5 and the Electronicmore button.
     */
    private void fetchMoviesElectronics(String Url) {

        // Here the URL is logged before its spaces are encoded, unlike fetchMovies0, which logs
        // the encoded form.
        Log.e("url", Url);
        final String url;
        url=Url.replaceAll(" ","%20");
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , url , params , responseData , headers , statusCode , null );
                try {
                    Log.e("res", response);
                    String jsonString = "{\"data\":" + response + "}" ; // wrap the bare array so it parses as an object

                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        int listSize = jsonArray.length();
                        if(listSize >3 ){
                            int k=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                k++;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("ID");
                                String title = jsonObject.getString("Title");
                                String amount = jsonObject.getString("Amount");
                                String location = jsonObject.getString("Location");
                                String favrit = jsonObject.getString("Favorite");
                                String imageUrl = null;
                                if (!jsonObject.isNull("Image")) {
                                    imageUrl = jsonObject.getString("Image");}
                                String IsPremium = jsonObject.getString("IsPremium");
                                Item item = new Item(id, title, location, amount,imageUrl,favrit,IsPremium);
                                gridArray5.add(item);
                                if(k==10){break;}
                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.fifthhorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);
                            Button Electronicmore = (Button) findViewById(R.id.Electronicmore);
                            Electronicmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String category = "Electronics";
                                    openCategoryList(category);
                                }
                            });
                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview5);
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray5));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    String value = ((TextView) view.findViewById(R.id.addid)).getText().toString();
                                    openItemDetail(value, getApplicationContext());
                                }
                            });

                        }
                    } catch (Throwable tx) {
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // As with every category request, a failure here leaves the other rows and the
                // banner unaffected.
                pb.setVisibility(View.INVISIBLE);

            }
        });
    }
    /**
     * Same flow as fetchMovies0 for HolidayAndLeisure. It fills gridArray4 and reveals
     * fourthhorizontal with listview4 and the holidaymore button.
     */
    private void fetchMoviesholiday(String Url) {
        Log.e("url", Url);
        final String url;
        url=Url.replaceAll(" ","%20");
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , url , params , responseData , headers , statusCode , null );
                try {
                    Log.e("res", response);
                    String jsonString = "{\"data\":" + response + "}" ; // wrap the bare array so it parses as an object

                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        int listSize = jsonArray.length();
                        if(listSize >3 ){
                            int k=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                k++;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("ID");
                                String title = jsonObject.getString("Title");
                                String amount = jsonObject.getString("Amount");
                                String location = jsonObject.getString("Location");
                                String favrit = jsonObject.getString("Favorite");
                                String imageUrl = null;
                                if (!jsonObject.isNull("Image")) {
                                    imageUrl = jsonObject.getString("Image");}
                                String IsPremium = jsonObject.getString("IsPremium");
                                Item item = new Item(id, title, location, amount,imageUrl,favrit,IsPremium);
                                gridArray4.add(item);
                                if(k==10){break;}
                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.fourthhorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);
                            Button holidaymore = (Button) findViewById(R.id.holidaymore);
                            holidaymore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // HolidayAndLeisure is passed exactly as it appears in the
                                    // request URL, so the full listing opens on the same category.
                                    String category = "HolidayAndLeisure";
                                    openCategoryList(category);
                                }
                            });
                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview4);
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray4));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    String value = ((TextView) view.findViewById(R.id.addid)).getText().toString();
                                    openItemDetail(value, getApplicationContext());
                                }
                            });

                        }
                    } catch (Throwable tx) {
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.setVisibility(View.INVISIBLE);

            }
        });
    }
    /**
     * Same flow as fetchMovies0 for MusicalInstruments. It fills gridArray3 and reveals
     * threehorizontal with listview3 and the musicmore button.
     */
    private void fetchMoviesMusic(String Url) {

        Log.e("url", Url);
        final String url;
        url=Url.replaceAll(" ","%20");
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , url , params , responseData , headers , statusCode , null );
                try {
                    Log.e("res", response);
                    String jsonString = "{\"data\":" + response + "}" ; // wrap the bare array so it parses as an object

                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        int listSize = jsonArray.length();
                        if(listSize >3 ){
                            int k=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                k++;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("ID");
                                String title = jsonObject.getString("Title");
                                String amount = jsonObject.getString("Amount");
                                String location = jsonObject.getString("Location");
                                String favrit = jsonObject.getString("Favorite");
                                String imageUrl = null;
                                if (!jsonObject.isNull("Image")) {
                                    imageUrl = jsonObject.getString("Image");}
                                String IsPremium = jsonObject.getString("IsPremium");
                                Item item = new Item(id, title, location, amount,imageUrl,favrit,IsPremium);
                                gridArray3.add(item);
                                if(k==10){break;}
                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.threehorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);
                            Button musicmore = (Button) findViewById(R.id.musicmore);
                            musicmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String category = "MusicalInstruments";
                                    openCategoryList(category);
                                }
                            });
                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview3);
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray3));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    String value = ((TextView) view.findViewById(R.id.addid)).getText().toString();
                                    openItemDetail(value, getApplicationContext());
                                }
                            });

                        }
                    } catch (Throwable tx) {
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.setVisibility(View.INVISIBLE);

            }
        });
    }
    /**
     * Same flow as fetchMovies0 for Jewellery. It fills gridArray1 and reveals onehorizontal with
     * the list view whose id is plain listview, and the jwellery button.
     */
    private void fetchMovies(String Url) {
        Log.e("url", Url);
        final String url;
        url=Url.replaceAll(" ","%20");
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , url , params , responseData , headers , statusCode , null );
                try {
                    Log.e("res", response);
                    String jsonString = "{\"data\":" + response + "}" ; // wrap the bare array so it parses as an object

                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        int listSize = jsonArray.length();
                        if(listSize >3 ){
                            int k=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                k++;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("ID");
                                String title = jsonObject.getString("Title");
                                String amount = jsonObject.getString("Amount");
                                String location = jsonObject.getString("Location");
                                String favrit = jsonObject.getString("Favorite");
                                String imageUrl = null;
                                if (!jsonObject.isNull("Image")) {
                                    imageUrl = jsonObject.getString("Image");}
                                String IsPremium = jsonObject.getString("IsPremium");
                                Item item = new Item(id, title, location, amount,imageUrl,favrit,IsPremium);
                                gridArray1.add(item);
                                if(k==10){break;}
                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.onehorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);
                            Button jwellery = (Button) findViewById(R.id.jwellery);
                            jwellery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String category = "Jewellery";
                                    openCategoryList(category);
                                }
                            });
                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray1));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    String value = ((TextView) view.findViewById(R.id.addid)).getText().toString();
                                    openItemDetail(value, getApplicationContext());
                                }
                            });

                        }
                    } catch (Throwable tx) {
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.setVisibility(View.INVISIBLE);

            }
        });
    }
    /**
     * Opens ListGrid for one category with neutral filter values: SubCategory, max, min and nloc
     * as 0, vtype as 1, and SortAmt, Star, lati and longi empty. The grid tap in initialize builds
     * the same bundle separately, so a new key has to be added in both places.
     */
    private void openCategoryList(String category)
    {
        Intent i = new Intent(getApplicationContext(),ListGrid.class);
        Bundle b3 = new Bundle();
        b3.putString("Category",category);
        b3.putString("SubCategory","0");
        b3.putString("max","0");
        b3.putString("min","0");
        b3.putString("SortAmt","");
        b3.putString("Star","");
        b3.putString("vtype","1");
        b3.putString("nloc", "0");
        b3.putString("lati","");
        b3.putString("longi","");
        i.putExtras(b3);
        startActivity(i);
    }
    /**
     * Same flow as fetchMovies0 for Vehicles. It fills gridArray2 and reveals twohorizontal. Its
     * list view has the id listview1, so ids and array indexes do not line up.
     */
    private void fetchMoviesVehicle(String Url) {
        Log.e("url", Url);
        final String url;
        url=Url.replaceAll(" ","%20");
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , url , params , responseData , headers , statusCode , null );
                try {
                    Log.e("res", response);
                    String jsonString = "{\"data\":" + response + "}" ; // wrap the bare array so it parses as an object

                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        int listSize = jsonArray.length();
                        if(listSize >3 ){
                            int k=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                k++;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("ID");
                                String title = jsonObject.getString("Title");
                                String amount = jsonObject.getString("Amount");
                                String location = jsonObject.getString("Location");
                                String favrit = jsonObject.getString("Favorite");
                                String imageUrl = null;
                                if (!jsonObject.isNull("Image")) {
                                    imageUrl = jsonObject.getString("Image");}
                                String IsPremium = jsonObject.getString("IsPremium");
                                Item item = new Item(id, title, location, amount,imageUrl,favrit,IsPremium);
                                gridArray2.add(item);
                                if(k==10){break;}
                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.twohorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview1);
                            // Here the list view is looked up before the More button is wired,
                            // unlike the other rows. Both steps finish before the list view is
                            // made visible, so the outcome is the same.
                            Button vehiclemore = (Button) findViewById(R.id.vehiclemore);
                            vehiclemore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String category = "Vehicles";
                                    openCategoryList(category);
                                }
                            });
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray2));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    String value = ((TextView) view.findViewById(R.id.addid)).getText().toString();
                                    openItemDetail(value, getApplicationContext());
                                }
                            });

                        }
                    } catch (Throwable tx) {
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Chooses the detail screen from skipsign in the same eltabex preferences file that
     * SavePreferences writes. Exactly 1 selects ItemDetailSkip, and an empty, missing or any other
     * value selects ItemDetail. The callers pass the application context, but the launch goes
     * through this activity's startActivity.
     */
    private void openItemDetail(String value,Context con){
        SharedPreferences t =con.getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String skipsign =t.getString("skipsign", "");
        Intent intent;
        if(skipsign.equals("1")){
            intent = new Intent(con,ItemDetailSkip.class);
        }
        else {
            intent = new Intent(con, ItemDetail.class);
        }
        Bundle b = new Bundle();
        b.putString("id",value);
        b.putString("back","2");
        intent.putExtras(b);
        startActivity(intent);
    }
    /**
     * First stage of the loading chain. It sends a parameterless GET to a public IP geolocation
     * service and expects a JSON object with city and country fields.
     */
    void fetchLocation()
    {
        String url="http://ip-api.com/json";
        RequestParams params = new RequestParams();
        System.out.println("URL "+url);
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData)
            {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", "http://ip-api.com/json", params, responseData, headers, statusCode, null);
                try
                {
                    // FetchBanner is reached only if both "city" and "country" parse. Otherwise
                    // the no-connection view shows, as on a failed request, and retryflag stays 0.
                    JSONObject json_data = new JSONObject(response);
                    Log.e(json_data.getString("city"), json_data.getString("country"));
                    city=json_data.getString("city");
                    country=json_data.getString("country");
                    // Both values are kept in the eltabex preferences. The country is stored under
                    // the key count, not country.
                    SavePreferences("city",city);
                    SavePreferences("count",country);
                    FetchBanner();
                }
                catch(Throwable throwable)
                {
                    noconnection.setVisibility(View.VISIBLE);
                    pl.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // A transport failure is handled like a parse failure. retryflag stays 0, so the
                // next Retry repeats the location lookup.
                noconnection.setVisibility(View.VISIBLE);
                pl.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Shows a one-time introduction dialog with two tabs. The seen flag is read and written
     * through filesize's preference helpers rather than this class's SavePreferences, so it is
     * stored wherever those helpers keep it.
     */
    private void setHowitwork() {
        String howItWorkSeen = filesize.LoadPreferences(getApplicationContext(), "rmap", "hwork");
        if(howItWorkSeen==""){
            final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
            // The flag is written as soon as the dialog is being built, before the user has seen
            // or closed it.
            filesize.SavePreferences(getApplicationContext(), "hwork", "1");
            final View view = getLayoutInflater().inflate(R.layout.contenthowitwork, null);
            ImageButton mybuton = (ImageButton) view.findViewById(R.id.mybuton);
            // The image button closes Home and opens MainActivity, leaving the browse-only screen.
            mybuton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            });
            final LinearLayout box_borrowing = (LinearLayout)view. findViewById(R.id.box_borrowing);
            final LinearLayout box_renting = (LinearLayout)view. findViewById(R.id.box_renting);
            final Button btnrenting = (Button)view. findViewById(R.id.btnrenting);
            final Button btnborrowing = (Button)view. findViewById(R.id.btnborrowing);
            // The two buttons act as tabs. Each one plays the banner animation on its own box,
            // shows that box, hides the other and swaps the two text colors, so exactly one box is
            // visible after any tap.
            btnborrowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation fadeIn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    box_borrowing.startAnimation(fadeIn1);
                    box_borrowing.setVisibility(View.VISIBLE);
                    box_renting.setVisibility(View.GONE);
                    btnrenting.setTextColor(Color.parseColor("#666666"));
                    btnborrowing.setTextColor(Color.parseColor("#FD5D65"));
                }
            });
            btnrenting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation fadeIn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    box_renting.startAnimation(fadeIn1);
                    box_renting.setVisibility(View.VISIBLE);
                    box_borrowing.setVisibility(View.GONE);
                    btnborrowing.setTextColor(Color.parseColor("#666666"));
                    btnrenting.setTextColor(Color.parseColor("#FD5D65"));
                }
            });
            alert.setView(view);
            alert.show();
        }
    }
    /**
     * Every key passed here goes to the eltabex file. commit writes synchronously, so
     * openItemDetail and logout can read the value as soon as this returns.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Whatever log holds, the seven stored login keys (log, vari, id, name, email, pass, pik) are
     * set to empty strings, Home finishes and MainActivity starts.
     */
    public void logout() {
        SharedPreferences t =getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String loginname =t.getString("log", "");
        if (loginname.equals("2")) {
            SavePreferences("log", "");
            SavePreferences("vari", "");
            SavePreferences("id", "");
            SavePreferences("name", "");
            SavePreferences("email", "");
            SavePreferences("pass", "");
            SavePreferences("pik", "");
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        else {
            SavePreferences("log", "");
            SavePreferences("vari", "");
            SavePreferences("id", "");
            SavePreferences("name", "");
            SavePreferences("email", "");
            SavePreferences("pass", "");
            SavePreferences("pik", "");
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }

    }
    /**
     * Returns true as soon as any network listed by getAllNetworkInfo reports CONNECTED. A null
     * ConnectivityManager or a null array gives false. This only means an interface is connected,
     * not that a server answers, so fetchLocation and FetchBanner still handle their own failures.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
    private void initialize()
    {
        // setHowitwork runs first, so the introduction dialog can appear over the loading layout
        // while the requests below are in flight.
        setHowitwork();
        Retry = (Button) findViewById(R.id.retry);
        noconnection = (LinearLayout) findViewById(R.id.noconnection);
        pl = (LinearLayout) findViewById(R.id.progresslay);
        // The slider is found before any request starts, because SetBannerImage adds slides to it
        // from FetchBanner's callback.
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        // The loading chain is strictly ordered: fetchLocation sets city and country, then calls
        // FetchBanner, whose success calls SetBannerImage and then LoadItem. The category rows
        // therefore never load before a location response has been parsed and the banner request
        // has succeeded.
        if(isConnectingToInternet())
        {
            fetchLocation();
        }
        else
        {
            pl.setVisibility(View.GONE);
            noconnection.setVisibility(View.VISIBLE);
        }
        Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing while the device still reports no connected network. The two
                // checks are separate ifs, but fetchLocation and FetchBanner are asynchronous, so
                // retryflag cannot change between them and only one branch runs per tap.
                if (isConnectingToInternet()) {
                    if(retryflag==0) {
                        noconnection.setVisibility(View.GONE);
                        pl.setVisibility(View.VISIBLE);
                        fetchLocation();
                    }if(retryflag==1) {
                        noconnection.setVisibility(View.GONE);
                        pl.setVisibility(View.VISIBLE);
                        FetchBanner();
                    }
                }
            }

        });


        // The list returned by filesize.mygridarray replaces gridArray. The adapter is created
        // after this so that it wraps the returned list.
        gridArray = filesize.mygridarray(getApplicationContext(), gridArray);

        customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid_r, gridArray);
        GridView gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(customGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped position is sent as the int extra id and also, mapped through
                // filesize.gridhy, as Category. putExtras adds the bundle keys next to id and does
                // not replace it.
                Intent i = new Intent(getApplicationContext(), ListGrid.class);
                i.putExtra("id", position);
                String category = filesize.gridhy(position);
                Bundle b = new Bundle();
                b.putString("Category", category);
                b.putString("SubCategory", "0");
                b.putString("max","0");
                b.putString("min","0");
                b.putString("SortAmt","");
                b.putString("Star","");
                b.putString("vtype","1");
                b.putString("nloc","0");
                b.putString("lati","");
                b.putString("longi","");
                i.putExtras(b);
                startActivity(i);

            }
        });



    }

    /**
     * Second stage of the chain, reached after a successful location lookup or from Retry when
     * retryflag is 1. On success it stores the body, builds the slider and starts LoadItem, in
     * that order.
     */
    private void FetchBanner() {

        // The banner request carries a fixed country parameter. It does not use the city or
        // country that fetchLocation just detected.
        String urls = "http://www.listings.example/Handler/Android/Android_BannerImage.ashx?country=india";
        RequestParams params = new RequestParams();
        CallService.get(urls, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                String response = CallService.getResponse ( "Active" , "sendDataToWebsite - success" , urls , params , responseData , headers , statusCode , null );

                try {
                    // SetBannerImage catches its own errors, so LoadItem still runs when the
                    // banner body does not parse. The catch here covers anything else thrown on
                    // the way.
                    BannnerImage = response;
                    SetBannerImage();
                    LoadItem();


                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
                pl.setVisibility(View.GONE);
                noconnection.setVisibility(View.VISIBLE);
                // Marks the banner as the failed stage. city and country are already set by
                // fetchLocation at this point, so Retry can skip the location lookup.
                retryflag=1;
            }


        });
    }
    /**
     * Switches from the loading layout to the content layout, then turns the banner response into
     * slides. The body is wrapped as the employees array. For each object, the bannerlocation
     * value is prefixed with the site root and used as both the map key and the image URL in
     * url_maps.
     */
    private void SetBannerImage() {

        LinearLayout ll = (LinearLayout) findViewById(R.id.maincontainer); ll.setVisibility(View.VISIBLE);
        // This local pl finds the same progresslay view as the field pl, which initialize set.
        LinearLayout pl = (LinearLayout) findViewById(R.id.progresslay); pl.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        home_gotopost.setVisibility(View.VISIBLE);
        HashMap<String, String> url_maps = new HashMap<String, String>();
        String jsonString = "{\"employees\":" + BannnerImage +"}" ;
        Log.e("from",jsonString);

        try {
            try {
                JSONObject jsonRootObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonRootObject.getJSONArray("employees");
                Log.e("name",""+jsonArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The inner loop runs once per key of the object but reads bannerlocation
                    // every time. An object with 4 keys therefore puts the same entry 4 times, and
                    // the map keeps one. Each distinct bannerlocation gives one slide, and an
                    // object without that key throws and stops the parsing.
                    Iterator<String> iter = jsonObject.keys();
                    int k=0;
                    while (iter.hasNext()) {
                        Log.e("name",""+jsonObject.getString("bannerlocation"));
                        k++;
                        String key = iter.next().toString();
                        String value = jsonObject.getString("bannerlocation");
                        url_maps.put("http://www.listings.example/"+value, "http://www.listings.example/" + value);

                    }
                }
            } catch (Throwable e) {
            }
            // Slides are added in HashMap key order, which need not match the response order. If
            // parsing stopped partway, the entries collected before the error still become slides.
            // With no entries the slider gets no slides but is still configured below.
            for (String name : url_maps.keySet()) {
                Log.e("name",""+name);
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                // add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }
            // The transformer, indicator, description animation and cycle duration are applied
            // after the slides are added. setDuration sets the auto-cycle interval to 4000 ms.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setDuration(4000);

        } catch (Throwable tx) {
        }
    }

    @Override
    public void onBackPressed() {
          // Back only finishes Home and skips the default back handling. Because the login prompt
          // and the intro button also finish it first, Home does not remain underneath
          // MainActivity.
          finish();
    }
}
