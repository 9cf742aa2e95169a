/*
 * Screen for editing an existing ad. onCreate wires the form, takes the ad id and amount from the
 * intent extras and the user id from the shared preferences, then calls load to fetch the ad and
 * fill the form. On submit, validation checks the required fields and save sends every field as
 * query parameters with the button disabled. The server's reply decides whether the screen returns
 * to Mylist or turns the button back on. The rent-nature choice is kept in s_post_ddlRentNature by
 * the spinner listener rather than read from the spinner at submit time.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

public class EditPostAd extends AppCompatActivity implements View.OnClickListener {
    EditText post_txtTitle, post_txtDetail, post_txtRentAmount, post_txtSecurity;
    Spinner post_ddlRentNature;
    CheckBox post_IsInsured;
    Button SubmitDone;
    String addid, userid;
    /**
     * Rent-nature options shown in the spinner. Index 0 is a placeholder that validation rejects,
     * and load may swap in an array that adds Month.
     */
    String[] natur = {"Select Rent Nature", "Day", "Week"};
    /**
     * Starts as the placeholder, so submitting without picking an option fails validation.
     */
    String s_post_ddlRentNature = "Select Rent Nature";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post_ad);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        backButton.setOnClickListener(this);

        post_txtTitle = (EditText) findViewById(R.id.post_txtTitle);
        post_txtDetail = (EditText) findViewById(R.id.post_txtDetail);
        post_txtRentAmount = (EditText) findViewById(R.id.post_txtRentAmount);
        post_txtSecurity = (EditText) findViewById(R.id.post_txtSecurity);
        post_ddlRentNature = (Spinner) findViewById(R.id.post_ddlRentNature);
        post_IsInsured = (CheckBox) findViewById(R.id.post_IsInsured);
        SubmitDone = (Button) findViewById(R.id.SubmitDone);
        SubmitDone.setOnClickListener(this);
        post_ddlRentNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the current natur array, which setNature keeps in step with the
                // spinner's adapter, so the position maps to the text on screen.
                s_post_ddlRentNature = natur[position];
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setNature(natur);

        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras carrying the ad id. amt only pre-fills the
        // amount until load overwrites it with the server's value.
        addid = extras.getString("id");
        post_txtRentAmount.setText(extras.getString("amt"));
        SharedPreferences settings = getSharedPreferences("eltabex", MODE_PRIVATE);
        // An empty user id is sent as-is when nothing is stored under id.
        userid = settings.getString("id", "");
        load();
    }

    private void setNature(String[] nature) {
        // The field and the adapter are replaced together, so positions from the listener and
        // indexOf in load refer to the same list.
        natur = nature;
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                EditPostAd.this, android.R.layout.simple_spinner_item, natur);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        post_ddlRentNature.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SubmitDone:
                if (validation()) {
                    // Disabled before the request so repeated taps cannot send the edit twice.
                    // Each path in save that does not close the screen turns it back on.
                    SubmitDone.setEnabled(false);
                    save();
                }
                break;
            case R.id.mybuton:
                // Closes this screen and opens Mylist as a new activity.
                finish();
                startActivity(new Intent(getApplicationContext(), Mylist.class));
                break;
        }
    }

    /**
     * Clears old errors first, then checks every field without stopping at the first, so all empty
     * fields are marked at once. Security is optional.
     */
    private boolean validation() {
        boolean Result = true;
        post_txtTitle.setError(null);
        post_txtDetail.setError(null);
        post_txtRentAmount.setError(null);
        if (post_txtTitle.getText().length() == 0) {
            Result = false;
            post_txtTitle.setError("mandatory");
        }
        if (post_txtDetail.getText().length() == 0) {
            Result = false;
            post_txtDetail.setError("mandatory");
        }
        if (post_txtRentAmount.getText().length() == 0) {
            Result = false;
            post_txtRentAmount.setError("mandatory");
        }
        // Compares text, not position, so the placeholder must stay the first entry with this
        // exact wording in both option arrays.
        if (s_post_ddlRentNature.equals("Select Rent Nature")) {
            Result = false;
            Toast.makeText(getApplicationContext(), "Please select rent nature.", Toast.LENGTH_LONG).show();
        }
        return Result;
    }

    /**
     * Fetches the ad as a JSON array and fills the form from its first element. An empty array
     * leaves the form as onCreate set it.
     */
    private void load() {
        final RequestParams params = new RequestParams();
        final String Url = "http://www.listings.example/Handler/Android/ItemDetails.ashx?adid=" + addid + "&user=" + userid;
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
                try {
                    JSONArray products = new JSONArray(response);
                    if (products.length() > 0) {
                        JSONObject ad = products.getJSONObject(0);
                        post_txtTitle.setText(ad.getString("Title"));
                        post_txtDetail.setText(ad.getString("Detail"));
                        post_txtRentAmount.setText(ad.getString("Amount"));
                        post_txtSecurity.setText(ad.getString("Security"));
                        // The flag arrives as text, and only the exact string "true" ticks the
                        // box.
                        post_IsInsured.setChecked(ad.getString("IsInsured").equals("true"));
                        String category = ad.getString("Category");
                        // These two categories also allow a monthly rate, so the options are
                        // swapped before the saved value is looked up.
                        if (category.equals("Offices") || category.equals("Furniture")) {
                            setNature(new String[]{"Select Rent Nature", "Day", "Week", "Month"});
                        }
                        // Selects the saved rent nature by its text; an unknown value gives -1
                        // from indexOf, which max turns into 0, the placeholder. For example,
                        // Month maps to 3 for a Furniture ad but to 0 for any other category.
                        post_ddlRentNature.setSelection(Math.max(0, Arrays.asList(natur).indexOf(ad.getString("RentNature"))));
                    }
                } catch (Throwable e) {
                    // A missing key or malformed reply is only printed, leaving whatever fields
                    // were already filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, error);
            }
        });
    }

    private void save() {
        final RequestParams params = new RequestParams();
        // Text fields are percent-encoded with Uri.encode so spaces or & in them cannot split the
        // query. The rent nature and the insured flag are appended as they are.
        final String Url = "http://www.listings.example/Handler/Android/Android_EditPostAd.ashx?userid=" + userid + "&adid=" + addid
                + "&title=" + Uri.encode(post_txtTitle.getText().toString())
                + "&detail=" + Uri.encode(post_txtDetail.getText().toString())
                + "&RentNature=" + s_post_ddlRentNature
                + "&RentAmount=" + Uri.encode(post_txtRentAmount.getText().toString())
                + "&RentSecurity=" + Uri.encode(post_txtSecurity.getText().toString())
                + "&IsInsured=" + post_IsInsured.isChecked();
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
                // Success is judged by the body containing "done", not by the HTTP status.
                if (response.contains("done")) {
                    Toast.makeText(getApplicationContext(), "Your post has been updated.", Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(new Intent(getApplicationContext(), Mylist.class));
                } else {
                    SubmitDone.setEnabled(true);
                    new AlertDialog.Builder(EditPostAd.this).setMessage("Your post not updated.Try Again").show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, error);
                SubmitDone.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Your post not updated.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
