/*
 * Builds the signed-in home screen: a banner slider, a fixed category grid, six horizontal rows of
 * listings (one per category), a share button, a floating post button and a sliding menu drawer.
 * Startup runs as a chain of asynchronous requests. initialize checks connectivity and calls
 * getmenu and fetchLocation; a successful location lookup stores city and country and calls
 * FetchBanner, whose success calls LoadItem to request the rows and SetBannerImage to reveal the
 * main container. The callbacks share state through fields: city and country feed the listing
 * URLs, Rentercase and Renteecase decide which entries Menuclick lists, postflag gates the post
 * button, and the gridArray lists back each row's adapter. Failures along the chain swap the
 * loading panel for a no-connection panel whose Retry button restarts MainActivity.
 */
package com.eltabex.swiperefresh.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.BookRequest;
import com.eltabex.swiperefresh.Favourit.BookingHistory;
import com.eltabex.swiperefresh.Favourit.ChangePassword;
import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.Favourit.Notification;
import com.eltabex.swiperefresh.MyGrid.CustomGridViewAdapter;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.PostAdd.Mylist;
import com.eltabex.swiperefresh.PostAdd.PostCategory;
import com.eltabex.swiperefresh.PostAdd.SerchCategory;
import com.eltabex.swiperefresh.PostAdd.UploadImage;
import com.eltabex.swiperefresh.ProductList.ItemDetail;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.SkipSignIn.HorizontalListView;
import com.eltabex.swiperefresh.SkipSignIn.Invite2;
import com.eltabex.swiperefresh.SkipSignIn.ItemDetailSkip;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.app.MyApplication;
import com.eltabex.swiperefresh.helper.ScrollItemAdapter;
import com.eltabex.swiperefresh.inbox.AddPayoutMethod;
import com.eltabex.swiperefresh.inbox.Inbox;
import com.eltabex.swiperefresh.inbox.RentHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNew extends AppCompatActivity {

    /**
     * Button inside the no-connection panel; when tapped with a network available it finishes this
     * screen and starts MainActivity again, rather than repeating the failed requests in place.
     */
    Button Retry;
    /**
     * Banner carousel filled by SetBannerImage; initialize looks it up, and the callbacks that
     * reach SetBannerImage only run after initialize has returned.
     */
    private SliderLayout mDemoSlider;
    /**
     * Reassigned by each fetch callback to the row container it is revealing, so it only ever
     * points at the most recently shown row.
     */
    LinearLayout Horizontallayout;
    /**
     * noconnection is the error panel and pl the full-screen loading panel; every failure path
     * hides pl and shows noconnection, while SetBannerImage hides pl on success.
     */
    LinearLayout noconnection, pl;
    /**
     * Toolbar menu button; onCreate hides it and getmenu shows it once the menu service answers,
     * so Menuclick is only reachable after that reply.
     */
    ImageButton menuButton;
    TimerTask task;
    /**
     * city and country start at fixed defaults and are replaced by fetchLocation or fetchAddress;
     * LoadItem reads them at the moment it builds its URLs. BannnerImage keeps the raw banner
     * reply text. Rentercase and Renteecase hold numeric strings from the menu service and stay
     * "0" until it answers.
     */
    String city = "Jabalpur", country = "India", BannnerImage, Rentercase = "0", Renteecase = "0";
    /**
     * retryflag is set to 1 when the banner request fails; postflag becomes 1 once fetchLocation
     * gets a reply and lets the scroll listener bring the post button back.
     */
    int retryflag = 0, k = 0, postflag = 0;
    CustomGridViewAdapter customGridAdapter;
    String[] str = new String[10];
    /**
     * gridArray0 to gridArray5 back the six listing rows: 0 Furniture, 1 Jewellery, 2 Vehicles, 3
     * MusicalInstruments, 4 HolidayAndLeisure, 5 Electronics. Nothing here clears them, so every
     * fetch adds to whatever earlier fetches left.
     */
    ArrayList<Item> gridArray0 = new ArrayList<>();
    /**
     * Category tiles for the grid set up in initialize, replaced there by the list
     * filesize.mygridarray returns.
     */
    ArrayList<Item> gridArray = new ArrayList<>();
    ArrayList<Item> gridArray1 = new ArrayList<>();
    ArrayList<Item> gridArray2 = new ArrayList<>();
    ArrayList<Item> gridArray3 = new ArrayList<>();
    ArrayList<Item> gridArray4 = new ArrayList<>();
    ArrayList<Item> gridArray5 = new ArrayList<>();
    TextView name, email;
    private NavDrawerListAdapter adapter;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private SlidingDrawer drawer;
    Button btnhowitwork, home_gotopost;
    ListView list;
    /**
     * Spinner that each listing callback sets INVISIBLE when its reply arrives; SetBannerImage
     * sets it GONE.
     */
    ProgressBar pb;
    /**
     * Scroll container whose vertical offset decides whether the post button shows.
     */
    ScrollView mScrollView;

    /**
     * Wires the toolbar buttons, the post button and the scroll listener, then calls initialize,
     * which starts the network chain. pb and mScrollView are looked up before that call because
     * the callbacks and the listener use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscroll);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        menuButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        // Stays hidden until getmenu receives a reply and makes it visible.
        menuButton.setVisibility(View.GONE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menuclick();
            }
        });

        ImageButton sharebuton = (ImageButton) toolbar.findViewById(R.id.sharebutton);
        sharebuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plain-text ACTION_SEND intent carrying the text from filesize.getSharelink();
                // the chooser lets the user pick any app that accepts shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, filesize.getSharelink());
                sendIntent.setType("text/plain");
                // If no activity can take the chooser, the ActivityNotFoundException is swallowed
                // and the tap does nothing.
                try {
                    startActivity(Intent.createChooser(sendIntent, "Select an action"));
                } catch (ActivityNotFoundException ex) {
                    // no app can handle the share
                }

            }
        });
        // Post button starts hidden; fetchLocation shows it and sets postflag once the location
        // reply arrives.
        home_gotopost = (Button) findViewById(R.id.home_gotopost);
        home_gotopost.setVisibility(View.GONE);

        // Opens PostCategory, the same destination as the Post Item menu entry.
        home_gotopost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), PostCategory.class);
                startActivity(i);
            }
        });

        // Fires on every scroll change in the ScrollView's view tree, so the body must stay cheap.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                // Past 50 px the button hides; at 50 px or less it reappears only when postflag is
                // 1. Example: scrollY 120 hides it, and scrolling back to 30 shows it again after
                // a location reply, but leaves it hidden if none came.
                int scrollY = mScrollView.getScrollY();
                if(scrollY>50)home_gotopost.setVisibility(View.GONE);
                else if(postflag==1)home_gotopost.setVisibility(View.VISIBLE);
            }
        });
        // Starts the dialog, connectivity check, network chain and category grid.
        initialize();

    }

    /**
     * Requests the six category rows for the current city and country. Furniture goes through
     * fetchMovies0, and the other five go through one fetcher each. The requests run concurrently
     * and each callback fills and reveals only its own row, so rows appear in whatever order the
     * replies arrive.
     */
    public void LoadItem() {
        String category = "Furniture";
        String sub = "";
        String min = "";
        String max = "";
        String user = "";
        String lat = "";
        String lng = "";
        String SortAmt = "";
        String rate = "";

        // Every filter parameter is sent with an empty value (for example min= and max=), so the
        // request carries only the category and, appended next, the location.
        String url = "http://www.marketplace.example/Handler/Android/AdvertisementList.ashx?category=" + category + "&sub=" + sub + "&min=" + min + "&max=" + max + "&user=" + user + "&lat=" + lat + "&lng=" + lng + "&SortAmt=" + SortAmt + "&rate=" + rate;
        // Location is appended from the fields as they are at call time; with the defaults this
        // adds usercountry=India and usercity=Jabalpur.
        url = url + "&usercountry=" + country + "&usercity=" + city;

        fetchMovies0(url);

        // The five other categories use fixed URLs with the same empty filters, each then given
        // the same location suffix below.
        String jewellery = "http://www.marketplace.example/Handler/Android/AdvertisementList.ashx?category=Jewellery&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=";
        String vehicles = "http://www.marketplace.example/Handler/Android/AdvertisementList.ashx?category=Vehicles&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=";
        String musicalInstruments = "http://www.marketplace.example/Handler/Android/AdvertisementList.ashx?category=MusicalInstruments&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=";
        String holidayAndLeisure = "http://www.marketplace.example/Handler/Android/AdvertisementList.ashx?category=HolidayAndLeisure&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=";
        String electronics = "http://www.marketplace.example/Handler/Android/AdvertisementList.ashx?category=Electronics&sub=&min=&max=&user=&lat=&lng=&SortAmt=&rate=";

        jewellery = jewellery + "&usercountry=" + country + "&usercity=" + city;
        vehicles = vehicles + "&usercountry=" + country + "&usercity=" + city;
        musicalInstruments = musicalInstruments + "&usercountry=" + country + "&usercity=" + city;
        holidayAndLeisure = holidayAndLeisure + "&usercountry=" + country + "&usercity=" + city;
        electronics = electronics + "&usercountry=" + country + "&usercity=" + city;

        // The one-argument fetchMovies fills the Jewellery row; the five-argument overload is a
        // separate path that loads all rows from one reply.
        fetchMovies(jewellery);
        fetchMoviesVehicle(vehicles);
        fetchMoviesMusic(musicalInstruments);
        fetchMoviesholiday(holidayAndLeisure);
        fetchMoviesElectronics(electronics);

    }

    /**
     * FetchData
     */
    private void fetchMovies0(String Url) {
        // Only spaces are encoded, e.g. a city "New Delhi" becomes New%20Delhi; every other
        // character passes through unchanged.
        String url = Url.replaceAll(" ", "%20");
        Log.e("url", url);
        final RequestParams requestParams = new RequestParams();
        // CallService.get issues the request; onSuccess or onFailure below runs when it completes.
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // CallService.getResponse supplies the body text that the parsing below works on.
                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    // The reply is a bare JSON array; wrapping it as an object under key data lets
                    // JSONObject parse it and getJSONArray pull the array back out.
                    String response = "{\"data\":" + DataResponse + "}";
                    try {
                        // The spinner hides as soon as any reply arrives, even if parsing then
                        // fails.
                        pb.setVisibility(View.INVISIBLE);
                        // Any parse error, missing key or failed view lookup falls into the empty
                        // catch blocks below, leaving the row as it was.
                        JSONObject obj = new JSONObject(response);

                        JSONArray movies = obj.getJSONArray("data");
                        // Fewer than four listings leave the row hidden: a reply of 3 skips the
                        // block, a reply of 4 fills and shows it.
                        if (movies.length() > 3) {
                            int counter = 0;
                            String link;
                            for (int i1 = 0; i1 < movies.length(); i1++) {
                                // counter rises before the check at the end of the pass, so at
                                // most 10 listings are taken; with 25 in the reply the loop stops
                                // after index 9.
                                counter++;
                                JSONObject movieObj = movies.getJSONObject(i1);
                                int itemid = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                String favrit = movieObj.getString("Favorite");
                                // A JSON null Image becomes a Java null link instead of the text
                                // that getString would produce for null.
                                if (movieObj.isNull("Image"))
                                    link = null;
                                else
                                    link = movieObj.getString("Image");
                                String IsPremium = movieObj.getString("IsPremium");
                                Item item = new Item(itemid, title, location, amount, link, favrit, IsPremium);
                                // Inserting at index 0 reverses reply order: listings A, B, C, D
                                // are shown as D, C, B, A, and a later fetch puts its items in
                                // front of earlier ones.
                                gridArray0.add(0, item);

                                if (counter == 10)
                                    break;

                            }
                            // Reveals the Furniture row container, which the layout keeps hidden
                            // until a row qualifies.
                            Horizontallayout = (LinearLayout) findViewById(R.id.Zerohorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            Button furnituremore = (Button) findViewById(R.id.furnituremore);
                            // The Furniture more button opens the full category list through
                            // openCategoryList.
                            furnituremore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCategoryList("Furniture");
                                }
                            });

                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview0);
                            listview.setVisibility(View.VISIBLE);
                            // A fresh adapter wraps the whole shared list, so items added by
                            // earlier fetches also show.
                            listview.setAdapter(new ScrollItemAdapter(gridArray0));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The listing id is read from the tapped view's addid text
                                    // rather than from position, so it matches whatever the
                                    // adapter bound to that view.
                                    TextView aid = (TextView) view.findViewById(R.id.addid);
                                    openItemDetail(aid.getText().toString(), getApplicationContext());
                                }
                            });


                        }
                    } catch (Throwable t) {
                    }

                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                // A failed request only hides the spinner; the row stays hidden and no message
                // appears.
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * FetchData
     */
    private void fetchMoviesElectronics(String Url) {
        // Same flow as fetchMovies0 for Electronics, filling gridArray5 and the fifthhorizontal
        // row.
        String url = Url.replaceAll(" ", "%20");
        Log.e("url", url);
        RequestParams requestParams = new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    String response = "{\"data\":" + DataResponse + "}";
                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject obj = new JSONObject(response);

                        JSONArray movies = obj.getJSONArray("data");
                        if (movies.length() > 3) {
                            int counter = 0;
                            String link;
                            for (int i1 = 0; i1 < movies.length(); i1++) {
                                counter++;
                                JSONObject movieObj = movies.getJSONObject(i1);
                                int itemid = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                String favrit = movieObj.getString("Favorite");
                                if (movieObj.isNull("Image"))
                                    link = null;
                                else
                                    link = movieObj.getString("Image");
                                String IsPremium = movieObj.getString("IsPremium");
                                Item item = new Item(itemid, title, location, amount, link, favrit, IsPremium);
                                // Appending keeps reply order, unlike the Furniture row, which
                                // reverses it.
                                gridArray5.add(item);

                                if (counter == 10)
                                    break;

                            }
                            // Only reached when the reply had four or more listings.
                            Horizontallayout = (LinearLayout) findViewById(R.id.fifthhorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            Button Electronicmore = (Button) findViewById(R.id.Electronicmore);
                            Electronicmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCategoryList("Electronics");
                                }
                            });

                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview5);
                            listview.setVisibility(View.VISIBLE);
                            // listview5 shows the Electronics list; taps go through openItemDetail
                            // like every other row.
                            listview.setAdapter(new ScrollItemAdapter(gridArray5));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView aid = (TextView) view.findViewById(R.id.addid);
                                    openItemDetail(aid.getText().toString(), getApplicationContext());
                                }
                            });


                        }
                    } catch (Throwable t) {
                    }

                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                // Failure hides the spinner and nothing else.
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * FetchData
     */
    private void fetchMoviesholiday(String Url) {
        // Same flow for HolidayAndLeisure, filling gridArray4 and the fourthhorizontal row.
        String url = Url.replaceAll(" ", "%20");
        Log.e("url", url);
        RequestParams requestParams = new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    String response = "{\"data\":" + DataResponse + "}";
                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject obj = new JSONObject(response);

                        JSONArray movies = obj.getJSONArray("data");
                        if (movies.length() > 3) {
                            int counter = 0;
                            String link;
                            for (int i1 = 0; i1 < movies.length(); i1++) {
                                counter++;
                                JSONObject movieObj = movies.getJSONObject(i1);
                                int itemid = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                String favrit = movieObj.getString("Favorite");
                                if (movieObj.isNull("Image"))
                                    link = null;
                                else
                                    link = movieObj.getString("Image");
                                String IsPremium = movieObj.getString("IsPremium");
                                Item item = new Item(itemid, title, location, amount, link, favrit, IsPremium);
                                // Appended in reply order, capped at 10.
                                gridArray4.add(item);

                                if (counter == 10)
                                    break;

                            }
                            // Revealed only when the reply had more than three listings.
                            Horizontallayout = (LinearLayout) findViewById(R.id.fourthhorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            Button holidaymore = (Button) findViewById(R.id.holidaymore);
                            holidaymore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCategoryList("HolidayAndLeisure");
                                }
                            });

                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview4);
                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray4));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView aid = (TextView) view.findViewById(R.id.addid);
                                    openItemDetail(aid.getText().toString(), getApplicationContext());
                                }
                            });


                        }
                    } catch (Throwable t) {
                        // Unlike the sibling fetchers, both catch blocks here log the Throwable
                        // under tag herror instead of discarding it.
                        Log.e("herror", "" + t);
                    }

                } catch (Throwable t) {
                    Log.e("herror", "" + t);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * FetchData
     */
    private void fetchMoviesMusic(String Url) {
        // Same flow for MusicalInstruments, filling gridArray3 and the threehorizontal row.
        String url = Url.replaceAll(" ", "%20");
        Log.e("url", url);
        RequestParams requestParams = new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    String response = "{\"data\":" + DataResponse + "}";
                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject obj = new JSONObject(response);

                        JSONArray movies = obj.getJSONArray("data");
                        if (movies.length() > 3) {
                            int counter = 0;
                            String link;
                            for (int i1 = 0; i1 < movies.length(); i1++) {
                                counter++;
                                JSONObject movieObj = movies.getJSONObject(i1);
                                int itemid = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                String favrit = movieObj.getString("Favorite");
                                if (movieObj.isNull("Image"))
                                    link = null;
                                else
                                    link = movieObj.getString("Image");
                                String IsPremium = movieObj.getString("IsPremium");
                                Item item = new Item(itemid, title, location, amount, link, favrit, IsPremium);
                                // Appended in reply order, capped at 10 like the other rows.
                                gridArray3.add(item);

                                if (counter == 10)
                                    break;

                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.threehorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            Button musicmore = (Button) findViewById(R.id.musicmore);
                            musicmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCategoryList("MusicalInstruments");
                                }
                            });

                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview3);
                            listview.setVisibility(View.VISIBLE);
                            // listview3 shows this list; its id number matches the row number.
                            listview.setAdapter(new ScrollItemAdapter(gridArray3));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView aid = (TextView) view.findViewById(R.id.addid);
                                    openItemDetail(aid.getText().toString(), getApplicationContext());
                                }
                            });


                        }
                    } catch (Throwable t) {
                    }

                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Loads every row from one Volley request. The reply is an array of objects with CategoryName
     * and Details, where Details is a JSON array encoded as text. Each category's items go into
     * the matching gridArray, then a second pass reveals every row whose list is non-empty. None
     * of the parameters enter the URL.
     */
    private void fetchMovies(String jointcategory, String category, String min, String max, String count) {
        // Country, city and the min and max range are fixed inside this URL, so the fields city
        // and country do not affect this request.
        String url = "http://www.marketplace.example/Handler/Android/Android_HomePageCategoriesData.ashx?country=india&city=jabalpur&min=50101&max=50111";
        Log.e("url", url);
        // Creating volley request obj
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("response", "" + response);
                        pb.setVisibility(View.INVISIBLE);
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                String key = obj.getString("CategoryName");
                                String value = obj.getString("Details");
                                // Categories are parsed only on API level 16 (JELLY_BEAN) or
                                // higher; below that the first loop adds nothing and only lists
                                // filled earlier can show.
                                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                                if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    Log.e("name", "" + key);
                                    String link = null;
                                    // Details holds JSON as text, so it is parsed a second time
                                    // into an array.
                                    final JSONArray movies = new JSONArray(value);

                                    // The same more-than-three rule as the single-category
                                    // fetchers applies to each category separately.
                                    if (movies.length() > 3) {
                                        int counter = 0;
                                        Item item = null;
                                        for (int j = 0; j < movies.length(); j++) {
                                            counter++;
                                            JSONObject movieObj = movies.getJSONObject(j);
                                            int itemid = movieObj.getInt("ID");
                                            String title = movieObj.getString("Title");
                                            String amount = movieObj.getString("Amount");
                                            String location = movieObj.getString("Location");
                                            if (movieObj.isNull("Image"))
                                                link = null;
                                            else
                                                link = movieObj.getString("Image");
                                            String itemdesc = movieObj.getString("ItemDesc");
                                            String IsPremium = movieObj.getString("IsPremium");
                                            // CategoryName chooses the target list. An unknown
                                            // name still counts toward the limit of 10 but adds
                                            // nothing. Furniture is inserted at the front,
                                            // reversing its order, while the others are appended.
                                            if (key.equals("Furniture")) {
                                                item = new Item(itemid, title, location, amount, link, itemdesc, IsPremium);
                                                gridArray0.add(0, item);

                                            } else if (key.equals("Jewellery")) {
                                                item = new Item(itemid, title, location, amount, link, itemdesc, IsPremium);
                                                gridArray1.add(item);

                                            } else if (key.equals("Vehicles")) {
                                                item = new Item(itemid, title, location, amount, link, itemdesc, IsPremium);
                                                gridArray2.add(item);

                                            } else if (key.equals("MusicalInstruments")) {
                                                item = new Item(itemid, title, location, amount, link, itemdesc, IsPremium);
                                                gridArray3.add(item);

                                            } else if (key.equals("HolidayAndLeisure")) {
                                                item = new Item(itemid, title, location, amount, link, itemdesc, IsPremium);
                                                gridArray4.add(item);

                                            } else if (key.equals("Electronics")) {
                                                item = new Item(itemid, title, location, amount, link, itemdesc, IsPremium);
                                                gridArray5.add(item);

                                            }
                                            if (counter == 10)
                                                break;
                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Rows 0 to 5 map to gridArray0 to gridArray5. A row is revealed when its
                        // list holds anything, including items left by earlier fetches, not only
                        // items from this reply.
                        for (int row = 0; row <= 5; row++) {

                            if (row == 0 && gridArray0.size() > 0) {
                                Horizontallayout = (LinearLayout) findViewById(R.id.Zerohorizontal);
                                Horizontallayout.setVisibility(View.VISIBLE);

                                Button furnituremore = (Button) findViewById(R.id.furnituremore);
                                furnituremore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCategoryList("Furniture");
                                    }
                                });

                                HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview0);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ScrollItemAdapter(gridArray0));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView aid = (TextView) view.findViewById(R.id.addid);
                                        openItemDetail(aid.getText().toString(), getApplicationContext());
                                    }
                                });

                            } else if (row == 1 && gridArray1.size() > 0) {
                                Horizontallayout = (LinearLayout) findViewById(R.id.onehorizontal);
                                Horizontallayout.setVisibility(View.VISIBLE);

                                Button jwellery = (Button) findViewById(R.id.jwellery);
                                jwellery.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCategoryList("Jewellery");
                                    }
                                });
                                // The list ids for rows 1 and 2 are listview and listview1, while
                                // rows 0, 3, 4 and 5 use ids matching their row numbers.
                                HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ScrollItemAdapter(gridArray1));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView aid = (TextView) view.findViewById(R.id.addid);
                                        openItemDetail(aid.getText().toString(), getApplicationContext());
                                    }
                                });
                            } else if (row == 2 && gridArray2.size() > 0) {
                                Horizontallayout = (LinearLayout) findViewById(R.id.twohorizontal);
                                Horizontallayout.setVisibility(View.VISIBLE);
                                HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview1);
                                Button vehiclemore = (Button) findViewById(R.id.vehiclemore);
                                vehiclemore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCategoryList("Vehicles");
                                    }
                                });
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ScrollItemAdapter(gridArray2));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView aid = (TextView) view.findViewById(R.id.addid);
                                        openItemDetail(aid.getText().toString(), getApplicationContext());
                                    }
                                });
                            } else if (row == 3 && gridArray3.size() > 0) {
                                Horizontallayout = (LinearLayout) findViewById(R.id.threehorizontal);
                                Horizontallayout.setVisibility(View.VISIBLE);

                                Button musicmore = (Button) findViewById(R.id.musicmore);
                                musicmore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCategoryList("MusicalInstruments");
                                    }
                                });

                                HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview3);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ScrollItemAdapter(gridArray3));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView aid = (TextView) view.findViewById(R.id.addid);
                                        openItemDetail(aid.getText().toString(), getApplicationContext());
                                    }
                                });
                            } else if (row == 4 && gridArray4.size() > 0) {
                                Horizontallayout = (LinearLayout) findViewById(R.id.fourthhorizontal);
                                Horizontallayout.setVisibility(View.VISIBLE);

                                Button holidaymore = (Button) findViewById(R.id.holidaymore);
                                holidaymore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCategoryList("HolidayAndLeisure");
                                    }
                                });

                                HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview4);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ScrollItemAdapter(gridArray4));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView aid = (TextView) view.findViewById(R.id.addid);
                                        openItemDetail(aid.getText().toString(), getApplicationContext());
                                    }
                                });
                            } else if (row == 5 && gridArray5.size() > 0) {
                                Horizontallayout = (LinearLayout) findViewById(R.id.fifthhorizontal);
                                Horizontallayout.setVisibility(View.VISIBLE);

                                Button Electronicmore = (Button) findViewById(R.id.Electronicmore);
                                Electronicmore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCategoryList("Electronics");
                                    }
                                });

                                HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview5);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ScrollItemAdapter(gridArray5));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView aid = (TextView) view.findViewById(R.id.addid);
                                        openItemDetail(aid.getText().toString(), getApplicationContext());
                                    }
                                });
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // TAG is the MainActivity simple name, declared as a field further down.
                Log.e(TAG, "Server Error: " + error.getMessage());
                pb.setVisibility(View.INVISIBLE);
                // Unlike the single-category fetchers, this error path also tells the user through
                // a long toast.
                Toast.makeText(getApplicationContext(), "Items not loaded.Try Again", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Jewellery row: the same flow as fetchMovies0, appending to gridArray1 and revealing
     * onehorizontal with the listview list.
     */
    private void fetchMovies(String Url) {


        String url = Url.replaceAll(" ", "%20");
        Log.e("url", url);
        RequestParams requestParams = new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    String response = "{\"data\":" + DataResponse + "}";
                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject obj = new JSONObject(response);

                        JSONArray movies = obj.getJSONArray("data");
                        if (movies.length() > 3) {
                            int counter = 0;
                            String link;
                            for (int i1 = 0; i1 < movies.length(); i1++) {
                                counter++;
                                JSONObject movieObj = movies.getJSONObject(i1);
                                int itemid = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                String favrit = movieObj.getString("Favorite");
                                if (movieObj.isNull("Image"))
                                    link = null;
                                else
                                    link = movieObj.getString("Image");
                                String IsPremium = movieObj.getString("IsPremium");
                                Item item = new Item(itemid, title, location, amount, link, favrit, IsPremium);
                                // Appended in reply order, capped at 10.
                                gridArray1.add(item);

                                if (counter == 10)
                                    break;

                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.onehorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            Button jwellery = (Button) findViewById(R.id.jwellery);
                            jwellery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCategoryList("Jewellery");
                                }
                            });

                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
                            listview.setVisibility(View.VISIBLE);
                            // Rebinding a new adapter each time shows every item gathered so far
                            // in gridArray1.
                            listview.setAdapter(new ScrollItemAdapter(gridArray1));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView aid = (TextView) view.findViewById(R.id.addid);
                                    openItemDetail(aid.getText().toString(), getApplicationContext());
                                }
                            });


                        }
                    } catch (Throwable t) {
                    }

                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens ListGrid for one category with fixed default extras: SubCategory, min, max and nloc as
     * "0", vtype "1", and SortAmt, Star, lati and longi empty. The grid tap in initialize sends
     * the same set, so both paths open ListGrid the same way and should be kept in step.
     */
    private void openCategoryList(String Category) {
        Intent i = new Intent(getApplicationContext(), ListGrid.class);
        Bundle b = new Bundle();
        b.putString("Category", Category);
        b.putString("SubCategory", "0");
        b.putString("max", "0");
        b.putString("min", "0");
        b.putString("SortAmt", "");
        b.putString("Star", "");
        b.putString("vtype", "1");
        b.putString("nloc", "0");
        b.putString("lati", "");
        b.putString("longi", "");
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Chooses the detail screen from the skipsign preference: "1" opens ItemDetailSkip, and any
     * other value, including the empty default when the key is absent, opens ItemDetail. The
     * listing id travels as the string extra id, with back set to "2".
     */
    private void openItemDetail(String s, Context context) {
        Intent i;
        // Reads the same private preferences file that SavePreferences and logout write.
        SharedPreferences pref = context.getSharedPreferences("eltabex", MODE_PRIVATE);

        if (pref.getString("skipsign", "").equals("1")) {
            i = new Intent(context, ItemDetailSkip.class);
        } else {
            i = new Intent(context, ItemDetail.class);
        }

        Bundle b = new Bundle();
        b.putString("id", s);
        b.putString("back", "2");
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Vehicles row: the same flow, filling gridArray2 and revealing twohorizontal with listview1.
     * This one logs the URL before encoding spaces rather than after.
     */
    private void fetchMoviesVehicle(String Url) {
        Log.e("url", Url);
        String url = Url.replaceAll(" ", "%20");
        RequestParams requestParams = new RequestParams();
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    String response = "{\"data\":" + DataResponse + "}";
                    try {
                        pb.setVisibility(View.INVISIBLE);
                        JSONObject obj = new JSONObject(response);

                        JSONArray movies = obj.getJSONArray("data");
                        if (movies.length() > 3) {
                            int counter = 0;
                            String link;
                            for (int i1 = 0; i1 < movies.length(); i1++) {
                                counter++;
                                JSONObject movieObj = movies.getJSONObject(i1);
                                int itemid = movieObj.getInt("ID");
                                String title = movieObj.getString("Title");
                                String amount = movieObj.getString("Amount");
                                String location = movieObj.getString("Location");
                                String favrit = movieObj.getString("Favorite");
                                if (movieObj.isNull("Image"))
                                    link = null;
                                else
                                    link = movieObj.getString("Image");
                                String IsPremium = movieObj.getString("IsPremium");
                                Item item = new Item(itemid, title, location, amount, link, favrit, IsPremium);
                                // Appended in reply order, capped at 10.
                                gridArray2.add(item);

                                if (counter == 10)
                                    break;

                            }
                            Horizontallayout = (LinearLayout) findViewById(R.id.twohorizontal);
                            Horizontallayout.setVisibility(View.VISIBLE);

                            // listview1 belongs to the Vehicles row, one number below its row
                            // number.
                            HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview1);

                            Button vehiclemore = (Button) findViewById(R.id.vehiclemore);
                            vehiclemore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCategoryList("Vehicles");
                                }
                            });

                            listview.setVisibility(View.VISIBLE);
                            listview.setAdapter(new ScrollItemAdapter(gridArray2));
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView aid = (TextView) view.findViewById(R.id.addid);
                                    openItemDetail(aid.getText().toString(), getApplicationContext());
                                }
                            });
                        }
                    } catch (Throwable t) {
                    }

                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                // Failure hides the spinner and leaves the row hidden.
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Finds city and country for the device's public IP through a public IP geolocation service.
     * On success it enables the post button, replaces the city and country fields, stores them
     * under the keys city and count, and calls FetchBanner to continue the startup chain. A reply
     * that fails to parse, or a failed request, shows the no-connection panel instead.
     */
    void fetchLocation() {
        RequestParams params = new RequestParams();
        String Url = "http://ip-api.com/json";
        System.out.println("URL " + Url);
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, bytes, headers, i, null);
                try {
                    // postflag and the button change come before parsing, so even a reply that
                    // then fails to parse leaves the post button enabled alongside the error
                    // panel.
                    postflag = 1;
                    home_gotopost.setVisibility(View.VISIBLE);
                    JSONObject json_data = new JSONObject(DataResponse);
                    String newCity = json_data.getString("city");
                    String newCountry = json_data.getString("country");
                    //Checking response
                    Log.e(newCity, newCountry);
                    // The fields are set before FetchBanner so that LoadItem, reached from its
                    // callback, builds its URLs with the looked-up location.
                    city = newCity;
                    country = newCountry;
                    SavePreferences("city", city);
                    // Country is stored under the key count, alongside city.
                    SavePreferences("count", country);
                    FetchBanner();

                } catch (Throwable t) {
                    // A missing city or country key lands here and replaces the loading panel with
                    // the error panel.
                    noconnection.setVisibility(View.VISIBLE);
                    pl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                // The failed reply still goes through getResponse and is printed to standard
                // output before the error panel is shown.
                String DataResponse = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, bytes, headers, i, t);
                System.out.println("DataResponse: " + DataResponse);
                noconnection.setVisibility(View.VISIBLE);
                pl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the drawer menu each time the toolbar button is tapped and then toggles the sliding
     * drawer. Candidates 0 to 17 are checked in order. Entries 3, 7 and 8 need Rentercase above 0,
     * entries 10 and 11 need Renteecase above 0, and the rest always appear. With both at "0" the
     * menu has 13 entries; with Rentercase "2" and Renteecase "0" it has 16.
     */
    private void Menuclick() {
        ////////////////////Menu list/////////////////////////////
        list = (ListView) findViewById(R.id.lstMainMenu);
        ArrayList<String> list_im = new ArrayList<String>();

        for (int i = 0; i <= 17; i++) {
            if (i == 0)
                list_im.add("Home");
            else if (i == 1)
                list_im.add("My Profile");
            else if (i == 2)
                list_im.add("Post Item");
            else if (i == 3) {
                // parseInt throws NumberFormatException if the stored value is not numeric, and
                // nothing in this method catches it.
                if (Integer.parseInt(Rentercase) > 0)
                    list_im.add("My List");
            } else if (i == 4)
                list_im.add("Favorites");
            else if (i == 5)
                list_im.add("Inbox");
            else if (i == 6)
                list_im.add("Search Item");
            else if (i == 7) {
                if (Integer.parseInt(Rentercase) > 0)
                    list_im.add("Booking Request");
            } else if (i == 8) {
                if (Integer.parseInt(Rentercase) > 0)
                    list_im.add("Booking Request History");
            } else if (i == 9)
                list_im.add("Payout Detail");
            else if (i == 10) {
                if (Integer.parseInt(Renteecase) > 0)
                    list_im.add("My Order");
            } else if (i == 11) {
                if (Integer.parseInt(Renteecase) > 0)
                    list_im.add("Rentee Transactions");
            } else if (i == 12)
                list_im.add("Notification");
            else if (i == 13)
                list_im.add("Change Password");
            else if (i == 14)
                list_im.add("Document Verification");
            else if (i == 15)
                list_im.add("How It Work");
            else if (i == 16)
                list_im.add("Invite Friends");

            // Log Out is always last because index 17 is the loop's final pass.
            if (i == 17) {
                list_im.add("Log Out");
            }
        }

        // ListAct renders the labels. Taps are dispatched by label text, so each string here must
        // match openMenuItem exactly.
        list.setAdapter(new ListAct(this, list_im));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is used rather than the index because hidden entries shift positions:
                // with Rentercase "0", Favorites sits at position 3 instead of 4.
                String selectedValue = (String) (parent.getItemAtPosition(position));
                openMenuItem(selectedValue);
            }
        });

        // animateToggle opens a closed drawer and closes an open one, so tapping the menu button
        // again hides it.
        drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        drawer.animateToggle();
        ////////////////////Menu list/////////////////////////////
    }

    // navigation drawer listener

    private void openMenuItem(String title) {
        // Labels map to destinations by exact string equality, and a label with no branch does
        // nothing. Home only toggles the drawer shut, since this screen is home.
        if (title.equals("Home")) {
            drawer.animateToggle();
        } else if (title.equals("My Profile")) {
            Intent i = new Intent(getApplicationContext(), Profile_new.class);
            startActivity(i);
        } else if (title.equals("Post Item")) {
            Intent i = new Intent(getApplicationContext(), PostCategory.class);
            startActivity(i);
        } else if (title.equals("My List")) {
            Intent i = new Intent(getApplicationContext(), Mylist.class);
            startActivity(i);
        } else if (title.equals("Inbox")) {
            Intent i = new Intent(getApplicationContext(), Inbox.class);
            startActivity(i);
        } else if (title.equals("Favorites")) {
            Intent i = new Intent(getApplicationContext(), Favouritlist.class);
            startActivity(i);
        } else if (title.equals("Search Item")) {
            Intent i = new Intent(getApplicationContext(), SerchCategory.class);
            startActivity(i);
        } else if (title.equals("Booking Request")) {
            Intent i = new Intent(getApplicationContext(), BookRequest.class);
            startActivity(i);
        } else if (title.equals("Booking Request History")) {
            Intent i = new Intent(getApplicationContext(), RentHistory.class);
            startActivity(i);
        } else if (title.equals("Payout Detail")) {
            Intent i = new Intent(getApplicationContext(), AddPayoutMethod.class);
            startActivity(i);
        } else if (title.equals("My Order")) {
            Intent i = new Intent(getApplicationContext(), BookingHistory.class);
            startActivity(i);
        } else if (title.equals("Rentee Transactions")) {
            // Entries only listed when Renteecase is above 0 still have their branches here, since
            // the label check is what gates them.
            Intent i = new Intent(getApplicationContext(), RenteeTransaction.class);
            startActivity(i);
        } else if (title.equals("Notification")) {
            Intent i = new Intent(getApplicationContext(), Notification.class);
            startActivity(i);
        } else if (title.equals("Change Password")) {
            Intent i = new Intent(getApplicationContext(), ChangePassword.class);
            startActivity(i);
        } else if (title.equals("Document Verification")) {
            Intent i = new Intent(getApplicationContext(), UploadImage.class);
            startActivity(i);
        } else if (title.equals("How It Work")) {
            // How It Work finishes this activity before starting HowItWork, so going back from
            // there does not return to this instance; the other entries leave this screen on the
            // stack.
            finish();
            Intent i = new Intent(getApplicationContext(), HowItWork.class);
            startActivity(i);
        } else if (title.equals("Invite Friends")) {
            Intent i = new Intent(getApplicationContext(), Invite2.class);
            startActivity(i);
        } else if (title.equals("Log Out")) {
            // Log Out clears the stored login data and restarts at MainActivity.
            logout();
        }
    }

    /**
     * commit writes synchronously and returns only after the write, so values saved just before
     * finish() or an activity start are already stored.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Blanks seven stored keys (log, vari, id, name, email, pass, pik) and restarts at
     * MainActivity. The same keys are cleared whether log holds "2" or anything else, so the
     * stored value does not change the outcome.
     */
    public void logout() {
        SharedPreferences preferences1 = getSharedPreferences("eltabex", MODE_PRIVATE);
        String log = preferences1.getString("log", "");
        if (log.equals("2")) {
            // Keys are overwritten with empty strings rather than removed, so later reads see ""
            // instead of their own defaults.
            SavePreferences("log", "");
            SavePreferences("vari", "");
            SavePreferences("id", "");
            SavePreferences("name", "");
            SavePreferences("email", "");
            SavePreferences("pass", "");
            SavePreferences("pik", "");

            finish();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else {
            SavePreferences("log", "");
            SavePreferences("vari", "");
            SavePreferences("id", "");
            SavePreferences("name", "");
            SavePreferences("email", "");
            SavePreferences("pass", "");
            SavePreferences("pik", "");
            finish();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);

            startActivity(i);
        }
    }

    /**
     * Fetches the renter and rentee counts for the stored user id into Rentercase and Renteecase,
     * which Menuclick uses to decide which entries to list.
     */
    void getmenu() {
        SharedPreferences preferences = getSharedPreferences("eltabex", MODE_PRIVATE);
        // An absent id gives an empty string, and the request is still sent with an empty userid.
        String userId = preferences.getString("id", "");

        RequestParams params = new RequestParams();
        final String Url = "http://www.marketplace.example/Handler/Android/Android_RetriveMenuInfo.ashx?userid=" + userId;
        Log.e("URL ", "" + Url);
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, bytes, headers, i, null);
                try {
                    Log.e("res", DataResponse);
                    // The bare array reply is wrapped under key data, the same way as the listing
                    // fetchers, so JSONObject can parse it.
                    String response = "{\"data\":" + DataResponse + "}";

                    // The button becomes visible before parsing, so the menu can open even if
                    // parsing fails; Menuclick then uses whatever case values are already held,
                    // "0" at first.
                    menuButton.setVisibility(View.VISIBLE);
                    JSONObject obj = new JSONObject(response);
                    JSONArray movies = obj.getJSONArray("data");
                    int counter = 0;

                    // Each pass overwrites both fields, so with several objects the last one wins,
                    // and an empty array leaves the earlier values.
                    for (int i1 = 0; i1 < movies.length(); i1++) {
                        counter++;
                        JSONObject movieObj = movies.getJSONObject(i1);
                        // A missing key throws and ends the loop; the empty catch keeps whatever
                        // was already assigned, so RenterCase can update while RenteeCase does
                        // not.
                        Rentercase = movieObj.getString("RenterCase");
                        Renteecase = movieObj.getString("RenteeCase");

                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                String DataResponse = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, bytes, headers, i, t);
                System.out.println("DataResponse: " + DataResponse);
                // Failure keeps the menu button hidden and tells the user through a toast.
                Toast.makeText(getApplicationContext(), "Menu not loaded.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A missing
     * ConnectivityManager or a null info array gives false. CONNECTED means a network is attached,
     * which the code does not test further for reachability.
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

    /**
     * Shows the first-run guide, finds the error and loading panels, and starts getmenu and
     * fetchLocation only when a network is connected; otherwise the loading panel is replaced by
     * the no-connection panel. It also fills the category grid on both paths.
     */
    private void initialize() {

        setHowitwork();

        // Retry, noconnection and pl are found before the requests start, because the failure
        // callbacks and the offline branch use the two panels.
        Retry = (Button) findViewById(R.id.retry);
        noconnection = (LinearLayout) findViewById(R.id.noconnection);
        pl = (LinearLayout) findViewById(R.id.progresslay);
        if (isConnectingToInternet()) {
            getmenu();
            fetchLocation();
        } else {
            pl.setVisibility(View.GONE);
            noconnection.setVisibility(View.VISIBLE);
        }
        // mDemoSlider is looked up after the requests are sent; their callbacks are delivered
        // later on the main thread, after this method has returned.
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a network back, the whole screen is replaced through MainActivity; still
                // offline, the error panel stays.
                if (isConnectingToInternet()) {
                    finish();

                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);

                } else {
                    pl.setVisibility(View.GONE);
                    noconnection.setVisibility(View.VISIBLE);
                }
            }
        });

        /*Grid View*/
        gridArray = filesize.mygridarray(getApplicationContext(), gridArray);

        // The grid adapter wraps the list returned by filesize.mygridarray, using row_grid_r as
        // the cell layout.
        customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid_r, gridArray);
        GridView gridView = (GridView) findViewById(R.id.gridView1);
        gridView
                .setAdapter(customGridAdapter);

        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent i = new Intent(getApplicationContext(), ListGrid.class);
                        // The tapped position is sent twice: as the int extra id and, through
                        // filesize.gridhy, as the Category name in the bundle.
                        i.putExtra("id", position);

                        // The extras below repeat openCategoryList's defaults, so a grid tap and a
                        // row's more button open ListGrid the same way.
                        String category = filesize.gridhy(position);
                        Bundle b = new Bundle();
                        b.putString("Category", category);
                        b.putString("SubCategory", "0");
                        b.putString("max", "0");
                        b.putString("min", "0");
                        b.putString("SortAmt", "");
                        b.putString("Star", "");
                        b.putString("vtype", "1");
                        b.putString("nloc", "0");
                        b.putString("lati", "");
                        b.putString("longi", "");

                        i.putExtras(b);
                        startActivity(i);
                    }
                });
    }

    /**
     * Shows a how-it-works dialog, guarded by a flag read through filesize.LoadPreferences, and
     * stores hwork as "1" through filesize.SavePreferences before showing it. The dialog has
     * borrowing and renting panels switched by two buttons, and its close button leaves for
     * MainActivity.
     */
    private void setHowitwork() {
        String howItWorkSeen = filesize.LoadPreferences(getApplicationContext(), "rmap", "hwork");
        if (howItWorkSeen == "") {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            filesize.SavePreferences(getApplicationContext(), "hwork", "1");
            ///Inflate dialog with custom view
            View dialogView = getLayoutInflater().inflate(R.layout.contenthowitwork, null);
            // The dialog's mybuton finishes this screen and starts MainActivity instead of only
            // dismissing the dialog.
            final ImageButton imageButton = (ImageButton) dialogView.findViewById(R.id.mybuton);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                }
            });
            final LinearLayout box_borrowing = (LinearLayout) dialogView.findViewById(R.id.box_borrowing);
            final LinearLayout box_renting = (LinearLayout) dialogView.findViewById(R.id.box_renting);
            final Button btnrenting = (Button) dialogView.findViewById(R.id.btnrenting);
            final Button btnborrowing = (Button) dialogView.findViewById(R.id.btnborrowing);

            // Each tab button fades its own panel in with R.anim.banner, hides the other panel and
            // swaps the two text colours, so exactly one panel is visible after any tap.
            btnborrowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    box_borrowing.startAnimation(animFadein);
                    box_borrowing.setVisibility(View.VISIBLE);
                    box_renting.setVisibility(View.GONE);
                    btnrenting.setTextColor(Color.parseColor("#666666"));
                    btnborrowing.setTextColor(Color.parseColor("#FD5D65"));
                }
            });

            btnrenting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.banner);
                    box_renting.startAnimation(animFadein);
                    box_renting.setVisibility(View.VISIBLE);
                    box_borrowing.setVisibility(View.GONE);
                    btnborrowing.setTextColor(Color.parseColor("#666666"));
                    btnrenting.setTextColor(Color.parseColor("#FD5D65"));
                }
            });

            // The builder shows the inflated view with no dialog buttons of its own, so the view's
            // controls are the only way to act on it.
            alert.setView(dialogView);
            alert.show();
        }
    }

    /**
     * Request code that getcity passes to startActivityForResult for the place picker.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Log tag taken from MainActivity's simple class name; the Volley error path logs under it.
     */
    String TAG = MainActivity.class.getSimpleName();

    /**
     * Opens the Places autocomplete overlay for a result. If Play Services needs repair, its error
     * dialog is shown; if it is unavailable, the error text is logged and shown in a short toast.
     */
    public void getcity() {
        try {

            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .build(this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);

        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(HomeNew.this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Log.e(TAG, message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every RESULT_OK reply, whatever reqCode is, as a picked contact. It reads the
     * contact's id and phone flag, looks up a phone number when the flag is "1", then opens an SMS
     * compose screen to that number with a preset body. Other result codes are ignored.
     */
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Picked contact: look up its number and open an SMS to it
            String cNumber = "";
            Uri contactData = data.getData();
            // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
            Cursor c = managedQuery(contactData, null, null, null, null);
            if (c.moveToFirst()) {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is read as text and compared to "1". Any other value leaves
                // cNumber empty, which gives an smsto: URI with no recipient.
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + id, null, null);
                    // Only the first phone row is used; data1 is the column holding the number for
                    // phone rows.
                    phones.moveToFirst();
                    cNumber = phones.getString(phones.getColumnIndex("data1"));
                    System.out.println("number is:" + cNumber);
                }
                // The display name is read but only the number goes into the SMS intent.
                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                Uri uri = Uri.parse("smsto:" + cNumber);
                Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsSIntent.putExtra("sms_body", "www.marketplace.example");
                // If no app can take the SMS intent, a toast reports it and the stack trace is
                // printed instead of the app crashing.
                try {
                    startActivity(smsSIntent);
                } catch (Exception ex) {
                    Toast.makeText(HomeNew.this, "Your sms has failed...", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reverse-geocodes a latitude and longitude with the Google geocoding web service and updates
     * city and country from the first result. A locality component sets city and saves it as
     * mycity; a country component sets country, saves it as mycountry and starts FetchBanner. A
     * network failure shows the no-connection panel.
     */
    private void fetchAddress(String latitude, String longitude) {
        RequestParams params = new RequestParams();

        // Coordinates are inserted as given; for example, 23.18 and 79.98 produce
        // latlng=23.18,79.98.
        String address = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true";

        {
            {
                String Url = address.replaceAll(" ", "%20");
                Log.e("URL ", "" + Url);
                CallService.get(Url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                        String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, bytes, headers, i, null);
                        try {
                            JSONObject jsonObj = new JSONObject(DataResponse);

                            // Any status other than OK, such as ZERO_RESULTS, leaves city and
                            // country unchanged and triggers nothing.
                            if (jsonObj.getString("status").equalsIgnoreCase("OK")) {
                                JSONArray results = jsonObj.getJSONArray("results");

                                // Only the first result is read; an OK reply with an empty results
                                // array throws here and lands in the catch.
                                JSONObject firstResult = results.getJSONObject(0);
                                JSONArray address_components = firstResult.getJSONArray("address_components");

                                for (int i2 = 0; i2 < address_components.length(); i2++) {
                                    JSONObject component = address_components.getJSONObject(i2);
                                    String long_name = component.getString("long_name");
                                    JSONArray types = component.getJSONArray("types");
                                    // Only the first entry of types is checked, so a component is
                                    // classified by its leading type alone.
                                    String type = types.getString(0);

                                    if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {
                                        // Component order is harmless here: even if country comes
                                        // before locality and FetchBanner starts first, LoadItem
                                        // reads city only when the banner reply arrives, after
                                        // this loop has finished.
                                        if (type.equalsIgnoreCase("locality")) {
                                            city = long_name;
                                            filesize.SavePreferences(getApplicationContext(), "mycity", city);
                                            Log.e("city", city);
                                        } else if (type.equalsIgnoreCase("country")) {
                                            country = long_name;
                                            filesize.SavePreferences(getApplicationContext(), "mycountry", country);
                                            FetchBanner();
                                        }
                                    }
                                }

                            }

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                        noconnection.setVisibility(View.VISIBLE);
                        pl.setVisibility(View.GONE);
                        String DataResponse = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, bytes, headers, i, t);
                        System.out.println("DataResponse: " + DataResponse);
                    }
                });
            }
        }
    }

    /**
     * Requests the banner list. On success it stores the raw text in BannnerImage and then calls
     * LoadItem and SetBannerImage, in that order; BannnerImage must be set first because
     * SetBannerImage parses it. On failure the loading panel gives way to the error panel and
     * retryflag is set.
     */
    private void FetchBanner() {
        RequestParams params = new RequestParams();
        final String Url = "http://www.marketplace.example/Handler/Android/Android_BannerImage.ashx";
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, bytes, headers, i, null);
                try {
                    BannnerImage = DataResponse;
                    // LoadItem only sends its requests, so SetBannerImage runs right after and the
                    // rows fill in later as their replies arrive.
                    LoadItem();
                    SetBannerImage();

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable t) {
                pl.setVisibility(View.GONE);
                noconnection.setVisibility(View.VISIBLE);
                retryflag = 1;

            }
        });
    }

    private void SetBannerImage() {

        ((LinearLayout) findViewById(R.id.maincontainer)).setVisibility(View.VISIBLE);
        // Loading indicators are hidden before parsing, so the main content shows even if the
        // banner data fails to parse.
        pl.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);

        HashMap<String, String> url_maps = new HashMap<String, String>();
        // The bare array is wrapped under key employees so JSONObject can parse it.
        String response = "{\"employees\":" + BannnerImage + "}";
        Log.e("from", response);
        try {
            try {
                JSONArray movies = new JSONObject(response).getJSONArray("employees");
                Log.e("name", "" + movies);
                for (int i = 0; i < movies.length(); i++) {
                    JSONObject json = movies.getJSONObject(i);
                    Iterator<?> keys = json.keys();
                    int k = 0;
                    // The inner loop runs once per key of the object but always reads the same
                    // bannerlocation, and re-putting the same URL keeps one entry. Example: two
                    // objects with three keys each and distinct locations run the loop six times
                    // and leave two map entries.
                    while (keys.hasNext()) {

                        Log.e("name", "" + json.getString("bannerlocation"));
                        k++;
                        String key = keys.next().toString();
                        String value = json.getString("bannerlocation");
                        // The relative location is prefixed with the site root and used as both
                        // key and value, so duplicate locations give a single slide.
                        url_maps.put("http://www.marketplace.example/" + value, "http://www.marketplace.example/" + value);
                    }
                }
            } catch (Throwable t) {
            }
            // HashMap iteration order decides slide order, which need not follow the reply. A
            // parse failure partway through still keeps the entries collected before it, and those
            // become slides.
            for (String name : url_maps.keySet()) {
                Log.e("name", "" + name);
                TextSliderView textSliderView = new TextSliderView(this);
                // initialize a SliderLayout
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The slide's own URL is stored as extra in its bundle.
                textSliderView.getBundle()
                        .putString("extra", name);

                // Slides are added to whatever the slider already holds, so a second call appends
                // another set.
                mDemoSlider.addSlider(textSliderView);
            }
            // Accordion transitions, a bottom-centre indicator and 4000 ms, that is 4 seconds, per
            // slide.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setDuration(4000);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly.
        finish();
    }

}
