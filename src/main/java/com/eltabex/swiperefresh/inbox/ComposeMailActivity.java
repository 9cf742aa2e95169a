/*
 * Reply screen for a message thread, opened with extras "id" (the message) and "name" (shown as
 * the recipient). Tapping Send rejects blank text, reads the user id from preferences and calls
 * send. send disables the button and sends the message with the ids. A reply of "done" sets
 * RESULT_OK and closes the screen; any other outcome shows an error, and the button is re-enabled
 * either way.
 */
package com.eltabex.swiperefresh.inbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;

public class ComposeMailActivity extends AppCompatActivity {
    /**
     * MSGID and NAME come from the intent; userid is read on each Send tap.
     */
    String MSGID, NAME, userid;
    EditText txtMessage;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_mail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry extras; getExtras returns null when it has none.
        Bundle extra = getIntent().getExtras();
        MSGID = extra.getString("id");
        NAME = extra.getString("name");
        ((TextView) findViewById(R.id.txtOwnerName)).setText("To : " + NAME);
        txtMessage = (EditText) findViewById(R.id.message);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the check trims, so whitespace-only text is refused, but the text that is
                // sent keeps its spaces.
                if (txtMessage.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Empty message is not allowed.", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences sp = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
                    // Read on every tap, so the latest stored id is used; it is "" when none is
                    // stored.
                    userid = sp.getString("id", "");
                    send();
                }
            }
        });
    }

    void send() {
        final String url = "http://www.rental-listings.example/Handler/Android/Android_ComposeMail.ashx?messageid=" + MSGID + "&userid=" + userid;
        final RequestParams params = new RequestParams();
        // The message text goes through RequestParams, which the HTTP library encodes, while MSGID
        // and userid are appended to the URL as they are.
        params.put("message", txtMessage.getText().toString());
        // Stays disabled until one of the callbacks runs, so repeated taps cannot send the message
        // twice.
        btnSend.setEnabled(false);

        CallService.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", url, params, responseBody, headers, statusCode, null);
                btnSend.setEnabled(true);
                if (response.equals("done")) {
                    // RESULT_OK reaches an activity that started this screen for a result, telling
                    // it a message was sent.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    Toast.makeText(getApplicationContext(), "Message  Send Successfully", Toast.LENGTH_LONG).show();
                } else {
                    // Any reply other than "done" gets this fixed dialog; the server's text is not
                    // shown.
                    new AlertDialog.Builder(ComposeMailActivity.this)
                            .setMessage("Message not send.Try Again")
                            .show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure re-enables the button so the same text can be sent again.
                btnSend.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Message not send.Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
