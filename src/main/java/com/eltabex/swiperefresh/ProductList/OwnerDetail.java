/*
 * Shows another user's profile, chosen by the "id" extra, and opens that user's reviews. onCreate
 * reads the id and wires the toolbar back button and the Review button, which opens OwnerReview
 * with the id as "oid". Initialize then starts the photo download and, when a network is
 * connected, an asynchronous profile request. The photo is fetched in the LoadImage AsyncTask off
 * the main thread, which hides the progress bar when it finishes. The profile reply is parsed as a
 * JSON array whose objects fill the text views, with "-" shown as blank. Parse and download errors
 * are swallowed and leave the views unchanged, while a failed profile request shows a network
 * message.
 */
package com.eltabex.swiperefresh.ProductList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Favourit.OwnerReview;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerDetail extends AppCompatActivity {
    TextView landmark;
    TextView city;
    TextView country, contact;
    /**
     * The profile owner's id, used in the photo address, the profile request and the reviews
     * Intent.
     */
    String userid;
    TextView Emailid;
    TextView name, gender;
    /**
     * Written by LoadImage on its worker thread, and its result is also handed back to
     * onPostExecute.
     */
    Bitmap bitmap;
    ImageView propik;
    String strURL;
    ImageButton Edit;
    TextView dateofbirth;
    TextView varification;
    ProgressBar pb;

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
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a null
     * manager, a null array or no connected entry gives false.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_detail_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle b = getIntent().getExtras();

        // The launching Intent must carry extras, because a null Bundle throws here.
        userid = b.getString("id");

        ImageButton mybutton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button Review = (Button) toolbar.findViewById(R.id.Review);
        Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), OwnerReview.class);
                Bundle param = new Bundle();
                param.putString("oid", userid);
                in.putExtras(param);
                startActivity(in);
            }
        });

        Initialize();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    private void Initialize() {
        // pb is set before anything else because both LoadImage and the request-failure handler
        // hide it.
        pb = (ProgressBar) findViewById(R.id.progressBar1);

        propik = (ImageView) findViewById(R.id.imageView1);
        loadimage();
        dateofbirth = (TextView) findViewById(R.id.ptxtBirth);
        Emailid = (TextView) findViewById(R.id.ptxtEmail);
        contact = (TextView) findViewById(R.id.ptxtContact);
        country = (TextView) findViewById(R.id.ptxtCountry);
        city = (TextView) findViewById(R.id.ptxtCity);
        varification = (TextView) findViewById(R.id.txtVerify);
        landmark = (TextView) findViewById(R.id.ptxtLocation);
        name = (TextView) findViewById(R.id.ptxtName);
        gender = (TextView) findViewById(R.id.ptxtGender);
        // With no connection only the photo attempt runs; the profile request is skipped and a
        // dialog is shown instead.
        if (isConnectingToInternet() == true) {
            loadProfile();
        } else {
            new AlertDialog.Builder(OwnerDetail.this)
                    .setMessage("Please check your network connection.")
                    .show();
        }
    }

    public void loadimage() {


        try {
            // The photo address is built from userid plus ".jpg", and any error from starting the
            // task is swallowed.
            new LoadImage().execute("http://www.listing-service.example/AccountImages/User/" + userid + ".jpg");

        } catch (Throwable e) {
        }

    }

    void loadProfile() {

        String Url = "http://www.listing-service.example/Handler/Android/Android_UserProfile.ashx?userid=" + userid;

        RequestParams requestParams = new RequestParams();

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success",
                        Url, requestParams, response, headers, statusCode, null);
                float s = 1;
                int SizeInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, s, getResources().getDisplayMetrics());
                try {
                    // The reply is expected to be a bare JSON array, so it is wrapped as
                    // {"data":[...]} for JSONObject to parse.
                    String from = "{\"data\":" + DataResponse + "}";
                    Log.e("from", from);
                    try {
                        JSONObject movieObj = new JSONObject(from);

                        JSONArray moviesArry = movieObj.getJSONArray("data");
                        Log.e("name", moviesArry + "");
                        // Each object overwrites the same views, so when the array holds several,
                        // the last one is what is shown.
                        for (int i = 0; i < moviesArry.length(); i++) {
                            final JSONObject movieObj1 = moviesArry.getJSONObject(i);

                            // "-" marks an empty field; trimming first means " - " also counts,
                            // while Country below is compared without trimming.
                            if (movieObj1.getString("Name").trim().equals("-") == true) {
                                name.setText("");
                            } else {
                                name.setText(movieObj1.getString("Name"));
                            }
                            if (movieObj1.getString("Gender").trim().equals("-") == true) {
                                gender.setText("");
                            } else {
                                gender.setText(movieObj1.getString("Gender"));
                            }

                            Emailid.setText(movieObj1.getString("Email"));

                            if (movieObj1.getString("Contact").trim().equals("-") == true) {
                                contact.setError("");
                            } else {
                                contact.setText(movieObj1.getString("Contact"));
                            }

                            if (movieObj1.getString("Country").equals("-") == true) {
                                country.setText("");
                            } else {
                                country.setText(movieObj1.getString("Country"));
                            }

                            if (movieObj1.getString("City").trim().equals("-") == true) {
                                city.setText("");
                            } else {
                                city.setText(movieObj1.getString("City"));
                            }
                            if (movieObj1.getString("Birth").trim().equals("-") == true) {
                                dateofbirth.setText("");
                            } else {
                                dateofbirth.setText(movieObj1.getString("Birth"));
                            }


                            if (movieObj1.getString("location").trim().equals("-") == true) {
                                landmark.setText("");
                            } else {
                                landmark.setText(movieObj1.getString("location"));
                            }
                            // Text is set only when the value is exactly "false"; for any other
                            // value the layout's own text stays.
                            if (movieObj1.getString("DocVerification").equals("false") == true) {
                                varification.setText("ID Not Verified");
                            }

                        }
                    } catch (Throwable e) {
                    }

                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The failure path hides the progress bar itself, while the success path leaves
                // that to LoadImage.
                pb.setVisibility(ProgressBar.INVISIBLE);
                new AlertDialog.Builder(OwnerDetail.this)
                        .setMessage("Please check your network connection.")
                        .show();
            }
        });


    }

    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Bitmap doInBackground(String... args) {
            // Any download or decode error leaves null, which onPostExecute skips, so the default
            // image stays.
            bitmap = null;
            try {
                Log.e("Url", args[0]);
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());

            } catch (Throwable e) {
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap image) {
            // The bar is hidden whether or not a bitmap arrived.
            pb.setVisibility(ProgressBar.INVISIBLE);
            if (image != null) {
                try {


                    // The bitmap is compressed to PNG and Base64-encoded before it is shown, so an
                    // error here skips setImageBitmap and starts a new download through loadimage.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();


                    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();

                    String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    propik.setImageBitmap(image);
                } catch (Throwable e) {
                    loadimage();

                }
            }
        }


    }

}
