/*
 * Shows a month calendar of the days an advertised item is booked and lets the user start a
 * booking for a later day. onCreate reads the owner id from the intent and the user id and skip
 * flag from the "eltabex" preferences. Initialize then sets up the current month, fills the
 * weekday header row and calls fetchBookedDays, which lays out the day cells and asks the server
 * for that month's booked days. The arrow buttons move mon and year within a window of the opening
 * month plus three, and reload each time. Tapping a day either refuses, asks for a login, opens
 * BookItem or shows a toast; showdailog and sendResponse hold a from/to booking dialog with pickup
 * and drop times that sends the booking over HTTP.
 */
package com.eltabex.swiperefresh.ProductList;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Calenderadapter.ButtonAdapter;
import com.eltabex.swiperefresh.Calenderadapter.value;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.MyGrid.calendergrid;
import com.eltabex.swiperefresh.PostAdd.BookItem;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.MainActivity;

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

/**
 * All calendar state lives in fields shared by the click and HTTP callbacks: mycal is the
 * displayed month, mon and year are its 1-based month and its year, and datec is the moment the
 * screen was set up.
 */
public class Availability extends AppCompatActivity 
{

    private DatePickerDialog fromDatePickerDialog;
	TextView header;
	/**
	 * Months are counted as year*12+mon. MinMonth is the opening month and MaxMonth is three
	 * months later; changeMonth hides the arrows at these bounds.
	 */
	int MinMonth=0,MaxMonth=0;
	String skip;
	String droptime;
	/**
	 * gridArray1 holds the day cells (leading blanks, then "1" to the last day). gridArray2 holds
	 * the booked-day strings from the server. fetchBookedDays rebuilds both on every load.
	 */
	public ArrayList<Item> gridArray1, gridArray2;
	calendergrid calendergrid,calendergrid1;
	private SimpleDateFormat dateFormatter;
  GregorianCalendar datec;
	String ownerid;
	String pickuptime;
	ImageButton leftarrow,rightarrow;
	TextView time2;
	ButtonAdapter customGridAdapter;
	Calendar cal;
	/**
	 * mon runs 1 to 12 while month keeps the 0-based Calendar value; day is today's day of month
	 * and feeds Currentdate.
	 */
	int days,day ,mon ,year;
	int month=0;
	int month1;
	int day1;
	ProgressBar pb;
	Calendar mycal;
	GridView gridView,gridsearch;
	int firstday;
	/**
	 * Set only in the day-click handler, as today's day, full English month name and year. The
	 * Book button in showdailog parses it, so a day must have been tapped first.
	 */
	public String Currentdate;
	public String montyear;
	String AdvertisementId = "1";
	String[] monthArr={"","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	String[] itemsName={"Su","Mo","Tu","We","Th","Fr","Sa"};
	TextView Time;
	String todate="";
	static final int TIME_DIALOG_ID = 0;
	 private int mHour;
	    private int mMinute;
	    Date s_date_temp,e_date_temp,currentdate;
	    /**
	     * Set to 1 by the drop-time field so the time listener writes the drop time instead of the
	     * pickup time.
	     */
	    int flag=0;
	    /**
	     * Initialize replaces this with the intent's "addid" extra before any request is built.
	     */
	    String addid = "36766";
	    /**
	     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
	     * state, and false if there is no service, no list or no connected entry.
	     */
	    public boolean isConnectingToInternet() {
			ConnectivityManager connectivity = (ConnectivityManager)getApplicationContext()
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
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_availability_new);
    Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ImageButton imageButton=(ImageButton)toolbar.findViewById(R.id.mybuton);

        // getExtras() is dereferenced directly, so the starting intent must carry extras; "oid" is
        // compared with the user id to block booking one's own item.
        ownerid=getIntent().getExtras().getString("oid");
        SharedPreferences preferences= getSharedPreferences("eltabex", Context.MODE_PRIVATE);
         // Both default to "" when absent. skip equal to "1" makes a day tap show the login prompt
         // instead of booking.
         userid = preferences.getString("id", "");
         skip = preferences.getString("skipsign", "");

        imageButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

        TextView tv=(TextView) toolbar.findViewById(R.id.mytitle);
        tv.setText("RentalHub");
        Initialize();
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            finish();

            return true;
    }
    return super.onOptionsItemSelected(item);
}


    /**
     * Legacy dialog hook behind showDialog(TIME_DIALOG_ID). It builds a 12-hour TimePickerDialog
     * starting from mHour and mMinute; any other id gives null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this,mTimeSetListener, mHour, mMinute, false);
        }
        return null;
    }

    /**
     * One listener serves both time fields; flag picks which display and which string (pickuptime
     * or droptime) it updates.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
				if(flag==1){updateDisplay2();}
				else{updateDisplay();}
                }
            };
	
	    /**
	     * Converts mHour from 24-hour to 12-hour form in place: 0 becomes 12 AM, 12 stays PM, 13
	     * to 23 lose 12 and are PM, 1 to 11 are AM. For example, 15:05 shows "03 : 05 PM" and
	     * stores pickuptime "03:05PM".
	     */
	    private void updateDisplay() {
	    	String am_pm = "";
	    	
	      	if(mHour==0)
		    {
	      		mHour=mHour+12;
	      		am_pm = "AM";
		    }
		    else if(mHour==12)
		    {
		    	am_pm = "PM";
		    }
		    else if(mHour>12)
		    {
		    	mHour=mHour-12;
		    	am_pm = "PM";
		    }
		    else
		    {
		    	am_pm = "AM";
		    }

			Time.setText(new StringBuilder()
            			.append(pad(mHour)).append(" : ")
            			.append(pad(mMinute)).append(" ")
            			.append(am_pm));
	        // Unlike the on-screen text, the stored value has no spaces; sendResponse sends it as
	        // the pickuptime query value.
	        pickuptime=""+new StringBuilder().append(pad(mHour))
							.append(":")
							.append(pad(mMinute))
							.append("")
							.append(am_pm);

	    }
	private void updateDisplay2() {
		String am_pm = "";
    	
      	if(mHour==0)
	    {
      		mHour=mHour+12;
      		am_pm = "AM";
	    }
	    else if(mHour==12)
	    {
	    	am_pm = "PM";
	    }
	    else if(mHour>12)
	    {
	    	mHour=mHour-12;
	    	am_pm = "PM";
	    }
	    else
	    {
	    	am_pm = "AM";
	    }

		time2.setText(new StringBuilder()
        			.append(pad(mHour)).append(" : ")
        			.append(pad(mMinute)).append(" ")
        			.append(am_pm));
		// Same format as pickuptime, for example "09:30AM"; sendResponse sends it as droptime.
		droptime=""+new StringBuilder().append(pad(mHour))
							.append(":")
							.append(pad(mMinute))
							.append("")
							.append(am_pm);
    
	}
	/**
	 * Index 0 is blank so a 1-based month maps directly, for example 3 gives "Mar"; a value
	 * outside 0 to 12 throws ArrayIndexOutOfBoundsException.
	 */
	public static String theMonth(int month){
        String[] monthNames = {"", "Jan", "Feb", "Mar", "Apr",
                        "May", "Jun", "Jul", "Aug", "Sep",
                        "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

	
	
		/**
		 * Left-pads to two digits for times, for example 7 gives "07" and 12 stays "12".
		 */
		private static String pad(int c) {
	        if (c >= 10)
	            return String.valueOf(c);
	        else
	            return "0" + String.valueOf(c);
	    }

		
		/**
		 * Steps the displayed month by one in the direction of the tapped arrow, keeps mon and
		 * year in step with mycal, sets arrow visibility against MinMonth and MaxMonth, then shows
		 * the progress overlay and reloads booked days.
		 */
		private void changeMonth(View v) {
		// The right arrow is disabled while the month changes and re-enabled at the end of the
		// method.
		rightarrow.setEnabled(false);
		leftarrow.setEnabled(true);
		
		rightarrow.setVisibility(View.VISIBLE);
		
		
	    if(v.getId()==R.id.rightarrow)
	    {
	    	mon++;
	    	leftarrow.setVisibility(View.VISIBLE);
	    
	    	// Calendar rolls the year itself when MONTH goes past 11 or below 0, so mycal stays
	    	// right while mon and year are wrapped by hand below.
	    	mycal.set(Calendar.MONTH, mycal.get(Calendar.MONTH)+1);
			Formatter fmt= new Formatter();
			Calendar cal = Calendar.getInstance();
			
			fmt= new Formatter();
			fmt.format("%tb", cal);
			// Formats the current clock month (the local cal is "now"), not mycal, and joins it
			// with year.
			montyear =  fmt+"-"+year;
			
			header.setText(mycal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)+"-"+mycal.get(Calendar.YEAR));
		}
		if(v.getId()==R.id.leftarrow)
		{
			
			mon--;
			mycal.set(Calendar.MONTH, mycal.get(Calendar.MONTH)-1);
			Formatter fmt= new Formatter();
			Calendar cal = Calendar.getInstance();
			
			fmt= new Formatter();
			fmt.format("%tb", cal);
			montyear = fmt+"-"+year;
			
			header.setText(mycal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)+"-"+mycal.get(Calendar.YEAR));
		}

		// Wraps mon into 1 to 12; for example, mon 13 becomes 1 with year plus one, and mon 0
		// becomes 12 with year minus one.
		if(mon>12)
		{
			year++;
			mon=1;
		}
		if(mon<=0)
		{
			year--;
			mon=12;
		}
		// Opening in month 11 of year Y gives MinMonth Y*12+11; stepping back to it hides the left
		// arrow.
		if(year*12+mon==MinMonth)
		{
			cal.set(Calendar.MONTH, mycal.get(Calendar.MONTH)+1);
			leftarrow.setVisibility(View.INVISIBLE);
		}
		// With MaxMonth Y*12+14, three right taps from month 11 reach month 2 of Y+1, whose
		// (Y+1)*12+2 equals MaxMonth, so the right arrow is removed.
		if(year*12+mon>=MaxMonth)
		{
			rightarrow.setVisibility(View.GONE);
			leftarrow.setVisibility(View.VISIBLE);
			cal.set(Calendar.MONTH, mycal.get(Calendar.MONTH)-1);
			leftarrow.setVisibility(View.VISIBLE);
		}
		LinearLayout play=(LinearLayout) findViewById(R.id.play);
		play.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		// What loads is decided by mon and year as updated above.
		fetchBookedDays(month,year);
		rightarrow.setEnabled(true);
		leftarrow.setEnabled(true);
		
	}

	private void Initialize() 
    { 
		addid=getIntent().getExtras().getString("addid");
	    pb = (ProgressBar) findViewById(R.id.progressBar1);
		rightarrow =(ImageButton) findViewById(R.id.rightarrow);
		leftarrow =(ImageButton) findViewById(R.id.leftarrow);
		// The opening month is the lower bound, so there is nothing to go back to yet.
		leftarrow.setVisibility(View.GONE);
		
		rightarrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeMonth(v);
			}
		});
	
		leftarrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeMonth(v);
			}
		});
	
		 // datec holds the moment the screen was set up; its day and year later build Currentdate.
		 datec = new GregorianCalendar();
		 month=datec.get(Calendar.MONTH);
	
	   		  mon=month+1;
	   		  year= datec.get(Calendar.YEAR);
	   		  day= datec.get(Calendar.DAY_OF_MONTH);
	     	
			 // Parses "1/mon/year" with dd/MM/yyyy, so cal points to the first of the current
			 // month; a failed parse leaves s_date_temp null and setTime would then throw.
			 String input = "1/"+mon+"/"+year;
			Date s_date_temp = null;
			
			DateFormat date_format = new SimpleDateFormat ("dd/MM/yyyy");
				try {
					s_date_temp = date_format.parse(input);
					
				} 

				catch (ParseException e) {
					e.printStackTrace();
				}
				cal= Calendar.getInstance();
				cal.setTime(s_date_temp);
				
				
		   		  
			    // GregorianCalendar takes the 0-based month, so month (not mon) is used here.
			    mycal = new GregorianCalendar(year, month, 1);
			   
			    header=(TextView) findViewById(R.id.dateheader);
			    

		        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		        
			    
			   
			    Formatter fmt= new Formatter();
				Calendar cal = Calendar.getInstance();
				
				fmt= new Formatter();
				fmt.format("%tb", cal);
				montyear =fmt+"-"+year;
				header.setText(mycal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)+"  "+year);
				// MaxMonth is three months after the opening month, so four months in all can be
				// shown.
				MinMonth=year*12+mon;
				MaxMonth=MinMonth+3;
    	
		 UserRegId=getSharedPreferences("eltabex", Context.MODE_PRIVATE).getString("id", "");				
		// Weekday header row starting on Sunday, matching the Sunday-first blank-cell count in
		// fetchBookedDays.
		gridArray.add(new value("Su"));
		gridArray.add(new value("Mo"));
		gridArray.add(new value("Tu"));
		gridArray.add(new value("We"));
		gridArray.add(new value("Th"));
		gridArray.add(new value("Fr"));
		gridArray.add(new value("Sa"));

	
		
		customGridAdapter = new ButtonAdapter(this, R.layout.grid_items_border, gridArray);
		
		gridView = (GridView) findViewById(R.id.TopHeader);
		gridView.setAdapter(customGridAdapter);
		
		// Without a connection no grid is loaded; only a message dialog is shown.
		if(isConnectingToInternet())
		{
		fetchBookedDays(mon, year);
	}
	else
	{
		AlertDialog.Builder dialog= new AlertDialog.Builder(this);
		dialog.setMessage("Please check your network connection.").show();
	}
    }
	
	private void fetchBookedDays(final int month1, final int year1) {
		// Number of day cells comes from mycal, the displayed month.
		days=mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		gridArray1 = new ArrayList<Item>();
		gridArray2 = new ArrayList<Item>();
		
		 // The first of the displayed month is built from mon and year1 to find which weekday it
		 // falls on.
		 String input = "1" + "/" + mon + "/" + year1;
		
		 Date s_date_temp = null;
			
			DateFormat date_format = new SimpleDateFormat ("dd/MM/yyyy");
				try {
					s_date_temp = date_format.parse(input);
					
				} 

				catch (ParseException e) {
					e.printStackTrace();
				}
				 cal = Calendar.getInstance();
				cal.setTime(s_date_temp);
				// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the number of blank cells: a
				// month starting on Wednesday (4) gets 3 blanks under Su, Mo and Tu.
				firstday=cal.get(Calendar.DAY_OF_WEEK);
				firstday-=1;
			
				// blank cells so the first day of the month lands under its weekday
				for(int j=1;j<=firstday;j++)
				{
				final Item item = new Item("");
				gridArray1.add(item);
				}
		for(int i=1;i<=days;i++)
		{
			final Item item = new Item(""+i);
			gridArray1.add(item);
		}
	
		String mymon=""+mon;
 		RequestParams params = new RequestParams();
 		// GET request with the item id, 1-based month and year as query values; the response
 		// handlers below run after the request completes.
 		final String Url="http://www.rentalhub.example/Handler/Android/Android_GetBookedDate.ashx?advid="+addid+"&month="+mon+"&year="+year1;
 	
				Log.e("url", Url);
 				System.out.println("URL "+Url);
 				CallService.get(Url,params, new AsyncHttpResponseHandler() {
 							
 							@Override
 							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
 								String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
 								float pixel1 =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics());
						int pixels=(int)pixel1;
 								try {
 									LinearLayout play = (LinearLayout) findViewById(R.id.play);
									// The progress overlay is hidden before parsing, so it also
									// goes away if parsing throws.
									play.setVisibility(View.GONE);
									pb.setVisibility(View.GONE);
									Log.e("response", response);
									// the booked days come as a bracketed, comma separated list
									response=response.substring(1, response.length()-1);
									String[] myRaw=response.split(",");
									
									// A new adapter is built on each pass and the last one is
									// used. Non-blank entries keep adding to gridArray2, so the
									// final adapter sees every booked day; "[]" gives one blank
									// entry and an adapter with days only.
									for(int k=0;k<myRaw.length;k++)
									{
										
										if (myRaw[k].trim().equals(""))
										{
											calendergrid = new calendergrid(Availability.this, R.layout.availabiltycell, gridArray1);
										}
										else
										{
											final Item item = new Item(myRaw[k]);
											gridArray2.add(item);
											calendergrid = new calendergrid(Availability.this, R.layout.availabiltycell, gridArray1, gridArray2);
										}
									}
									
									gridsearch = (GridView) findViewById(R.id.grdSearchCategory);
	 								gridsearch.setAdapter(calendergrid);
	 								
	 								gridsearch.setOnItemClickListener(new OnItemClickListener() {
	 						            public void onItemClick(AdapterView<?> parent, View v,final int position,long id) {
	 						            	
	 						            	// A user whose id equals the owner id only gets a
	 						            	// message and cannot book.
	 						            	if(userid.equals(ownerid))
	 						        	{
	 						        		AlertDialog.Builder builder1 = new AlertDialog.Builder(Availability.this);
	 						 		 		builder1.setMessage("You can not book your own item.");
	 										
	 						 		 		builder1.show();
	 						        	}
	 						            	else{
	 						            	// position is looked up in gridArray1, the same list
	 						            	// given to the adapter, so leading blank cells give an
	 						            	// empty title.
	 						            	String title =gridArray1.get(position).getTitle();
	 																				
	 						Formatter fmt= new Formatter();
	 					 	Calendar cal = Calendar.getInstance();
	 					 	
	 					 	fmt= new Formatter();
	 					 	// %tB writes the full English month name of the current time, for
	 					 	// example "March".
	 					 	fmt.format(Locale.ENGLISH, "%tB", cal);
	 					 	
	 					 	String month1=theMonth(mon);
	 					 			// For example, tapping "14" while mon is 3 gives "14-Mar-"
	 					 			// plus year1. A blank cell gives "-Mar-…", which fails to
	 					 			// parse, and the empty catch below then does nothing.
	 					 			selectdate =title+"-"+month1+"-"+year1;
	 					 			Currentdate =day+"-"+fmt+"-"+datec.get(Calendar.YEAR);
	 					
	 				DateFormat date_format = new SimpleDateFormat ("dd-MMM-yyyy", Locale.ENGLISH);
	 					try {
	 						Date s_date_temp = date_format.parse(selectdate);
	 						Date e_date_temp=date_format.parse(Currentdate);
	 						// The skip check comes before the date check, so a user with skip "1"
	 						// is asked to log in whatever day was tapped.
	 						if(skip.equals("1"))
							{

								showlogindailog();
							}
							else
	 						if(s_date_temp.after(e_date_temp))
	 						{
	 							Intent intent=new Intent(getApplicationContext(), BookItem.class);
	 							Bundle b = new Bundle();
	 							b.putString("day",title);
	 							// mymon holds mon as it was when this month was loaded, as a
	 							// 1-based string.
	 							b.putString("mon",mymon);
	 							b.putString("addid",addid);
	 							
	 							intent.putExtras(b);
	 							startActivity(intent);
	 						}
	 						else
	 						{
	 							String msg = "Please select date later then today's date";
	 							Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
	 							toast.show();
	 						}
	 					}


	 					catch (Throwable e) {
	 					}
	 					
	 				}
	 						            }
	 				});
 							
 							} catch (Throwable e) {
 								e.printStackTrace();
 							}
 							}
 							
 							@Override
 							public void onFailure(int statusCode,Header[] headers,byte[] responseBody, Throwable e) {
 								 System.out.println("DataResponse: Fail");
 								 String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, e);
 					 			System.out.println("DataResponse: "+response);
 					 			findViewById(R.id.play).setVisibility(View.GONE);
 					 			pb.setVisibility(View.GONE);
 					 			Toast.makeText(getApplicationContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
 							}
 						});
}

	   public String selectdate;
		/**
		 * Builds the booking dialog: From date is selectdate, To date comes from a date picker,
		 * and the pickup and drop times come from the time dialog. Book checks the dates and calls
		 * sendResponse.
		 */
		public void showdailog(String title )
		  {
			  LayoutInflater factory = LayoutInflater.from(this);
		      final View textEntryView = factory.inflate(R.layout.bookeddetaildailogo, null);
		     
		       final TextView FromDate =(TextView) textEntryView.findViewById(R.id.fromdate);
		         final TextView ToDate =(TextView) textEntryView.findViewById(R.id.todate);
		         
		         Time=(TextView)textEntryView.findViewById(R.id.picktime);
		         time2 =(TextView)textEntryView.findViewById(R.id.droptime);
		         // Fills both time fields from the current mHour and mMinute before the dialog
		         // opens.
		         updateDisplay();
		         updateDisplay2();
		      
		         Calendar newCalendar = Calendar.getInstance();
		         
		         // DatePickerDialog wants a 0-based month, so mon is lowered by one.
		         month1=mon;
		         month1=month1-1;
		         
		       // title must be a day number; a blank or non-numeric title throws
		       // NumberFormatException before the dialog is built.
		       int k=Integer.parseInt(title);
		       
		       
		         	// The picked date is written into ToDate as dd-MMM-yyyy with Locale.US, the
		         	// format the Book button parses.
		         	fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							
				            Calendar newDate = Calendar.getInstance();
							newDate.set(year, monthOfYear, dayOfMonth);
							
							ToDate.setText(dateFormatter.format(newDate.getTime()));
			            }
			        },newCalendar.get(Calendar.YEAR), month1, k);
		       
		       
		         FromDate.setText(selectdate);
		         
		         
		         Time.setOnClickListener(new OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View arg0) {
		 				showDialog(TIME_DIALOG_ID);
		 			}
		 		});
		         

		          time2.setOnClickListener(new OnClickListener() {
		         			
		         			@Override
		         			public void onClick(View arg0) {
		         				// flag is set before showing the dialog so the time listener
		         				// routes the result to the drop time.
		         				flag=1;
		         				showDialog(TIME_DIALOG_ID);
		         			}
		         		});
		         
		         ToDate.setOnClickListener(new OnClickListener() {
			 			
			 			@Override
			 			public void onClick(View v) {
			 				fromDatePickerDialog.show();
			 			}
			 		});
		        
		 
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
			 
				alert.setView(textEntryView)
				.setPositiveButton("Book",  new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	
			    	

			    	// Text still containing "To" means no date has been picked into ToDate yet.
			    	if(ToDate.getText().toString().contains("To"))
			    	{
			    		
			    	Toast.makeText(Availability.this, "Please choose To date to book item", Toast.LENGTH_SHORT).show();	
			
			    }
			    else
			    {
	    					DateFormat date_format = new SimpleDateFormat ("dd-MMM-yyyy");
	    						try {
	    							s_date_temp = date_format.parse(FromDate.getText().toString());
	    							
	    							
	    							e_date_temp=date_format.parse(ToDate.getText().toString());
	    							
	    							int todate1=datec.get(Calendar.DAY_OF_MONTH);
	    							
	    										// Currentdate comes from the last day tap; if it is
	    										// still null, parse throws and the error is logged
	    										// below.
	    										currentdate=date_format.parse(Currentdate);
	    							
	    									// Both dates must be strictly after today: dates
	    									// before today fail this check and dates equal to
	    									// today fail the next, and both cases show the same
	    									// dialog.
	    									if(!(s_date_temp.before(currentdate)) && !(e_date_temp.before(currentdate)))
	    									{ 
	    								 if (!(s_date_temp.equals(currentdate)) && !(e_date_temp.equals(currentdate)))          				
     		       			      	 {
	    										
	    										// An end date equal to the start passes and is sent.
	    										if(e_date_temp.before(s_date_temp))
	    				    					{
	    				    						Toast.makeText(Availability.this, "To date must be later to from date", Toast.LENGTH_SHORT).show();
	    				    						
	    				    					}
	    				    					else
	    				    					{
	    				    						sendResponse(FromDate.getText().toString(),ToDate.getText().toString());
	    				    					}
	    	    								
	    										
	    									}
     		
     		       			      			 else
     		       			      			 {
     		       			      						 new AlertDialog.Builder(Availability.this)  
     		       			      								  .setMessage("Dates must be later to today's date.")
     		       			      								  .setTitle("Invalid Date").show();  
     		       			      					}
	    									
	    									}
	    									else
	    									{
	    										new AlertDialog.Builder(Availability.this)  
	    										  .setMessage("Dates must be later to today's date.")
	    										  .setTitle("Invalid Date").show();  
	    									}
	    							
	    						}

	    						catch (Throwable e) {
	    							Log.e("error", ""+e);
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
		/**
		 * Sends the booking as one GET request whose query carries the item id, the user id read
		 * again from preferences, the from and to dates, and both times.
		 */
		public void sendResponse(String from, String to) {
	 		RequestParams params = new RequestParams();
	 		 		String userid=getSharedPreferences("eltabex", Context.MODE_PRIVATE).getString("id", "");
	 		final String Url="http://www.rentalhub.example/Handler/Android/AndroidBookingNew.ashx?adid="+addid+"&userid="+userid+"&from="+from+"&upto="+to+"&pickuptime="+pickuptime+"&droptime="+droptime;
					Log.e("url", Url);
	 				System.out.println("URL "+Url);
	 				CallService.get(Url,params, new AsyncHttpResponseHandler() {
	 							
	 							@Override
	 							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	 								String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
	 								float pixel1 =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics());
							int pixels=(int)pixel1;
	 								try {
										// Only the exact text "done" counts as success: the screen
										// closes and a toast confirms; any other body is shown
										// as-is in a dialog.
										if (response.equals("done"))
										{
											 Availability.this. finish();
												Toast.makeText(getApplicationContext(), "Your booking is sent to the owner for approval.", Toast.LENGTH_LONG).show();
											
										}
										else
										{
											new AlertDialog.Builder(Availability.this)  
			      								  .setMessage(response).show();
										}
	 								} catch (Throwable e) {
	 									e.printStackTrace();
	 								}
	 								
	 							}
	 							
	 							@Override
	 							public void onFailure(int statusCode,Header[] headers,byte[] responseBody, Throwable e) {
	 								 // A failed request is only printed; the user sees no message.
	 								 System.out.println("DataResponse: Fail");
	 								 String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, e);
	 					 			System.out.println("DataResponse: "+response);
	 							}
	 						});
			  
		}
		ArrayList<value> gridArray = new ArrayList<value>();
		String UserRegId="";
	

		/**
		 * Writes one string into the "eltabex" preferences; commit() writes synchronously before
		 * returning.
		 */
		private void SavePreferences(String key, String value) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}

	/**
	 * Shown when skip is "1". YES clears the skip flag, closes this screen and restarts
	 * MainActivity; NO only closes the dialog.
	 */
	private void showlogindailog() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setTitle("Please first login.");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SavePreferences("skipsign", "");
				Availability.this.finish();
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// CLEAR_TASK with NEW_TASK clears the existing task so MainActivity becomes its
				// only activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		builder.show();

	}

	/**
	 * Read from preferences in onCreate and compared with ownerid on each day tap.
	 */
	String userid;
}
