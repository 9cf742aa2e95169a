/*
 * Walks a user through a three-step form for posting a rental ad, sends the ad to a web handler
 * and then uploads one photo for it. onClick, setLocation and onActivityResult switch the step
 * panels (block1 to block4, with the stage0 to stage2 markers). Fields set by validation and by
 * the location steps are shared state that saveAd reads later. The location comes either from the
 * Play Services place picker (submitflag 1, then reverseGeocode) or from a typed address, city and
 * country (submitflag 0, then GeocodingLocation with GeocoderHandler). Both paths end in saveAd,
 * whose reply supplies the id that uploadFile puts in the image URL, so the ad is saved before the
 * photo is sent.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.Latitude.GeocodingLocation;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.activity.GPSTracker;
import com.eltabex.swiperefresh.activity.Utility1;
import com.eltabex.swiperefresh.activity.filesize;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostAdNew extends AppCompatActivity implements View.OnClickListener {

    TextView post_txtheading;

    /**
     * Sub-category id from the launching intent's id extra; saveAd sends it as subcatNumber.
     */
    String CategiryId;
    String categoryName;
    Button post_Next0, post_Next1, post_Prev1, post_Prev2, SubmitDone, btnChangeCategory, cross1;

    LinearLayout block1, block2, block3, block4, stage0, stage1, stage2;

    EditText post_txtTitle, post_txtDetail, post_txtRentAmount, post_txtSecurity;
    Spinner post_country, post_ddlRentNature;

    EditText post_location, post_city, itemplace;
    ImageView imageView;

    /**
     * Progress dialog shown by uploadImage and dismissed in uploadFile or its error handler.
     */
    ProgressDialog dialog;

    /**
     * Set from natur by the rent nature spinner listener; it holds the same String object as the
     * array entry.
     */
    String s_post_ddlRentNature;

    /**
     * validation fills the s_ strings and saveAd reads them, so saveAd sends the text present when
     * the first step's Next was last pressed.
     */
    String s_post_txtTitle;
    String s_post_txtDetail;
    String s_post_txtRentAmount;
    String s_post_txtSecurity;
    /**
     * Rebuilt in onActivityResult from the Eltabex folder and fname; uploadImage and uploadFile
     * read it.
     */
    private String selectedFilePath = "";
    /**
     * uploadFile overwrites this with a URL carrying the id returned by saveAd before it connects.
     */
    private String SERVER_URL = "http://www.listings.example/Handler/ImageUpload.ashx?id=36729&count=1";
    String[] natur;
    /**
     * 0 while the typed address fields are in use. Next on the second step sets it to 1 when Play
     * Services is present, and nothing resets it, which also turns off the checks in
     * IsValidLocation.
     */
    int submitflag = 0;
    /**
     * Coordinates kept as strings and put into the ad query unencoded; GeocoderHandler falls back
     * to 0.00 when parsing fails.
     */
    String lati = "0.00", longi = "0.00";
    /**
     * Request codes for the camera and gallery results; SELECT_FILE has the same value 1 as
     * PICK_FILE_REQUEST.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    private static final String TAG = PostAdNew.class.getSimpleName();


    String latlong, city, loc, maincategory;
    private static final int PICK_FILE_REQUEST = 1;
    PowerManager.WakeLock wakeLock;
    /**
     * Text after the first five characters of saveAd's reply, used as the id in the upload URL.
     */
    String imageid;
    String country;
    /**
     * Name of the last JPEG written by SaveImage; null until an image has been saved.
     */
    String fname;
    String[] natur1 = {"Select Rent Nature", "Day", "Week", "Month"};
    /**
     * Entries of the country spinner. s_country takes the entry at the selected position, and
     * IsValidLocation rejects the prompt at index 0.
     */
    String[] choiceList = {"Select Country", "India", "Botswana", "UAE", "USA", "South Africa"};

    /**
     * Empty until the country spinner reports a selection; an empty value passes the country check
     * in IsValidLocation.
     */
    String s_country = "";
    /**
     * Request code for the place picker; onActivityResult passes results with it to setLocation.
     */
    private static final int REQUEST_PLACE_PICKER = 109;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post__add__new);
        // reverseGeocode later sets dist to 1 through the same helper, so each new screen starts
        // with it empty.
        filesize.SavePreferences(getApplicationContext(), "dist", "");
        filesize.SavePreferences(getApplicationContext(), "lat", "");
        filesize.SavePreferences(getApplicationContext(), "exit", "1");
        Initialize();
    }

    /**
     * Fits a bitmap to the height limit held by filesize and then to its width limit. Each time a
     * side exceeds its limit, the other side is multiplied by the limit divided by the current
     * size, which keeps the proportions. A bitmap already within both limits is returned through
     * createScaledBitmap at its own size.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int NewWidth = image.getWidth();
        int NewHeight = image.getHeight();
        if (NewHeight > new filesize().height) {
            NewWidth = (int) (NewWidth * (new filesize().height / NewHeight));
            NewHeight = (int) (new filesize().height);
        }
        if (NewWidth > new filesize().width) {
            NewHeight = (int) (NewHeight * (new filesize().width / NewWidth));
            NewWidth = (int) (new filesize().width);
        }

        return Bitmap.createScaledBitmap(image, NewWidth, NewHeight, true);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into an Eltabex folder on external storage, named
     * Image-N.jpg with N drawn from 0 to 9999. The name goes into fname so onActivityResult can
     * build the upload path. A file with the same name is deleted first, so a repeated number
     * replaces the older image. Write failures are only printed.
     */
    private void SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Eltabex");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers camera, gallery or cancel in a dialog; the chosen result comes back in
     * onActivityResult under REQUEST_CAMERA or SELECT_FILE. Any exception while building the
     * dialog is swallowed.
     */
    private void showFileChooser() {

        try {

            final CharSequence[] items = {"Take Photo",
                    "Choose from Library", "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(PostAdNew.this);
            // Creating and Building the Dialog
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // The permission check runs on every tap, cancel included, but only the camera
                    // branch depends on its result; the gallery picker starts regardless.
                    boolean result = Utility1.checkPermission(PostAdNew.this);
                    if (items[item].equals("Choose from Library")) {

                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        );
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

                    } else if (items[item].equals("Take Photo")) {

                        userChoosenTask = "Take Photo";
                        if (result)
                            cameraIntent();
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Throwable e) {

        }

    }

    String userChoosenTask;

    /**
     * Starts the system camera without an output file, so the result carries only a small bitmap
     * in the data extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    /**
     * Resolves the picked content URI to a file path through the media DATA column, decodes that
     * file and saves a copy through SaveImage, so the upload always reads from the Eltabex folder.
     * Failures before SaveImage, such as a null cursor, are dropped silently and leave fname as it
     * was.
     */
    private void onSelectFromGalleryResult(Intent data) {

        try {
            Uri selectedImageUri = data.getData();
            Bitmap bm = null;

            String[] projection = {MediaStore.MediaColumns.DATA};

            Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            String selectedImagePath = cursor.getString(column_index);
            bm = BitmapFactory.decodeFile(selectedImagePath);
            SaveImage(bm);
            post_img1.setImageBitmap(bm);

        } catch (Throwable e) {

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Only successful camera or gallery results load an image; a cancelled pick falls
            // through with the previous fname.
            if (resultCode == RESULT_OK) {
                if (requestCode == SELECT_FILE)
                    onSelectFromGalleryResult(data);
                else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            }

            // A new screen-bright wake lock replaces the field on every result; uploadFile
            // releases it at the end only if it is held.
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);

            // The path is rebuilt from fname on every result, whatever the request code. If no
            // image was saved yet, fname is null and the path ends in null, which normally names
            // no file, so uploadFile skips the upload and opens Mylist.
            selectedFilePath = Environment.getExternalStorageDirectory().toString() + "/Eltabex/" + fname;

            Log.i(TAG, "Selected File Path:" + selectedFilePath);


            if (selectedFilePath != null && !selectedFilePath.equals("")) {

            } else {
                Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
            }

            // Reads the rmap preferences. An empty dist value returns to the second step.
            // Otherwise the saved lat, lng, city, country and address are loaded and block4 is
            // shown, with an edit button that reopens the place picker.
            if (requestCode == 200) {
                SharedPreferences preferences = getSharedPreferences("rmap", Context.MODE_PRIVATE);
                String code = preferences.getString("dist", "");
                if (code.equals("")) {
                    Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
                    block2.startAnimation(fade1);
                    block2.setVisibility(View.VISIBLE);
                    stage1.setVisibility(View.VISIBLE);

                } else {
                    Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
                    block4.startAnimation(fade1);
                    block4.setVisibility(View.VISIBLE);
                    stage2.setVisibility(View.VISIBLE);
                    ImageButton edit = (ImageButton) findViewById(R.id.btnedit);

                    edit.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            setpostlocation();
                        }
                    });

                    lati = preferences.getString("lat", "");
                    longi = preferences.getString("lng", "");
                    city = preferences.getString("city", "");
                    country = preferences.getString("cont", "");
                    loc = preferences.getString("addr", "");
                    itemplace.setText(loc);
                }
            }
            String token = "109";
            Log.e("token", "" + token);
            // Place picker results go to setLocation even when cancelled, because setLocation
            // handles a null intent itself.
            if (requestCode == REQUEST_PLACE_PICKER) {

                setLocation(requestCode, data);

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Asks the Google Geocoding web service for the address of the picked coordinates, takes the
     * city and country from the first result and then calls saveAd. The submit button is disabled
     * and relabelled while the request runs, and the failure callback re-enables it.
     */
    private void reverseGeocode(final String latitude, final String longitude) {
        RequestParams params = new RequestParams();
        final String Url = ("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true").replaceAll(" ", "%20");
        Log.e("URL ", Url);
        SubmitDone.setText(("Please Wait.."));
        SubmitDone.setEnabled(false);
        CallService.get(Url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
                float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    int scale = (int) val;
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getString("status").equalsIgnoreCase("OK")) {
                        JSONObject res = jsonObj.getJSONArray("results").getJSONObject(0);
                        JSONArray j = res.getJSONArray("address_components");
                        // Each address component is classified by the first entry in its types
                        // array. saveAd runs as soon as the country component is reached, so city
                        // holds the locality only if that component came earlier in the array;
                        // otherwise city keeps its previous value.
                        for (int i = 0; i < j.length(); i++) {
                            JSONObject ress = j.getJSONObject(i);
                            String long_name = ress.getString("long_name");
                            JSONArray types = ress.getJSONArray("types");
                            String Type = types.getString(0);

                            if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {

                                if (Type.equalsIgnoreCase("locality")) {
                                    city = long_name;
                                    Log.e("city", city);
                                } else if (Type.equalsIgnoreCase("country")) {
                                    // Stores dist as 1 through filesize, the same key onCreate
                                    // clears.
                                    filesize.SavePreferences(getApplicationContext(), "dist", "1");

                                    country = long_name;
                                    // The landmark sent is the current text of itemplace, which
                                    // the user may have edited after setLocation filled it.
                                    loc = itemplace.getText().toString();
                                    saveAd();
                                }
                            }
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                SubmitDone.setEnabled(true);
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                Toast.makeText(getApplicationContext(), "Your post not published.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handles the place picker result. A null intent becomes the text null, which opens a dialog
     * that either reopens the picker or returns to the second step. Otherwise the picked
     * coordinates go into lati and longi, the place name and address go into loc and itemplace,
     * and block4 is shown with an edit button that reopens the picker.
     */
    private void setLocation(int requestCode, Intent data) {
        String k = "" + data;
        Log.e("data", "" + k);
        if (k.contains("null")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PostAdNew.this);

            // Setting Dialog Title
            alertDialog.setTitle("Location not found");

            // Setting Dialog Message
            alertDialog.setMessage("Please select location");

            // On pressing YES, open the place picker again
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setpostlocation();
                }
            });

            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    block2.startAnimation(fade1);
                    block2.setVisibility(View.VISIBLE);
                    block3.setVisibility(View.GONE);
                    block4.setVisibility(View.GONE);
                    stage1.setVisibility(View.VISIBLE);
                }
            });
            // Showing Alert Message
            alertDialog.show();
        } else {
            final Place place = PlacePicker.getPlace(data, getApplicationContext());
            Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
            block4.startAnimation(fade1);
            block4.setVisibility(View.VISIBLE);
            stage2.setVisibility(View.VISIBLE);
            ImageButton edit = (ImageButton) findViewById(R.id.btnedit);

            edit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    setpostlocation();
                }
            });
            lati = "" + place.getLatLng().latitude;
            longi = "" + place.getLatLng().longitude;

            // A name containing a double quote is dropped and only the address is used. Otherwise
            // name and address are joined by two spaces, so a place named Cafe at Main St 5 gives
            // "Cafe  Main St 5".
            if (place.getName().toString().contains("\"")) {
                loc = "" + place.getAddress();
            } else {
                loc = (place.getName()) + "  " + place.getAddress();
            }

            itemplace.setText(loc);
        }

    }

    ImageView post_img1;

    /**
     * Binds the views and reads the id, name and mcat extras of the launching intent. The extras
     * bundle, name and mcat must be present, because equals is called on name and mcat here.
     */
    private void Initialize() {

        block4 = (LinearLayout) findViewById(R.id.block4);
        itemplace = (EditText) findViewById(R.id.itemLocation);

        Bundle extras = getIntent().getExtras();
        CategiryId = extras.getString("id");
        categoryName = extras.getString("name");
        maincategory = extras.getString("mcat");

        cross1 = (Button) findViewById(R.id.cross1);
        cross1.setOnClickListener(this);

        post_img1 = (ImageView) findViewById(R.id.post_img1);
        post_img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    showFileChooser();
                } catch (Throwable e) {

                }
            }
        });
        CheckBox post_IsInsured = (CheckBox) findViewById(R.id.post_IsInsured);
        // Services ads hide the insured checkbox; saveAd still reads it and sends false unless it
        // is checked.
        if (categoryName.equals("Services")) {
            post_IsInsured.setVisibility(View.GONE);
        }
        post_txtheading = (TextView) findViewById(R.id.post_txtheading);
        post_txtheading.setText(categoryName);
        post_Next0 = (Button) findViewById(R.id.post_Next0);
        post_Next0.setOnClickListener(this);

        post_Next1 = (Button) findViewById(R.id.post_Next1);
        post_Next1.setOnClickListener(this);

        post_Prev1 = (Button) findViewById(R.id.post_Prev1);
        post_Prev1.setOnClickListener(this);

        post_Prev2 = (Button) findViewById(R.id.post_Prev2);
        post_Prev2.setOnClickListener(this);

        SubmitDone = (Button) findViewById(R.id.SubmitDone);
        SubmitDone.setOnClickListener(this);

        btnChangeCategory = (Button) findViewById(R.id.btnChangeCategory);
        btnChangeCategory.setOnClickListener(this);

        block1 = (LinearLayout) findViewById(R.id.block1);
        block2 = (LinearLayout) findViewById(R.id.block2);
        block3 = (LinearLayout) findViewById(R.id.block3);

        stage0 = (LinearLayout) findViewById(R.id.stage0);
        stage1 = (LinearLayout) findViewById(R.id.stage1);
        stage2 = (LinearLayout) findViewById(R.id.stage2);

        post_txtTitle = (EditText) findViewById(R.id.post_txtTitle);
        post_txtDetail = (EditText) findViewById(R.id.post_txtDetail);
        post_ddlRentNature = (Spinner) findViewById(R.id.post_ddlRentNature);
        post_txtRentAmount = (EditText) findViewById(R.id.post_txtRentAmount);
        post_txtSecurity = (EditText) findViewById(R.id.post_txtSecurity);
        post_country = (Spinner) findViewById(R.id.post_country);


        // Keeps s_country in step with the country spinner by position in choiceList.
        post_country.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        s_country = choiceList[position];

                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.

                    }
                });
        // Offices and Furniture offer Day, Week and Month, and every other main category offers
        // only Day and Week. natur must be the array given to the adapter, because the listener
        // below indexes it by position.
        ArrayAdapter<String> spinnerArrayAdapter;
        if (maincategory.equals("Offices")) {
            natur = new String[]{"Select Rent Nature", "Day", "Week", "Month"};

            spinnerArrayAdapter = new ArrayAdapter<String>(
                    PostAdNew.this, android.R.layout.simple_spinner_item, natur);
        } else if (maincategory.equals("Furniture")) {
            natur = new String[]{"Select Rent Nature", "Day", "Week", "Month"};

            spinnerArrayAdapter = new ArrayAdapter<String>(
                    PostAdNew.this, android.R.layout.simple_spinner_item, natur);
        } else {
            natur = new String[]{"Select Rent Nature", "Day", "Week"};

            spinnerArrayAdapter = new ArrayAdapter<String>(
                    PostAdNew.this, android.R.layout.simple_spinner_item, natur);
        }


        spinnerArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        post_ddlRentNature.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                PostAdNew.this, android.R.layout.simple_spinner_item, choiceList);


        spinnerArrayAdapter1.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        post_country.setAdapter(spinnerArrayAdapter1);

        post_ddlRentNature.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // validation compares this value by reference against the prompt literal.
                        // That comparison matches because both come from the same interned string
                        // constant.
                        s_post_ddlRentNature = natur[position];

                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.

                    }
                });


        post_location = (EditText) findViewById(R.id.post_location);
        post_city = (EditText) findViewById(R.id.post_city);
    }

    /**
     * The toolbar home button closes this screen; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Returns true as soon as any network listed by the ConnectivityManager is in the CONNECTED
     * state; a missing service or an empty list gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Override
    public void onClick(View v) {
        // A click on post_Next0 proceeds only if validation passes, and a click on SubmitDone only
        // if IsValidLocation passes; other ids pass straight through.
        if ((v.getId() != R.id.post_Next0 || validation()) && (v.getId() != R.id.SubmitDone || IsValidLocation())) {


            // Every step change first hides all panels and stage markers, and the case below then
            // shows the target. SubmitDone keeps the current panel on screen while the save runs.
            if (v.getId() != R.id.SubmitDone) {
                block1.setVisibility(View.GONE);
                block2.setVisibility(View.GONE);
                block3.setVisibility(View.GONE);
                block4.setVisibility(View.GONE);

                stage1.setVisibility(View.GONE);
                stage0.setVisibility(View.GONE);
                stage2.setVisibility(View.GONE);

            }

            switch (v.getId()) {
                case R.id.btnChangeCategory:
                    finish();
                    break;
                case R.id.post_Next0:
                    Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
                    block2.startAnimation(fade1);
                    block2.setVisibility(View.VISIBLE);

                    stage1.setVisibility(View.VISIBLE);
                    break;
                case R.id.post_Prev1:
                    Animation fade2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
                    block1.startAnimation(fade2);
                    block1.setVisibility(View.VISIBLE);

                    stage0.setVisibility(View.VISIBLE);
                    break;
                // With Play Services the place picker path is taken and submitflag becomes 1.
                // Without it the manual address panel block3 is shown and submitflag stays 0.
                // turnGpsOn is tried in both cases.
                case R.id.post_Next1:
                    if (filesize.checkGooglePlayServices(getApplicationContext())) {
                        submitflag = 1;
                        setpostlocation();
                    } else {

                        Animation fade4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
                        block3.startAnimation(fade4);
                        block3.setVisibility(View.VISIBLE);
                        stage2.setVisibility(View.VISIBLE);
                    }
                    turnGpsOn(getApplicationContext());
                    break;
                case R.id.post_Prev2:
                    Animation fade3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.banner);
                    block2.startAnimation(fade3);
                    block2.setVisibility(View.VISIBLE);
                    block3.setVisibility(View.GONE);
                    block4.setVisibility(View.GONE);

                    stage1.setVisibility(View.VISIBLE);
                    break;
                // The button is disabled here; SendvalueOnserver and the request callbacks
                // re-enable it on the error paths they handle.
                case R.id.SubmitDone:
                    SubmitDone.setEnabled(false);
                    SendvalueOnserver();
                    break;
            }
        }
    }

    /**
     * Opens the place picker if GPSTracker reports that a location can be obtained, hiding block4
     * while the picker is up; the result returns through onActivityResult to setLocation. Without
     * location access it shows the settings prompt and goes back to the second step.
     */
    private void setpostlocation() {

        final GPSTracker gps = new GPSTracker(PostAdNew.this);
        if (gps.canGetLocation()) {
            block4.setVisibility(View.GONE);
            stage2.setVisibility(View.GONE);
            try {


                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                Intent intent = builder.build(PostAdNew.this);
                startActivityForResult(intent, REQUEST_PLACE_PICKER);

            } catch (GooglePlayServicesRepairableException e) {
                GooglePlayServicesUtil
                        .getErrorDialog(e.getConnectionStatusCode(), PostAdNew.this, 0);
            } catch (GooglePlayServicesNotAvailableException e) {
                Toast.makeText(PostAdNew.this, "Google Play Services is not available.", Toast.LENGTH_LONG)
                        .show();
            }


        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();

            Animation fade6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_and_out);
            block2.startAnimation(fade6);
            block2.setVisibility(View.VISIBLE);

            stage1.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Appends gps to the secure list of allowed providers, so a value of network becomes
     * network,gps. Writing secure settings needs a system permission; when the write throws, the
     * exception is swallowed and the setting stays as it was.
     */
    private void turnGpsOn(Context context) {

        final String provider = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        final String newSet = String.format("%s,%s", provider, LocationManager.GPS_PROVIDER);
        try {

            Settings.Secure.putString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED, newSet);
        } catch (final Exception e) {

        }
    }

    /**
     * Receives the result of GeocodingLocation.getAddressFromLocation on the manual-address path.
     * It is created in SendvalueOnserver on the main thread, so saveAd runs on the UI thread.
     */
    private class GeocoderHandler extends Handler {

        @Override
        public void handleMessage(Message message) {

            switch (message.what) {

                // The address entry is a lat,lng string split on the comma, so 12.5,77.1 gives
                // lati 12.5 and longi 77.1. A missing string or one without a comma falls back to
                // 0.00 for both, and saveAd runs either way.
                case 1:

                    try {
                        Bundle bundle = message.getData();
                        String locationAddress = bundle.getString("address");
                        latlong = locationAddress;
                        Log.e("latlong", latlong);
                        String[] latLng = latlong.split(",");
                        lati = latLng[0];
                        longi = latLng[1];
                    } catch (Throwable caught) {
                        lati = "0.00";
                        longi = "0.00";
                        Log.e("error", caught + "");
                    }
                    Log.e("lati" + lati, "longi" + longi);
                    saveAd();


                    break;
                // Any other message only clears latlong and does not call saveAd.
                default:
                    latlong = "";
            }

        }
    }

    /**
     * Checks the manual address step: city and address must be non-blank and a country other than
     * the prompt must be chosen. Every failing field is marked, not just the first. Each check
     * applies only while submitflag is 0, so on the place-picker path the result is true.
     */
    public boolean IsValidLocation() {
        boolean Result = true;
        try {

            post_city.setError(null);
            post_location.setError(null);

        } catch (Throwable e) {

        }
        if (post_city.getText().toString().trim().equals("") && submitflag == 0) {
            Result = false;
            post_city.setError("mandatory");
        }
        if (post_location.getText().toString().trim().equals("") && submitflag == 0) {
            Result = false;
            post_location.setError("mandatory");
        }


        if (s_country.equals("Select Country") && submitflag == 0) {
            Result = false;
            Toast toast = Toast.makeText(getApplicationContext(), "Please select country.", Toast.LENGTH_LONG);
            toast.show();
        }

        return Result;
    }

    /**
     * Checks the first step and copies its texts into the s_ fields that saveAd sends. Title,
     * detail and rent amount must have at least one character, so text of only spaces counts as
     * filled, while security may stay blank.
     */
    private boolean validation() {
        boolean Result = true;

        try {
            post_txtTitle.setError(null);
            post_txtDetail.setError(null);
            post_txtRentAmount.setError(null);


        } catch (Throwable e) {

        }


        s_post_txtTitle = post_txtTitle.getText().toString();
        int tlen = post_txtTitle.getText().length();

        s_post_txtDetail = post_txtDetail.getText().toString();
        int detllen = post_txtDetail.getText().length();
        s_post_txtRentAmount = post_txtRentAmount.getText().toString();
        int rentlen = post_txtRentAmount.getText().length();
        s_post_txtSecurity = post_txtSecurity.getText().toString();
        int lseclen = post_txtSecurity.getText().length();


        if (s_post_txtTitle == "" || tlen == 0) {
            Result = false;
            post_txtTitle.setError("mandatory");
        }
        if (s_post_txtDetail == "" || detllen == 0) {
            Result = false;
            post_txtDetail.setError("mandatory");
        }
        if (s_post_txtRentAmount == "" || rentlen == 0) {
            Result = false;
            post_txtRentAmount.setError("mandatory");
        }

        // Fails only when the stored value is the prompt entry; if the spinner never reported a
        // selection the value is null and passes.
        if (s_post_ddlRentNature == "Select Rent Nature") {
            Result = false;
            Toast toast = Toast.makeText(getApplicationContext(), "Please select rent nature.", Toast.LENGTH_LONG);
            toast.show();
        }


        return Result;
    }

    /**
     * Starts the save chain for the chosen location path, and both routes finish in saveAd.
     * Without a connection it re-enables the button and shows an alert.
     */
    public void SendvalueOnserver() {

        if (isConnectingToInternet()) {

            // On the place-picker path itemplace must hold text, and then lati and longi are
            // reverse-geocoded.
            if (submitflag == 1) {
                if (itemplace.getText().toString().equals("")) {
                    SubmitDone.setEnabled(true);
                    itemplace.setError("Please set location");
                } else {
                    itemplace.setError(null);
                    reverseGeocode(lati, longi);
                }


            } else {


                // On the manual path the typed address, city and selected country become loc, city
                // and country, and GeocoderHandler receives the coordinates.
                loc = post_location.getText().toString();
                city = post_city.getText().toString();
                country = s_country;


                // Parts are joined with single spaces, so address Main St 5, city Gaborone and
                // country Botswana give "Main St 5 Gaborone Botswana".
                String address = loc + " " + city + " " + country;
                GeocodingLocation.getAddressFromLocation(address,
                        getApplicationContext(), new GeocoderHandler());
            }

        } else {
            SubmitDone.setEnabled(true);
            // Display error message
            AlertDialog alertDialog = new AlertDialog.Builder(PostAdNew.this).setMessage("Please check your network connection.").show();

        }


    }

    /**
     * Sends the ad as a GET query to the SavePostAd handler with the user id from the eltabex
     * preferences, the step-one texts, the location and the insured flag. A reply containing done
     * counts as success, and everything after its first five characters becomes imageid, so a
     * reply of done:4711 yields 4711 before uploadImage sends the photo. Any other reply, or an
     * HTTP failure, re-enables the submit button and reports that the post was not published.
     */
    void saveAd() {
        RequestParams params = new RequestParams();

        SharedPreferences settings = getSharedPreferences("eltabex", MODE_PRIVATE);

        final String userid = settings.getString("id", "");


        CheckBox post_IsInsured = (CheckBox) findViewById(R.id.post_IsInsured);
        String s_post_IsInsured = "false";
        if (post_IsInsured.isChecked() == true) {
            s_post_IsInsured = "true";
        }


        // Free-text values go through Uri.encode; the user id, RentNature, the insured flag and
        // the coordinates are inserted as they are.
        final String Query = "userid=" + userid + "&subcatNumber=" + CategiryId + "&title=" + Uri.encode(s_post_txtTitle) + "&detail=" + Uri.encode(s_post_txtDetail) + "&RentNature=" + s_post_ddlRentNature + "&RentAmount=" + Uri.encode(s_post_txtRentAmount) + "&RentSecurity=" + Uri.encode(s_post_txtSecurity) + "&country=" + Uri.encode(country) + "&city=" + Uri.encode(city) + "&landmark=" + Uri.encode(loc) + "&IsInsured=" + s_post_IsInsured + "&lat=" + lati + "&lng=" + longi;

        // Any quote or apostrophe left in the URL is removed and spaces become %20. Uri.encode
        // leaves apostrophes as they are, so an apostrophe in a title is dropped here.
        final String Url = ("http://www.listings.example/Handler/Android/SavePostAd.ashx?" + Query).replaceAll("\"", "").replaceAll("'", "").replaceAll(" ", "%20");
        Log.e("url", "" + Url);
        System.out.println("URL " + Url);

        CallService.get(Url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, params, responseBody, headers, statusCode, null);
                float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    int scale = (int) val;

                    if (response.contains("done")) {
                        imageid = response.substring(5, response.length());
                        uploadImage();
                    } else {
                        SubmitDone.setEnabled(true);
                        AlertDialog alertDialog = new AlertDialog.Builder(PostAdNew.this).setMessage("Your post not published.Try Again").show();
                    }


                } catch (Throwable e) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Your post not published.Try Again", Toast.LENGTH_LONG);
                    toast.show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                SubmitDone.setEnabled(true);
                String response = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, params, responseBody, headers, statusCode, error);
                System.out.println("DataResponse: " + response);
                Toast.makeText(getApplicationContext(), "Your post not published.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a blocking progress dialog and runs uploadFile on a new thread, since it does network
     * I/O. An OutOfMemoryError during the upload sends the user to Mylist with a message.
     */
    private void uploadImage() {
        if (selectedFilePath != null) {

            dialog = ProgressDialog.show(PostAdNew.this, "", "Uploading File...", true);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        uploadFile(selectedFilePath);

                    } catch (java.lang.OutOfMemoryError error) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                finish();
                                startActivity(new Intent(getApplicationContext(), Mylist.class));
                                Toast.makeText(PostAdNew.this, "Insufficient Memory!", Toast.LENGTH_SHORT).show();
                            }
                        });

                        dialog.dismiss();
                    }

                }
            }).start();
        } else {
            finish();
            Toast.makeText(PostAdNew.this, "Image not upload", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Takes the camera thumbnail from the data extra, saves it through SaveImage and shows it; the
     * saved copy is what gets uploaded.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap converetdImage = (Bitmap) data.getExtras().get("data");
        Bitmap scaled = getResizedBitmap(converetdImage, 500);
        SaveImage(converetdImage);
        post_img1.setImageBitmap(converetdImage);

    }

    /**
     * Posts the file as one multipart/form-data part named uploaded_file to the image handler,
     * with imageid in the query. It returns the HTTP status, or 0 when the file is missing or the
     * status could not be read. It runs off the UI thread, so screen changes go through
     * runOnUiThread. A 200 reply opens Mylist, reports success and closes this activity; any other
     * status only dismisses the progress dialog.
     */
    public int uploadFile(final String selectedFilePath) {
        int serverResponseCode = 0;
        HttpURLConnection connection;
        DataOutputStream dataOutputStream;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary with -- in front opens the part, and with -- on both sides it closes the
        // body.
        String boundary = "*****";
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        int maxBufferSize = 1024 * 1024;
        File selectedFile = new File(selectedFilePath);
        String[] parts = selectedFilePath.split("/");
        String f = parts[parts.length - 1];
        // A missing file, for example when no photo was saved, skips the upload and goes to
        // Mylist; the ad itself was already saved by saveAd.
        if (!selectedFile.isFile()) {
            dialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                    startActivity(new Intent(getApplicationContext(), Mylist.class));
                }
            });
            return 0;
        } else {
            try {
                SERVER_URL = "http://www.listings.example/Handler/ImageUpload.ashx?id=" + imageid + "&count=1";
                FileInputStream fileInputStream = new FileInputStream(selectedFile);
                URL url = new URL(SERVER_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                connection.setRequestProperty("uploaded_file", selectedFilePath);
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + selectedFilePath + "\"" + lineEnd);
                dataOutputStream.writeBytes(lineEnd);
                // The file is copied in chunks of at most 1 MiB, sized by available(). A 2.5 MiB
                // file goes as 1 MiB, 1 MiB and 0.5 MiB; then available() is 0, a read of zero
                // bytes returns 0 and the loop stops.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    try {
                        dataOutputStream.write(buffer, 0, bufferSize);
                    } catch (java.lang.OutOfMemoryError error) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                finish();
                                Toast.makeText(PostAdNew.this, "Image not upload .Insufficient Memory!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                // Closes the part and the multipart body before the response code is requested,
                // which is what sends the request.
                dataOutputStream.writeBytes(lineEnd);
                dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                try {
                    serverResponseCode = connection.getResponseCode();
                } catch (java.lang.OutOfMemoryError error) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            finish();
                            Toast.makeText(PostAdNew.this, "Image not upload .Memory Insufficient!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                String serverResponseMessage = connection.getResponseMessage();
                if (serverResponseCode == 200) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.e("servercode", "" + serverResponseMessage);
                            startActivity(new Intent(getApplicationContext(), Mylist.class));
                            Toast.makeText(PostAdNew.this, "Item Post successfully", Toast.LENGTH_SHORT).show();

                            finish();
                        }
                    });
                }
                // close the streams
                fileInputStream.close();
                dataOutputStream.flush();
                dataOutputStream.close();
                // The wake lock is released only if something acquired it.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        finish();
                        startActivity(new Intent(getApplicationContext(), Mylist.class));
                        Toast.makeText(PostAdNew.this, "File Not Found", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (MalformedURLException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        finish();
                        startActivity(new Intent(getApplicationContext(), Mylist.class));

                        Toast.makeText(PostAdNew.this, "URL Error!", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        finish();
                        startActivity(new Intent(getApplicationContext(), Mylist.class));
                        Toast.makeText(PostAdNew.this, "Cannot Read/Write File", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            // Reached after success and after each caught exception, to remove the progress
            // dialog.
            dialog.dismiss();
            return serverResponseCode;
        }

    }
}
