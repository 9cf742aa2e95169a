/*
 * Signs a user in with email and password and records the session in the private "eltabex"
 * preferences. A tap on the login button runs chekvalidation, which marks every empty or malformed
 * field. Only when all fields pass and a network is connected does it call signIn. signIn sends
 * the credentials as query parameters; a reply containing "done" is split into a name and an id,
 * which are stored with login flags before HomeNew opens. The toolbar button and the back key both
 * return to MainActivity, and the two links open ForgetPass or Signup.
 */
package com.eltabex.swiperefresh.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SignIn extends AppCompatActivity implements View.OnClickListener {
    /**
     * umail and upass hold the text read at validation time. The request and the saved preferences
     * both reuse them.
     */
    EditText email, password;
    String umail, upass;
    Button sign_in;
    TextView forgetpass, signup;
    /**
     * Shown while a request is in flight and hidden again in each signIn callback path.
     */
    ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_new);


        Toolbar toolbar = ( Toolbar ) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton myButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(in);
            }
        });
        Initialize();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. MainActivity is then started, so
        // back always lands there.
        super.onBackPressed();
        finish();
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
    }

    private void Initialize() {
        password = (EditText) findViewById(R.id.loginPassword);
        email = (EditText) findViewById(R.id.loginEmail);
        sign_in = (Button) findViewById(R.id.loginBtn);
        // The activity itself handles clicks for the login button and both links; see onClick.
        sign_in.setOnClickListener(this);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        // Stays hidden until a valid sign-in request starts.
        pb.setVisibility(View.INVISIBLE);
        forgetpass = (TextView) findViewById(R.id.forgotpasslink);
        signup = (TextView) findViewById(R.id.signuplink);
        forgetpass.setOnClickListener(this);
        signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Each link closes this screen before opening the next one.
        switch (v.getId()) {
            case R.id.loginBtn:
                chekvalidation();
                break;
            case R.id.forgotpasslink:
                finish();
                startActivity(new Intent(getApplicationContext(), ForgetPass.class));
                break;
            case R.id.signuplink:
                finish();
                startActivity(new Intent(getApplicationContext(), Signup.class));
                break;
        }
    }

    private boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns true when any network reported by ConnectivityManager is CONNECTED, and false
     * otherwise, including when the service or the array is null.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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

    private void chekvalidation() {

        // Each check below sets its own error independently, so an empty password and a bad email
        // are both flagged in one tap.
        upass = password.getText().toString();
        umail = email.getText().toString();
        int upaslen = password.getText().length();
        int uemaillen = email.getText().length();

        if (upass == "" || upaslen == 0)
            password.setError("Password is required");
        if (umail == "" || uemaillen == 0)
            email.setError("Email is required");

        // An empty email also fails the pattern, so its "required" error is replaced by the
        // "Invalid email address." message.
        boolean validEmail = emailValidator(umail);
        if (!validEmail)
            email.setError("Invalid email address.");

        // The request goes out only when both fields are non-empty and the email matches. When
        // offline, a dialog is shown instead.
        if (upass != "" && upaslen != 0 && umail != "" && uemaillen != 0 && validEmail) {
            if (isConnectingToInternet()) {
                pb.setVisibility(View.VISIBLE);
                signIn();
            } else {
                new AlertDialog.Builder(this).setMessage("Please check your internet connection.").show();
            }
        }
    }

    /**
     * Writes one string into the private "eltabex" preferences file. commit writes synchronously
     * before returning, so each key is saved before the next call.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "eltabex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Sends the same login request as signIn, but wraps the reply in a "data" object and expects a
     * JSON array. An empty array reveals the norecord panel instead.
     */
    void register1() {
        RequestParams requestParams = new RequestParams();
        final String Url = "http://www.rental-site.example/Handler/Android/Android_UserLogin.ashx?Useremail=" + Uri.encode(umail) + "&Userpassword=" + Uri.encode(upass);
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String Cresponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                try {

                    Log.e("res", Cresponse);

                    // A reply of [{"k":1}] becomes {"data":[{"k":1}]}, so the array can be read
                    // with getJSONArray.
                    String jsonString = "{\"data\":" + Cresponse + "}";

                    try {

                        pb.setVisibility(View.INVISIBLE);

                        JSONObject root = new JSONObject(jsonString);
                        JSONArray ja_id = root.getJSONArray("data");
                        if (ja_id.length() > 0) {
                            for (int cnt = 0; cnt < ja_id.length(); cnt++) {

                                JSONObject object = ja_id.getJSONObject(cnt);
                                int k1 = 0;
                                Iterator<?> keys = object.keys();
                                while (keys.hasNext()) {
                                    k1 = k1 + 1;
                                    String key = (String) keys.next();
                                    // The test below looks at the whole raw reply, not at the
                                    // current key or object, so each key of each element reaches
                                    // the same outcome.
                                    final String value = Cresponse.toString();
                                    if (value.contains("done")) {
                                        String parts[] = value.split("\\|");
                                        String idParts[] = parts[0].split("\\]");

                                        SavePreferences("name", parts[1]);
                                        SavePreferences("id", idParts[1]);
                                        SavePreferences("log", "1");
                                        SavePreferences("vari", "1");
                                        SavePreferences("email", umail);
                                        SavePreferences("pass", upass);
                                        Intent intent = new Intent(getApplicationContext(), HomeNew.class);
                                        startActivity(intent);
                                        Toast.makeText(getApplicationContext(), "Successfully sign in", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        pb.setVisibility(View.INVISIBLE);
                                        new android.support.v7.app.AlertDialog.Builder(SignIn.this).setMessage("Invalid credentials.").show();
                                    }
                                }
                            }
                        } else {
                            LinearLayout ll = (LinearLayout) findViewById(R.id.norecord);
                            pb.setVisibility(View.GONE);
                            ll.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable t) {

                    }
                } catch (Throwable t) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {

                // When the request itself fails, the progress bar is hidden and a toast reports
                // that the server is not responding.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Called from chekvalidation once validation passes. It reads the reply as plain text rather
     * than JSON.
     */
    void signIn() {

        RequestParams requestParams = new RequestParams();
        final String Url = "http://www.rental-site.example/Handler/Android/Android_UserLogin.ashx?Useremail=" + Uri.encode(umail) + "&Userpassword=" + Uri.encode(upass);

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pb.setVisibility(View.INVISIBLE);
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                try {
                    final String value = response.toString();
                    // A reply such as done]42|Guest splits on | into done]42 and Guest. Then
                    // done]42 splits on ] into done and 42, so name becomes Guest and id becomes
                    // 42.
                    if (value.contains("done")) {
                        String parts[] = value.split("\\|");
                        String idParts[] = parts[0].split("\\]");

                        // log and vari are set to "1", and the email and password are kept
                        // alongside the name and id before HomeNew opens.
                        SavePreferences("name", parts[1]);
                        SavePreferences("id", idParts[1]);
                        SavePreferences("log", "1");
                        SavePreferences("vari", "1");
                        SavePreferences("email", umail);
                        SavePreferences("pass", upass);
                        Intent in = new Intent(getApplicationContext(), HomeNew.class);
                        startActivity(in);
                        Toast.makeText(getApplicationContext(), "Successfully sign in", Toast.LENGTH_LONG).show();
                        // Calling finish after startActivity removes the sign-in screen from the
                        // back stack.
                        finish();
                    } else {
                        // Any reply without "done" is treated as rejected credentials.
                        pb.setVisibility(View.INVISIBLE);
                        new android.support.v7.app.AlertDialog.Builder(SignIn.this).setMessage("Invalid credentials.").show();
                    }

                } catch (Throwable t) {
                    // A "done" reply without the | or ] pieces throws here, and the user sees the
                    // same message as for a network failure. If only the ] is missing, name has
                    // already been saved when the id lookup throws.
                    pb.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                    t.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
                pb.setVisibility(View.INVISIBLE);
                System.out.println("DataResponse: Fail");
                Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                // The failing status, headers, body and throwable are passed to
                // CallService.getResponse, and its return is printed.
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, errorResponse, headers, statusCode, e);
                System.out.println("DataResponse: " + response);

            }
        });
    }
}
