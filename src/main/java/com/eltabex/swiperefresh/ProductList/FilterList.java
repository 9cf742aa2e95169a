/*
 * Lets the user narrow a category's listing by subcategory, price range, star rating and price
 * sort order, then reopens ListGrid with those choices. Initialize reads the category from the
 * extra "cate", wires the buttons and sort labels, fills the rating spinner and calls
 * fetchSubCategories, which loads that category's subcategories from the server and shows them as
 * checkable rows through ListAdapter1. The fields rating, rate and SelectedNumber are filled by
 * the spinner, the sort-label taps and showResult, and are read when Search is tapped, which turns
 * them into the Bundle keys ListGrid reads. Leaving by back, the toolbar button or Up instead
 * restarts ListGrid for the same category with every filter reset.
 */
package com.eltabex.swiperefresh.ProductList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.PostAdd.ListGrid;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.MainActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FilterList extends AppCompatActivity implements View.OnClickListener {

    ListView lstSubCategory;
    ListAdapter1 boxAdapter;
    EditText txtMin, txtMax;
    Spinner txtRating;
    Button btnRefresh,btnSearch;
    TextView txtsap1;
    String category;
    /**
     * Spinner positions index this array directly, and index 0 ("Select") stands for no rating
     * chosen.
     */
    final String[] ratingOptions = { "Select","ALL",  "5 Star",  "4 Star",  "3 Star",  "2 Star",  "1 Star",  "Non rated" };
    /**
     * Holds the chosen spinner label until Search turns the "N Star" labels into digits.
     */
    String rating = "";
    private int offSet=0;
    TextView txtLtoH,txtHtoL;
    ImageView imgLtoH,imgHtoL;
    /**
     * Sort order sent as "SortAmt": "" for none, "true" after tapping low-to-high, "false" after
     * tapping high-to-low.
     */
    String rate="";
    int flag = 0;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Rows are appended by fetchSubCategories, which Initialize calls once per screen.
     */
    ArrayList<Product> products = new ArrayList<Product>();
    /**
     * Comma-separated ids of the ticked subcategories, for example "3,7,12", built by showResult.
     */
    String SelectedNumber="";

    /**
     * super.onBackPressed already finishes the screen; ListGrid is then restarted with
     * SubCategory, min and max "0", empty sort and star, and no "filter" key. The toolbar button
     * and Up build the same Bundle, so all three must change together when ListGrid's keys change.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        Intent in = new Intent(getApplicationContext(), ListGrid.class);
        Bundle params = new Bundle();
        params.putString("Category", category);
        params.putString("SubCategory", "0");
        params.putString("max", "0");
        params.putString("min", "0");
        params.putString("SortAmt", "");
        params.putString("Star", "");
        params.putString("vtype", "1");
        params.putString("nloc",  "0");
        params.putString("lati", "");
        params.putString("longi", "");
        in.putExtras(params);
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mybutton = (ImageButton ) toolbar.findViewById(R.id.mybuton);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset-and-return path as onBackPressed, so the toolbar button never carries
                // the current filter choices back.
                finish();
                Intent in = new Intent(getApplicationContext(), ListGrid.class);
                Bundle params = new Bundle();
                params.putString("Category", category);
                params.putString("SubCategory", "0");
                params.putString("max", "0");
                params.putString("min", "0");
                params.putString("SortAmt", "");
                params.putString("Star", "");
                params.putString("vtype", "1");
                params.putString("nloc",  "0");
                params.putString("lati", "");
                params.putString("longi", "");
                in.putExtras(params);
                startActivity(in);
            }
        });

        Initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // Up behaves like the toolbar button, restarting ListGrid with every filter reset.
                finish();
                Intent in = new Intent(getApplicationContext(), ListGrid.class);
                Bundle params = new Bundle();
                params.putString("Category", category);
                params.putString("SubCategory", "0");
                params.putString("max", "0");
                params.putString("min", "0");
                params.putString("SortAmt", "");
                params.putString("Star", "");
                params.putString("vtype", "1");
                params.putString("nloc",  "0");
                params.putString("lati", "");
                params.putString("longi", "");
                in.putExtras(params);
                startActivity(in);


                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void Initialize() {

        Bundle b = getIntent().getExtras();
        // The launching Intent must carry extras with "cate", because a null Bundle throws here.
        category = b.getString("cate");
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnRefresh.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        lstSubCategory = (ListView) findViewById(R.id.lstSubCategory);
        txtMin = (EditText) findViewById(R.id.txtMin);
        txtMax = (EditText) findViewById(R.id.txtMax);
        txtRating = (Spinner) findViewById(R.id.txtRating);
        txtLtoH = (TextView) findViewById(R.id.txtLtoH);
        txtsap1 = (TextView) findViewById(R.id.txtsap1);
        txtHtoL = (TextView) findViewById(R.id.txtHtoL);
        imgLtoH = (ImageView) findViewById(R.id.imgLtoH);
        imgHtoL = (ImageView) findViewById(R.id.imgHtoL);

        txtHtoL.setOnClickListener(this);
        txtLtoH.setOnClickListener(this);

// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ratingOptions);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        txtRating.setAdapter(spinnerArrayAdapter);
        // Position 0 clears the rating; any other position stores its label, so position 3 gives
        // "4 Star". "ALL" and "Non rated" stay as labels, because Search only turns the "N Star"
        // labels into digits. Android also reports the first layout as a selection at position 0,
        // which leaves rating at "".
        txtRating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (position == 0) {
                    rating = "";

                } else {

                    rating = ratingOptions[position];

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        fetchSubCategories();

    }


    private void fetchSubCategories() {

        // The category is placed into the query string exactly as it came from the Intent.
        final String Url = "http://www.listing-service.example/Handler/Android/Android_GetSubCategory.ashx?SuperCategory=" + category;

        final RequestParams requestParams = new RequestParams();
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                final String DataResponse = CallService.getResponse("Active",
                        "sendDataToWebsite - success", Url, requestParams, response, headers,
                        statusCode, null);
                float s = 1;

                int SizeInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, s, getResources().getDisplayMetrics());
                try {
                    // The reply is expected to be a bare JSON array, so it is wrapped in an object
                    // for JSONObject to parse; [{"SubCategoryTitle":"Cars","CategoryID":5}]
                    // becomes {"data":[...]}.
                    String from = "{\"data\":" + DataResponse + "}";
                    try {
                        JSONObject json = new JSONObject(from);
                        JSONArray subCategories = json.getJSONArray("data");

                        // An empty array sets no adapter, so boxAdapter stays null; showResult
                        // then fails inside its own try, and Search sends an empty SubCategory.
                        if (subCategories.length() > 0) {

                            for (int i = 0; i < subCategories.length(); i++) {
                                JSONObject subCategory = subCategories.getJSONObject(i);
                                final String title = subCategory.getString("SubCategoryTitle");
                                // A row missing either key throws, and the inner catch only logs
                                // it; rows already added stay in products, but no adapter is set.
                                final int categoryId = subCategory.getInt("CategoryID");
                                products.add(new Product(title, categoryId,
                                        false));
                            }

                            boxAdapter = new ListAdapter1(getApplicationContext(), products);
                            lstSubCategory.setAdapter(boxAdapter);
                            Utils utils = new Utils();
                            utils.setListViewHeightBasedOnChildren1(lstSubCategory);
                        }

                    } catch (Throwable e) {
                        Log.e("eror", e + "");
                    }

                } catch (Throwable e) {
                    // Reached only by errors outside the inner try, since parse and adapter errors
                    // are caught and logged there.
                    Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                System.out.println("DataResponse: Fail");

                String DataResponse = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, errorResponse, headers, statusCode, e);

                System.out.println("DataResponse: " + DataResponse);
                Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();

            }

        });
    }

    /**
     * Appends the id of each row whose box flag is set, with a comma between ids, so ticked ids 3
     * and 7 give "3,7". It appends to the existing value, and Search calls it once just before
     * finishing the screen.
     */
    public void showResult(View v) {
        try {

            // Any error here, such as a null boxAdapter, is swallowed, and the ids gathered so far
            // are kept.
            for (Product p : boxAdapter.getBox()){
                if (p.box){
                    if(SelectedNumber != "") {
                        SelectedNumber = SelectedNumber + ",";
                    }
                    SelectedNumber = SelectedNumber +p.id;
                }
            }


        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRefresh:
                // getChildCount counts only the rows that currently have views, so only visible
                // checked boxes are unticked; toggle on a checked box simply unchecks it.
                for(int i=0;i<lstSubCategory.getChildCount();i++)
                {

                    CheckBox cv=(CheckBox)lstSubCategory.getChildAt(i).findViewById(R.id.cbBox);
                            if(cv.isChecked())
                            {
                               toggle(cv);


                            }


                }
                // Resetting the spinner to 0 also clears rating through its listener, and rating
                // is cleared again directly below.
                txtRating.setSelection(0);
                imgHtoL.setVisibility(ImageView.INVISIBLE);
                imgLtoH.setVisibility(ImageView.INVISIBLE);
                txtMax.setText("");
                txtMin.setText("");
                rating="";

                break;
            case R.id.btnSearch:

                // Only the five "N Star" labels become digits, so "2 Star" gives "2"; "ALL", "Non
                // rated" and "" are sent unchanged.
                if(rating.equals("1 Star")==true)
                {
                    rating="1";
                }
                if(rating.equals("2 Star")==true)
                {
                    rating="2";
                }
                if(rating.equals("3 Star")==true)
                {
                    rating="3";
                }
                if(rating.equals("4 Star")==true)
                {
                    rating="4";
                }
                if(rating.equals("5 Star")==true)
                {
                    rating="5";
                }
                // Min and max are sent as typed, and may be empty text rather than "0".
                String min=txtMin.getText().toString();
                String max=txtMax.getText().toString();
                showResult(v);
                Bundle params=new Bundle();
                params.putString("Category", category);
                params.putString("SubCategory", SelectedNumber);
                params.putString("max", max);
                params.putString("min", min);
                params.putString("SortAmt", rate);
                params.putString("Star", rating);
                params.putString("vtype", "1");
                // "filter" is set only on this path, not by the reset paths, so ListGrid gets it
                // only after Search.
                params.putString("filter", "1");
                params.putString("nloc",  "0");
                params.putString("lati", "");
                params.putString("longi", "");
                Intent i=new Intent(getApplicationContext(),ListGrid.class);
                i.putExtras(params);
                // finish only marks this screen to close, so the startActivity call after it still
                // opens ListGrid.
                finish();

                startActivity(i);

                break;
            case R.id.txtLtoH:

                // Only one sort arrow is shown at a time, matching the last direction stored in
                // rate.
                imgLtoH.setVisibility(ImageView.VISIBLE);
                imgHtoL.setVisibility(ImageView.INVISIBLE);
                rate="true";

                break;
            case R.id.txtHtoL:

                imgHtoL.setVisibility(ImageView.VISIBLE);
                rate="false";
                imgLtoH.setVisibility(ImageView.INVISIBLE);
                break;
            default:

                break;
        }
    }

    /**
     * Flips the checkbox state; Refresh calls it only on boxes that are already checked, so there
     * it always unchecks.
     */
    public void toggle(CheckBox v) {
        if (v.isChecked() == true) {
            v.setChecked(false);
        } else {
            v.setChecked(true);
        }
    }

}
