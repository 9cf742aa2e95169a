/*
 * Lets the signed-in user change their password after local checks against the password saved
 * under "pass" in the "eltabex" preferences. The submit button runs Validate, which checks the
 * length, the confirmation, the current password and that the new one differs. Only then does it
 * call register to send the change to the server. A "done" reply updates the saved password and
 * returns to HomeNew; any other outcome enables the submit button again.
 */
package com.eltabex.swiperefresh.Favourit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.HomeNew;

import org.apache.http.Header;

/**
 * The activity itself is the click listener for both the submit button and the go-home link, and
 * onClick chooses the action by view id.
 */
public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
    Button btnSubmit;
    EditText txtCurrent, txtNew, txtConfirm;
    TextView gotohome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mybutton  =(ImageButton)toolbar.findViewById(R.id.mybuton);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });





        Initialize();


    }



    private void Initialize() {
        gotohome = (TextView)findViewById(R.id.gotohome);
        gotohome.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        txtCurrent = (EditText) findViewById(R.id.txtCurrent);
        txtNew = (EditText) findViewById(R.id.txtNew);
        txtConfirm = (EditText) findViewById(R.id.txtConfirm);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:


                Validate();

                break;
            case R.id.gotohome:

                // The link finishes this screen before opening HomeNew.
                finish();
                Intent intent = new Intent(getApplicationContext(),HomeNew.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, which is shown as a dialog.
     */
    private void Validate() {
        // A new password of length 5 or less is refused: "abcde" (5 characters) fails and "abcdef"
        // (6) passes.
        if (txtNew.getText().length()<=5) {

            new AlertDialog.Builder(this)
                    .setMessage("Password must contain at least 6 characters.")

                    .show();
        } else if (!txtNew.getText().toString().equals(txtConfirm.getText().toString())) {

            new AlertDialog.Builder(this)
                    .setMessage("Confirm password does not match with the new password.")

                    .show();
        } else {

            SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
            String pass = sharedPreferences.getString("pass", "");
            // The current password is compared with the copy kept in preferences before any
            // request is sent.
            if (pass.equals(txtCurrent.getText().toString())) {

                // Reusing the stored password as the new one is refused.
                if(txtNew.getText().toString().equals(pass))
                {

                    new AlertDialog.Builder(this)
                            .setMessage("Already use this password.Change New Password")

                            .show();
                }

                else {
                    // The button is disabled before the request so repeated taps cannot send it
                    // twice; each non-success path in register enables it again.
                    btnSubmit.setEnabled(false);
                    btnSubmit.setText("Please wait..");
                    register();
                }

            } else {


                new AlertDialog.Builder(this)
                        .setMessage("Current password is not correct.")

                        .show();

            }

        }

    }
        /**
         * Writes one string to the "eltabex" preferences; commit writes synchronously before it
         * returns.
         */
        private void SavePreferences(String key, String value) {
            SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }



    /**
     * Sends the user id with the current and new passwords as query values, each URI-encoded so
     * that characters such as & or spaces cannot split the query.
     */
    void  register() {

        final RequestParams requestParams = new RequestParams();


        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("id", "");

        // The URL carries both passwords, so it is not logged.
        final String Url = "http://www.rentals.example/Handler/Android/ChangePassword.ashx?user="+userid+"&ext="+Uri.encode(txtCurrent.getText().toString())+"&new="+Uri.encode(txtNew.getText().toString())+"";

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active",
                        "sendDataToWebsite - success", Url, requestParams,
                        responseBody, headers, statusCode, null);
                final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getResources().getDisplayMetrics());

                try {

                    if(response.equals("done"))
                    {



                        // The new password is saved before leaving, so later checks in Validate
                        // compare against it.
                        SavePreferences("pass", txtNew.getText().toString());
                        finish();

                       Intent intent = new Intent(getApplicationContext(),HomeNew.class);
                        startActivity(intent);

                        Toast.makeText(getApplicationContext(),"Password has been updated successfully.",Toast.LENGTH_LONG).show();

                    }

                    else{
                        btnSubmit.setEnabled(true);
                        // On any reply other than "done", the reply text itself is shown as the
                        // message.
                        new AlertDialog.Builder(ChangePassword.this)
                                .setMessage(response)

                                .show();
                    }

                } catch (Throwable e) {
                    btnSubmit.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Passsword not change.Try Again", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                String response = CallService.getResponse("Sign UP",
                        "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                // A failed request enables the button again so the user can retry.
                btnSubmit.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Passsword not change.Try Again", Toast.LENGTH_LONG).show();

            }
        });

    }
}
