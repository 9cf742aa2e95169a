package com.eltabex.swiperefresh.PostAdd;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class EditPostAd extends AppCompatActivity implements View.OnClickListener {
    EditText post_txtTitle, post_txtDetail, post_txtRentAmount;
    Button SubmitDone;
    String addid, userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post_ad);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton b2 = (ImageButton) toolbar.findViewById(R.id.mybuton);
        b2.setOnClickListener(this);

        post_txtTitle = (EditText) findViewById(R.id.post_txtTitle);
        post_txtDetail = (EditText) findViewById(R.id.post_txtDetail);
        post_txtRentAmount = (EditText) findViewById(R.id.post_txtRentAmount);
        SubmitDone = (Button) findViewById(R.id.SubmitDone);
        SubmitDone.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        addid = extras.getString("id");
        post_txtRentAmount.setText(extras.getString("amt"));
        SharedPreferences settings = getSharedPreferences("eltabex", 0);
        userid = settings.getString("id", "");
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SubmitDone:
                if (post_txtTitle.getText().length() == 0) {
                    post_txtTitle.setError("Title is required");
                } else if (post_txtRentAmount.getText().length() == 0) {
                    post_txtRentAmount.setError("Rent amount is required");
                } else {
                    SubmitDone.setEnabled(false);
                    save();
                }
                break;
            case R.id.mybuton:
                finish();
                startActivity(new Intent(getApplicationContext(), Mylist.class));
                break;
        }
    }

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
                        post_txtTitle.setText(products.getJSONObject(0).getString("Title"));
                        post_txtDetail.setText(products.getJSONObject(0).getString("Detail"));
                        post_txtRentAmount.setText(products.getJSONObject(0).getString("Amount"));
                    }
                } catch (Throwable e) {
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
        final String Url = "http://www.listings.example/Handler/Android/Android_EditPostAd.ashx?userid=" + userid + "&adid=" + addid
                + "&title=" + Uri.encode(post_txtTitle.getText().toString())
                + "&detail=" + Uri.encode(post_txtDetail.getText().toString())
                + "&RentAmount=" + Uri.encode(post_txtRentAmount.getText().toString());
        CallService.get(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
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
