/*
 * Shows one listed item's details and lets the user toggle it in a wishlist, share it, and book it
 * for a date and time range. It also opens screens for availability, reviews, contacting the owner
 * and the owner's profile. onCreate wires the toolbar and calls Initialize, which reads the item
 * id from the intent extras and the user id from shared preferences; if a network is connected,
 * loadItemDetails then fetches the item as JSON and fills the text views, the image slider, the
 * owner picture and the overview list. The date and time pickers write text that BookItem parses
 * back, checks against today and hands to sendBooking. The item, wishlist and booking requests all
 * go through CallService.get, and their callbacks set shared fields such as result1, OwnerId and
 * categoryname that the click handlers read later.
 */
package com.eltabex.swiperefresh.ProductList;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.Favouritlist;
import com.eltabex.swiperefresh.Favourit.Reviews;
import com.eltabex.swiperefresh.PostAdd.BookItem;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.filesize;
import info.androidhive.swiperefresh.adapter.mybitmap;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItemDetail extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private SliderLayout mDemoSlider;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * addid comes from the launching intent. The other fields are filled by loadItemDetails and
     * the time pickers, so handlers that read them before the details response arrives see null.
     */
    String addid, Overview, categoryname,pickuptime,droptime;
    TextView dateFrom, DateUpto, time, time2, title;
    String uptodate;
    String Fromdate;
    Button btnbook, btncancel, btnGotoBook, btnAvailability, btnContactOwner, ReviewBtnWillBeVisible;
    String userid, WriteReview;
    /**
     * The parsed booking start and end dates. BookItem sets them before it calls sendBooking,
     * which formats them into the request.
     */
    Date s_date_temp, e_date_temp;
    Date fromdate, todate;
    RelativeLayout R1;
    String OwnerId, ownerImage, ownername;
    HashMap<String, String> mymap;

    /**
     * result1 is true while the item is not in the wishlist, so the next tap on the heart adds it;
     * it is false while the item is listed. loadItemDetails first sets it from the Favorite value,
     * and the add and remove callbacks flip it.
     */
    boolean result, result1;
    ImageView imgOwner, iv;
    ProgressBar pb;
    CheckBox homecheck;
    LinearLayout homedelivery;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 200 is handled. In that case the distance stored under "dist" in the
        // "map" preferences is shown, and the home delivery section becomes visible.
        if (requestCode == 200) {
            String dist = getSharedPreferences("map", MODE_PRIVATE).getString("dist", "");
            Toast.makeText(this, dist + "  KM", Toast.LENGTH_SHORT).show();
            homedelivery.setVisibility(View.VISIBLE);
            TextView distance=(TextView)findViewById(R.id.distance);
            distance.setText("Total Distance : "+dist+" KM");

        }
    }

    Menu mymenu;


    HashMap<String, String> url_maps;


    /**
     * Chooses which time field the shared time picker fills: 0 means pickup (time), 1 means drop
     * (time2). The two time views' click handlers set it just before they open the dialog.
     */
    int flag = 0;
    /**
     * Id of the only managed dialog handled in onCreateDialog.
     */
    static final int TIME_DIALOG_ID = 0;
    private int mHour;
    private int mMinute;
    RelativeLayout child;
    RelativeLayout main;
    /**
     * While it is 0, the toolbar back button closes the activity; any other value makes the button
     * return from the booking panel to the main panel.
     */
    int backflag = 0;
    /**
     * Set from the "back" extra. The value "1" makes the home action open Favouritlist after
     * finishing this screen.
     */
    String Back = "0";
    String url;
    /**
     * Filled from SharingLink in the details response. The share button stays hidden until that
     * happens, so the empty default is never sent from it.
     */
    String sharelink = "";
    ImageView toolfavourit;
    String favourit = "false";
    ImageButton sharebuton;
    /**
     * One listener serves both the pickup and the drop time. It stores the picked hour and minute,
     * then uses flag to decide which display method formats them.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            if (flag == 1) {
                updateDisplay2();
            } else {
                updateDisplay();
            }

        }

    };

    /**
     * Left-pads to two digits, so 7 gives "07" and 12 gives "12". Negative values would also get
     * the "0" prefix, but hours and minutes are never negative.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Activity-managed dialogs are created once per id and then reused. Both time fields therefore
     * share this picker, which opens at the hour and minute that were current when it was first
     * created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
        }
        return null;
    }

    /**
     * Turns the 24-hour mHour into 12-hour form. For example, 0 becomes 12 AM, 12 stays 12 PM, 13
     * becomes 1 PM, and 9 stays 9 AM.
     */
    private void updateDisplay() {

        String amPm="";
        int hour = mHour;
        if (hour == 0) {
            hour += 12;
            amPm = "AM";
        } else if (hour == 12) {
            amPm = "PM";
        } else if (hour > 12) {
            hour -= 12;
            amPm = "PM";
        } else {
            amPm = "AM";
        }
        // With hour 13 and minute 5, the view shows "01 : 05 PM" and pickuptime becomes "01:05PM".
        // The compact form without spaces is the one sent in the booking URL.
        time.setText(
                new StringBuilder()
                        .append(pad(hour)).append(" : ")
                        .append(pad(mMinute)).append(" ").append(amPm));
        pickuptime=new StringBuilder().append(pad(hour)).append(":").append(pad(mMinute)).append(amPm).toString();
    }

    /**
     * Same conversion as updateDisplay, but it writes to the drop time view and to droptime.
     */
    private void updateDisplay2() {
        String amPm="";
        int hour = mHour;
        if (hour == 0) {
            hour += 12;
            amPm = "AM";
        } else if (hour == 12) {
            amPm = "PM";
        } else if (hour > 12) {
            hour -= 12;
            amPm = "PM";
        } else {
            amPm = "AM";
        }
        time2.setText(
                new StringBuilder()
                        .append(pad(hour)).append(" : ")
                        .append(pad(mMinute)).append(" ").append(amPm));
        // For example, 0 hours and 30 minutes gives "12:30AM" for the droptime query parameter.
        droptime=new StringBuilder().append(pad(hour)).append(":").append(pad(mMinute)).append(amPm).toString();
    }

    String k1[] = new String[4];


    /**
     * Initialize runs last because it uses title, toolfavourit and sharebuton from the toolbar. It
     * also calls updateDisplay, which needs the mHour and mMinute values set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        toolfavourit = (ImageView) toolbar.findViewById(R.id.like);
        title = (TextView) toolbar.findViewById(R.id.title);


        // Seeds the time pickers and the initial pickup and drop text with the current wall-clock
        // time.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        homecheck=(CheckBox)findViewById(R.id.homecheck);


        toolfavourit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // userid comes from preferences and OwnerId from the details response. Until that
                // response arrives OwnerId is null, so the check fails and the wishlist toggle
                // proceeds.
                if (userid.equals(OwnerId)) {
                    new AlertDialog.Builder(ItemDetail.this).setMessage("You can not add your own item in wishlist.").show();
                } else {
                    setfavourit();
                }

            }
        });
        sharebuton = (ImageButton) toolbar.findViewById(R.id.sharebutton);
        // Kept hidden until loadItemDetails has a SharingLink to share.
        sharebuton.setVisibility(View.GONE);
        sharebuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharelink);
                // If no app can handle ACTION_SEND, the exception is swallowed and nothing
                // happens.
                try {
                    startActivity(Intent.createChooser(sharingIntent, "Select an action"));
                } catch (android.content.ActivityNotFoundException ex) {

                }
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the booking panel is open (backflag not 0), this restores the main panel
                // and resets the date labels to their placeholder text. It also resets the pickup
                // time text from the current mHour and mMinute.
                if (backflag == 0) {
                    ItemDetail.this.finish();
                } else {
                    main.setVisibility(View.VISIBLE);
                    child.setVisibility(View.INVISIBLE);
                    backflag = 0;
                    toolfavourit.setVisibility(View.VISIBLE);
                    DateUpto.setText("Booking upto date");
                    dateFrom.setText("From Date");
                    updateDisplay();
                    title.setText("Item Detail");
                }
            }
        });


        R1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // The details container stays hidden until loadItemDetails receives a non-empty array.
        R1.setVisibility(View.GONE);
        Initialize();

    }

    /**
     * The icon is disabled only while the request is being started; the server reply arrives later
     * in the callback. The value each helper returns is the field result at the moment of the
     * call, so the callbacks that flip result1 and the icon decide the toggle state.
     */
    private void setfavourit() {
        toolfavourit.setEnabled(false);
        Toast.makeText(ItemDetail.this, "Please wait..", Toast.LENGTH_SHORT).show();
        if (result1) {
            result = addToWishlist();
            if (result == true) {
                result1 = false;
            }
            toolfavourit.setEnabled(true);
        } else {
            result = removeFromWishlist();
            if (result == true) {
                result1 = true;
            }
            toolfavourit.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bReturn = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    // Back can be null when the intent has no "back" extra. The broad catch then
                    // swallows the resulting exception, and the event is still reported as
                    // handled.
                    if (Back.equals("1")) {
                        ItemDetail.this.finish();
                        Intent intent = new Intent(getApplicationContext(), Favouritlist.class);
                        startActivity(intent);
                    } else {
                        ItemDetail.this.finish();
                    }
                } catch (Throwable e) {

                }
                bReturn = true;
                break;

            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }
        return bReturn;
    }

    /**
     * Runs once from onCreate. It binds the views, attaches the click handlers, seeds the pickers,
     * and starts loadItemDetails only when isConnectingToInternet finds a connected network.
     */
    private void Initialize() {
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        url_maps = new HashMap<>();
        // The bundle here is the launching intent's extras, so a missing extras bundle would fail
        // on the next line. Several click handlers below put keys into this same object before
        // passing it on.
        Bundle bundle = getIntent().getExtras();
        addid = bundle.getString("id");
        try {
            Back = bundle.getString("back");
        } catch (Throwable w) {

        }
        // Only the user id is read; an empty string is used when no one is stored.
        SharedPreferences shared = getSharedPreferences("eltabex", MODE_PRIVATE);
        userid = shared.getString("id", "");
        homedelivery = (LinearLayout) findViewById(R.id.homedelivery);

        homedelivery.setVisibility(View.GONE);

        main = (RelativeLayout) findViewById(R.id.LayoutMain);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.INVISIBLE);
        child = (RelativeLayout) findViewById(R.id.LayoutChild);
        main.setVisibility(View.VISIBLE);
        btnGotoBook = (Button) findViewById(R.id.btinstantnbook);
        btnAvailability = (Button) findViewById(R.id.btnAvailability);

        // WriteReview is passed through unchanged from the ReviewBtnWillBeVisible value in the
        // details response.
        ReviewBtnWillBeVisible = (Button) findViewById(R.id.ReviewBtnWillBeVisible);
        ReviewBtnWillBeVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Reviews.class);
                Bundle b1 = new Bundle();
                b1.putString("addid", addid);
                b1.putString("oid", OwnerId);
                b1.putString("rite", WriteReview);
                intent.putExtras(b1);
                startActivity(intent);
            }
        });
        btnAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getApplicationContext(), Availability.class);
                bundle.putString("addid", addid);
                bundle.putString("oid", OwnerId);
                intent.putExtras(bundle);
                startActivity(intent);

            }

        });

        // It reuses the launch extras bundle and adds keys to it. BookItem therefore receives
        // every incoming extra plus empty "day" and "mon", the item id and the category name as
        // "title".
        btnGotoBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userid.equals(OwnerId)) {
                    new AlertDialog.Builder(ItemDetail.this).setMessage("You can not book your own item.").show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), BookItem.class);
                    bundle.putString("day","");
                    bundle.putString("mon","");

                    bundle.putString("addid", addid);
                    bundle.putString("title", categoryname);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Submits the inline booking form. The actual checks happen in BookItem.
        btnbook = (Button) findViewById(R.id.btnBookItem);
        btnbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookItem();
            }
        });
        // Returns to the main panel and resets the date labels. BookItem relies on those
        // placeholder texts failing to parse.
        btncancel = (Button) findViewById(R.id.btnBookCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.setVisibility(View.VISIBLE);
                DateUpto.setText("Booking upto date");
                dateFrom.setText("From Date");
                child.setVisibility(View.INVISIBLE);
                backflag = 0;
                toolfavourit.setVisibility(View.VISIBLE);
                title.setText("Item Detail");
            }
        });
        // Puts the item id under "id" in the shared bundle. The owner image handler later
        // overwrites "id" with the owner id, so the key holds whichever handler ran last.
        btnContactOwner = (Button) findViewById(R.id.btnContactOwner);
        btnContactOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userid.equals(OwnerId)) {
                    new AlertDialog.Builder(ItemDetail.this).setMessage("You can not contact to yourself.").show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ContactOwner.class);
                    bundle.putString("id", addid);
                    bundle.putString("oid", OwnerId);
                    bundle.putString("oname", ownername);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
         });

        dateFrom = (TextView) findViewById(R.id.dateFrom);
        time = (TextView) findViewById(R.id.picktime);

        time2 = (TextView) findViewById(R.id.droptime);


        // Fills both time fields and the pickuptime and droptime strings with the starting time,
        // so a booking can be sent without opening the pickers.
        updateDisplay();
        updateDisplay2();

        // Sets flag before showDialog so the shared listener writes to the pickup field.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 0;
                showDialog(TIME_DIALOG_ID);

            }
        });
        time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                showDialog(TIME_DIALOG_ID);
            }
        });

        dateFrom.requestFocus();
        // This pattern must match the one BookItem uses to parse the text back; for example, a
        // picked day shows as "05-03-" followed by the year.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Must run before the date views' click handlers can fire, because they show the dialogs
        // built here.
        setDailog();


        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        DateUpto = (TextView) findViewById(R.id.dateUpto);
        DateUpto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });

        imgOwner = (ImageView) findViewById(R.id.imgOwner);
        imgOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), OwnerDetail.class);
                // Puts the owner id under "id" in the reused bundle. OwnerId is null until
                // loadItemDetails has filled it.
                bundle.putString("id", OwnerId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtOwnerName = (TextView) findViewById(R.id.txtOwnerName);

        if (isConnectingToInternet()) {
            loadItemDetails();
        } else {
            new AlertDialog.Builder(this).setMessage("Please check your network connection.").show();
        }
    }

    TextView txtOwnerName;

    /**
     * Validates the two date labels as dd-MM-yyyy dates. Both must be strictly after today and the
     * end must not be before the start; only then does it disable the button, show progress and
     * send.
     */
    private void BookItem() {
        Fromdate = dateFrom.getText().toString();
        uptodate = DateUpto.getText().toString();
        try {
            // If a label still holds placeholder text such as "From Date", parse throws and the
            // catch at the end shows "Please select both date.".
            DateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");

            s_date_temp = date_format.parse(dateFrom.getText().toString());
            e_date_temp = date_format.parse(DateUpto.getText().toString());

            // Today's date is rebuilt as a string and parsed with the same format, which drops the
            // time of day. Day 5 with month index 2 becomes "5-3-" plus the year, then midnight of
            // that day, so before and equals compare whole days.
            GregorianCalendar date2 = new GregorianCalendar();
            int day = date2 .get(Calendar.DAY_OF_MONTH);

            int month = date2 .get(Calendar.MONTH);
            month++;
            int year = date2.get(Calendar.YEAR);
            String s1 = String.valueOf(day);
            String date = s1 + "-" + month + "-" + year;

            Date currentdate = date_format.parse(date);

            if (s_date_temp.before(currentdate)||e_date_temp.before(currentdate)) {
                new AlertDialog.Builder(this).setMessage("Dates must be later to today's date.").setTitle("Invalid Date").show();
            } else if (s_date_temp.equals(currentdate)||e_date_temp.equals(currentdate)) {
                new AlertDialog.Builder(this).setMessage("Dates must be later to today's date.").setTitle("Invalid Date").show();
            } else if (e_date_temp.before(s_date_temp))

            {
                // Equal start and end dates pass this check, so a one-day booking is allowed.
                Toast.makeText(this, "To date must be later to from date", Toast.LENGTH_SHORT).show();
            } else

            {

                // The button stays disabled until sendBooking's callback re-enables it on a server
                // rejection or a failure.
                btnbook.setEnabled(false);
                pb.setVisibility(View.VISIBLE);
                sendBooking();
            }

        } catch (Throwable ww)

        {
            Toast.makeText(getApplicationContext(), "Please select both date.", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Sends the item and user ids to the favourites endpoint. The same URL is used for removal, so
     * the server decides whether the call adds or removes. The request is asynchronous: this
     * method returns before the reply arrives.
     */
    private boolean addToWishlist() {
        SharedPreferences shared = getSharedPreferences("eltabex", MODE_PRIVATE);
        String userid = shared.getString("id", "");
        final String Url = "http://www.itemshare.example/Handler/Android/FavoriteSet.ashx?user=" + userid + "&adid=" + addid;
        Log.e("url",Url);
        System.out.println("URL " + Url);


        RequestParams requestParams = new RequestParams();

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    // Any reply containing "done" counts as success. Success fills the heart icon
                    // and clears result1 so the next tap removes the item.
                    if (response.contains("done")) {
                        Toast.makeText(ItemDetail.this, "Item adding on wishlist", Toast.LENGTH_LONG).show();
                        toolfavourit.setImageResource(R.drawable.shortlist_fill);
                        result1 = false;
                    } else {
                        Toast.makeText(ItemDetail.this, "Item not adding on wishlist", Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                System.out.println("DataResponse: " + "Fail");
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, e);
                Toast.makeText(ItemDetail.this, "Item not adding on wishlist", Toast.LENGTH_LONG).show();
                System.out.println("DataResponse: " + response);
            }
        });
        // Returns the shared result field as it stands when the request is started, not the
        // outcome of this request.
        return  result;
    }

    /**
     * Mirrors addToWishlist on the same URL. On a "done" reply the callback shows the empty heart
     * and sets both result1 and result to true.
     */
    private boolean removeFromWishlist() {
        SharedPreferences shared = getSharedPreferences("eltabex", MODE_PRIVATE);
        String userid = shared.getString("id", "");
        final String Url = "http://www.itemshare.example/Handler/Android/FavoriteSet.ashx?user=" + userid + "&adid=" + addid;
        System.out.println("URL " + Url);


        RequestParams requestParams = new RequestParams();

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    // Matched with contains, as in addToWishlist, unlike the exact match
                    // sendBooking uses.
                    if (response.contains("done")) {
                        Toast.makeText(ItemDetail.this, "Item remove on wishlist", Toast.LENGTH_LONG).show();
                        toolfavourit.setImageResource(R.drawable.shortlist);
                        result1 = true;
                        result = true;
                    } else {
                        Toast.makeText(ItemDetail.this, "Item not remove on wishlist", Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                System.out.println("DataResponse: " + "Fail");
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, e);
                Toast.makeText(ItemDetail.this, "Item not remove on wishlist", Toast.LENGTH_LONG).show();
                System.out.println("DataResponse: " + response);
            }
        });
        return  result;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Needs s_date_temp and e_date_temp from BookItem and the pickuptime and droptime strings from
     * the time display methods. The dates are re-formatted with English month abbreviations, such
     * as "05-Mar-" plus the year, before being put into the query string.
     */
    void sendBooking() {


        DateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String s1 = date_format1.format(s_date_temp);
        String s2 = date_format1.format(e_date_temp);
        RequestParams requestParams=new RequestParams();
        final String Url="http://www.itemshare.example/Handler/Android/AndroidBookingNew.ashx?adid="+addid+"&userid="+userid+"&from="+s1+"&upto="+s2+"&pickuptime="+pickuptime+"&droptime="+droptime;
        Log.e("url",Url);
        System.out.println("URL " + Url);


        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    // Only an exact "done" body counts as a booked order; any other text is shown
                    // to the user in a dialog, and the button is enabled again for another try.
                    if (response.equals("done")) {
                        ItemDetail.this.finish();
                        pb.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Order  Book Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        pb.setVisibility(View.INVISIBLE);
                        btnbook.setEnabled(true);
                        new AlertDialog.Builder(ItemDetail.this).setMessage(response).show();
                    }

                } catch (Throwable e) {
                    // Reached only if the success handling throws. The button stays disabled here,
                    // unlike the rejection and failure paths.
                    pb.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    btnbook.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                System.out.println("DataResponse: " + "Fail");
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, e);
                System.out.println("DataResponse: " + response);
                // A transport failure hides the progress bar and re-enables the button so the user
                // can resubmit.
                pb.setVisibility(View.INVISIBLE);
                btnbook.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Order not booked.Try Again", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds both date dialogs once, opening on today's date. Each one writes its pick back as
     * dd-MM-yyyy text, which BookItem later parses.
     */
    private void setDailog() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, the same as Calendar's month field, so it is passed
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                dateFrom.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);


                DateUpto.setText(dateFormatter.format(newDate.getTime()));
                // todate is stored here, but BookItem reads the label text rather than this field.
                todate = newDate.getTime();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * Fetches the item's details for this user. The body is expected to be a bare JSON array,
     * which gets wrapped under "data" so JSONObject can parse it. Any parse or view error is
     * swallowed, and nothing further is shown.
     */
    void loadItemDetails() {
        final String Url = "http://www.itemshare.example/Handler/Android/ItemDetails.ashx?adid=" + addid+"&user="+userid;
        Log.e("url",Url);

        RequestParams requestParams = new RequestParams();
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    Log.e("res",response);
                    String from = "{\"data\":"+response+"}";
                    Log.e("from",from);
                    JSONObject json = new JSONObject(from);
                    JSONArray products = json.getJSONArray("data");
                    Log.e("name",""+products);

                    // The progress bar and details container change only for a non-empty array.
                    // With an empty array the progress bar is left as it was.
                    if(products.length()>0){
                        ProgressBar pb=(ProgressBar)findViewById(R.id.progressBar);
                        pb.setVisibility(View.GONE);
                        R1.setVisibility(View.VISIBLE);
                        for(int i=0;i<products.length();i++){
                            JSONObject movieObj = products.getJSONObject(i);
                            // A Favorite value of "false" shows the empty heart and makes the next
                            // tap add the item. Any other value shows the filled heart and makes
                            // it remove.
                            favourit = movieObj.getString("Favorite");
                            Log.e("response",""+movieObj.getString("Favorite"));
                            if(movieObj.getString("Favorite").equals("false")){
                                toolfavourit.setImageResource(R.drawable.shortlist);
                                result1=true;
                            }else{
                                result1=false;
                                toolfavourit.setImageResource(R.drawable.shortlist_fill);
                            }

                            categoryname = movieObj.getString("Category");
                            filesize.setCategoryname(categoryname);
                            sharelink = movieObj.getString("SharingLink");
                            sharebuton.setVisibility(View.VISIBLE);

                            TextView txtTitle=(TextView)findViewById(R.id.txtTitle);
                            txtTitle.setText(movieObj.getString("Title"));


                            ownerImage=movieObj.getString("Images");
                            Log.e("ownerImages",ownerImage);
                            Log.e("addid",addid);
                            String period;
                            // Nature selects the rent period suffix. For example, 1 with Amount
                            // "50" shows "50/Week", and any value other than 0 or 1 shows
                            // "/Month".
                            int nature=movieObj.getInt("Nature");
                            if(nature==0)
                                period="/Day";
                            else if(nature==1)
                                period="/Week";
                            else
                                period="/Month";

                            // Runs right after ownerImage is set, because the slider parses that
                            // string.
                            LoadImagesinslider();




                            WriteReview=movieObj.getString("ReviewBtnWillBeVisible");

                            TextView txtLocation=(TextView) findViewById(R.id.txtLocation);
                            txtLocation.setText(movieObj.getString("Location"));
                            TextView txtDetails=(TextView)findViewById(R.id.txtDetails);
                            txtDetails.setText(movieObj.getString("Detail"));
                            TextView txtRentAmount=(TextView)findViewById(R.id.txtRentAmount);
                            txtRentAmount.setText(movieObj.getString("Amount")+period);
                            txtOwnerName = (TextView) findViewById(R.id.txtOwnerName);
                            TextView txtVerify=(TextView)findViewById(R.id.txtVerify);
                            // Unverified owners get the badge hidden. Any other value shows "ID
                            // Verified".
                            if(movieObj.getString("Verified").equals("false")) {
                                txtVerify.setText("");
                                txtVerify.setVisibility(View.GONE);
                                txtVerify.setTextColor(Color.parseColor("#ff0000"));
                            }
                            else{
                                txtVerify.setText("ID Verified");
                            }
                            ownername=movieObj.getString("OwnerName");

                            txtOwnerName.setText(movieObj.getString("OwnerName"));
                            TextView txtOwnerLocation=(TextView)findViewById(R.id.txtOwnerLocation);
                            txtOwnerLocation.setVisibility(View.GONE);
                            // The owner location row stays hidden unless the value is non-empty.
                            if(!movieObj.getString("OwnerLocation").equals("")) {

                                ImageView img=(ImageView)findViewById(R.id.imglocation1);
                                img.setVisibility(View.VISIBLE);
                                txtOwnerLocation.setVisibility(View.VISIBLE);
                                txtOwnerLocation.setText(movieObj.getString("OwnerLocation"));
                            }
                            // Set before the owner image load. Once it is set, the self-booking,
                            // self-contact and own-wishlist checks in the click handlers can
                            // match.
                            OwnerId = movieObj.getString("OwnerId");
                            Log.e(movieObj.getString("OwnerImage"), movieObj.getString("Images"));
                            // The OwnerImage value is a path appended to the site root, then
                            // downloaded by LoadImage.
                            String imgurl="http://www.itemshare.example/"+movieObj.getString("OwnerImage");
                            loadOwnerImage(imgurl);
                            Overview = movieObj.getString("Overview");
                            setlist(Overview);
                        }
                    }
                } catch (Throwable ww) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // Hides both progress bars and shows a network error. The details container stays
                // hidden.
                pb.setVisibility(View.INVISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                new AlertDialog.Builder(ItemDetail.this).setMessage("Please check your network connection.").show();

            }
        });
    }

    /**
     * Stops slider auto-cycling while the activity is not visible.
     */
    @Override
    protected void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Turns the Images string into either a single image view or a slider. The text "[]" shows a
     * placeholder drawable. Otherwise every image's key and value pair is merged into one JSON
     * object. One key means a single clickable image; more keys each become a slider entry in
     * url_maps.
     */
    private void LoadImagesinslider() {
        url_maps = new HashMap<>();
        Log.e("blank Image",ownerImage.trim());
        if(ownerImage.equals("[]")) {
            LinearLayout slid1 = (LinearLayout) findViewById(R.id.slide1);
            slid1.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) findViewById(R.id.oneimg1);
            iv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.drawable.img_no_found);
            mDemoSlider.setVisibility(View.GONE);
        }
        else {
            // Strips the outer brackets and every brace. All the per-image objects then flatten
            // into one comma-separated key list, which is wrapped back into a single-object array,
            // so the loop below normally sees one object.
            ownerImage=ownerImage.substring(1,ownerImage.length()-1);
            ownerImage=ownerImage.replaceAll("[{}]","");
            String from ="{\"employees\":["+"{"+ownerImage+"}]}";
            Log.e("from",from);
            JSONObject json;
            try {
                json = new JSONObject(from);
                JSONArray products = json.getJSONArray("employees");
                Log.e("productlen",""+products .length());
                String url1;
                for(int i=0;i<products.length();i++){
                    json = products.getJSONObject(i);
                    Iterator iter = json.keys();
                    int a = 0;
                    String url = "";
                    while (iter.hasNext()) {
                        String k = (String) iter.next();
                        a++;
                        int len = json.getString(k).length();
                        // The first 13 characters of each value are dropped, and the rest is
                        // appended to the AccountImages URL. A value shorter than 13 characters
                        // throws, and the broad catch abandons the whole parse.
                        url1 = json.getString(k).substring(13, len);
                        url = "http://www.itemshare.example/AccountImages" + url1;
                    }
                    // The while loop has counted the keys, and url holds the last value's address.
                    // A count of exactly one takes the single-image path.
                    if(a==1){ //set only one image to slide
                        iv = (ImageView) findViewById(R.id.oneimg);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.ad1);
                        LoadOneSlideImage(url);
                        // Stored in the activity field so the click handler below, which runs
                        // later, opens the same address.
                        this.url = url;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetail.this);
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                LayoutInflater inflater = ItemDetail.this.getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.jute, null);
                                // Reassigns the shared iv and pb fields to the dialog's image and
                                // progress views. From then on, LoadURLIMAGE, LoadImage1 and
                                // sendBooking act on these dialog views.
                                iv = (ImageView) dialogLayout.findViewById(R.id.loadProgressImg);
                                pb = (ProgressBar) dialogLayout.findViewById(R.id.progress);
                                // The zoom dialog opens only when the stored address differs from
                                // this literal path.
                                if (!ItemDetail.this.url.equals("images/img_no_found.png")) {
                                    loadimage(ItemDetail.this.url);
                                    dialog.setView(dialogLayout, 0, 0, 0, 0);
                                    dialog.show();
                                }
                            }
                        });
                        LinearLayout slid1 = (LinearLayout) findViewById(R.id.slide1);
                        slid1.setVisibility(View.VISIBLE);
                        mDemoSlider.setVisibility(View.GONE);
                    }else{
                        // Re-reads the same object and collects every image address, both as key
                        // and value, in url_maps. Being a map, it holds each distinct address only
                        // once.
                        json = products.getJSONObject(i);
                        iter = json.keys();
                        a=0;
                        while (iter.hasNext()) {
                            a++;
                            String k = (String) iter.next();
                            int len=json.getString(k).length();
                            url1 = json.getString(k).substring(13,len);
                            url_maps.put("http://www.itemshare.example/AccountImages"+url1,"http://www.itemshare.example/AccountImages"+url1);
                        }
                    }



                }
            } catch (Throwable e) {

            }

            String mystr = ownerImage.substring(1, ownerImage.length() - 1);
            String[] mystr1 = mystr.split(",");

            try {
                // Adds one slider page per collected address and keeps the address under "extra"
                // for onSliderClick. In the single-image case url_maps is empty, so no pages are
                // added to the hidden slider.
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
                mDemoSlider.setDuration(4000);
                mDemoSlider.addOnPageChangeListener(this);
            }catch(Throwable t){

            }
        }
    }

    /**
     * Downloads the single image off the main thread. LoadImage1 then puts it into whatever view
     * iv refers to at that moment.
     */
    private void LoadOneSlideImage( String value) {
        new LoadImage1().execute(value);
    }

    /**
     * Builds the overview list from the Overview field, which must be a JSON array of objects.
     * Each key and value pair becomes one Product, with the key as its name and the value as its
     * text. Any error leaves the list unset.
     */
    private void setlist(String mys) {
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            ListView listView1 = (ListView) findViewById(R.id.listView1);
            String from = "{\"employees\":"+Overview+"}";

            Log.e("from", from);
            JSONObject json = new JSONObject(from);
            JSONArray jsonPersonData = json.getJSONArray("employees");
            Log.e("length"+jsonPersonData.length(),""+jsonPersonData.length());

            for (int i = 0; i < jsonPersonData.length(); i++) {
                JSONObject objects = jsonPersonData.getJSONObject(i);
                Iterator iter = objects.keys();
                while (iter.hasNext()) {
                    String k = (String) iter.next();
                    String mydate= objects.getString(k);
                    Log.e("key"+k,mydate);

                    // An element with three keys yields three rows, in the key order JSONObject's
                    // iterator gives.
                    products.add(new Product(k, 1, false,mydate));
                }
            }
            // The list gets its height set after the adapter is attached, through Utils.
            ListAdapter boxAdapter = new ListAdapter(getApplicationContext(), products);

            listView1.setAdapter(boxAdapter);
            Utils myutil = new Utils();
            myutil.setListViewHeightBasedOnChildren(listView1);
        } catch (Throwable e) {

        }
    }

    /**
     * Starts the background owner image download; LoadImage puts the result in imgOwner.
     */
    public void loadOwnerImage(String mimg1) {
        new LoadImage().execute(mimg1);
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
     * Opens a dialog with a fresh slider holding every address in url_maps, whichever page was
     * tapped. The local slider hides the activity's field of the same name.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        String  url_str=""+slider.getBundle()
                .get("extra");

        AlertDialog.Builder builder1 = new AlertDialog.Builder(ItemDetail.this);
        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog1 = builder1.create();
        LayoutInflater inflater1 = getLayoutInflater();
        View dialogLayout1 = inflater1.inflate(R.layout.alertslider, null);

        SliderLayout mDemoSlider=(SliderLayout)dialogLayout1.findViewById(R.id.slider1);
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
        mDemoSlider.setDuration(4000);

        // Zero padding lets the slider fill the dialog's content area.
        dialog1.setView(dialogLayout1, 0, 0, 0, 0);
        dialog1.show();

    }
    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * list is unavailable.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }
    /**
     * Downloads the owner's picture. Any error leaves bitmap null, so onPostExecute does nothing.
     * A decoded image is stored through mybitmap.setPhoto and shown in imgOwner.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        Bitmap bitmap;
        ProgressDialog pDialog;
        String url ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                Log.e("Url", args[0]);
                url = args[0];
                // Runs on the background thread, so the blocking network read does not stall the
                // UI.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            }catch (Throwable e) {
            }

            return bitmap;
        }

        protected void onPostExecute(Bitmap image) {

            if(image != null){
                mybitmap.setPhoto(image);
                imgOwner.setImageBitmap(image);
            }
        }
    }
    /**
     * Like LoadImage, but the result goes into the single-image area and the view iv refers to
     * when the download finishes.
     */
    private class LoadImage1 extends AsyncTask<String, String, Bitmap> {
        Bitmap bitmap;
        ProgressDialog pDialog;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                Log.e("Url", args[0]);
                url = args[0];
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            }catch (Throwable t) {
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap image) {

            if(image != null){
                LinearLayout slid1 = (LinearLayout) findViewById(R.id.slide1);
                slid1.setVisibility(View.VISIBLE);
                try {
                    // Clears any previous drawable before the bitmap is set. Errors here are
                    // ignored, so setImageBitmap still runs.
                    iv.setImageResource(0);
                }catch(Throwable kl){

                }
                iv.setImageBitmap(image);
            }
        }
    }
    /**
     * Downloads the image for the zoom dialog. The result goes into iv, and pb is hidden; both
     * fields point at the dialog views assigned in the single-image click handler.
     */
    public class LoadURLIMAGE extends AsyncTask<String, String, Bitmap> {
        Bitmap bitmap;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            bitmap = null;
            try {
                Log.e("Url", args[0]);
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (Throwable e) {

            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap image) {

            if (image != null) {
                try {
                    pb.setVisibility(View.GONE);
                    iv.setImageBitmap(image);
                    Log.e("url"+url, ""+image);
                } catch (Throwable b) {
                    // If setting the image throws, another download starts through loadimage with
                    // this task's url field.
                    loadimage(url);
                }
            }
        }
    }
    /**
     * Each call creates a new task, because an AsyncTask instance can run only once; any error
     * while starting it is swallowed.
     */
    public void loadimage(String url) {
        try {
            new LoadURLIMAGE().execute(url);
        } catch (Throwable a) {

        }
    }
}
