/*
 * Shows the detail page of one listed item to a user who skipped sign-in. onCreate wires the
 * toolbar, then Initialize wires the buttons and, if any network is connected, register1 fetches
 * the item by ad id and user id. The JSON reply fills the title, location, amount, owner block,
 * image area and overview list. Favourite, review, booking and contact taps open showlogindailog,
 * which clears the skip flag and restarts MainActivity. Three AsyncTask classes decode images off
 * the UI thread and set them on it, sharing the fields iv, pb and url with the click handlers, so
 * whichever view iv points to when a download ends receives the bitmap.
 */
package com.eltabex.swiperefresh.SkipSignIn;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.ProductList.Availability;
import com.eltabex.swiperefresh.ProductList.ListAdapter;
import com.eltabex.swiperefresh.ProductList.OwnerDetail;
import com.eltabex.swiperefresh.ProductList.Product;
import com.eltabex.swiperefresh.ProductList.Utils;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.MainActivity;
import info.androidhive.swiperefresh.adapter.mybitmap;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener of every slide and as the page listener of the main slider; of
 * these callbacks only onSliderClick does any work.
 */
public class ItemDetailSkip extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    HashMap<String, String> mymap;

    CheckBox homecheck;
    /**
     * Raw JSON text of the reply's Overview field, parsed by setlist into the list rows.
     */
    String Overview;
    private SliderLayout mDemoSlider;
    boolean result;
    /**
     * True when the server reports Favorite as "false", false for any other value.
     */
    boolean result1;
    Button btnAvailability;
    String userid;
    ProgressBar pb;
    /**
     * Back holds the "back" extra; the value "1" makes the home button open Favouritlist after
     * finishing.
     */
    String ownername;String Back="0";
    LinearLayout homedelivery;
    RelativeLayout main,child;
    TextView time,time2;
    Date e_date_temp;
    Date s_date_temp;
    RelativeLayout R1;
    static final int TIME_DIALOG_ID = 0;
    private int mHour;
    private int mMinute;
    Date todate;
    Date fromdate;
    Button btnGotoBook,btnContactOwner,btnbook,btncancel;
    String Fromdate,uptodate;
    Button ReviewBtnWillBeVisible;
    String WriteReview;
    /**
     * Maps each full image URL to itself; the slides store the key under "extra", and
     * onSliderClick rebuilds the dialog slider from this same map.
     */
    HashMap<String, String> url_maps;
    /**
     * iv starts as the single-image view but is reassigned to the dialog image when that view is
     * tapped; url keeps the single image's full address for that dialog.
     */
    ImageView iv;String url;
    String droptime;
    String pickuptime;
    String addid;
    ImageView toolfavourit;
    TextView title;
    String[] k1=new String[4];
    TextView txtOwnerName;
    String OwnerId;
    ImageView imgOwner;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    TextView dateFrom;
    TextView DateUpto;
    /**
     * ownerImage holds the reply's Images text and is trimmed in place by LoadImagesinslider.
     */
    String ownerImage,favourit="false";
    Menu mymenu;
    /**
     * Empty until a reply arrives; the share button stays hidden until then.
     */
    String sharelink="";
    ImageButton sharebuton;
    int flag=0;
    /**
     * The toolbar back button finishes the screen only while this is 0; the booking cancel button
     * sets it back to 0.
     */
    int backflag=0;

    // Pads a number below ten with a leading zero.
    private static String pad(int c) {
        // For example, pad(7) gives "07" and pad(12) gives "12".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Only request code 200 is handled: it reads "dist" from the "map" preferences, shows it, and
     * reveals the home-delivery section; a missing value defaults to "", so the label reads "Total
     * Distance :  KM".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 200:
                SharedPreferences myPrefs = this.getSharedPreferences("map", MODE_PRIVATE);//getting the distance from map
                String dist=myPrefs.getString("dist", "");
                Toast.makeText(this, dist+"KM",
                        Toast.LENGTH_SHORT).show();
                homedelivery.setVisibility(View.VISIBLE);
                TextView distance=(TextView) findViewById(R.id.distance);
                distance.setText("Total Distance : "+dist+" KM");
                break;
        }
    }
    /**
     * The toolbar views are looked up before Initialize runs, because register1's reply handler
     * and the cancel button write to toolfavourit, sharebuton and title.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_new);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        final ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        toolfavourit=(ImageView) toolbar.findViewById(R.id.like);
        title =(TextView) toolbar.findViewById(R.id.title);
        final Calendar c = Calendar.getInstance();
        // The current hour and minute are stored in mHour and mMinute when the screen is created.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        homecheck=(CheckBox) findViewById(R.id.homecheck);
        // Without an account, the favourite icon only offers the login prompt.
        toolfavourit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showlogindailog();
            }
        });

        sharebuton=(ImageButton) toolbar.findViewById(R.id.sharebutton); // shares the link of the product
        // Hidden until register1 has a SharingLink to share.
        sharebuton.setVisibility(View.GONE);
        sharebuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharelink);
                // The chooser lets the user pick any app that accepts plain text; if none can be
                // started, the ActivityNotFoundException is caught and the tap does nothing.
                try {
                    startActivity(Intent.createChooser(shareIntent, "Select an action"));
                } catch (ActivityNotFoundException ex) {
                }

            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(backflag==0) {
                    finish();
                }

            }
        });
        R1=(RelativeLayout) findViewById(R.id.relativeLayout1);
        // The detail layout stays hidden until a reply with at least one item arrives.
        R1.setVisibility(View.GONE);

        Initialize();
    }
    /**
     * YES writes an empty "skipsign" value, finishes this screen and starts MainActivity with
     * CLEAR_TASK and NEW_TASK, so no older screen is left in the task; NO just closes the dialog.
     */
    private void showlogindailog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Please first login.");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        SavePreferences("skipsign", "");
                        finish();

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });
        alertDialogBuilder
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        alertDialogBuilder.show();
    }
    /**
     * commit writes synchronously, so the value is saved before the caller finishes this screen
     * and starts the next one.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * For the toolbar home item, Back equal to "1" finishes and then opens Favouritlist, and any
     * other value just finishes; any Throwable thrown there is swallowed and the item is still
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch(item.getItemId()){
            case android.R.id.home:

                try {
                    if(Back.equals("1"))
                    {
                        finish();
                        startActivity(new Intent(getApplicationContext(), Favouritlist.class));
                    }
                    else{
                        finish();
                    }
                }catch (Throwable e){}
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Requires the launching intent to carry extras with an "id" entry, which becomes addid;
     * userid comes from the app's main preferences file and defaults to "" when absent.
     */
    private void Initialize() {
        mDemoSlider = (SliderLayout)findViewById(R.id.slider);
        url_maps = new HashMap<String, String>();
        final Bundle bundle = getIntent().getExtras();
        addid = bundle.getString("id");
        try {
            Back=bundle.getString("back");
        }catch (Throwable e){}
        SharedPreferences myPrefs = this.getSharedPreferences("eltabex", MODE_PRIVATE);//getting the userid which is already login
        userid = myPrefs.getString("id", "");
        homedelivery=(LinearLayout) findViewById(R.id.homedelivery);
        homedelivery.setVisibility(View.GONE);
        main=(RelativeLayout)findViewById(R.id.LayoutMain);
        pb=(ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.INVISIBLE);

        child=(RelativeLayout)findViewById(R.id.LayoutChild);
        main.setVisibility(View.VISIBLE);
        btnGotoBook=(Button) findViewById(R.id.btinstantnbook);

        btnAvailability=(Button) findViewById(R.id.btnAvailability);
        ReviewBtnWillBeVisible = (Button) findViewById(R.id.ReviewBtnWillBeVisible);
        ReviewBtnWillBeVisible.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showlogindailog();

            }
        });
        // Passes the ad id and the owner id to Availability; OwnerId is only set once register1's
        // reply has been parsed.
        btnAvailability.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Bundle barlBundle = new Bundle();
                Intent intentCall = new Intent(getApplicationContext(), Availability.class);
                barlBundle.putString("addid", addid);
                barlBundle.putString("oid", OwnerId);
                intentCall.putExtras(barlBundle);
                startActivity(intentCall);
            }
        });
        btnGotoBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showlogindailog();

            }
        });
        btnbook=(Button) findViewById(R.id.btnBookItem);
        btncancel=(Button) findViewById(R.id.btnBookCancel);
        // Cancel returns from the booking panel to the main panel, resets both date labels to
        // their prompts, and sets backflag to 0 so the toolbar back button finishes the screen
        // again.
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                main.setVisibility(View.VISIBLE);
                DateUpto.setText("Booking upto date");
                dateFrom.setText("From Date");
                child.setVisibility(View.INVISIBLE);
                backflag=0;
                toolfavourit.setVisibility(View.VISIBLE);
                title.setText("Item Detail");
            }
        });
        btnContactOwner=(Button) findViewById(R.id.btnContactOwner);
        btnContactOwner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showlogindailog();
            }
        });
        dateFrom=(TextView) findViewById(R.id.dateFrom);
        time=(TextView) findViewById(R.id.picktime);
        time2=(TextView) findViewById(R.id.droptime);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both time labels open dialog id 0, the value of TIME_DIALOG_ID.
                showDialog(0);
            }
        });
        time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The drop-time label sets flag to 1 before opening the same dialog that the
                // pick-up label uses.
                flag=1;
                showDialog(0);
            }
        });
        dateFrom.requestFocus();
        // Day and month are always two digits: Calendar month index 2 with day 5 formats as
        // "05-03-" followed by the four-digit year.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Both picker fields must exist before the date labels can be tapped, since their
        // listeners call show on them.
        setDailog();
        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        DateUpto=(TextView) findViewById(R.id.dateUpto);
        DateUpto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });
        imgOwner=(ImageView)findViewById(R.id.imgOwner);
        imgOwner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras bundle of this screen's own intent is reused here, with "id"
                // overwritten by the owner id, so OwnerDetail also receives every other extra this
                // screen was started with.
                Intent intent = new Intent(getApplicationContext(),  OwnerDetail.class);
                new Bundle();
                bundle.putString("id", OwnerId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtOwnerName =(TextView) findViewById(R.id.txtOwnerName);
        // register1 runs only when some network reports CONNECTED; otherwise a message is shown
        // and the page keeps its loading state.
        if(isConnectingToInternet())
        {
            register1();
        }
        else
        {
            new AlertDialog.Builder(this).setMessage("Please check your network connection.").show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Both pickers open on today's date, and monthOfYear is 0-based just as Calendar.set expects.
     * The from picker only updates its label, while the to picker also stores the chosen day in
     * todate.
     */
    private void setDailog() {
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dateFrom.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                DateUpto.setText(dateFormatter.format(newDate.getTime()));
                todate=newDate.getTime();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Sends a GET request with the ad id and user id as query values through CallService. The
     * success handler turns the body into text, wraps it, and fills the page from each element.
     * The failure handler hides both spinners and shows a network message.
     */
    void register1() {

        final String Url = "http://www.rental-server.example/Handler/Android/ItemDetails.ashx?adid=" + addid + "&user="+userid;
        Log.e("url", Url);
        final RequestParams requestParams = new RequestParams();
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String Status = "Active";
                String Message = "sendDataToWebsite - success";
                String response = CallService.getResponse(Status, Message, Url, requestParams, responseBody, headers, statusCode, null);
                int padding_in_dp = 1;
                int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, getResources().getDisplayMetrics());
                String from = null;
                try {
                    Log.e("res", response);

                    // The reply is a bare JSON array, so it is wrapped as {"data":[...]} to parse
                    // it with JSONObject and then read it back with getJSONArray("data"); if
                    // anything in this block throws, the handler returns without touching the
                    // views.
                    from = "{\"data\":" + response + "}";
                    Log.e("from", from);
                } catch (Throwable t) {
                    return;
                }

                JSONArray movies;
                try {
                    JSONObject json = new JSONObject(from);
                    movies = json.getJSONArray("data");

                    Log.e("name", "" + movies);
                    // Only a non-empty array hides the spinner and shows the details; an empty one
                    // leaves the spinner running.
                    if (movies.length() > 0) {
                        ProgressBar pb=(ProgressBar)findViewById(R.id.progressBar);
                        pb.setVisibility(View.GONE);
                        R1.setVisibility(View.VISIBLE);
                        // Every element writes into the same views, so with several elements the
                        // last one decides what is shown.
                        for (int i = 0; i < movies.length(); i++) {

                            JSONObject movieObj = movies.getJSONObject(i);
                            favourit= movieObj.getString("Favorite");

                            Log.e("response",""+movieObj.getString("Favorite"));

                            // The string "false" shows the outline icon; any other value shows the
                            // filled icon.
                            if(movieObj.getString("Favorite").equals("false"))
                            {
                                toolfavourit.setImageResource(R.drawable.shortlist);
                                result1=true;
                            }
                            else
                            {
                                result1=false;
                                toolfavourit.setImageResource(R.drawable.shortlist_fill);
                            }
                            // The share button becomes visible only after a link has been stored.
                            sharelink=movieObj.getString("SharingLink");
                            sharebuton.setVisibility(View.VISIBLE);
                            TextView Title =(TextView) findViewById(R.id.txtTitle);
                            Title.setText(movieObj.getString("Title"));
                            ownerImage=movieObj.getString("Images");  // all images of the item

                            Log.e("ownerImages",ownerImage);
                            Log.e("addid",addid);
                            // LoadImagesinslider reads the ownerImage field, so the assignment
                            // just above must come first.
                            LoadImagesinslider();
                            WriteReview = movieObj.getString("ReviewBtnWillBeVisible");


                            TextView Location=(TextView) findViewById(R.id.txtLocation);
                            Location.setText(movieObj.getString("Location"));
                            TextView Details=(TextView) findViewById(R.id.txtDetails);
                            Details.setText(movieObj.getString("Detail"));
                            TextView RentAmount=(TextView) findViewById(R.id.txtRentAmount);
                            RentAmount.setText(movieObj.getString("Amount"));
                            txtOwnerName =(TextView) findViewById(R.id.txtOwnerName);
                            TextView txtVerify = (TextView) findViewById(R.id.txtVerify);// shows whether the owner's ID card is verified
                            String vari = movieObj.getString("Verified");
                            // Only the exact string "false" hides the label; any other value shows
                            // "ID Verified".
                            if (vari.equals("false")) {
                                txtVerify.setText("");
                                txtVerify.setVisibility(View.GONE);
                                txtVerify.setTextColor(Color.parseColor("#ff0000"));
                            } else {
                                txtVerify.setText("ID Verified");
                            }
                            ownername =movieObj.getString("OwnerName");
                            txtOwnerName.setText(movieObj.getString("OwnerName"));
                            TextView OwnerLocation=(TextView) findViewById(R.id.txtOwnerLocation);
                            OwnerLocation.setVisibility(View.GONE);
                            // An empty owner location leaves both the location text and its icon
                            // hidden.
                            if(!movieObj.getString("OwnerLocation").equals(""))
                            {
                                ImageView img=(ImageView)findViewById(R.id.imglocation1);
                                img.setVisibility(View.VISIBLE);
                                OwnerLocation.setVisibility(View.VISIBLE);
                                OwnerLocation.setText(movieObj.getString("OwnerLocation"));
                            }
                            OwnerId=  movieObj.getString("OwnerId");
                            Log.e(movieObj.getString("OwnerImage"),movieObj.getString("Images"));

                            // OwnerImage is a path relative to the server root, so it is appended
                            // to the site address before downloading.
                            Loadimage("http://www.rental-server.example/"+movieObj.getString("OwnerImage"));//Load the profile image
                            Overview=movieObj.getString("Overview");
                            // setlist parses the Overview field, so the field must be assigned
                            // before the call.
                            setlist(Overview);


                        }

                    }
                } catch (Throwable t) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hides both the pb field's bar and the main progressBar view before showing the
                // network message.
                pb.setVisibility(View.INVISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                new AlertDialog.Builder(ItemDetailSkip.this).setMessage("Please check your network connection.").show();
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops the slider's automatic page cycling whenever the screen is no longer visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }
    /**
     * Chooses between a placeholder, a single image and a slider. The literal "[]" shows the
     * no-image placeholder. Otherwise, for example, [{"a":"x"},{"b":"y"}] loses its outer brackets
     * and all braces, becoming "a":"x","b":"y", and is rewrapped as one object, so the array
     * always holds exactly one element and the loop runs once. One key in that object selects the
     * single-image view; two or more fill url_maps for the slider.
     */
    private void LoadImagesinslider(){


        url_maps = new HashMap<String, String>();
        Log.e("blank Image",ownerImage.trim());
        if(ownerImage.equals("[]"))
        {
            LinearLayout slid1=(LinearLayout) findViewById(R.id.slide1);
            slid1.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) findViewById(R.id.oneimg1);
            iv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.drawable.img_no_found);
            mDemoSlider.setVisibility(View.GONE);
        }
        else {
            // This overwrites the field, so a second call on the same text would strip the
            // brackets again.
            ownerImage = ownerImage.substring(1, ownerImage.length() - 1);
            ownerImage = ownerImage.replaceAll("[{}]", "");
            String from = "{\"employees\":[{" + ownerImage + "}]}";
            Log.e("from", from);
            JSONObject json;JSONArray jsonPersonData;

            try {
                json = new JSONObject(from);
                jsonPersonData = json.getJSONArray("employees");
                Log.e("productlen", "" + jsonPersonData.length());
                for (int i = 0; i < jsonPersonData.length(); i++) {
                    json = jsonPersonData.getJSONObject(i);
                    String k = "";
                    String value = "";
                    int k1 = 0;
                    Iterator<?> it = json.keys();
                    while (it.hasNext()) {

                        k = (String) it.next().toString();
                        k1++;
                        int len = json.getString(k).length();
                        // Each value loses its first 13 characters and the rest is appended to the
                        // AccountImages base; a value shorter than 13 characters throws, and the
                        // catch below skips all remaining images.
                        String ImgUrl = json.getString(k).substring(13, len);
                        value = "http://www.rental-server.example/AccountImages" + ImgUrl;
                    }
                    // With exactly one key, value holds that key's URL from the loop above.
                    if (k1 == 1) {
                        iv = (ImageView) findViewById(R.id.oneimg);
                        iv.setVisibility(View.VISIBLE);
                        // A local placeholder is shown first; LoadImage1 replaces it when the
                        // download finishes.
                        iv.setImageResource(R.drawable.ad1);
                        LoadOneSlideImage(value);
                        url = value;
                        // The tap points iv and pb at views in the inflated dialog layout, so the
                        // LoadURLIMAGE task started here draws into the dialog. The dialog is
                        // shown only when url differs from the literal no-image path.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ItemDetailSkip.this);
                                alertDialogBuilder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog mydialog = alertDialogBuilder.create();
                                LayoutInflater inflater = getLayoutInflater();
                                View convertView = (View) inflater.inflate(R.layout.jute, null);
                                iv = (ImageView) convertView.findViewById(R.id.loadProgressImg);
                                pb = (ProgressBar) convertView.findViewById(R.id.progress);
                                if (!url.equals("images/img_no_found.png")) {
                                    loadimage(url);
                                    mydialog.setView(convertView, 0, 0, 0, 0);
                                    mydialog.show();
                                }

                            }
                        });
                        LinearLayout slid1 = (LinearLayout) findViewById(R.id.slide1);
                        slid1.setVisibility(View.VISIBLE);
                        mDemoSlider.setVisibility(View.GONE);

                    } else {
                        // The object is read again from the array and each key's trimmed value
                        // becomes both key and value in url_maps.
                        json = jsonPersonData.getJSONObject(i);
                        k = "";
                        it = json.keys();
                        k1 = 0;
                        while (it.hasNext()) {
                            k1++;
                            k = (String) it.next().toString();
                            int len = json.getString(k).length();
                            String ImgUrl = json.getString(k).substring(13, len);
                            url_maps.put("http://www.rental-server.example/AccountImages" + ImgUrl, "http://www.rental-server.example/AccountImages" + ImgUrl);


                        }

                    }


                }
            } catch (Throwable e) {
            }

        String mystr = ownerImage.substring(1, ownerImage.length() - 1);
        String[] items = mystr.split(",");
        try {
        // Every url_maps entry becomes one slide that stores its URL under "extra". HashMap
        // iteration order is not the server's order, so slides can appear in any order; an empty
        // map adds no slides.
        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 4000 ms before the slider moves on.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        } catch (Throwable e) {
        }
    }
}
    /**
     * Starts the background download for the single-image view.
     */
    private void LoadOneSlideImage(String value) {

        new LoadImage1().execute(value);
    }

    /**
     * Downloads one image by casting URL.getContent to an InputStream and decoding it. Any failure
     * is swallowed and leaves bitmap null, in which case onPostExecute changes nothing.
     */
    private class LoadImage1 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog pDialog;
        Bitmap bitmap;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();}
        @Override
        protected Bitmap doInBackground(String... args) {



            try {       Log.e("Url",args[0]);
                url=args[0];
                bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());} catch (Throwable e) {
            }
            return bitmap;}

        /**
         * Shows the slide1 container and draws into whatever view iv references when the download
         * ends, which may be the dialog image if that was tapped first.
         */
        protected void onPostExecute(Bitmap image) {
            if(image != null){

                LinearLayout slid1=(LinearLayout) findViewById(R.id.slide1);
                slid1.setVisibility(View.VISIBLE);
                try{
                    iv.setImageResource(0);}catch (Throwable e){}
                iv.setImageBitmap(image);

            }
        }
    }
    /**
     * Parses the Overview field rather than mys, though the only call passes that same field. The
     * text is wrapped as {"employees":...}, which must therefore be a JSON array of objects. Every
     * key/value pair of every object becomes one Product(key, 1, false, value), the list is bound
     * to a ListAdapter, and Utils.setListViewHeightBasedOnChildren is then called on it. Any parse
     * error skips the list entirely.
     */
    private void setlist(String mys){
        final ArrayList<Product> products = new ArrayList<Product>();
        try {
            ListView listView1 = (ListView) findViewById(R.id.listView1);
            String from = "{\"employees\":" + Overview + "}";
            Log.e("from",from);
            JSONArray jsonPersonData;
            JSONObject json = new JSONObject(from);
            jsonPersonData = json.getJSONArray("employees");
            Log.e("length" + jsonPersonData.length(), "" + jsonPersonData.length());
            for (int i = 0; i < jsonPersonData.length(); i++) {
                JSONObject objects = (JSONObject) jsonPersonData.getJSONObject(i);
                Iterator<?> it = objects.keys();
                while (it.hasNext()) {
                    String k = (String) it.next().toString();
                    String mydate = (String)objects.getString(k);
                    Log.e("key" + k, mydate);

                    products.add(new Product(k, 1, false,mydate));
                }
            }
            ListAdapter boxAdapter = new ListAdapter(this.getApplicationContext(), products);
            listView1.setAdapter(boxAdapter);
            Utils utils = new Utils();
            utils.setListViewHeightBasedOnChildren(listView1);
        }catch(Throwable e){}

    }
    /**
     * Downloads the owner's profile picture in the background.
     */
    public void Loadimage(String image) {
        new LoadImage().execute(image);

    }
    /**
     * On success the bitmap is passed to mybitmap.setPhoto and shown in the owner image view; a
     * failed download leaves both unchanged.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        ProgressDialog pDialog;
        Bitmap bitmap;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();}
        @Override
        protected Bitmap doInBackground(String... args) {
            try {       Log.e("Url",args[0]);
                url=args[0];
                bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());} catch (Throwable e) {
            }
            return bitmap;}
        protected void onPostExecute(Bitmap image) {
            if(image != null) {
                mybitmap.setPhoto(image);
                imgOwner.setImageBitmap(image);
            }

        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Builds a dialog with the alertslider layout and fills its slider from every url_maps entry
     * rather than only the tapped slide. The new slides also use this activity as their click
     * listener, so tapping one inside the dialog opens another such dialog.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        String url = "" + slider.getBundle().get("extra");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog mydialog = alertDialogBuilder.create();
        LayoutInflater inflater = getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.alertslider, null);

        SliderLayout s1=(SliderLayout) convertView.findViewById(R.id.slider1);
        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            s1.addSlider(textSliderView);
        }
        s1.setPresetTransformer(SliderLayout.Transformer.Accordion);
        s1.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        s1.setCustomAnimation(new DescriptionAnimation());
        s1.setDuration(4000);

        mydialog.setView(convertView, 0, 0, 0, 0);
        mydialog.show();

    }
    /**
     * Returns true as soon as any network reports CONNECTED, and false when the manager or its
     * network list is null or none is connected.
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
     * Starts a LoadURLIMAGE download for the given address, swallowing anything thrown while
     * starting it.
     */
    public void loadimage(String url) {
        try {new LoadURLIMAGE().execute(url);}catch (Throwable e){}
    }
    /**
     * Used for the enlarged single image. On success it hides the shared pb and sets the shared
     * iv, both of which point into the dialog after a tap; a null bitmap leaves the spinner
     * running.
     */
    public class LoadURLIMAGE extends AsyncTask<String, String, Bitmap> {

        Bitmap bitmap=null;
        String url;
        protected void onPreExecute() {
            super.onPreExecute();

        }
        protected Bitmap doInBackground(String... args) {
            bitmap=null;
            try {                              Log.e("Url",args[0]);
                bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());} catch (Throwable e) {}
            return bitmap;}
        protected void onPostExecute(Bitmap image) {
            if(image != null)
            {
                try{
                    pb.setVisibility(View.GONE);
                    iv .setImageBitmap(image);Log.e("url"+url,""+image);}catch (Throwable e){
                    loadimage(url);
                }

            }
        }
    }
}
