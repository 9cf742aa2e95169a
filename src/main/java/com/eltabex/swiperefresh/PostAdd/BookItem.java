/*
 * Lets a user book an ad for a date range, with optional pickup and drop times and optional home
 * delivery, and sends the booking to a server over HTTP. onCreate runs Initialize, which builds
 * the form from the intent extras, and then asks the server whether home delivery is offered. A
 * positive reply shows a checkbox and stores the location, per-km charge and currency. Ticking
 * that checkbox opens a place picker; its distance and address come back through the "rmap" shared
 * preferences and set the charge. Booking checks the dates against today, fills or clears the
 * delivery fields, and sends everything as query parameters; a reply of "done" closes the screen.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.GPSTracker;
import com.eltabex.swiperefresh.activity.filesize;
import com.eltabex.swiperefresh.placepicker.PlaceFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookItem extends AppCompatActivity{

    /**
     * Pattern "dd-MM-yyyy" writes the picker dates, and BookItem() parses the same pattern, so the
     * date text must keep this shape to be accepted.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * The text of these two views is parsed at booking time. Text that does not parse, such as a
     * placeholder, ends in the "Please select both dates" toast.
     */
    TextView dateFrom, DateUpto;
    Button btnbook,btncancel;
    /**
     * addid comes from the intent extras and is put into both request URLs. curency is filled from
     * the home-delivery reply.
     */
    String addid, url, OwnerId, curency, ownerImage, ownername;
    GregorianCalendar datec;
    String day, mon;
    /**
     * BookItem() sets these two dates and sendBooking() reads them, so sendBooking must only run
     * after BookItem() has parsed both.
     */
    Date s_date_temp,e_date_temp;
    CheckBox homecheck;
    ProgressDialog dialog;
    /**
     * contactnumber starts empty, so the booking URL carries an empty home_contact when no
     * delivery is chosen.
     */
    String Fromdate,uptodate,contactnumber="";
    Date fromdate,todate;
    ImageView toolfavourit;
    ProgressBar pb;
   boolean result,result1;
    ImageView imgOwner;
    TextView txtOwnerName, frightcharges,title;
    LinearLayout homedelivery;
    TextView time,time2;
    /**
     * homedeliverycharge is the server's per-km rate as text. homeamount is that rate times the
     * distance, set in onActivityResult.
     */
    String homeamount="",homedeliverycharge;
    String Overview, userid;
    ImageView iv;
    String homelatilongi="",homeaddress="";
    String categoryname="Offices",latitude,longitude;
    // 1 while the drop time is being picked, 0 for the pickup time
    int flag=0;
    /**
     * Both start at 0, so the first updateDisplay calls in Initialize show "12 : 00 AM" for both
     * times.
     */
    private int mHour;
    private int mMinute;
    static final int TIME_DIALOG_ID = 0;
    int backflag =0;
    /**
     * Sent as-is in the booking URL in the compact form, e.g. "03:07PM". Both are set by the
     * display methods.
     */
    String droptime,pickuptime;
    private SliderLayout mDemoSlider;
    String[] k1=new String[4];
    Menu mymenu;
    /**
     * Left-pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.e("reuult "+resultCode,"request "+requestCode);
            if (requestCode == 200) {
                SharedPreferences sp = getSharedPreferences("rmap", MODE_PRIVATE);
                String dist=sp.getString("dist","");
                homelatilongi=sp.getString("latlng","");
                 homeaddress=sp.getString("addr","");
                // An empty distance means no place was chosen. Unchecking the box runs the
                // listener's unchecked branch, which hides the panel and clears the delivery
                // fields.
                if(dist.equals(""))
                {
                    homecheck.setChecked(false);
                }
                else {
                    homedelivery.setVisibility(View.VISIBLE);
                    TextView distance = (TextView) findViewById(R.id.distance);
                    TextView Address = (TextView) findViewById(R.id.Address);
                    TextView FRCHARGE = (TextView) findViewById(R.id.charges);
                    distance.setText("Distance : " + dist + " KM");
                    Address.setText("Address : " + homeaddress);
                    // The distance must be a whole number and the rate must be numeric, or parsing
                    // throws and the catch below ends the update. For example, dist "5" and a
                    // charge of "2.5" give 12.5, so homeamount is "12.5".
                    int distance1 = Integer.parseInt(dist);
                    double charges = Double.parseDouble(homedeliverycharge);
                    double fcharge = distance1 * charges;
                    homeamount = fcharge + "";
                    FRCHARGE.setText("Charges : " + fcharge+" "+curency);
                }
    }
        } catch (Throwable e) {
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize must run before loadHomeDelivery, because it reads addid from the extras and
        // looks up homecheck, which the reply handler uses.
        setContentView(R.layout.activity_book_item);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pb=(ProgressBar) findViewById(R.id.progressBar1);
        ImageButton imageButton=(ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Initialize();
        loadHomeDelivery(getApplicationContext(), "http://www.booking-api.example/Handler/Booking/IsHomeDeliveryVisible.ashx?adid="+addid);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this,
                        mTimeSetListener, mHour, mMinute, false);
        }
        return null;
    }

    /**
     * One listener serves both time fields. flag, set just before showDialog, decides whether the
     * pickup or the drop time is updated.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view,
                                      int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    if (flag == 1)
                        updateDisplay2();
                    else
                        updateDisplay();
                }
            };

    /**
     * Turns the 24-hour mHour into 12-hour form: 0 gives 12 AM, 9 gives 9 AM, 12 gives 12 PM and
     * 15 gives 3 PM. The view shows "03 : 07 PM", while pickuptime stores "03:07PM".
     */
    private void updateDisplay() {
        String timeset="";
        int hour = mHour;
        if (hour == 0) {
            hour += 12;
            timeset = "AM";
        } else if (hour == 12)
            timeset = "PM";
        else if (hour > 12) {
            hour -= 12;
            timeset = "PM";
        } else {
            timeset = "AM";
        }
        time.setText(
                new StringBuilder()
                        .append(pad(hour)).append(" : ")
                        .append(pad(mMinute)).append(" ")
                        .append(timeset));
        StringBuilder value = new StringBuilder()
                .append(pad(hour)).append(":")
                .append(pad(mMinute)).append("")
                .append(timeset);
        pickuptime = String.valueOf(value);
    }
    /**
     * Same conversion as updateDisplay, but it writes the drop-time view and droptime.
     */
    private void updateDisplay2() {
        String timeset="";
        int hour = mHour;
        if (hour == 0) {
            hour += 12;
            timeset = "AM";
        } else if (hour == 12)
            timeset = "PM";
        else if (hour > 12) {
            hour -= 12;
            timeset = "PM";
        } else {
            timeset = "AM";
        }
        time2.setText(
                new StringBuilder()
                        .append(pad(hour)).append(" : ")
                        .append(pad(mMinute)).append(" ")
                        .append(timeset));
        StringBuilder value = new StringBuilder()
                .append(pad(hour)).append(":")
                .append(pad(mMinute)).append("")
                .append(timeset);
        droptime = String.valueOf(value);
    }
    /**
     * Maps months 1 to 12 to two-digit text, e.g. 3 gives "03". Index 0 gives an empty string, and
     * values above 12 throw.
     */
    public static String theMonth(int month){
        String[] monthNames = {"", "01", "02", "03", "04", "05",
                "06", "07", "08", "09", "10", "11", "12"};
        return monthNames[month];
    }
    /**
     * Both date pickers open on today's date. The "from" listener only sets the text, while the
     * "to" listener also stores todate.
     */
    private void setDailog() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dateFrom.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                DateUpto.setText(dateFormatter.format(newDate.getTime()));
                todate=newDate.getTime();
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Pickup and drop layouts are hidden for the four listed categories and stay visible for any
     * other category.
     */
    private void Initialize() {

        LinearLayout pick=(LinearLayout)findViewById(R.id.picklayout);
        LinearLayout drop=(LinearLayout)findViewById(R.id.droplayout);
        categoryname = filesize.getCategoryname();
        if (categoryname.equals("Offices")) {
            pick.setVisibility(View.GONE);
            drop.setVisibility(View.GONE);

        } else if (categoryname.equals("HolidayAndLeisure")) {
            pick.setVisibility(View.GONE);
            drop.setVisibility(View.GONE);
        } else if (categoryname.equals("EventsAndParties")) {
            pick.setVisibility(View.GONE);
            drop.setVisibility(View.GONE);


        } else if (categoryname.equals("Services")) {
            pick.setVisibility(View.GONE);
            drop.setVisibility(View.GONE);

        }

        homedelivery = (LinearLayout) findViewById(R.id.homedelivery);
        homedelivery.setVisibility(View.GONE);
        btnbook = (Button) findViewById(R.id.btnBookItem);
        homecheck = (CheckBox) findViewById(R.id.homecheck);
        homecheck.setVisibility(View.GONE);
        homecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Delivery can only be chosen once DateUpto no longer shows either placeholder
                // text. Otherwise the box is unchecked again.
                if(DateUpto.getText().toString().equals("From Date")||DateUpto.getText().toString().equals("Booking Upto Date")) {
                    Toast.makeText(BookItem.this, "Please select booking dates first", Toast.LENGTH_SHORT).show();
                    homecheck.setChecked(false);
                }
                else {
                    if (homecheck.isChecked()) {
                        // The place picker opens only if the Play Services check passes and the
                        // tracker can get a location. If location is off, the box is unchecked and
                        // the settings alert is shown.
                        if (filesize.checkGooglePlayServices(getApplicationContext())) {
                            GPSTracker gps = new GPSTracker(BookItem.this);
                            if (gps.canGetLocation()) {

                                Intent i1 = new Intent(getApplicationContext(), PlaceFragment.class);
                                Bundle b = new Bundle();
                                // The store's coordinates, currency and per-km charge come from
                                // the home-delivery reply. They stay null if the reply never
                                // marked delivery as available.
                                b.putString("lat", latitude);
                                b.putString("lng", longitude);
                                b.putString("cur", curency);
                                b.putString("amt",homedeliverycharge);
                                i1.putExtras(b);
                                startActivityForResult(i1, 200);
                            } else {
                                homecheck.setChecked(false);
                                gps.showSettingsAlert();
                            }
                        }
                    } else {
                        // Unchecking clears every delivery field, so the next booking sends empty
                        // delivery values.
                        homedelivery.setVisibility(View.GONE);
                        contactnumber="";
                        homelatilongi="";
                        homeaddress="";
                        homeamount="";
                    }
                }
            }
        });
        btncancel = (Button) findViewById(R.id.btnBookCancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookItem();
            }
        });
        dateFrom = (TextView) findViewById(R.id.dateFrom);
        // The extras must contain "addid" and "day". An empty "day" skips prefilling the start
        // date.
        Bundle b = getIntent().getExtras();
        addid =b.getString("addid");
        if (!(b.getString("day").equals(""))) {
            day = b.getString("day");
            mon = b.getString("mon");
            setdate();
        }
        SimpleDateFormat fomrmatter=new SimpleDateFormat("dd-MMM-yyyy");

        time=(TextView)findViewById(R.id.picktime);
        time2=(TextView)findViewById(R.id.droptime);
        // Both time views are filled at start, so the booking URL always has a time even if no
        // picker was opened.
        updateDisplay();
        updateDisplay2();
        time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // flag is set before the picker opens so that mTimeSetListener routes the chosen
                // time to the right field.
                flag = 0;
                showDialog(TIME_DIALOG_ID);
            }
        });
        time2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flag = 1;
                showDialog(TIME_DIALOG_ID);
            }
        });
        dateFrom.requestFocus();

        // Must be assigned before any date is picked, because the picker listeners format with it
        // when they fire.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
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
    }

    /**
     * The reply is expected to be a JSON array, and each element is checked for
     * IsHomeDeliveryButton. Each element marked "true" shows the checkbox and overwrites the
     * location, charge and currency, so the last such element wins.
     */
    void loadHomeDelivery(final Context mContext, final String url) {
        final RequestParams requestParams = new RequestParams();
        final String Url = url;
        Log.e("url", url);
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println("DataResponse: Success");
                String response = CallService.getResponse("Tag", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    Log.e("rsp", "hello");

                    // Wraps the bare array in an object under "employees" so JSONObject can parse
                    // it and getJSONArray can pull it back out.
                    response = "{\"employees\":" + response + "}";
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray productsarray = jsonObject.getJSONArray("employees");
                    Log.e("productlen", "" + productsarray);

                    for (int i = 0; i < productsarray.length(); i++) {
                        JSONObject dataobject = productsarray.getJSONObject(i);

                        String homeDeliveryButton=dataobject.getString("IsHomeDeliveryButton");
                        Log.e("s1",""+homeDeliveryButton);
                        if(homeDeliveryButton.equals("true")){
                            homecheck.setVisibility(View.VISIBLE);
                            latitude = dataobject.getString("lat");
                            longitude = dataobject.getString("lng");
                            homedeliverycharge=dataobject.getString("HomeDeliveryCharge");
                            curency=dataobject.getString("Currency");
                        }

                    }} catch (Throwable e) {
                    Log.e("error", e + "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                String response = CallService.getResponse("", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                Toast.makeText(getApplicationContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the start date as day-MM-year from the "day" and "mon" extras. The year moves forward
     * when that month is already past. For example, in June (MONTH 5, +1 gives 6), mon "3" gives
     * next year, while mon "6" keeps this year.
     */
    private void setdate() {
        Formatter formatter = new Formatter();
        Calendar c = Calendar.getInstance();
        Formatter fmt = new Formatter();
        fmt.format("%tB", c);
        int m = Integer.parseInt(mon);
        String monthNumber =theMonth(m);
        datec = new GregorianCalendar();
        int year = datec.get(Calendar.YEAR) + (m < datec.get(Calendar.MONTH) + 1 ? 1 : 0);
        String dates = day + "-" + monthNumber + "-" + year;
        dateFrom.setText(dates);

    }


    /**
     * Both dates must be strictly after today; today or earlier shows an alert. The end date may
     * equal the start date but not come before it.
     */
    private void BookItem() {
        Fromdate = dateFrom.getText().toString();
        uptodate = DateUpto.getText().toString();
        try {
            DateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
            s_date_temp = date_format.parse(dateFrom.getText().toString());
            e_date_temp = date_format.parse(DateUpto.getText().toString());
            // Today is built as unpadded "d-M-yyyy" text and parsed with the same formatter, which
            // gives midnight today. A later date picked for today therefore compares as equal.
            datec = new GregorianCalendar();
            int day = datec.get(Calendar.DAY_OF_MONTH);
            int month = datec.get(Calendar.MONTH);
            month += 1;
            int year = datec.get(Calendar.YEAR);
            String date = String.valueOf(day);
            String dates = date + "-" + month + "-" + year;
            Date currentdate = date_format.parse(dates);
            if (s_date_temp.before(currentdate) || e_date_temp.before(currentdate)) {
                new AlertDialog.Builder(this)
                        .setMessage("Dates must be later to today's date.")
                        .setTitle("Invalid Date").show();

            } else if (s_date_temp.equals(currentdate) || e_date_temp.equals(currentdate)) {
                new AlertDialog.Builder(this)
                        .setMessage("Dates must be later to today's date.")
                        .setTitle("Invalid Date").show();

            } else if (e_date_temp.before(s_date_temp)) {
                Toast.makeText(this, "To date must be later to from date", Toast.LENGTH_SHORT).show();
            } else {
                // With delivery chosen, a contact number is required. Location and address are
                // read again from the "rmap" preferences, and the clearing just before leaves them
                // empty if those keys are missing.
                if(homecheck.isChecked()) {
                    homelatilongi="";
                    homeaddress="";
                    TextView contact1=(TextView)findViewById(R.id.contact);
                    String contact=contact1.getText().toString();

                    if (TextUtils.isEmpty(contact)) {
                        contact1.setError("fill contact number");
                        Toast.makeText(getApplicationContext(),"Please fill contact number",Toast.LENGTH_SHORT).show();
                    }else{
                        // The button stays disabled while the request is pending. The reply
                        // handlers enable it again on a failure or on a reply other than "done".
                        btnbook.setEnabled(false);
                        pb.setVisibility(View.VISIBLE);
                        contact1.setError(null);
                        contactnumber=contact;
                        SharedPreferences sp = getSharedPreferences("rmap", MODE_PRIVATE);
                        homelatilongi=sp.getString("latlng","");
                        homeaddress=sp.getString("addr","");
                        sendBooking();
                    }
                }else {
                    btnbook.setEnabled(false);
                    pb.setVisibility(View.VISIBLE);
                    contactnumber = "";
                    homelatilongi = "";
                    homeaddress = "";
                    homeamount = "";
                    sendBooking();
                }
                }

        } catch (Throwable e){
            Log.e("eror","" +e);

            Toast.makeText(this, "Please select both dates", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dates are formatted again as "dd-MMM-yyyy" in English, so 11-06 becomes "11-Jun". userid
     * comes from the "eltabex" preferences and is empty when not stored.
     */
    void sendBooking() {
        final RequestParams requestParams = new RequestParams();
        SimpleDateFormat fomrmatter=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String from=fomrmatter.format(s_date_temp);
        String upto=fomrmatter.format(e_date_temp);
        SharedPreferences spf = getSharedPreferences("eltabex", MODE_PRIVATE);
        userid = spf.getString("id", "");
        // Only the coordinates, address and contact pass through Uri.encode. The replaceAll then
        // turns any remaining spaces in the whole URL into %20.
        final String Url = ("http://www.booking-api.example/Handler/Android/AndroidBookingNew.ashx?adid="+addid+"&userid="+userid+"&from="+from+"&upto="+upto+"&pickuptime="+pickuptime+"&droptime="+droptime+"&home_amt="+homeamount+"&home_geocoordinate="+Uri.encode(homelatilongi)+"&home_landmark="+Uri.encode(homeaddress)+"&home_contact="+Uri.encode(contactnumber)).replaceAll(" ","%20");
        Log.e("Url",""+Url);
        System.out.println("URL "+Url);
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    // Only the exact body "done" counts as success. Any other body is shown to the
                    // user in an alert and the button is enabled again.
                    if(response.equals("done")){
                        finish();
                        pb.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Order  Book Successfully", Toast.LENGTH_LONG).show();
                    }else {
                        pb.setVisibility(View.INVISIBLE);
                        btnbook.setEnabled(true);
                        new AlertDialog.Builder(BookItem.this)
                                .setMessage(response).show();
                    }}catch(Throwable e){
                    pb.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    btnbook.setEnabled(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                pb.setVisibility(View.INVISIBLE);
                btnbook.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Order not booked.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

}
