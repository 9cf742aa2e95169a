/*
 * Shows the signed-in user's profile. Initialize binds the views, reads the stored user id from
 * the "eltabex" preferences and, if any network is connected, starts two independent requests: an
 * AsyncTask that downloads the user's JPEG avatar and a CallService GET for the profile fields.
 * The profile reply is wrapped as {"data": ...} and read as a JSON array whose objects fill the
 * text views, where "-" means blank. A decoded avatar is displayed and also stored as Base64 PNG
 * text. The edit button copies the shown texts into a bundle, opens EditProfile and closes this
 * screen.
 */
package com.eltabex.swiperefresh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Profile_new extends AppCompatActivity
{
    /**
     * Filled by LoadPreferences from key "id" (empty string when nothing is stored) and used in
     * both request URLs, so it must be loaded before either request starts.
     */
    String userid;
    TextView name, gender, dateofbirth, Emailid, contact, varification, country, city, landmark;
    /**
     * Shared by both requests; the profile failure handler, ProfileErrorListener and
     * LoadImage.onPostExecute each hide it.
     */
    ProgressBar pb;
    ImageButton Edit;
    /**
     * Written by LoadImage.doInBackground on the background thread, not on the UI thread.
     */
    Bitmap bitmap;

    String strURL;

    /**
     * Returns true on the first network entry whose state is CONNECTED. It returns false when the
     * service or the array is null or when no entry is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Binds the views and, when online, starts both loads, so it has to run after
        // setContentView.
        Initialize();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
                    switch (item.getItemId()) {
                        case android.R.id.home:
                            this.finish();
                            return true;

                        default:
                            return super.onOptionsItemSelected(item);
                    }
    }

    /**
     * Each call starts a new download. Exceptions thrown while starting the task are swallowed, so
     * the placeholder picture stays.
     */
    public void loadimage()
    {
        try {
            new LoadImage().execute("http://www.lodging.example/AccountImages/User/" + userid + ".jpg");
        } catch (Throwable t) {
        }
    }

    /**
     * Reads from the same private "eltabex" file that SavePreferences writes to.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; here that is the UI thread, from
        // onPostExecute.
        editor.commit();
    }

    private void Initialize() {
        pb = (ProgressBar)findViewById(R.id.progressBar1);
        // Hidden until Initialize confirms a connection and starts the requests.
        pb.setVisibility(View.INVISIBLE);


        Edit= (ImageButton)findViewById(R.id.btnedit);
        ImageView circularImageView = (ImageView)findViewById(R.id.imageView1);
        // Placeholder shown until a downloaded avatar replaces it.
        circularImageView.setImageResource(R.drawable.profilepic);
        dateofbirth =(TextView)findViewById(R.id.ptxtBirth);
        Emailid =(TextView) findViewById(R.id.ptxtEmail);
        contact = (TextView) findViewById(R.id.ptxtContact);
        country = (TextView) findViewById(R.id.ptxtCountry);
        city = (TextView) findViewById(R.id.ptxtCity);
        varification = (TextView) findViewById(R.id.txtVerify);
        landmark = (TextView) findViewById(R.id.ptxtLocation);


        // The handler reads name and gender, which are bound a few lines below. This works because
        // a click can only arrive after Initialize has returned.
        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent edit =new Intent(
                        getApplicationContext(),
                        EditProfile.class);
                Bundle bundle = new Bundle();
                // The bundle carries whatever the views show at click time, so an edit started
                // before the profile reply arrives passes the layout's default texts.
                bundle.putString("name", name.getText().toString());
                bundle.putString("id", userid);
                bundle.putString("email", Emailid.getText().toString());
                bundle.putString("gender", gender.getText().toString());
                bundle.putString("contact", contact.getText().toString());
                bundle.putString("bdate", dateofbirth.getText().toString());
                bundle.putString("cont", country.getText().toString());
                bundle.putString("city", city.getText().toString());
                bundle.putString("loc", landmark.getText().toString());
                edit.putExtras(bundle);

                startActivity(edit);
                // Removes this screen from the back stack, so leaving EditProfile does not come
                // back to it.
                finish();
            }
        });



        name = (TextView) findViewById(R.id.ptxtName);

        gender = (TextView) findViewById(R.id.ptxtGender);

        // Must come before loadimage and register1, because both build their URL from userid.
        LoadPreferences();
        if (isConnectingToInternet()) {
            // The avatar download and the profile request run concurrently, and either may finish
            // first.
            loadimage();
            pb.setVisibility(View.VISIBLE);
            register1();
        }else
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage("Please check your network connection.");
            dialog.show();
        }

    }

    /**
     * Requests the profile for userid and fills the text views from the reply on the UI thread.
     */
    void register1()
    {

        // userid is appended without URL encoding.
        String Url= "http://www.lodging.example/Handler/Android/Android_UserProfile.ashx?userid=" + userid;
        Log.e("url",Url);
        RequestParams requestParams=new RequestParams();

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // res is the reply text as returned by CallService.getResponse; the later code
                // expects a JSON array.
                String res = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, response, headers, statusCode, null);
                int paddingDp = 1;
                int paddingPixel;
                paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                        getResources().getDisplayMetrics());
                try {
                    Log.e("res",res);
                    // Wraps the reply so that a top-level array can be read through JSONObject.
                    // For example, [{"Name":"A"}] becomes {"data":[{"Name":"A"}]}. A reply that is
                    // not an array makes getJSONArray throw.
                    String from="{\"data\":"+ res +"}";
                    Log.e("from",from);


                    JSONObject movieObj;
                    try {
                        movieObj =new JSONObject(from);
                        JSONArray products = movieObj.getJSONArray("data");


                        Log.e("name",""+products);
                        // Every array element writes into the same views, so with several elements
                        // the last one's values remain.
                        for (int i = 0; i < products.length(); i++) {

                            movieObj = products.getJSONObject(i);

                            String nameer = movieObj.getString("Name").trim();
                            // The placeholder check uses the trimmed value, but the untrimmed
                            // value is what gets displayed.
                            if(nameer.equals("-")){
                                name.setText("");
                            }else {
                                name.setText(movieObj.getString("Name"));
                            }

                          String gendereer = movieObj.getString("Gender").trim();
                            if(gendereer.equals("-")){
                              gender.setText("");
                            }else {
                                gender.setText(movieObj.getString("Gender"));
                            }
                            Emailid.setText(movieObj.getString("Email"));


                          String  contacterror=movieObj.getString("Contact").trim();
                            if(contacterror.equals("-")){
                                // Unlike the other fields, a "-" contact keeps the existing text
                                // and sets an empty error on the view.
                                contact.setError("");
                            }else{
                               contact.setText(movieObj.getString("Contact"));
                            }

                            // Country is compared without trimming, so " -" is shown as it is.
                            if(movieObj.getString("Country").equals("-")){
                                country.setText("");
                            }else {
                                country.setText(movieObj.getString("Country"));
                            }

                            String errcity=movieObj.getString("City").trim();
                            if(errcity.equals("-")){
                                city.setText("");
                            }else{
                                city.setText(movieObj.getString("City"));
                            }

                            String errbirth=movieObj.getString("Birth").trim();
                            if(errbirth.equals("-")){
                                dateofbirth.setText("");
                            }else{
                                dateofbirth.setText(movieObj.getString("Birth"));
                            }


                        // The key is lowercase "location", unlike the capitalised keys above.
                        String landerror=movieObj.getString("location").trim();
                            if(landerror.equals("-")){
                               landmark.setText("");
                            }else{
                                landmark.setText(movieObj.getString("location"));
                            }

                            String doc=movieObj.getString("DocVerification");
                            // Only the exact string "false" changes the verification label; any
                            // other value leaves the layout's text in place.
                            if(doc.equals("false")){
                               varification.setText("ID Not Verified");
                            }

                        }
                    } catch (Throwable t) {
                        return;
                    }
                } catch (Throwable t) {
                }

            }

            // Called when the HTTP request fails or returns an error status; it hides the shared
            // progress bar and shows the same connection alert as ProfileErrorListener.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                pb.setVisibility(View.INVISIBLE);
                new AlertDialog.Builder(Profile_new.this).setMessage("Please check your network connection.").show();
            }

        });

    }



    /**
     * Downloads the image at args[0] off the UI thread and then shows and caches it on the UI
     * thread.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // Cleared first, so a failed download returns null instead of an earlier image.
            bitmap = null;
            try {
                Log.e("Url",args[0]);
                // For an http URL, getContent yields the response stream. decodeStream gives null
                // for undecodable data, and any exception leaves bitmap null.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (Throwable t) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Hides the shared bar even if the profile request is still running.
            pb.setVisibility(View.INVISIBLE);
            try {
                if (image != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 has no effect here.
                    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    // Stored as Base64 text under key "pik" in the "eltabex" preferences.
                    SavePreferences("pik", encodedImage);
                    ImageView circularImageView = (ImageView) findViewById(R.id.imageView1);
                    circularImageView.setImageBitmap(image);

                } else {
                    pb.setVisibility(View.INVISIBLE);
                }
            } catch (Throwable t) {
                // Any exception while caching or displaying starts a fresh download, so repeated
                // failures keep retrying.
                loadimage();
                pb.setVisibility(View.INVISIBLE);
            }
        }

    }
}
