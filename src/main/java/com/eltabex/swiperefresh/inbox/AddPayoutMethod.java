/*
 * Lets the user view and edit their payout bank details. onCreate reads the user id from the
 * "eltabex" preferences, wires Back and Save, then calls load, which fills the three fields from
 * the first row the server returns. Save runs Validate; if it passes, the button is disabled and
 * save sends the trimmed values. A reply of "done" closes the screen, and any other reply is shown
 * in a dialog. Both save callbacks re-enable the button.
 */
package com.eltabex.swiperefresh.inbox;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bank account the user is paid to: loaded from the server on open, checked and saved on Save.
 */
public class AddPayoutMethod extends AppCompatActivity {

    /**
     * The user id read from preferences; it is "" when none has been stored.
     */
    String userid;
    EditText holder, account, ifsc;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payout_method);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "id" key in the "eltabex" preferences is the same one ComposeMailActivity reads.
        userid = getSharedPreferences("eltabex", Context.MODE_PRIVATE).getString("id", "");
        holder = (EditText) findViewById(R.id.APM_AccountHolder);
        account = (EditText) findViewById(R.id.APM_AccountNumber);
        ifsc = (EditText) findViewById(R.id.APM_IfscCode);
        submit = (Button) findViewById(R.id.APM_Submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from sending another save while one is
                // in flight.
                if (Validate()) {
                    submit.setEnabled(false);
                    save();
                }
            }
        });
        // load runs after the fields are found, since its callback writes into them.
        load();
    }

    /**
     * Clears old errors, then checks the fields top to bottom and stops at the first failure, so
     * only one error shows at a time.
     */
    private boolean Validate() {
        holder.setError(null);
        account.setError(null);
        ifsc.setError(null);
        if (holder.getText().toString().trim().length() == 0) {
            holder.setError("Enter the account holder name");
            return false;
        }
        // After trimming, the value must be 9 to 18 digits only: "123456789" passes, while
        // "12345678" and "1234-5678-9" fail.
        if (!account.getText().toString().trim().matches("[0-9]{9,18}")) {
            account.setError("Account number must have 9 to 18 digits");
            return false;
        }
        // Upper-cased before matching, so lower case is accepted. It needs four letters, a zero,
        // then six letters or digits, 11 characters in all: "abcd0123456" passes.
        if (!ifsc.getText().toString().trim().toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            ifsc.setError("Enter a valid IFSC code (e.g. ABCD0123456)");
            return false;
        }
        return true;
    }

    void load() {
        final RequestParams requestParams = new RequestParams();
        final String url = "http://www.rentals.example/Handler/Android/Android_GetPayoutDetail.ashx?userid=" + userid;
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams,
                        responseBody, headers, statusCode, null);
                try {
                    // The reply is a bare JSON array, so it is wrapped as the "data" member of an
                    // object to be parsed. Only the first row is used, and an empty array leaves
                    // the fields blank.
                    JSONArray rows = new JSONObject("{\"data\":" + response + "}").getJSONArray("data");
                    if (rows.length() > 0) {
                        JSONObject payout = rows.getJSONObject(0);
                        holder.setText(payout.getString("AccountHolder"));
                        account.setText(payout.getString("AccountNumber"));
                        ifsc.setText(payout.getString("IfscCode"));
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed load only shows a toast; the user can still type details and save.
                Toast.makeText(getApplicationContext(), "Payout details not loaded", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void save() {
        final RequestParams requestParams = new RequestParams();
        // Each value is passed through Uri.encode so spaces or & in it cannot break the query. The
        // IFSC code is upper-cased, as in Validate.
        final String url = "http://www.rentals.example/Handler/Android/Android_SavePayoutDetail.ashx?userid=" + userid
                + "&holder=" + Uri.encode(holder.getText().toString().trim())
                + "&account=" + Uri.encode(account.getText().toString().trim())
                + "&ifsc=" + Uri.encode(ifsc.getText().toString().trim().toUpperCase());
        CallService.get(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, requestParams,
                        responseBody, headers, statusCode, null);
                // Re-enabled before the reply is checked, so the user can retry after the dialog.
                submit.setEnabled(true);
                // Only the exact text "done" counts as saved; any other reply is shown to the user
                // as it came.
                if (response.equals("done")) {
                    Toast.makeText(getApplicationContext(), "Payout details saved", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    new AlertDialog.Builder(AddPayoutMethod.this).setMessage(response).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                submit.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Payout details not saved. Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
