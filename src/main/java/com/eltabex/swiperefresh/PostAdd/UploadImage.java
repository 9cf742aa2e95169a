/*
 * Tapping the image opens a picker, and the chosen content URI is kept in selectedUri and shown as
 * a preview. Upload works only once a URI is chosen. It disables the button, shows progress and
 * runs uploadFile on a background thread. The result is handled back on the UI thread: HTTP 200
 * closes the screen, any other code turns the button back on. uploadFile streams the picture as a
 * single multipart/form-data part and returns the status code, or 0 after any exception.
 */
package com.eltabex.swiperefresh.PostAdd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltabex.swiperefresh.R;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Document verification: the user picks a picture of an ID document and sends it to the server.
 */
public class UploadImage extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int SELECT_FILE = 1;
    ImageView docImage;
    Button btnUpload;
    ProgressBar pb;
    /**
     * Null until a picture is picked; the upload button refuses to start while it is null.
     */
    Uri selectedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        docImage = (ImageView) findViewById(R.id.docImage);
        docImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });

        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUri == null) {
                    Toast.makeText(UploadImage.this, "Please select a document image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays disabled until the result arrives, so only one upload runs at a time. Only
                // a non-200 result turns it back on, since 200 closes the screen.
                btnUpload.setEnabled(false);
                pb.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    public void run() {
                        SharedPreferences pref = getSharedPreferences("eltabex", MODE_PRIVATE);
                        final int code = uploadFile(UploadImage.this, selectedUri,
                                "http://www.listings.example/Handler/Android/DocumentUpload.ashx?userid=" + pref.getString("id", ""));
                        // Views may only be touched on the main thread, so the result is handed
                        // back through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pb.setVisibility(View.INVISIBLE);
                                if (code == 200) {
                                    Toast.makeText(UploadImage.this, "Document uploaded successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    btnUpload.setEnabled(true);
                                    Toast.makeText(UploadImage.this, "Document not uploaded. Try Again", Toast.LENGTH_SHORT).show();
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
        // A cancelled picker or a reply without data leaves any earlier choice in place.
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            selectedUri = data.getData();
            docImage.setImageURI(selectedUri);
        }
    }

    /** Posts the picture at uri as the multipart part "uploaded_file"; the HTTP status, 0 when it could not be sent. */
    public static int uploadFile(Context context, Uri uri, String address) {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary must match the one declared in the Content-Type header and the markers
        // written around the part.
        String boundary = "*****";
        try {
            URL url = new URL(address);
            InputStream in = context.getContentResolver().openInputStream(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // Body layout: a --boundary line, then the part header naming the field uploaded_file
            // with a fixed filename, a blank line, the raw bytes, and a closing --boundary-- line.
            out.writeBytes(twoHyphens + boundary + lineEnd);
            out.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"document.jpg\"" + lineEnd);
            out.writeBytes(lineEnd);
            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in 8 KB chunks until read returns no more bytes, so the whole picture never
            // sits in memory at once.
            while ((bytesRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
            out.writeBytes(lineEnd);
            out.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            out.flush();
            out.close();
            in.close();
            // Reading the response code completes the request. Any status is returned unchanged,
            // and the caller treats only 200 as success.
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
