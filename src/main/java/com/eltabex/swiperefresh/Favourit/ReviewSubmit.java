/*
 * Lets the user write a review with a title, a detail text, a 1–5 star rating and a recommend
 * choice, then sends it to the server and returns to the Reviews list. onCreate reads the listing
 * id, owner id and write flag from the Intent extras into fields, then Initialize wires the
 * buttons. The submit button and the five stars share one onClick, dispatched by view id.
 * Submitting runs chekvalidate, then submitReview, which sends the data as a GET query through
 * CallService. Every route back to Reviews passes the same three extras under the keys addid, oid
 * and rite.
 */
package com.eltabex.swiperefresh.Favourit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewSubmit extends AppCompatActivity implements View.OnClickListener {
    EditText  Review_title, Review_detail;
    /**
     * rating starts at "4", so a review sent without tapping any star carries 4. recomand stays
     * null until a checked radio button is read on submit.
     */
    String title, detail, recomand, rating = "4";
    String addid, ownerid, WriteReview;
    Button view_reviews, Review_submit;
    ImageButton r_img1, r_img2, r_img3, r_img4, r_img5;
    private RadioGroup radioRecommendGroup;
    private RadioButton radioRecommendButton;

    /**
     * Closes this screen and opens Reviews with the same three extras, so Reviews runs onCreate
     * again and fetches the list for the same listing. Reviews finished itself when it opened this
     * form, so there is no earlier Reviews screen to return to.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        Intent it = new Intent(ReviewSubmit.this.getApplicationContext(), Reviews.class);
        Bundle bn = new Bundle();
        bn.putString("addid", addid);
        bn.putString("oid", ownerid);
        bn.putString("rite", WriteReview);
        it.putExtras(bn);
        startActivity(it);
    }
    /**
     * The launching Intent must carry extras. getExtras returns null when it has none, and the
     * reads below would then fail.
     */
    @Override
    protected void onCreate(Bundle b1) {
        super.onCreate(b1);
        setContentView(R.layout.activity_review__submit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mybuton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        Bundle bn = getIntent().getExtras();
        addid = bn.getString("addid");
        ownerid = bn.getString("oid");
        WriteReview = bn.getString("rite");
        // The toolbar button leads to the same place as Back and View Reviews: a new Reviews
        // screen for the same listing.
        mybuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ReviewSubmit.this.getApplicationContext(), Reviews.class);
                Bundle bn = new Bundle();
                bn.putString("addid", addid);
                bn.putString("oid", ownerid);
                bn.putString("rite", WriteReview);
                it.putExtras(bn);
                startActivity(it);
                finish();
            }
        });
        Initialize();
    }

    /**
     * Binds the views. Review_submit and the five star buttons use this activity as their
     * listener, so their taps all arrive in onClick below.
     */
    private void Initialize() {
        Review_title = (EditText) findViewById(R.id.Review_title);
        Review_detail = (EditText) findViewById(R.id.Review_detail);
        view_reviews = (Button) findViewById(R.id.view_reviews);
        Review_submit = (Button) findViewById(R.id.Review_submit);
        Review_submit.setOnClickListener(this);
        view_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ReviewSubmit.this.getApplicationContext(), Reviews.class);
                Bundle bn = new Bundle();
                bn.putString("addid", addid);
                bn.putString("oid", ownerid);
                bn.putString("rite", WriteReview);
                it.putExtras(bn);
                startActivity(it);
                finish();
            }
        });
        r_img1 = (ImageButton) findViewById(R.id.r_img1);
        r_img2 = (ImageButton) findViewById(R.id.r_img2);
        r_img3 = (ImageButton) findViewById(R.id.r_img3);
        r_img4 = (ImageButton) findViewById(R.id.r_img4);
        r_img5 = (ImageButton) findViewById(R.id.r_img5);

        r_img1.setOnClickListener(this);
        r_img2.setOnClickListener(this);
        r_img3.setOnClickListener(this);
        r_img4.setOnClickListener(this);
        r_img5.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Review_submit:
                // The button is disabled before anything else so repeated taps cannot send a
                // second request. Every path that does not finish the screen turns it back on.
                Review_submit.setEnabled(false);
                radioRecommendGroup = (RadioGroup) findViewById(R.id.radioGender);
                int selectedId = radioRecommendGroup.getCheckedRadioButtonId();

                // With no radio button checked, getCheckedRadioButtonId gives -1 and the lookup
                // finds no view. The catch then leaves recomand at its earlier value, which is
                // null on the first submit.
                radioRecommendButton = (RadioButton) findViewById(selectedId);
                try {
                    recomand = radioRecommendButton.getText()
                            .toString();
                } catch (Throwable e) {
                }
                // Old errors are cleared first, so after chekvalidate only the fields that are
                // still empty show an error.
                Review_detail.setError(null);
                Review_title.setError(null);

                if (chekvalidate()) {
                    Review_submit.setText("Please wait");
                    submitReview();
                } else {
                    Review_submit.setEnabled(true);
                }
                break;
            // Each star case fills the stars up to and including the tapped one and resets the
            // rest. For example, tapping r_img3 lights stars 1–3, greys out 4–5 and sets rating to
            // "3".
            case R.id.r_img1:
                r_img1.setImageResource(R.mipmap.goldstar);
                r_img2.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);
                r_img3.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);
                r_img4.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);
                r_img5.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);

                rating = "1";
                break;
            case R.id.r_img2:
                r_img1.setImageResource(R.mipmap.goldstar);
                r_img2.setImageResource(R.mipmap.goldstar);
                r_img3.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);
                r_img4.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);
                r_img5.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);

                rating = "2";
                break;
            case R.id.r_img3:
                r_img1.setImageResource(R.mipmap.goldstar);
                r_img2.setImageResource(R.mipmap.goldstar);
                r_img3.setImageResource(R.mipmap.goldstar);
                r_img4.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);
                r_img5.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);

                rating = "3";
                break;
            case R.id.r_img4:
                r_img1.setImageResource(R.mipmap.goldstar);
                r_img2.setImageResource(R.mipmap.goldstar);
                r_img3.setImageResource(R.mipmap.goldstar);
                r_img4.setImageResource(R.mipmap.goldstar);
                r_img5.setImageResource(R.mipmap.ic_tab_my_schedule_unselected);

                rating = "4";
                break;
            case R.id.r_img5:
                r_img1.setImageResource(R.mipmap.goldstar);
                r_img2.setImageResource(R.mipmap.goldstar);
                r_img3.setImageResource(R.mipmap.goldstar);
                r_img4.setImageResource(R.mipmap.goldstar);
                r_img5.setImageResource(R.mipmap.goldstar);

                rating = "5";
                break;
        }
    }

    /**
     * status and msg are overwritten from the server reply on every submit.
     */
    String msg = "", status = "";
    private void submitReview() {
        final RequestParams requestParams = new RequestParams();
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        // The logged-in user's id comes from the "eltabex" preferences, or "" when none is stored.
        final String userid = sharedPreferences.getString("id", "");
        Review_submit.setText("Post Your Review");

        title = Review_title.getText().toString();
        detail = Review_detail.getText().toString();
        // user-typed text is percent-encoded so '&', '#' or '=' cannot break the query
        final String Query = "AdId=" + addid + "&userid=" + userid + "&title=" + Uri.encode(title) + "&review=" +
                Uri.encode(detail) + "&rating=" + rating +
                "&isrecommend=" + recomand ;

        // Uri.encode already turns spaces in the title and detail into %20. This replaceAll only
        // affects spaces in the parts that were not encoded.
        final String Url = ("http://www.listings.example/Handler/Android/Android_ReviewSubmit.ashx?" + Query).replaceAll(" ", "%20");
        Log.e("URL ",Url);
        // requestParams stays empty, so all the review data travels in the URL query.
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseStr = CallService.getResponse("Active","sendDataToWebsite - success",Url,requestParams,responseBody,headers, statusCode, null);
                int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

                try {
                    // The reply is wrapped as the value of "employees", so it must be a JSON
                    // array. For example, [{"status":"success","msg":"Saved"}] becomes
                    // {"employees":[...]}. Any other shape makes getJSONArray throw and lands in
                    // the catch.
                    String jsonStr = "{" + "\"employees\":" + responseStr + "}";
                    JSONObject json = new JSONObject(jsonStr);
                    final JSONArray replies = json.getJSONArray("employees");
                    // Only the last element's status and msg are kept. An empty array leaves the
                    // previous values, "" on the first submit, so the else branch runs.
                    for (int tr = 0; tr < replies.length(); tr++) {
                        JSONObject reply = (JSONObject) replies.get(tr);
                        status = reply.getString("status");
                        msg = reply.getString("msg");
                    }
                    // On success the form closes and a fresh Reviews screen fetches the list again
                    // for the same listing.
                    if (status.equals("success")) {
                        finish();
                        Intent it = new Intent(ReviewSubmit.this.getApplicationContext(), Reviews.class);
                        Bundle bn = new Bundle();
                        bn.putString("addid", addid);
                        bn.putString("oid", ownerid);
                        bn.putString("rite", WriteReview);
                        it.putExtras(bn);
                        startActivity(it);
                        Toast.makeText(ReviewSubmit.this, msg, Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(ReviewSubmit.this, msg, Toast.LENGTH_SHORT).show();
                        Review_submit.setEnabled(true);
                    }
                } catch (Throwable e) {
                    // This runs when the reply cannot be parsed or lacks status or msg. The user
                    // sees a retry message and can press submit again.
                    Toast.makeText(ReviewSubmit.this, "Review not submitted.Try Again", Toast.LENGTH_SHORT).show();
                    Review_submit.setEnabled(true);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: " + "Fail");
                Toast.makeText(ReviewSubmit.this, "Review not submitted.Try Again", Toast.LENGTH_SHORT).show();
                Review_submit.setEnabled(true);
                String errorStr = CallService.getResponse("Sign UP","sendDataToWebsite - fails",Url,requestParams,responseBody,headers, statusCode, error);
                System.out.println("DataResponse: " + errorStr);
            }
        });

    }
    /**
     * Both fields are checked without stopping at the first failure, so both errors can show at
     * once. A field holding only whitespace counts as empty.
     */
    private boolean chekvalidate() {
        boolean ret=true;
        if (Review_title.getText().toString().trim().equals("")) {
            ret=false;
            Review_title.setError("Review Title");
        }
        if (Review_detail.getText().toString().trim().equals(""))
        {
            ret=false;
            Review_detail.setError("Write a review");
        }


        return ret;

    }

}
