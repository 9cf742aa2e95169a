/*
 * Second step of posting a listing: lists the subcategories of the category received as the "cat"
 * extra and forwards the choice to PostAdNew. For "Others" a single fixed row is built locally.
 * Any other category is fetched by loadSubCategories and parsed into subCategoryList, a list of
 * maps with "name" and "id" keys. Both paths bind the list through a SimpleAdapter on sub_cat_row,
 * and the item click reads the id and name back from that row's TextViews. With no connected
 * network only a dialog is shown and the list stays empty.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.MyGrid.CustomGridViewAdapter;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostSubitemCategory extends AppCompatActivity {

    ListView ListViewCategory;
    ArrayList<HashMap<String, String>> subCategoryList;
    ProgressBar pb;
    CustomGridViewAdapter customGridAdapter;
    ArrayList<Item> gridArray = new ArrayList<Item>();
    String maincategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_sub_item_new);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final  ImageButton imageButton = (ImageButton)toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();


            }
        });

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        subCategoryList = new ArrayList<HashMap<String, String>>();

        Initialize();
    }

    private void Initialize() {
        // The screen must be started with a "cat" extra; getExtras and equals are both called on
        // it without a null check.
        maincategory = getIntent().getExtras().getString("cat");
        ListViewCategory = (ListView) findViewById(R.id.ListViewCategory);

        if(isConnectingToInternet()){
            // The fixed "Others" row is inside the connectivity check, so it is not shown offline
            // even though building it needs no request.
            if(maincategory.equals("Others")){
                HashMap<String, String> subCategoryHM = new HashMap<String, String>();
                subCategoryHM.put("name", "Other Listing");
                subCategoryHM.put("id", "150101");
                subCategoryList.add(subCategoryHM);


                // INVISIBLE keeps the spinner's space in the layout, whereas the offline branch
                // uses GONE.
                pb.setVisibility(View.INVISIBLE);
                // The from and to arrays pair map keys with views: "id" goes into R.id.id and
                // "name" into R.id.txtSubCategory, which are exactly the views the click handler
                // reads.
                ListAdapter adapter = new SimpleAdapter(getApplicationContext(), subCategoryList,
                        R.layout.sub_cat_row, new String[]{"id", "name"}, new int[]{R.id.id,
                        R.id.txtSubCategory});
                //Set the list adapter
                ListViewCategory.setAdapter(adapter);

            }else{
                loadSubCategories();
            }
        }else{
            new AlertDialog.Builder(PostSubitemCategory.this).setMessage("No Internet Connection").show();
            pb.setVisibility(View.GONE);
        }
        ListViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Values come from the clicked row's views rather than from subCategoryList, so
                // they depend on the adapter binding above.
                String id = ((TextView) view.findViewById(R.id.id)).getText().toString();

                String name = ((TextView) view.findViewById(R.id.txtSubCategory)).getText().toString();

                // PostAdNew receives the subcategory id and name plus the main category as "mcat";
                // this screen then finishes, so Back from PostAdNew skips it.
                Intent i = new Intent(getApplicationContext(), PostAdNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("name", name);

                bundle.putString("mcat", maincategory);
                i.putExtras(bundle);
                startActivity(i);
                finish();

            }
        });
    }

    /**
     * Requests the subcategories of maincategory. The reply is expected to be a JSON array whose
     * objects carry SubCategoryTitle and CategoryID, and each object becomes one map appended to
     * subCategoryList.
     */
    void loadSubCategories() {

        final  String URL_TOP_250 = "http://www.rentalhub.example/Handler/Android/Android_GetSubCategory.ashx?SuperCategory="+maincategory;
        // Only spaces are escaped, so a category such as "Home Goods" is sent as Home%20Goods;
        // other characters pass through unchanged.
        final String url = URL_TOP_250.replaceAll(" ", "%20");
        Log.e("url",url);
        RequestParams params = new RequestParams();
        CallService.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"

                final String response=CallService.getResponse("Active", "sendDataToWebsite - success",url, params, responseBody, headers, statusCode, null);
                int OptionColumnspace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                                .getDisplayMetrics());

                String finalresponse="";
                try
                {
                    Log.e("res",response);

                    // Wrapping lets a top-level array be read as the "data" member; for example
                    // [{"CategoryID":"5"}] becomes {"data":[{"CategoryID":"5"}]}.
                    finalresponse="{\"data\":"+response+"}";


                }
                catch (Throwable e) {

                    return;
                }

                try
                {
                    // The spinner is hidden before parsing, so a malformed reply leaves neither a
                    // spinner nor a message.
                    pb.setVisibility(View.INVISIBLE);



                    JSONObject jsonobj= new JSONObject(finalresponse);

                    JSONArray jArray = jsonobj.getJSONArray("data");




                    if(jArray.length()>0){
                        for (int i=0; i < jArray.length(); i++)
                        {
                            JSONObject movieObj = jArray.getJSONObject(i);

                            final  String title = movieObj.getString("SubCategoryTitle");
                            // Both keys are read with getString, so a missing key throws and ends
                            // parsing; rows added before that stay in the list, but no adapter is
                            // set.
                            final  String categoryId = movieObj.getString("CategoryID");


                            HashMap<String, String> subCategoryHM = new HashMap<String, String>();
                            subCategoryHM.put("name", title);
                            subCategoryHM.put("id", categoryId);
                            subCategoryList.add(subCategoryHM);

                        }

                        // The adapter is created only after every row has been added, rather than
                        // an existing adapter being notified.
                        ListAdapter adapter = new SimpleAdapter(getApplicationContext(), subCategoryList,
                                R.layout.sub_cat_row, new String[]{"id", "name"}, new int[]{R.id.id,
                                R.id.txtSubCategory});
                        //Set the list adapter
                        ListViewCategory.setAdapter(adapter);



                    }

                    else{
                        // An empty array shows the no-record panel instead of an empty list.
                        LinearLayout norecord  = (LinearLayout)findViewById(R.id.norecord);
                        pb.setVisibility(View.GONE);
                        norecord.setVisibility(View.VISIBLE);

                    }

                }
                catch (Throwable e1)
                {
                    return;
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {

                // Any failed request, including one with an HTTP error status, is reported with
                // the same no-connection dialog.
                pb.setVisibility(View.INVISIBLE);
                new AlertDialog.Builder(PostSubitemCategory.this).setMessage("No Internet Connection").show();

            }
        });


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
     * Works the same way as the check in Mylist: true if any entry from getAllNetworkInfo is
     * CONNECTED, and false otherwise, including when the manager or the array is null.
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

}
