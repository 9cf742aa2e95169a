/*
 * Lets the signed-in user send a text message about a listed item to that item's owner. onCreate
 * sets up the toolbar back button and then calls Initialize, which reads the item id, owner id and
 * owner name from the launching Intent and wires the send button. Tapping send rejects a blank
 * message, reads the sender's id from the "eltabex" shared preferences, and then sendMessage
 * issues an asynchronous GET through CallService with every value carried in the query string. A
 * reply of "done" closes the screen with a toast; any other reply, a thrown error or a failed
 * request keeps the screen open with a retry message.
 */
package com.eltabex.swiperefresh.ProductList;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

public class ContactOwner extends AppCompatActivity {
    /**
     * itemid, ownerid and ownername come from the extras "id", "oid" and "oname"; userid is filled
     * only when send is tapped.
     */
    String itemid;
    String ownerid;
    Button btnSend;
    String ownername;
    String userid;
    TextView txtOwnerName,txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_owner_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton  mybutton = (ImageButton ) toolbar.findViewById(R.id.mybuton);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Initialize();

    }

    private void Initialize() {
        // The launching Intent must carry extras, because with none b is null and the getString
        // calls below throw.
        Bundle b = getIntent().getExtras();
        itemid = b.getString("id");
        ownerid= b.getString("oid");
        ownername= b.getString("oname");
        txtOwnerName=(TextView)findViewById(R.id.txtOwnerName);
        txtOwnerName.setText("To : " + ownername);
        btnSend=(Button)findViewById(R.id.btnSend);


        txtMessage=(TextView)findViewById(R.id.txtMessage);


        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimming first means a whitespace-only message such as "   " compares equal to
                // "" and is rejected as well.
                if(txtMessage.getText().toString().trim().equals("")==true)
                {

                    Toast.makeText(getApplicationContext(),"Empty message is not allowed.",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The sender id is read on each tap rather than once in onCreate, and it falls
                    // back to "" when no "id" is stored.
                    SharedPreferences sp = ContactOwner.this.getSharedPreferences("eltabex", 0);
                    userid = sp.getString("id", "");
                    sendMessage();
                }

            }




        });


    }
    void sendMessage() {

        String message;
        try {
            // Encoding keeps spaces, '&' and '=' in the text from breaking the query string, so
            // "hi & bye" becomes "hi+%26+bye"; UTF-8 is always supported on Java, so the raw-text
            // fallback is not expected to run.
            message = URLEncoder.encode(txtMessage.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            message = txtMessage.getText().toString();
        }

        String Url="http://www.listing-service.example/Handler/Android/ContactOwner.ashx?userid="+userid+"&adid="+itemid+"&message="+ message;

        Log.e("url",Url);

        System.out.println("URL "+Url);

        RequestParams requestParams = new RequestParams();

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success",
                        Url, requestParams, response, headers, statusCode, null);
                float s = 1;
                int SizeInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, s, getResources().getDisplayMetrics());
                try {


                    // The match is exact and case-sensitive, so "Done" or "done\n" takes the else
                    // branch; a null DataResponse throws here and the catch below shows the retry
                    // toast instead.
                    if(DataResponse.equals("done")==true )
                    {
                       // The toast uses the application context, so it still appears after finish
                       // has closed this screen.
                       finish();
                        Toast.makeText(getApplicationContext(),"Message  Send Successfully",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        new AlertDialog.Builder(ContactOwner.this)
                                .setMessage("Message not send.Try Again")
                                .show();
                    }


                } catch (Throwable e) {

                    Toast.makeText(getApplicationContext(),"Message not send.Try Again",Toast.LENGTH_LONG).show();

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                System.out.println("DataResponse: Fail");
                // On failure the reply is passed through CallService.getResponse and printed
                // before the user sees the same retry toast used for a rejected reply.
                String DataResponse = CallService.getResponse("Sign UP", "sendDataToWebsite - fails",
                        Url, requestParams, errorResponse, headers, statusCode, e);

                System.out.println("DataResponse: " + DataResponse);
                Toast.makeText(getApplicationContext(),"Message not send.Try Again",Toast.LENGTH_LONG).show();
            }


        });

    }

}
