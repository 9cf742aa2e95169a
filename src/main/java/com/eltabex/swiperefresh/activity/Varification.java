/*
 * Runs the email-verification screen that Signup opens after registration. Both buttons share
 * onClick: resend asks the server to send the verification mail again. next either goes straight
 * to MainActivity when the stored vari flag is "1" or asks the server through checkVerification.
 * Before each request, LoadPreferences reads the user id and email that Signup saved, since the
 * request URLs are built from them. A "True" reply from checkVerification stores vari as "1", so
 * later taps on next skip the server.
 */
package com.eltabex.swiperefresh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;

public class Varification extends AppCompatActivity implements View.OnClickListener {

    Button next, resend;
    ProgressBar pb;
    /**
     * Holds the last raw reply string from either request, set in the success callbacks before
     * parsing.
     */
    String flag;
    /**
     * Filled by LoadPreferences; each is "" when its key was never saved, and the URLs are then
     * built with empty values.
     */
    String id, email, varif;


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Initialize();

    }


    /*
     * Initializing all the activity controls
     */
    private void Initialize() {

        next = (Button) findViewById(R.id.btnNext);
        next.setOnClickListener(this);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        // Shown only while a request is outstanding; each callback hides it again.
        pb.setVisibility(View.INVISIBLE);
        resend = (Button) findViewById(R.id.resend);
        resend.setOnClickListener(this);
    }

    /*
     * Load id, email,varify in device for getting data for webservice
     */
    private void LoadPreferences() {
        // Reads the preferences file that Signup writes id and email into; vari is written only by
        // this class, after a "True" verification reply.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "eltabex", 0);

        id = sharedPreferences.getString("id", "");
        email = sharedPreferences.getString("email", "");
        varif = sharedPreferences.getString("vari", "");
    }


    /*Check internet connection*/
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true; // true, if  online
                    }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Connectivity is checked on every tap, but only the resend path uses the result.
        boolean connected = isConnectingToInternet();


        switch (view.getId()) {
            case R.id.resend:

                // When offline the tap does nothing: no progress bar and no message.
                if (connected) {
                    pb.setVisibility(View.VISIBLE);
                    LoadPreferences();
                    // Disabled so a second tap cannot queue another mail request; resend() turns
                    // it back on itself.
                    resend.setEnabled(false);
                    resend();
                }
                break;

            case R.id.btnNext:
                LoadPreferences();

                // Only the exact value "1", saved after an earlier "True" reply, skips the server
                // check; the default "" sends the user through checkVerification.
                if ("1".equals(varif)) {
                    Intent a = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(a);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    checkVerification();
                }
                break;

            default:
                break;
        }
    }


    private void resend() {

        final RequestParams requestParams = new RequestParams();

        // The user id is appended as stored while the email goes through Uri.encode, so characters
        // like + or & in the address reach the server intact.
        final String Url = "http://www.rentals.example/Handler/Android/Android_ResendMail.ashx?userid="
                + id + "&Useremail=" + Uri.encode(email);

        System.out.println("URL " + Url);
        CallService.get(Url, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        pb.setVisibility(View.INVISIBLE);
                        String response1 = CallService.getResponse("Active",
                                "sendDataToWebsite - success", Url,
                                requestParams, response, headers, statusCode,
                                null);

                        setFlag(response1);
                        try {

                            // The reply must be exactly "done"; any other text, including "done"
                            // with trailing characters, shows the try-again message.
                            if (response1.equals("done")) {
                                new AlertDialog.Builder(Varification.this).setMessage("Mail send successfully").show();
                            } else {
                                new AlertDialog.Builder(Varification.this).setMessage("Mail didn't deliver this time , please try again later").show();
                            }
                        } catch (Throwable e) {
                            pb.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        pb.setVisibility(View.INVISIBLE);
                        System.out.println("DataResponse:" + "Fail");
                        Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                        String response = CallService.getResponse("Sign UP",
                                "sendDataToWebsite - fails", Url, requestParams,
                                errorResponse, headers, statusCode, e);
                        System.out.println("DataResponse:" + response);
                    }
                });
        // This runs right after CallService.get returns, not from the callbacks, so the button is
        // enabled again without waiting for the reply.
        resend.setEnabled(true);
    }

    /**
     * Writes to the same preferences file LoadPreferences reads; commit writes synchronously.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "eltabex", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    void checkVerification() {
        final RequestParams requestParams = new RequestParams();

        final String Url = "http://www.rentals.example/Handler/Android/Android_CheckEmailVerification.ashx?userid="
                + id + "&Useremail=" + Uri.encode(email);

        System.out.println("URL " + Url);
        CallService.get(Url, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        pb.setVisibility(View.INVISIBLE);
                        String response1 = CallService.getResponse("Active",
                                "sendDataToWebsite - success", Url,
                                requestParams, response, headers, statusCode,
                                null);

                        setFlag(response1);
                        try {

                            // Only the exact strings "True" and "False" are recognised; any other
                            // reply shows nothing beyond hiding the progress bar.
                            boolean Done = response1.equals("True");
                            boolean Notdone = response1.equals("False");


                            if (Done == true) {
                                // The activity is finished before vari is saved and MainActivity
                                // started; saving "1" lets the next-button path skip the server on
                                // later uses of this screen.
                                finish();
                                SavePreferences("vari", "1");
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }

                            if (Notdone == true) {
                                new AlertDialog.Builder(Varification.this).setMessage("You didn't verified your email id yet , Please verify it").show();

                            }
                        } catch (Throwable e) {
                            pb.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        pb.setVisibility(View.INVISIBLE);
                        System.out.println("DataResponse:" + "Fail");
                        Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                        String response = CallService.getResponse("Sign UP",
                                "sendDataToWebsite - fails", Url, requestParams,
                                errorResponse, headers, statusCode, e);
                        System.out.println("DataResponse:" + response);
                    }
                });

    }


}
