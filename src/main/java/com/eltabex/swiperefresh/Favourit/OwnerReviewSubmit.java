/*
 * A form for posting a star rating, a title and a text about the owner whose id comes in the "oid"
 * extra. The five star buttons and the submit button all go through the single onClick, dispatched
 * by view id. Submit first runs chekvalidate; only when that passes does submitReview send a GET
 * request carrying the logged-in id, the owner id, the rating and the encoded texts. A reply of
 * exactly "true" reopens OwnerReview for the same owner. Back, the toolbar button and view_reviews
 * also reopen it with the "oid" extra.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;

public class OwnerReviewSubmit extends AppCompatActivity implements View.OnClickListener{
    Button Review_submit,view_reviews;
    /**
     * Default rating sent when no star is tapped; each star tap overwrites it with "1" to "5".
     */
    String msg="",rating="4";
    String status="";
EditText Review_title,Review_detail;
ImageButton r_img1 ,r_img2 ,r_img3 ,r_img4 ,r_img5 ;
String WriteReview,userid, ownerid,title,detail,addid,recomand;
    @Override
public void onBackPressed() {
        super.onBackPressed();

    finish();
        Intent intent = new Intent(getApplicationContext(),OwnerReview.class);
        Bundle extras = new Bundle();
        extras.putString("oid", ownerid);
        intent.putExtras(extras);
    startActivity(intent);
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner__review__submit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LinearLayout  linearrecomand=(LinearLayout)findViewById(R.id.linearrecomand);
        linearrecomand.setVisibility(View.GONE);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        Bundle extras = getIntent().getExtras();
        // Extras must be present. This userid field is kept, but submitReview reads its own id
        // from preferences instead.
        userid = extras.getString("userid");
        ownerid = extras.getString("oid");

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OwnerReview.class);
                Bundle extras = new Bundle();
                extras.putString("oid", ownerid);
                intent.putExtras(extras);
                startActivity(intent);
                finish();


             }

        });
        // Initialize must run after setContentView, because it looks up the form views by id.
        Initialize();

    }


    private void Initialize() {

        Review_title = (EditText)findViewById(R.id.Review_title);

        Review_detail = (EditText)findViewById(R.id.Review_detail);

        view_reviews  =(Button) findViewById(R.id.view_reviews );

       Review_submit =(Button) findViewById(R.id.Review_submit);

        Review_submit.setOnClickListener(this);
        // Leaves without submitting, reopening the review list for the same owner.
        view_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OwnerReview.class);
                Bundle extras = new Bundle();
                extras.putString("oid", ownerid);
                intent.putExtras(extras);
                startActivity(intent);
                finish();


            }
        });


        r_img1 =(ImageButton)findViewById(R.id.r_img1);
        r_img2 =(ImageButton)findViewById(R.id.r_img2);
        r_img3 =(ImageButton)findViewById(R.id.r_img3);
        r_img4 =(ImageButton)findViewById(R.id.r_img4);
        r_img5 =(ImageButton)findViewById(R.id.r_img5);
        // The activity itself is the listener, so each star tap lands in the switch in onClick.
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
                // Old errors are cleared first, so only the fields that fail this time show an
                // error.
                Review_detail.setError(null);
                Review_title.setError(null);
                if (!chekvalidate()) {
                    Review_submit.setEnabled(true);
                    break;
                } else {

                     // The label changes only once validation has passed; an invalid form keeps
                     // its label and stays enabled.
                     Review_submit.setText("Please wait");
                    submitReview();
                }
                break;
            // Tapping star k paints stars 1 to k gold and the rest unselected, then sets rating to
            // k; e.g. tapping r_img3 gives three gold stars and rating "3".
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

    private void submitReview() {
        final RequestParams requestParams =new RequestParams();
        // The button label is set back here, before the request is sent.
        Review_submit.setText("Post Your Review");

        SharedPreferences sharedPreferences = getSharedPreferences("eltabex",
                Context.MODE_PRIVATE);
        // This local id comes from the "id" preference and shadows the userid field taken from the
        // extras.
        String  userid = sharedPreferences.getString("id", "");
        title=Review_title.getText().toString();
        detail=Review_detail.getText().toString();
       // Title and detail go through Uri.encode, e.g. "Nice stay" becomes "Nice%20stay"; the two
       // ids and the rating are added raw.
       String Query = "loggerid=" + userid + "&otheruser=" + ownerid+ "&rating=" + rating + "&title=" +Uri.encode(title)+"&detail="+Uri.encode(detail);
// The replaceAll on the whole URL turns any spaces left in the unencoded ids into %20.
final String Url=("http://www.listings-host.example/Handler/Android/Android_InsertUserReview.ashx?" + Query).replaceAll(" ", "%20");
        Log.e("URL ", Url);
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String syncResponse = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, responseBody, headers, statusCode, null);
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                try {
                    // Only the exact reply "true" counts as success; any other text is shown to
                    // the user as the reason.
                    if (syncResponse.equals("true")) {
                        finish();
                        Intent intent = new Intent(getApplicationContext(), OwnerReview.class);
                        Bundle extras = new Bundle();
                        extras.putString("oid", ownerid);
                        intent.putExtras(extras);
                        startActivity(intent);
                        Toast.makeText(OwnerReviewSubmit.this, "successfully send", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(OwnerReviewSubmit.this,syncResponse,Toast.LENGTH_SHORT).show();

                        // The form stays open with its text, so the user can correct it and submit
                        // again.
                        Review_submit.setEnabled(true);
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("DataResponse: Fail");
                // The failure toast is shown before CallService.getResponse builds the text that
                // is printed to the console.
                Toast.makeText(OwnerReviewSubmit.this, "Review not submitted.Try Again", Toast.LENGTH_SHORT).show();
                String syncResponse = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, error);

                System.out.println("DataResponse: " + syncResponse);


            }

        });

        }



    /**
     * Both fields are checked even after one fails, so both errors can show at once; e.g. a title
     * of "  " and a detail of "ok" mark only the title and return false.
     */
    private boolean chekvalidate() {
        boolean ret = true;
        if (Review_title.getText().toString().trim().equals(""))
        {
            ret = false;
            Review_title.setError("Review Title");
        }
        if (Review_detail.getText().toString().trim().equals(""))
        {
            ret = false;
            Review_detail.setError("Write a review");
        }


        return ret;

    }

}
