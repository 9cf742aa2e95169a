/*
 * Collects a review for one listing, identified by the "addid" extra, and sends it to a web
 * handler as a GET query. Five image buttons set a rating string from "1" to "5", a radio group
 * supplies the recommend text, and two text fields supply the title and detail. Tapping submit
 * validates both fields, disables the button and calls register2, which enqueues a Volley request
 * on the shared application queue. The button is enabled again only on a non-success reply, a
 * parse failure or a network error. Back, the toolbar close button, view reviews and a successful
 * post each start Reviews with the same addid.
 */
package com.eltabex.swiperefresh.Favourit.Favourit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewSubmit extends AppCompatActivity implements View.OnClickListener {


    EditText Review_title,Review_detail;
    Button Review_submit,view_reviews;
    /**
     * rating starts at "4", so a review sent without tapping a star carries 4 while the star
     * images stay as the layout draws them; recomand stays null until a checked radio button is
     * read.
     */
    String addid,title,rating = "4",detail,recomand;
    ImageButton r_img1,r_img2,r_img3,r_img4,r_img5;
    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;

    @Override
    public void onBackPressed() {
        // Reviews finishes itself before opening this screen, so going back has to start a new
        // Reviews with the same addid rather than return to an earlier one.
        super.onBackPressed();
        finish();//finishing activity
        Intent intent = new Intent(getApplicationContext(), Reviews.class);
        Bundle bundle = new Bundle();
        bundle.putString("addid", addid);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_sub_item_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.search_src_text);
        setSupportActionBar(toolbar);

        // The toolbar close button does the same as back: it reopens Reviews for this addid and
        // finishes.
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.search_close_btn);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Reviews.class);
                Bundle bundle = new Bundle();
                bundle.putString("addid", addid);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });


        // getExtras() must be non-null, so whoever starts this activity has to supply an "addid"
        // extra or this line throws.
        addid = getIntent().getExtras().getString("addid");
        Initialize();
    }

    /**
     * The submit button and the five star buttons all go to this activity's onClick, while the
     * view-reviews button leaves for Reviews directly.
     */
    private void Initialize() {
        Review_title = (EditText) findViewById(R.id.submitBtn);
        Review_detail = (EditText) findViewById(R.id.signinlink);
        view_reviews = (Button) findViewById(R.id.imgLtoH);
        Review_submit = (Button) findViewById(R.id.txtHtoL);
        Review_submit.setOnClickListener(this);
        view_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Reviews.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("addid", addid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
            }
        });

        r_img1 = (ImageButton)findViewById(R.id.imgHtoL);
        r_img2 = (ImageButton)findViewById(R.id.main);
        r_img3 = (ImageButton)findViewById(R.id.btngoogle);
        r_img4 = (ImageButton)findViewById(R.id.btnfacebook);
        r_img5 = (ImageButton)findViewById(R.id.btnsignup);

        r_img1.setOnClickListener(this);
        r_img2.setOnClickListener(this);
        r_img3.setOnClickListener(this);
        r_img4.setOnClickListener(this);
        r_img5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One switch handles submit and all five stars, told apart by view id.
        switch (v.getId()){
            case R.id.txtHtoL:
                int selectedId;
                // The radio group is read again on each submit; if nothing is checked the id is
                // -1, findViewById gives null, and the swallowed exception leaves recomand at its
                // previous value.
                radioSexGroup = (RadioGroup) findViewById(R.id.APM_IfscCode);
                selectedId = radioSexGroup.getCheckedRadioButtonId();
                radioSexButton = (RadioButton) findViewById(selectedId);
                try {
                    recomand = radioSexButton.getText().toString();
                }catch (Throwable t){

                }
                // The button is disabled before validation so a second tap cannot start another
                // request; it is enabled again straight away when validation fails, and old field
                // errors are cleared so only current ones show.
                Review_submit.setEnabled(false);
                Review_detail.setError(null);
                Review_title.setError(null);

                    if (!chekvalidate()) {
                        Review_submit.setEnabled(true);
                    } else {
                       if (chekvalidate()) {

                            Review_submit.setText("Please wait");
                            Review_submit.setEnabled(false);
                            register2();
                        }
                    }
                break;
            case R.id.imgHtoL:
                // Each star case gives the first N image buttons home__ic and the rest icoedit1,
                // then stores N; for example tapping btngoogle marks images 1 to 3 and sets rating
                // to "3", and a later tap overrides it.
                r_img1.setImageResource(R.mipmap.home__ic);
                r_img2.setImageResource(R.mipmap.icoedit1);
                r_img3.setImageResource(R.mipmap.icoedit1);
                r_img4.setImageResource(R.mipmap.icoedit1);
                r_img5.setImageResource(R.mipmap.icoedit1);
                rating = "1";
                break;
            case R.id.main:
                r_img1.setImageResource(R.mipmap.home__ic);
                r_img2.setImageResource(R.mipmap.home__ic);
                r_img3.setImageResource(R.mipmap.icoedit1);
                r_img4.setImageResource(R.mipmap.icoedit1);
                r_img5.setImageResource(R.mipmap.icoedit1);
                rating = "2";
                break;
            case R.id.btngoogle:
                r_img1.setImageResource(R.mipmap.home__ic);
                r_img2.setImageResource(R.mipmap.home__ic);
                r_img3.setImageResource(R.mipmap.home__ic);
                r_img4.setImageResource(R.mipmap.icoedit1);
                r_img5.setImageResource(R.mipmap.icoedit1);
                rating = "3";
                break;
            case R.id.btnfacebook:

                r_img1.setImageResource(R.mipmap.home__ic);
                r_img2.setImageResource(R.mipmap.home__ic);
                r_img3.setImageResource(R.mipmap.home__ic);
                r_img4.setImageResource(R.mipmap.home__ic);
                r_img5.setImageResource(R.mipmap.icoedit1);
                rating = "4";
                break;
            case R.id.btnsignup:
                r_img1.setImageResource(R.mipmap.home__ic);
                r_img2.setImageResource(R.mipmap.home__ic);
                r_img3.setImageResource(R.mipmap.home__ic);
                r_img4.setImageResource(R.mipmap.home__ic);
                r_img5.setImageResource(R.mipmap.home__ic);
                rating = "5";
                break;
        }
    }



    /**
     * Reads the user id from the "eltabex" preferences (empty if never stored), builds the query
     * and enqueues the request. The label goes back to "Post Your Review" at once, but the button
     * stays disabled until a callback enables it.
     */
    void register2(){

        Review_submit.setText("Post Your Review");

        RequestParams params = new RequestParams();
        SharedPreferences settings = getSharedPreferences("eltabex", MODE_PRIVATE);
        String userid = settings.getString("id", "");
        title = Review_title.getText().toString();
        detail = Review_detail.getText().toString();
        // user text is encoded so characters like '&' or '=' can't break the query
      String  Query = "AdId=" + addid + "&userid=" + userid + "&title=" + Uri.encode(title) + "&review=" + Uri.encode(detail) + "&rating="+rating+"&isrecommend="+recomand;
        String Url = "http://www.listing-site.example/Handler/Android/Android_ReviewSubmit.ashx?" + Query;
        // Title and detail are already encoded, so this only touches spaces left in addid, userid
        // or the unencoded recomand text.
        Url = Url.replaceAll(" ", "%20");
        Log.e("URL ", Url);

        JsonArrayRequest req = new JsonArrayRequest(Url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Log.e("", response.toString());
                        // The reply is expected to be an array of objects with "status" and "msg";
                        // with an empty array neither branch runs and the button stays disabled.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject movieObj = response.getJSONObject(i);

                                    String status = movieObj.getString("status");
                                    String msg = movieObj.getString("msg");

                                    // On "success" this screen closes and Reviews is started with
                                    // the same addid so it fetches the list again; any other
                                    // status shows the server's msg and lets the user retry.
                                    if (status.equals("success")) {


                                        finish();
                                        Intent intent = new Intent(getApplicationContext(), Reviews.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("addid", addid);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        Toast.makeText(ReviewSubmit.this, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ReviewSubmit.this, msg, Toast.LENGTH_SHORT).show();
                                        Review_submit.setEnabled(true);

                                    }

                                } catch (Throwable e) {
                                    // A missing "status" or "msg" key, or an element that is not
                                    // an object, lands here.
                                    Log.e("", "JSON Parsing error: " + e);
                                    Toast.makeText(ReviewSubmit.this, "Review not submitted.Try Again", Toast.LENGTH_SHORT).show();
                                    Review_submit.setEnabled(true);

                                }
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures get a generic toast and the button is enabled for
                // another try.
                Log.e("", "Server Error: " + error.getMessage());
                Toast.makeText(ReviewSubmit.this, "Review not submitted.Try Again", Toast.LENGTH_SHORT).show();
                Review_submit.setEnabled(true);

            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Both fields are checked instead of stopping at the first, so both errors can show together,
     * and whitespace-only text counts as empty; for example title "  " with detail "ok" returns
     * false and flags only the title.
     */
    private boolean chekvalidate() {

        boolean valid = true;
        if (Review_title.getText().toString().trim().equals("")){
            valid = false;
            Review_title.setError("Review Title");
        }
        if (Review_detail.getText().toString().trim().equals("")){
            valid = false;
            Review_detail.setError("Write a review");
        }


        return valid;
    }

}
