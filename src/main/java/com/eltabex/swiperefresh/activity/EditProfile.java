package com.eltabex.swiperefresh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.PostAdd.UploadImage;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;

/**
 * Edits the profile. Extras from Profile_new: name, id, email, gender, contact, bdate, cont, city, loc.
 * A photo picked by tapping the avatar is uploaded as /AccountImages/User/{id}.jpg before the details are saved.
 */
public class EditProfile extends AppCompatActivity {

    private static final int SELECT_FILE = 1;
    String userid;
    EditText name, gender, contact, dateofbirth, country, city, landmark;
    ImageView photo;
    Button save;
    ProgressBar pb;
    Uri selectedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        userid = extras.getString("id");
        name = (EditText) findViewById(R.id.etxtName);
        name.setText(extras.getString("name"));
        gender = (EditText) findViewById(R.id.etxtGender);
        gender.setText(extras.getString("gender"));
        ((TextView) findViewById(R.id.etxtEmail)).setText(extras.getString("email"));
        contact = (EditText) findViewById(R.id.etxtContact);
        contact.setText(extras.getString("contact"));
        dateofbirth = (EditText) findViewById(R.id.etxtBirth);
        dateofbirth.setText(extras.getString("bdate"));
        country = (EditText) findViewById(R.id.etxtCountry);
        country.setText(extras.getString("cont"));
        city = (EditText) findViewById(R.id.etxtCity);
        city.setText(extras.getString("city"));
        landmark = (EditText) findViewById(R.id.etxtLocation);
        landmark.setText(extras.getString("loc"));
        pb = (ProgressBar) findViewById(R.id.progressBar1);

        photo = (ImageView) findViewById(R.id.imageView1);
        photo.setImageResource(R.drawable.profilepic);
        // the avatar Profile_new has just shown, kept in the prefs
        String pik = getSharedPreferences("eltabex", Context.MODE_PRIVATE).getString("pik", "");
        if (!pik.equals("")) {
            byte[] bytes = Base64.decode(pik, Base64.DEFAULT);
            photo.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });

        save = (Button) findViewById(R.id.btnSave);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().length() == 0) {
                    name.setError("Enter your name");
                    return;
                }
                save.setEnabled(false);
                pb.setVisibility(View.VISIBLE);
                if (selectedUri == null) {
                    register();
                    return;
                }
                new Thread(new Runnable() {
                    public void run() {
                        final int code = UploadImage.uploadFile(EditProfile.this, selectedUri,
                                "http://www.lodging.example/Handler/Android/Android_ProfileImage.ashx?userid=" + userid);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (code == 200) {
                                    register();
                                } else {
                                    failed("Photo not uploaded. Try Again");
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            selectedUri = data.getData();
            photo.setImageURI(selectedUri);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(getApplicationContext(), Profile_new.class));
    }

    void failed(String message) {
        pb.setVisibility(View.INVISIBLE);
        save.setEnabled(true);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    void register() {
        final RequestParams requestParams = new RequestParams();
        final String Url = "http://www.lodging.example/Handler/Android/Android_EditProfile.ashx?userid=" + userid
                + "&name=" + Uri.encode(name.getText().toString()) + "&gender=" + Uri.encode(gender.getText().toString())
                + "&contact=" + Uri.encode(contact.getText().toString()) + "&birth=" + Uri.encode(dateofbirth.getText().toString())
                + "&country=" + Uri.encode(country.getText().toString()) + "&city=" + Uri.encode(city.getText().toString())
                + "&location=" + Uri.encode(landmark.getText().toString());

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams,
                        responseBody, headers, statusCode, null);
                if (response.equals("done")) {
                    onBackPressed();
                    Toast.makeText(getApplicationContext(), "Profile has been updated successfully.", Toast.LENGTH_LONG).show();
                } else {
                    pb.setVisibility(View.INVISIBLE);
                    save.setEnabled(true);
                    new AlertDialog.Builder(EditProfile.this).setMessage(response).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                failed("Profile not updated. Try Again");
            }
        });
    }
}
