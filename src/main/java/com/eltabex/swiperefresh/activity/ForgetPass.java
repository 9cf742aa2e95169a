package com.eltabex.swiperefresh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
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

public class ForgetPass extends AppCompatActivity implements View.OnClickListener {
    EditText email;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton myButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        myButton.setOnClickListener(this);

        email = (EditText) findViewById(R.id.loginEmail);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String umail = email.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(umail).matches()) {
                    email.setError("Invalid email address.");
                } else {
                    btnSubmit.setEnabled(false);
                    register(umail);
                }
                break;
            case R.id.mybuton:
                finish();
                startActivity(new Intent(getApplicationContext(), SignIn.class));
                break;
        }
    }

    void register(String umail) {
        final RequestParams requestParams = new RequestParams();
        final String Url = "http://www.rental-site.example/Handler/Android/Android_ForgetPassword.ashx?Useremail=" + Uri.encode(umail);

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active",
                        "sendDataToWebsite - success", Url, requestParams,
                        responseBody, headers, statusCode, null);
                btnSubmit.setEnabled(true);
                String message = response.equals("done") ? "A link to reset your password has been sent to your email address."
                        : "This email id is not registered.";
                new AlertDialog.Builder(ForgetPass.this)
                        .setMessage(message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams,
                        responseBody, headers, statusCode, error);
                btnSubmit.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Password not sent.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
