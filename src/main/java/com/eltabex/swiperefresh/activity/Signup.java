/*
 * Runs the sign-up screen: a tap on the sign-in button calls chekValidation, which copies the four
 * text fields into the string fields and marks each failing field with an error. Once every check
 * passes and a network is connected, it shows the progress bar and calls register. register sends
 * the name, email and password as an HTTP GET through CallService. On a reply starting with "done"
 * it stores the returned user id and the entered details in shared preferences and moves to
 * Varification. The toolbar button and the back key both reopen MainActivity, and the login link
 * opens SignIn.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class Signup extends AppCompatActivity implements View.OnClickListener {
    /**
     * Class for Activity Sign up ;
     *
     */

    String upassword;
    /**
     * The four string fields are filled by chekValidation from the text fields and later read by
     * register and its callbacks, so register relies on chekValidation having run first.
     */
    String uconpass;
    TextView login;
    Button signin;
    String uemail_id;
    String username;
    /**
     * Hidden at start and shown just before register; it is hidden again on any reply except a
     * "done" one, where the activity finishes instead.
     */
    ProgressBar pb;

    EditText uname, Emailid, password, conpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign__up_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        // Closes this screen and starts MainActivity, the same route onBackPressed takes.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        Initialize();

    }

    /*
     * Mobile back button work
     */
    public void onBackPressed() {
        // The new intent sends the user to MainActivity rather than to whatever screen was below
        // this one.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);

    }

    /*
     * Initializing all the activity controls
     */
    private void Initialize() {

        signin = (Button) findViewById(R.id.btnSignIn);
        signin.setOnClickListener(this);

        uname = (EditText) findViewById(R.id.txtUserName);
        Emailid = (EditText) findViewById(R.id.txtEmailId);
        password = (EditText) findViewById(R.id.txtNewPass);
        conpass = (EditText) findViewById(R.id.txtConfirm);
        login = (TextView) findViewById(R.id.loginLink);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.INVISIBLE);


        // The login link leaves sign-up for the SignIn screen through signin().
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signin();
            }
        });
    }

    /**
     * Scans characters until the first digit and stops there; Character.isDigit accepts any
     * Unicode digit, not only 0-9. Example: "Ann2" returns true at index 3, "Ann" scans all three
     * characters and returns false, and an empty string returns false.
     */
    public static boolean containsNumbers(final String text) {
        final char[] chars = text.toCharArray();
        boolean found = false;
        for (final char c : chars) {
            if (Character.isDigit(c)) {
                found = true;
                break;
            }
        }
        //Returns true if at least one digit was found
        return found;
    }

    //    Checks for valid email id
    private boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /*Check internet connection*/
    public boolean isConnectingToInternet() {
        // Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a null
        // manager or null array falls through to false, so the caller treats it as offline.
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

    //    checks validation
    private void chekValidation() {
        boolean flagcon;
        username = uname.getText().toString();
        uemail_id = Emailid.getText().toString();
        upassword = password.getText().toString();
        uconpass = conpass.getText().toString();
        int namelen = uname.getText().length();
        int emaillen = Emailid.getText().length();
        int passlen = password.getText().length();
        int cpaslen = conpass.getText().length();

        // Clears errors left from the previous tap before the checks below set new ones; anything
        // thrown here is ignored.
        try {
            uname.setError(null);
            Emailid.setError(null);
            password.setError(null);
            conpass.setError(null);
        } catch (Throwable e) {

        }
        // These four checks only flag empty fields and do not stop the chain below, so one field
        // can show its required message while later checks still run for others.
        if (username.equals("") || namelen == 0) {

            uname.setError("Username is required");
        }
        if (uemail_id.equals("") || emaillen == 0) {
            Emailid.setError("Email id is required");
        }
        if (upassword.equals("") || passlen == 0) {
            password.setError("Password is required");
        }
        if (uconpass.equals("") || cpaslen == 0) {
            conpass.setError("Confirm password is required");
        }

        // The length equals the string's length, so this branch runs exactly when the name is
        // non-empty; an empty name stops all further checks after the required errors above.
        if (!username.equals("") || namelen != 0) {

            boolean hasDigits = containsNumbers(username);
            if (hasDigits == true) {
                uname.setError("Name Not Valid. Remove Number.");
            } else {


                // Example: password "secret1" with confirmation "secret2" gives pass false.
                boolean pass = upassword.equals(uconpass);
                boolean validEmail = emailValidator(uemail_id);
                if (validEmail != true) {
                    Emailid.setError("Invalid email address.");
                } else if (!upassword.equals("") || passlen != 0) {
                    // Length is counted in chars: "abc" (3) or a 21-char password gets the range
                    // error below, while "abcdef" (6) passes.
                    if (passlen >= 6 && passlen <= 20) {
                        // By this test the name is non-empty and digit-free, the email is valid
                        // and the password is 6 to 20 chars, so the whole condition reduces to
                        // pass. The else branch therefore fires exactly when the confirmation
                        // differs from the password, an empty confirmation included.
                        if (!username.equals("") && namelen != 0 && (!uemail_id.equals("") || emaillen != 0) && !upassword.equals("") && passlen != 0 && !uconpass.equals("") && cpaslen != 0 && validEmail == true && hasDigits != true && pass == true && passlen >= 6 && passlen <= 20) {
                            // The network check comes only after every field is valid, so field
                            // errors are shown before the connection dialog.
                            flagcon = isConnectingToInternet();
                            if (flagcon) {
                                pb.setVisibility(View.VISIBLE);
                                register();
                            } else {
                                new AlertDialog.Builder(Signup.this).
                                        setMessage("Please check your network connection.")
                                        .show();
                            }
                        } else {
                            conpass.setError("Password does not match with the confirm password.");
                        }
                    } else {
                        password.setError("Minimum six and Maximum twenty character required");
                    }
                }
            }
        }
    }

    /**
     * Writes one string to the preferences file that Varification reads id and email from; commit
     * writes synchronously before returning.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "eltabex", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Finishes sign-up before starting SignIn so this screen is not left on the back stack.
     */
    public void signin() {
        finish();
        Intent intent = new Intent(getApplicationContext(), SignIn.class);
        startActivity(intent);
    }

    void register() {
        final RequestParams requestParams = new RequestParams();

        // Each user value goes through Uri.encode so characters such as &, = or spaces cannot
        // split the query; the user type is always sent as false.
        final String Url = "http://www.rentals.example/Handler/UserAccount/userRegistration.ashx?Username="
                + Uri.encode(username)
                + "&Useremail="
                + Uri.encode(uemail_id)
                + "&Userpassword=" + Uri.encode(upassword) + "&TypeofUser=false";

        CallService.get(Url, requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {

                        // The String returned here is what the checks below parse.
                        String response1 = CallService.getResponse("Active",
                                "sendDataToWebsite - success", Url, requestParams,
                                response, headers, statusCode, null);

                        try {


                            int lenres = response1.length();


                            // A reply shorter than four characters, or a null one, throws here and
                            // ends in the catch's "Server Not Responding" toast instead of the
                            // duplicate-email dialog.
                            final String substring = response1.substring(0, 4);
                            if (substring.equals("done")) {
                                // Everything after "done" and one separator character is taken as
                                // the user id; for the seven-character reply "done 42" that is
                                // substring(5, 7) = "42".
                                String userId = response1.substring(5, lenres);
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        Varification.class);
                                // The next screen is started and this one finished before the
                                // preferences are written; the progress bar is left visible
                                // because the activity is going away.
                                startActivity(intent);
                                finish();
                                // The id and email keys written here are what
                                // Varification.LoadPreferences reads to build its requests.
                                SavePreferences("id", userId);
                                SavePreferences("name", username);
                                SavePreferences("email", uemail_id);
                                SavePreferences("pass", upassword);
                                SavePreferences("log", "1");
                            } else {
                                // Any reply not starting with "done" is taken to mean the email is
                                // already registered.
                                pb.setVisibility(View.INVISIBLE);
                                new AlertDialog.Builder(Signup.this).
                                        setMessage("Email id already exist.Change Email Id").show();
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
                        // Hides the progress bar so a failed request leaves the form usable for
                        // another tap.
                        pb.setVisibility(View.INVISIBLE);

                        System.out.println("DataResponse: Fail");
                        Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                        String response = CallService.getResponse("Sign UP",
                                "sendDataToWebsite - fails", Url, requestParams,
                                errorResponse, headers, statusCode, e);
                        System.out.println("DataResponse: " + response);

                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Only the sign-in button is registered with this listener, so any click here is a sign-up
        // attempt.
        chekValidation();

    }


}
