/*
 * Shows a month calendar for one listing, marks the days the server reports as booked, and lets
 * the user free a booked block by tapping one of its days. Initialize reads the listing id and
 * sets up the month state, then fetchMonth builds the day cells and requests the booked dates; its
 * success handler fills the grid and installs the tap handler, which asks for confirmation and
 * then calls UpdateValue1. The arrow buttons run setright, which moves mon, year and mycal
 * together and fetches again, within the starting month and the three after it. After a successful
 * clear (UpdateValue1) or a newly sent range (showdailog, then sendResponse), the screen reopens
 * itself with the same addid so the calendar reloads.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Calenderadapter.ButtonAdapter;
import com.eltabex.swiperefresh.Calenderadapter.value;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.calendergrid2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClearAvalability extends AppCompatActivity {
    /**
     * Calendar taken at startup; Initialize only uses it to read today's month, year and day.
     */
    GregorianCalendar datec;
    ImageButton leftarrow;
    calendergrid2 calendergrid;
    calendergrid2 calendergrid1;
    GridView gridView, gridsearch;
    /**
     * Number of blank cells before day 1: DAY_OF_WEEK minus one, so 0 for Sunday up to 6 for
     * Saturday.
     */
    int firstday;
    /**
     * Holds the first day of the month being built; fetchMonth replaces it on each call.
     */
    Calendar cal;
    ButtonAdapter customGridAdapter;
    /**
     * Month shown, counted 1 to 12. setright keeps it in step with mycal, and it is the month sent
     * to the server.
     */
    int mon;
    /**
     * Month positions counted as year*12 + month. MinMonth is the starting month and MaxMonth is
     * three months later, the range the arrows allow.
     */
    int MinMonth = 0, MaxMonth = 0;
    String montyear;
    TextView header;
    ProgressBar pb;
    /**
     * Calendar set to the first of the shown month. It gives the day count and the header name,
     * and it rolls into the next or previous year by itself when its month is pushed past either
     * end.
     */
    Calendar mycal;
    /**
     * The year of the shown month, wrapped by setright together with mon.
     */
    int year;
    /**
     * month is the 0-based month at startup and the arrows never change it; days is the length of
     * the shown month.
     */
    int days, month;

    String Currentdate;
    String AdvertisementId = "1";
    String s1;

    ImageButton rightarrow;
    String[] itemsName = new String[]{"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};

    ArrayList<value> gridArray = new ArrayList<value>();
    /**
     * Index 0 is blank, so a 1-based month number picks its short name directly.
     */
    String[] monthArr = new String[]{"", "Jan", "Feb", "Mar", "Apr","May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    String todate = "";
    /**
     * Listing id sent with every request; Initialize overwrites this default with the "addid"
     * extra.
     */
    String addid = "36766";
    /**
     * Cells of the shown month: the leading blanks, then one cell per day titled "1" up to the
     * last day. Grid positions index this list.
     */
    public ArrayList<Item> gridArray1;
    /**
     * Booked days parsed from the server response, handed to the grid adapter together with
     * gridArray1.
     */
    ArrayList<Item> gridArray2;

    /**
     * Parsed from date and to date of the range being booked in showdailog.
     */
    Date s_date_temp;
    Date e_date_temp;
    HashMap<String, String> h1;

    /**
     * selectdate fills the from date in showdailog; UserRegId holds the stored user id read in
     * Initialize.
     */
    String selectdate, UserRegId = "";
    /**
     * ID-to-dates maps from the last booked-dates response, searched when a day is tapped.
     */
    public ArrayList<HashMap<String, String>> test;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true as soon as any network the system lists is in the CONNECTED state. Returns
     * false when the service or the list is missing, or when no network is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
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
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before Initialize looks them up, so the layout is set first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearAvalability.this.finish();
            }
        });
        TextView tvtitle = (TextView) toolbar.findViewById(R.id.mytitle);
        tvtitle.setText("Clear Availability");

        // Initialize reads the listing id, sets up the month state and starts the first fetch.
        Initialize();


    }

    /**
     * Builds the cells for the month held in the field mon and the given year, then fetches that
     * month's booked days and installs the grid adapter when the response arrives. The month
     * parameter is not read; both the first-of-month date and the request use mon. Callers show
     * the progress views first, and both response handlers hide them.
     */
    private void fetchMonth(int month, int year) {

        // days of the current month and the weekday of its first day, e.g. Friday gives an offset of 5
        String mydate;
        // days comes from mycal, so mycal must already point at the same month as mon; setright
        // keeps the two in step.
        days = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
        gridArray1 = new ArrayList<>();
        gridArray2 = new ArrayList<>();
        Date s_date_temp = null;
        // Builds the first of the month as day/month/year text. For example, mon 3 gives "1/3/"
        // plus the year, which dd/MM/yyyy still parses even though the month has one digit.
        String input = "1/" + mon + "/" + year;
        DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            s_date_temp = date_format.parse(input);

        } catch (ParseException e) {

            e.printStackTrace();

        }


        cal = Calendar.getInstance();
        cal.setTime(s_date_temp);
        firstday = cal.get(Calendar.DAY_OF_WEEK);
        --firstday;

        //for week offset
        for (int j = 1; j <= firstday; j++) {
            // Blank titles keep day 1 under its weekday column. For example, an offset of 3 and a
            // 30-day month give 33 cells.
            gridArray1.add(new Item(""));
        }


        // Day cells are titled with the bare number, which is the form the tap handler compares
        // against the server's date entries.
        for (int i = 1; i <= days; i++) {

            Item item = new Item("" + i);
            gridArray1.add(item);

        }

        RequestParams requestParams = new RequestParams();
        // Requests the booked dates for this listing and month, with mon (1 to 12) and year in the
        // query.
        final String Url = "http://www.listings.example/Handler/Android/Android_GetRenterBookedDate.ashx?advid=" + addid + "&month=" + mon + "&year=" + year;

        Log.e("url", Url);
        CallService.get(Url, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        String logStatement = "sendDataToWebsite - success";
                        // Response body as text, read through the shared helper that also logs the
                        // call.
                        final String response = CallService.getResponse(
                                "Active", logStatement, Url, requestParams,
                                responseBody, headers, statusCode, null);
                        float dpAsPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                                getResources().getDisplayMetrics());

                        try {
                            int sizePixels = (int) (dpAsPixels);
                            LinearLayout play = (LinearLayout) findViewById(R.id.play);
                            // The loading views are hidden before parsing, so they disappear even
                            // if parsing fails.
                            play.setVisibility(View.GONE);
                            pb.setVisibility(View.GONE);
                            // wrap the returned array so it can be read as a JSON object
                            String str = "{\"employees\":" + response
                                    + "}";
                            final JSONArray jsonPersonData = new JSONObject(
                                    str).getJSONArray("employees");

                            // One map is shared across the whole loop. Every ID and its dates go
                            // into it, and each pass adds that same map to test again.
                            final HashMap<String, String> n = new HashMap<String, String>();

                            Log.e("length" + jsonPersonData.length(), "" + jsonPersonData.length());

                            // No booked days: the grid is plain and taps do nothing.
                            if (jsonPersonData.length() == 0) {

                                calendergrid = new calendergrid2(
                                        ClearAvalability.this,
                                        R.layout.clearavailcell, gridArray1);
                                gridsearch = (GridView) findViewById(R.id.grdSearchCategory);
                                gridsearch.setAdapter(calendergrid);
                                gridsearch.setOnItemClickListener(null);
                            } else {
                                // test is rebuilt on each response, so taps only see the bookings
                                // of the month shown.
                                test = new ArrayList<HashMap<String, String>>();
                                test.clear();
                                for (int i = 0; i < jsonPersonData.length(); i++) {
                                    JSONObject objects = jsonPersonData.getJSONObject(i);
                                    // Each element must have an "ID" field and a "dates" field. A
                                    // missing one throws into the catch below and leaves the grid
                                    // unset.
                                    n.put(objects.getString("ID"), objects.getString("dates"));
                                    test.add(n);

                                    // The dates are parsed once per key of the object, so with two
                                    // keys every day is added to gridArray2 twice. The adapter
                                    // made on the last pass is the one kept.
                                    Iterator key = objects.keys();

                                    while (key.hasNext()) {
                                        String currentDynamicKey = (String) key
                                                .next();
                                        String mydate = objects.getString("dates");

                                        // Drops the first and last characters and splits on
                                        // commas; for example, "[3,4,5]" gives 3, 4 and 5. Entries
                                        // must match the day titles exactly, so an entry " 4" with
                                        // a leading space does not mark day 4.
                                        mydate = mydate.substring(1, mydate.length() - 1);
                                        String[] bookedDays = mydate.split(",");
                                        for (int j = 0; j < bookedDays.length; j++) {
                                            Item item = new Item(
                                                    bookedDays[j]);

                                            gridArray2.add(item);

                                        }
                                        calendergrid = new calendergrid2(ClearAvalability.this,
                                                R.layout.clearavailcell, gridArray1, gridArray2);

                                    }
                                }

                                // The grid and the tap handler are set once, after all elements
                                // have been read.
                                gridsearch = (GridView) findViewById(R.id.grdSearchCategory);
                                gridsearch.setAdapter(calendergrid);
                                gridsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {

                                        // Title of the tapped cell. A leading blank cell gives an
                                        // empty title, which only matches an empty entry in a
                                        // dates list.
                                        String datetofree = gridArray1.get(position).getTitle();

                                        int i = 0;
                                        final HashMap<String, String> m = test.get(0);
                                        final String[] l = new String[m.size()];
                                        boolean found = false;
                                        // Scans every ID for a dates list that holds the tapped
                                        // day. The first match opens one confirmation and ends
                                        // both loops through found; no match does nothing.
                                        for (final HashMap<String, String> map : test) {
                                            for (final String current : map.keySet()) {
                                                l[i] = current;
                                                final String value = map.get(current);


                                                // Parsed the same way as the grid dates, so the
                                                // tapped title and the entries are compared as plain
                                                // strings.
                                                String dates = value.substring(1, value.length() - 1);
                                                List<String> items = new ArrayList<String>(Arrays.asList(dates.split(",")));
                                                if (items.contains(datetofree)) {
                                                    AlertDialog.Builder alert = new AlertDialog.Builder(ClearAvalability.this);

                                                    alert.setTitle("Confirm");
                                                    // The message shows the raw dates value of the whole
                                                    // block that matched.
                                                    alert.setMessage("Do you really want to free following dates \n" +
                                                        value);

                                                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            SharedPreferences mypref = getSharedPreferences("eltabex", MODE_PRIVATE);
                                                            String id = mypref.getString("id", "");
                                                            // Only the matched ID is sent, not the tapped day,
                                                            // and spaces in the ID are encoded as %20.
                                                            final String Url = ("http://www.listings.example/Handler/Android/Android_Clear_Availability.ashx?bookschid=" + current).replaceAll(" ", "%20");
                                                            // On success, UpdateValue1 reopens this screen.
                                                            UpdateValue1(Url);

                                                        }
                                                    });

                                                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int whichButton) {


                                                            // Canceled.
                                                            dialog.cancel();
                                                        }
                                                    });

                                                    alert.show();
                                                    found = true;
                                                    break;

                                                }


                                            }
                                            // Ends the outer loop too once a dialog has been
                                            // shown.
                                            if (found == true) {

                                                break;
                                            }
                                        }


                                    }
                                });

                            }


                        } catch (Throwable t) {
                            // Any parse or view error is only printed, and the grid keeps whatever
                            // it had.
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // On a failed request the loading views are hidden and a network hint is
                        // shown; the grid is left as it was.
                        System.out.println("DataResponse: Fail");
                        String logStatement = "sendDataToWebsite - fails";
                        String response = CallService.getResponse(
                                "Sign UP", logStatement, Url, requestParams,
                                responseBody, headers, statusCode, error);
                        System.out.println("DataResponse: " + response);

                        findViewById(R.id.play).setVisibility(View.GONE);
                        pb.setVisibility(View.GONE);
                        Toast.makeText(ClearAvalability.this, "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Calls the given clear URL and reads a JSON array of objects with "status" and "msg" fields.
     * A "success" status closes this screen and opens a new one with the same addid, so the
     * calendar is fetched again; any other status shows msg in a dialog. Failures are only logged.
     */
    public void UpdateValue1(final String Url) {
        RequestParams requestParams = new RequestParams();
        SharedPreferences mypref = getSharedPreferences("eltabex", MODE_PRIVATE);
        String id = mypref.getString("id", "");

        Log.e("url", Url);
        System.out.println("URL " + Url);

        CallService.get(Url, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        String logStatement = "sendDataToWebsite - success";

                        final String response = CallService.getResponse(
                                "Active", logStatement, Url, requestParams,
                                responseBody, headers, statusCode, null);
                        float dpAsPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                                getResources().getDisplayMetrics());

                        try {
                            int u = (int) (dpAsPixels);
                            String str = "{\"employees\":" + response
                                    + "}";
                            JSONArray jsonPersonData = new JSONObject(
                                    str).getJSONArray("employees");
                            HashMap<String, String> n = new HashMap<String, String>();
                            value base = new value();

                            for (int i1 = 0; i1 < jsonPersonData.length(); i1++) {
                                JSONObject objects = jsonPersonData
                                        .getJSONObject(i1);
                                // msg is read first, so a missing field throws before any change
                                // of screen.
                                String msg = objects.getString("msg");
                                if (objects.getString("status").equals("success")) {
                                    ClearAvalability.this.finish();

                                    // reopen this screen so the calendar is reloaded
                                    Bundle b = new Bundle();
                                    // Initialize reads addid from the extras and needs it, so it
                                    // must be passed on to the new screen.
                                    b.putString("addid", addid);
                                    Intent myIntent = new Intent(getApplicationContext(), ClearAvalability.class);
                                    myIntent.putExtras(b);
                                    startActivity(myIntent);
                                    Toast.makeText(ClearAvalability.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(ClearAvalability.this);
                                    dialog.setMessage(msg).show();
                                }


                            }

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    // A failed request leaves the screen as it was; the outcome is only logged.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        System.out.println("DataResponse: Fail");
                        String logStatement = "sendDataToWebsite - fails";
                        String response = CallService.getResponse(
                                "Sign UP", logStatement, Url, requestParams,
                                responseBody, headers, statusCode, error);
                        System.out.println("DataResponse: " + response);
                    }
                });

    }


    /**
     * Click handler shared by both arrows. It moves one month according to the clicked button's
     * id, wraps mon and year across a year end, sets the arrows for the allowed range, then shows
     * the progress views and fetches again. fetchMonth returns before the response arrives, so
     * both arrows are enabled again while the request is still running.
     */
    private void setright(View v) {
        rightarrow.setEnabled(false);
        leftarrow.setEnabled(true);
        rightarrow.setVisibility(View.VISIBLE);
        if (v.getId() == R.id.rightarrow) {
            mon++;
            leftarrow.setVisibility(View.VISIBLE);
            // mycal handles the year change by itself; for example, month 11 plus one becomes
            // month 0 of the next year. mon and year are wrapped further below.
            mycal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) + 1);

            // display the name of the month in header
            montyear = mycal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                    Locale.ENGLISH) + "-" + year;
            // The header takes its year from mycal, so it is correct even though the year wrap
            // below has not run yet.
            header.setText(mycal.getDisplayName(Calendar.MONTH,
                    Calendar.LONG, Locale.ENGLISH)
                    + "  " + mycal.get(Calendar.YEAR));
        }
        if (v.getId() == R.id.leftarrow) {
            mon--;
            // decrement month
            mycal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) - 1);

            // display the name of the month in header
            montyear = mycal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                    Locale.ENGLISH) + "-" + year;
            header.setText(mycal.getDisplayName(Calendar.MONTH,
                    Calendar.LONG, Locale.ENGLISH)
                    + "  " + mycal.get(Calendar.YEAR));

        }
        // Wraps the 1-based month: 13 becomes January of the next year, and 0 becomes December of
        // the previous year.
        if (mon > 12) {
            year++;
            mon = 1;

        }

        if (mon <= 0) {
            year--;
            mon = 12;

        }
        // The starting month is reached, so the left arrow hides but keeps its space.
        if (year * 12 + mon == MinMonth) {
            cal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) + 1);
            leftarrow.setVisibility(View.INVISIBLE);
        }
        // Worked example: starting at month 11 of year Y gives MinMonth 12Y+11 and MaxMonth
        // 12Y+14. Three right clicks reach month 2 of Y+1, and 12(Y+1)+2 equals MaxMonth, so the
        // right arrow is removed. A later left click makes it visible again at the top of this
        // method.
        if (year * 12 + mon >= MaxMonth) {
            rightarrow.setVisibility(View.GONE);
            leftarrow.setVisibility(View.VISIBLE);
            cal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) - 1);
            leftarrow.setVisibility(View.VISIBLE);
        }
        LinearLayout play = (LinearLayout) findViewById(R.id.play);
        play.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        // The first-of-month date, the day count and the request all follow the updated mon, year
        // and mycal.
        fetchMonth(month, year);
        rightarrow.setEnabled(true);
        leftarrow.setEnabled(true);
    }

    /**
     * Sets up the month state from the current date, the weekday header row and the arrows, then
     * fetches the current month if a network is connected; with no network, only a dialog is
     * shown. The activity must be started with an "addid" string extra.
     */
    private void Initialize() {
        addid = getIntent().getExtras().getString("addid");

        pb = (ProgressBar) this.findViewById(R.id.progressBar1);

        rightarrow = (ImageButton) findViewById(R.id.rightarrow);

        leftarrow = (ImageButton) findViewById(R.id.leftarrow);
        // The left arrow starts hidden because the first month shown is MinMonth.
        leftarrow.setVisibility(View.GONE);
        rightarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setright(v);
            }

        });

        leftarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setright(v);
            }

        });

        datec = new GregorianCalendar();
        // month is the 0-based value from Calendar, and mon is the same month counted from 1.
        month = datec.get(Calendar.MONTH);
        mon = month;
        mon = mon + 1;
        year = datec.get(Calendar.YEAR);
        int today = datec.get(Calendar.DAY_OF_MONTH);
        String input = "1/" + mon + "/" + year;
        Date s_date_temp = null;

        DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");

        try {
            s_date_temp = date_format.parse(input);

        } catch (ParseException e) {

            e.printStackTrace();

        }


        cal = Calendar.getInstance();
        cal.setTime(s_date_temp);
        // mycal takes the 0-based month, so mycal and mon name the same month.
        mycal = new GregorianCalendar(year, month, 1);

        header = (TextView) findViewById(R.id.dateheader);
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy",
                Locale.US);
        // setCurrent date
        Currentdate = today
                + "-"
                + mycal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.ENGLISH) + "-" + year;

        // display the name of the month in header
        montyear = mycal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.ENGLISH) + "-" + year;
        header.setText(mycal.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.ENGLISH)
                + "  " + year);
        // days in the month
        days = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Counting months as year*12 + mon turns a range check across a year end into a plain
        // integer comparison.
        MinMonth = year * 12 + mon;

        MaxMonth = MinMonth + 3;
        SharedPreferences mypref = getSharedPreferences("eltabex", MODE_PRIVATE);
        UserRegId = mypref.getString("id", "");


        // The seven weekday labels in Sunday-first order, matching the blank-cell offset in
        // fetchMonth.
        gridArray.add(new value("Su"));
        gridArray.add(new value("Mo"));
        gridArray.add(new value("Tu"));
        gridArray.add(new value("We"));
        gridArray.add(new value("Th"));
        gridArray.add(new value("Fr"));
        gridArray.add(new value("Sa"));

        customGridAdapter = new ButtonAdapter(ClearAvalability.this, R.layout.grid_items_border, gridArray);
        gridView = (GridView) findViewById(R.id.TopHeader);
        gridView.setAdapter(customGridAdapter);

        // Only this first fetch checks connectivity; fetches from the arrows rely on onFailure
        // instead.
        if (isConnectingToInternet()) {
            fetchMonth(mon, year);
        } else {
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
            dialog.setMessage("Please check your network connection.").show();
        }


    }

    /**
     * Builds a dialog for booking a date range. The from date is selectdate, the to date comes
     * from a date picker opened by tapping it, and Book sends the range through sendResponse only
     * if the to date is strictly later. Both texts must be in dd-MMM-yyyy form.
     */
    public void showdailog() {


        LayoutInflater factory = LayoutInflater.from(this);

        final View textEntryView = factory.inflate(R.layout.bookeddetaildailogo, null);
        final TextView FromDate = (TextView) textEntryView.findViewById(R.id.fromdate);
        final TextView ToDate = (TextView) textEntryView.findViewById(R.id.todate);
        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // The picked date is written with dateFormatter (dd-MMM-yyyy in US English), the
                // pattern that Book parses.
                ToDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        FromDate.setText(selectdate);

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);

        alert.setView(textEntryView)

                .setPositiveButton("Book", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        boolean flag = true;

                        // Text that still contains "To" is taken to mean no date has been picked
                        // yet.
                        if (ToDate.getText().toString().contains("To")) {
                            Toast.makeText(ClearAvalability.this, "Please choose To date to book item", Toast.LENGTH_SHORT).show();
                            flag = false;
                        }
                        if (flag == true) {
                            DateFormat date_format = new SimpleDateFormat(
                                    "dd-MMM-yyyy");

                            try {

                                s_date_temp = date_format
                                        .parse(FromDate
                                                .getText()
                                                .toString());
                                e_date_temp = date_format
                                        .parse(ToDate.getText().toString());
                                // A to date equal to the from date is rejected too, since after is
                                // strict.
                                if (e_date_temp.after(s_date_temp)) {
                                    sendResponse(FromDate.getText().toString(), ToDate.getText().toString());

                                } else {
                                    Toast toast = Toast
                                            .makeText(
                                                    getApplicationContext(),
                                                    "To date must be later to from date",
                                                    Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } catch (Throwable t) {

                            }

                        }
                    }

                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();

            }

        });
        alert.show();

    }

    /**
     * Sends the listing id and the from and upto date texts as query values. A body equal to
     * "done" reopens the screen with the same addid and closes this one; any other body is shown
     * as a dialog message. Failures are only logged.
     */
    public void sendResponse(String fromdate, String todate) {

        RequestParams requestParams = new RequestParams();
        SharedPreferences mypref = getSharedPreferences("eltabex", MODE_PRIVATE);
        String id = mypref.getString("id", "");

        // The dates go into the URL as written, in dd-MMM-yyyy text, with no encoding.
        final String Url = "http://www.listings.example/Handler/Android/Android_Set_Availability.ashx?adid=" + addid + "&from=" + fromdate + "&upto=" + todate;
        Log.e("url", Url);
        System.out.println("URL " + Url);
        CallService.get(Url, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        String logStatement = "sendDataToWebsite - success";

                        final String response = CallService.getResponse(
                                "Active", logStatement, Url, requestParams,
                                responseBody, headers, statusCode, null);
                        float dpAsPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                                getResources().getDisplayMetrics());

                        try {
                            int u = (int) (dpAsPixels);
                            // Only the exact text "done" counts as success.
                            if (response.equals("done")) {
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        ClearAvalability.class);
                                Bundle objbunlede = new Bundle();

                                objbunlede.putString("addid", addid);
                                intent.putExtras(objbunlede);
                                startActivity(intent);

                                finish();
                                Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_LONG).show();

                                Toast.makeText(getApplicationContext(), "Calendar up to date successfully for selected item.", Toast.LENGTH_LONG).show();
                            } else {
                                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(ClearAvalability.this);
                                dialog.setMessage(response).show();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        System.out.println("DataResponse: Fail");
                        String logStatement = "sendDataToWebsite - fails";
                        String response = CallService.getResponse(
                                "Sign UP", logStatement, Url, requestParams,
                                responseBody, headers, statusCode, error);
                        System.out.println("DataResponse: " + response);
                    }
                });

    }
}
