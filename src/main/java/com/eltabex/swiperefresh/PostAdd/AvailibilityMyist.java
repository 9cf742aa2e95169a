/*
 * Shows a month calendar for one advertisement, loads that month's booked days from a web handler,
 * and lets the user send an availability range for a chosen day. Initialize reads the "addid"
 * extra, fixes today's month and year, sets the navigation limits and the weekday header row, then
 * calls fetchMonth if a network is connected. fetchMonth builds the day cells and asynchronously
 * fetches booked days; its success callback installs the grid adapter and a click handler that
 * rejects past days and opens showdailog. showdailog collects a To date and validates the range
 * before sendResponse posts it, and a "done" reply restarts this activity for the same
 * advertisement. The arrows call setright, which moves the shared fields mon, year and mycal
 * before fetching again.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.eltabex.swiperefresh.MyGrid.calendergrid;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.http.Header;

public class AvailibilityMyist extends AppCompatActivity {
    Date e_date_temp,s_date_temp,currentdate;
	/**
	 * month is today's 0-based Calendar month; mon is the 1-based month on screen and is the value
	 * the requests and the date strings use; month1 is mon minus one, for the date picker.
	 */
	int month, year, month1, mon;
	String AdvertisementId="1";
	GregorianCalendar datec;
	private SimpleDateFormat dateFormatter;
	private DatePickerDialog fromDatePickerDialog;
	TextView header;
	Calendar cal, mycal;
	String[] monthArr = { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * selectdate and Currentdate hold "day-Month-year" strings that are later parsed with the
	 * "dd-MMM-yyyy" pattern to compare the tapped day with today.
	 */
	public String todate="", Currentdate,selectdate, montyear;
	ImageButton leftarrow, rightarrow;
	/**
	 * days is the length of the shown month, firstday the number of blank cells before day 1, and
	 * day today's day of month.
	 */
	int days, firstday, day;
	ProgressBar pb;
	GridView gridView, gridsearch;
	ButtonAdapter customGridAdapter;
	/**
	 * gridArray1 holds one cell per grid position (blanks, then day numbers); gridArray2 holds the
	 * booked day strings returned by the server.
	 */
	public ArrayList<Item> gridArray1,gridArray2;
	calendergrid calendergrid,calendergrid1;
	String addid = "36766";
	/**
	 * Months are encoded as year*12+mon so that a comparison spans year ends; with mon 11 in year
	 * Y, MinMonth is 12Y+11 and MaxMonth is 12(Y+1)+2.
	 */
	int MinMonth = 0, MaxMonth = 0;
   String[] itemsName={"Su","Mo","Tu","We","Th","Fr","Sa"};
   ArrayList<value> gridArray =new ArrayList<value> ();
	String UserRegId="";
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
        case android.R.id.home:
	            finish();
            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	/**
	 * Returns true as soon as any reported network is in the CONNECTED state, and false when the
	 * service or its list is null; only Initialize checks it, before the first fetch.
	 */
	public boolean isConnectingToInternet() {
       ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                 .getSystemService(Context.CONNECTIVITY_SERVICE);
       if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
             if (info != null) {
                 for (int i = 0; i < info.length; i++) {
                  if (info[i].getState() == NetworkInfo.State.CONNECTED)
                         {
                           return true;
                         }
                    }

              }
         }
        return false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_availability_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imgbuton=(ImageButton)toolbar.findViewById(R.id.mybuton);
        imgbuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
             }
        });
        TextView filttxt    = (TextView) toolbar.findViewById(R.id.mytitle);
        filttxt.setText("Set Availability");
		Initialize();
	}

	private void fetchMonth(int month, int year) {
		// mycal must already point at the shown month, which setright does before calling here;
		// otherwise days would be the length of the previous month.
		days = (mycal.getActualMaximum(Calendar.DATE));

		gridArray1 = new ArrayList<Item>();
	 	gridArray2 = new ArrayList<Item>();
		// The first of the month is parsed only to learn which weekday it falls on; the grid and
		// the URL use the field mon, not the month parameter.
		String input = "1" + "/" + mon + "/" + year;
		Date s_date_temp = null;
		DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");

		try {
			s_date_temp = date_format.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal = Calendar.getInstance();
		cal.setTime(s_date_temp); 
		// get first day of week
		firstday = cal.get(Calendar.DAY_OF_WEEK);
		// make sunday as first day
		firstday = firstday - 1;
		// A month that starts on Wednesday has DAY_OF_WEEK 4, so three blank cells are added and
		// day 1 lands at grid position 3.
		for (int j = 1; j <= firstday; j++) {
			gridArray1.add(new Item(""));
		}
		for (int i = 1; i <= days; i++) {
			Item Obj = new Item("" + i);
 			gridArray1.add(Obj);
		}
		RequestParams params = new RequestParams();

			// The advertisement id, month and year travel in the query string; params stays empty.
			String Url="http://www.booking-portal.example/Handler/Android/Android_GetBookedDate.ashx?advid="+addid+"&month="+mon+"&year="+year;
			Log.e("url",Url);
			System.out.println("URL " + Url);
			CallService.get(Url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  byte[] responseBody) {

					String response = CallService.getResponse("Active",
							"sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);

					final float scale1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							1, getResources().getDisplayMetrics());
					int reference = (int) scale1;
					try {
						// Hides the loading overlay and the progress bar that setright shows
						// before each fetch.
						LinearLayout play = (LinearLayout) findViewById(R.id.play);
						play.setVisibility(View.GONE);
						pb.setVisibility(View.GONE);
						Log.e("response",response);
						// The reply is stripped of its first and last characters and split on
						// commas, so "[3,15]" gives "3" and "15"; "[]" gives one empty string, and
						// a reply shorter than two characters makes substring throw, which the
						// outer catch only prints.
						String[] bookedDays = response.substring(1,response.length() - 1)
								.split(",");

						for (int i = 0; i < bookedDays.length; i++) {
							// The adapter is rebuilt on every element, so the last element decides
							// which constructor wins, while gridArray2 still gathers every
							// non-blank entry.
							if (bookedDays[i].trim().equals("")) {
								calendergrid =new  com.eltabex.swiperefresh.MyGrid.calendergrid(AvailibilityMyist.this, R.layout.availabiltycell,gridArray1);

							}else{
								Item Obj = new Item(bookedDays[i]);
								gridArray2.add(Obj);
								calendergrid =new  com.eltabex.swiperefresh.MyGrid.calendergrid(AvailibilityMyist.this, R.layout.availabiltycell,gridArray1,gridArray2);

							
						}

						} gridsearch = (GridView) findViewById(R.id.grdSearchCategory);

						gridsearch.setAdapter(calendergrid);
						gridsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {

								// position indexes gridArray1, so a leading blank cell gives an
								// empty title; the date then fails to parse and the empty catch
								// below ignores the tap.
								String value = gridArray1.get(position).getTitle();
								Formatter fmt = new Formatter();
								Calendar cal = Calendar.getInstance();
								fmt = new Formatter();
								// "%tB" renders today's full English month name; SimpleDateFormat
								// parsing of "MMM" accepts full names as well as short ones, so
								// Currentdate still parses.
								fmt.format(Locale.ENGLISH, "%tB", cal);
								String mon1 = theMonth(mon);
								selectdate = value + "-" + mon1 + "-" + year;
								Currentdate=day+"-"+fmt+"-"+datec.get(Calendar.YEAR);

								DateFormat date_format = new SimpleDateFormat(
										"dd-MMM-yyyy", Locale.ENGLISH);
								try {
									Date s_date_temp = date_format
											.parse(selectdate);
									Date e_date_temp=date_format
											.parse(Currentdate);

									// Only a strictly earlier day is rejected; tapping today or a
									// later day opens the availability dialog.
									if (s_date_temp.before(e_date_temp)){
										Toast toast = Toast.makeText(getApplicationContext(), "Please select date equal or later then today's date", Toast.LENGTH_LONG);
										toast.show();

									} else
									{


										showdailog(value);

									}
								} catch (Throwable e1) {

								}

							}
						});
					} catch (Throwable e) {

						e.printStackTrace();
					}


				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									  Throwable error) {
					System.out.println("DataResponse: Fail");
					String response = CallService.getResponse("Sign UP",
							"sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode,
							error);
					System.out.println("DataResponse: " + response);
					findViewById(R.id.play).setVisibility(View.GONE);
					pb.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
				}
			});


	}

	/**
	 * Expects a 1-based month: 1 gives "Jan", 0 gives an empty string, and values above 12 or
	 * below 0 throw ArrayIndexOutOfBoundsException.
	 */
	public static String theMonth(int month) {
		String[] monthNames = { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
				"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		return monthNames[month];
	}

	/**
	 * Handles both arrows by checking the clicked view's id; the right arrow is disabled during
	 * the move and both are re-enabled after fetchMonth returns, which is before the asynchronous
	 * reply arrives.
	 */
	private void setright(View v) {
		rightarrow.setEnabled(false);
		leftarrow.setEnabled(true);
		rightarrow.setVisibility(View.VISIBLE);
		if (v.getId() == R.id.rightarrow) {
			mon = mon + 1;
			leftarrow.setVisibility(View.VISIBLE);
			// The lenient Calendar rolls December+1 into January of the next year, while mon and
			// year are wrapped by hand below.
			mycal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) + 1);
			Formatter fmt = new Formatter();
			Calendar cal = Calendar.getInstance();
			fmt = new Formatter();
			fmt.format("%tb", cal);
			montyear = fmt + "-" + year;
			header.setText((mycal.getDisplayName(Calendar.MONTH,
					Calendar.LONG, Locale.ENGLISH))
					+ "  " + mycal.get(Calendar.YEAR));

		}
		if (v.getId() == R.id.leftarrow) {
			mon = mon - 1;
			mycal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) - 1);
			Formatter fmt = new Formatter();
			Calendar cal = Calendar.getInstance();
			fmt = new Formatter();
			fmt.format("%tb", cal);
			montyear = fmt + "-" + year;
			header.setText((mycal.getDisplayName(Calendar.MONTH,
					Calendar.LONG, Locale.ENGLISH))
					+ "  " + mycal.get(Calendar.YEAR));

		}
		// Wraps the 1-based month: 13 becomes 1 of the next year and 0 becomes 12 of the previous
		// year.
		if (mon > 12) {
			year = year + 1;
			mon = 1;
		}

		if (mon <= 0) {
			year = year - 1;
			mon = 12;
		}

		// Back at the current month the left arrow is hidden, so the user cannot go into earlier
		// months.
		if (year * 12 + mon == MinMonth) {
			cal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) + 1);
			leftarrow.setVisibility(View.INVISIBLE);
		}

		// At three months past the current one the right arrow is hidden, which caps forward
		// browsing.
		if (year * 12 + mon >= MaxMonth) {
			rightarrow.setVisibility(View.GONE);
			leftarrow.setVisibility(View.VISIBLE);
			cal.set(Calendar.MONTH, mycal.get(Calendar.MONTH) - 1);
			leftarrow.setVisibility(View.VISIBLE);
		}
		// Shows the loading overlay; both fetchMonth callbacks hide it again.
		LinearLayout play = (LinearLayout) findViewById(R.id.play);
		play.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		fetchMonth(month, year);
		rightarrow.setEnabled(true);
		leftarrow.setEnabled(true);
	}

	private void Initialize() {
		// The activity needs an "addid" extra; starting it without extras would throw here.
		addid = getIntent().getExtras().getString("addid");
		pb = (ProgressBar) findViewById(R.id.progressBar1);

		rightarrow = (ImageButton) findViewById(R.id.rightarrow);
		leftarrow = (ImageButton) findViewById(R.id.leftarrow);
		leftarrow.setVisibility(View.GONE);
		rightarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setright(v);
			}
		});
		leftarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setright(v);
			}
		});
		datec = new GregorianCalendar();
		month = datec.get(Calendar.MONTH);
		mon = month + 1;
		year = datec.get(Calendar.YEAR);
		day = datec.get(Calendar.DATE);

		String input = "1" + "/" + mon + "/" + year;
		Date s_date_temp = null;
		DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");

		try {
			s_date_temp = date_format.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal = Calendar.getInstance();
		cal.setTime(s_date_temp);
		// mycal starts on the first of the current month and is the calendar that setright moves
		// and the header shows.
		mycal = new GregorianCalendar(year, month, 1);
		header = (TextView) findViewById(R.id.dateheader);

		dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		 // Today as "day-FullMonthName-year", used by the Set button's check against past dates.
		 Currentdate=day+"-"+mycal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)+"-"+year;

		Formatter fmt = new Formatter();
		Calendar cal1 = Calendar.getInstance();
		fmt = new Formatter();
		fmt.format("%tb", cal1);
		montyear = fmt + "-" + year;
		header.setText((mycal.getDisplayName(Calendar.MONTH,
				Calendar.LONG, Locale.ENGLISH))
				+ "  " + year);
        GregorianCalendar	mnth = new GregorianCalendar(year, month, day);
		days = (mnth.getActualMaximum(Calendar.DATE));
		MinMonth = year * 12 + mon; // current month, counted with its year
		// Three months after the current one is the last month the right arrow can reach.
		MaxMonth = MinMonth + 3;

        SharedPreferences settings = getSharedPreferences("eltabex", MODE_PRIVATE);
        UserRegId = settings.getString("id", "");

        // The Sunday-first header order matches the blank-cell offset computed in fetchMonth.
        gridArray.add(new value("Su"));
        gridArray.add(new value("Mo"));
        gridArray.add(new value("Tu"));
        gridArray.add(new value("We"));
        gridArray.add(new value("Th"));
        gridArray.add(new value("Fr"));
        gridArray.add(new value("Sa"));

		 customGridAdapter = new ButtonAdapter(AvailibilityMyist.this, R.layout.grid_items_border,
				gridArray);

		gridView = (GridView) findViewById(R.id.TopHeader);
		gridView.setAdapter(customGridAdapter);

		// Without a connection the grid is never filled; only a message dialog is shown.
		if (isConnectingToInternet()) {
			fetchMonth(mon, year);
		} else {

			new AlertDialog.Builder(this).setMessage(
					"Please check your network connection.").show();
		}
	}
    /**
     * title1 is the tapped cell's day number; it must be numeric, since parseInt throws on
     * anything else.
     */
    public void showdailog(final String title1){
   		 View textEntryView = LayoutInflater.from(this).inflate(R.layout.bookeddetaildailogo1, null);
   		 month1 = mon;  
 
		// current month - 1 as january starts from 0	 
		 month1 = (month1 - 1);
	      // date selected
	      int k=Integer.parseInt(title1);
	       
	       final TextView FromDate  = (TextView) textEntryView.findViewById(R.id.fromdate);
	       final TextView ToDate  = (TextView) textEntryView.findViewById(R.id.todate);
	       TextView BookTitle  = (TextView) textEntryView.findViewById(R.id.booktitle);
	       // The picker opens on the tapped day of the shown month and writes the picked day into
	       // ToDate as "dd-MMM-yyyy" with US month abbreviations.
	       fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
	           @Override
	           public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	               Calendar newDate = Calendar.getInstance();
	               newDate.set(year, monthOfYear, dayOfMonth);
	               ToDate.setText(dateFormatter.format(newDate.getTime()));
	           }
	       }, year, month1, k);
	       	// The From field is fixed to the day tapped in the grid, taken from selectdate.
	       	FromDate.setText(selectdate);
	 
	       BookTitle.setText("Set Availabality");

                 // Open the date picker for the To date
         		ToDate.setOnClickListener(new View.OnClickListener() {
         			@Override
         			public void onClick(View view) {
         				fromDatePickerDialog.show();
         			}
         		});
           AlertDialog.Builder  alert = new AlertDialog.Builder(this);
       alert.setView(textEntryView).setPositiveButton("Set",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                 	   
                 	   // Any To text that still contains "To" is treated as no date chosen yet, so
                 	   // nothing is sent.
                 	   if (ToDate.getText().toString().contains("To")) {
                   		Toast.makeText(AvailibilityMyist.this, "Please choose To date to book item", Toast.LENGTH_SHORT).show();
                   	}else {
                   		DateFormat date_format = new SimpleDateFormat(
                       			"dd-MMM-yyyy", Locale.ENGLISH);
                       	try {
                       		// Parse failures of From, To or Currentdate are only logged and no
                       		// request is sent.
                       		s_date_temp = date_format
                       				.parse(FromDate.getText()
                       						.toString());
                       		e_date_temp = date_format
                       				.parse(ToDate.getText()
                       						.toString());
							int day=datec.get(Calendar.DATE);
							currentdate = date_format
									.parse(Currentdate);

                       		// Checks run in order: a past From or To date, then To before From;
                       		// equal From and To pass because before() is strict.
                       		if (s_date_temp.before(currentdate)
									|| e_date_temp.before(currentdate)) {
                       			new AlertDialog.Builder(AvailibilityMyist.this)
								.setMessage(
										"Dates must be equal or later to today's date.")
								.setTitle("Invalid Date").show();
                       			
                       		} else if (e_date_temp
                       				.before(s_date_temp)) {

                       			Toast.makeText(AvailibilityMyist.this,
                       					"To date must be later to from date",
                       					Toast.LENGTH_SHORT).show();
                       			
                       		} else {
                       			sendResponse(FromDate.getText()
                       					.toString(), ToDate.getText().toString());
                       		}
                       	} catch (Throwable e) {
                           Log.e("error",e+"");
                       	}
                   	}
                 	   
                   }

               });

       alert.setNegativeButton("Cancel",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.dismiss();
                   }
               });

       alert.show(); 
	       
    }
    
    
    public void sendResponse(String fromdate,String todate)	{
		RequestParams params = new RequestParams();
		SharedPreferences settings = getSharedPreferences("eltabex", MODE_PRIVATE);
		String UserRegId = settings.getString("id", "");

		// Both dates are placed in the query string exactly as displayed, in "dd-MMM-yyyy" form.
		String Url="http://www.booking-portal.example/Handler/Android/Android_Set_Availability.ashx?adid="+addid+"&from="+fromdate+"&upto="+todate;
		Log.e("url",Url);
		System.out.println("URL " + Url);
		CallService.get(Url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {

				String response = CallService.getResponse("Active",
						"sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);

				final float scale1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						1, getResources().getDisplayMetrics());
				int reference = (int) scale1;
				try {
					// Only the exact reply "done" counts as success: a fresh copy of this activity
					// is started with the same addid so that the calendar reloads, and this one
					// finishes; any other reply is shown as is in a dialog.
					if (response.equals("done")){

						Intent intent = new Intent(getApplicationContext(), AvailibilityMyist.class);
						Bundle bnd=new Bundle();
						bnd.putString("addid",addid);
						intent.putExtras(bnd);
						startActivity(intent);
						finish();
						Toast.makeText(getApplicationContext(), "Done.", Toast.LENGTH_LONG).show();

						Toast.makeText(getApplicationContext(), "Calendar up to date successfully for selected item.", Toast.LENGTH_LONG).show();
					}else{
						new AlertDialog.Builder(AvailibilityMyist.this).setMessage(
								response).show();
					}


				} catch (Throwable e) {

					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				// A failed request is only logged, and the user gets no message.
				System.out.println("DataResponse: Fail");
				String response = CallService.getResponse("Sign UP",
						"sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode,
						error);
				System.out.println("DataResponse: " + response);
			}
		});
	}
}
