package com.eltabex.swiperefresh.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;

/**
 * Completes a social sign-in. Extras: uid (profile picture URL), name, email, gender, id (account id).
 */
public class Profilepick extends AppCompatActivity implements View.OnClickListener {
    String picture, uname, umail, gender, socialid;
    Button next;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilepick);
        Bundle b = getIntent().getExtras();
        picture = b.getString("uid", "");
        uname = b.getString("name", "");
        umail = b.getString("email", "");
        gender = b.getString("gender", "");
        socialid = b.getString("id", "");

        ((TextView) findViewById(R.id.name)).setText(uname);
        next = (Button) findViewById(R.id.btnContinue);
        next.setOnClickListener(this);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.INVISIBLE);
        new LoadImage().execute(picture);
    }

    @Override
    public void onClick(View v) {
        next.setEnabled(false);
        pb.setVisibility(View.VISIBLE);
        register();
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("eltabex", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    void register() {
        final RequestParams requestParams = new RequestParams();
        final String Url = "http://www.rental-site.example/Handler/Android/Android_SocialLogin.ashx?Username=" + Uri.encode(uname)
                + "&Useremail=" + Uri.encode(umail) + "&Gender=" + Uri.encode(gender) + "&SocialId=" + Uri.encode(socialid)
                + "&Picture=" + Uri.encode(picture);

        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pb.setVisibility(View.INVISIBLE);
                next.setEnabled(true);
                String response = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams,
                        responseBody, headers, statusCode, null);
                if (response.contains("done")) {
                    String parts[] = response.split("\\|");
                    SavePreferences("name", parts[1]);
                    SavePreferences("id", parts[0].split("\\]")[1]);
                    SavePreferences("log", "2");
                    SavePreferences("vari", "1");
                    SavePreferences("email", umail);
                    SavePreferences("pass", "");
                    startActivity(new Intent(getApplicationContext(), HomeNew.class));
                    Toast.makeText(getApplicationContext(), "Successfully sign in", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to sign in with this account", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, errorResponse,
                        headers, statusCode, e);
                pb.setVisibility(View.INVISIBLE);
                next.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
            }
        });
    }

    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                return BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            if (image != null) {
                ((ImageView) findViewById(R.id.profilepic)).setImageBitmap(image);
            }
        }
    }
}
