/*
 * Shows the additional-info fields of one ad and lets the user edit and send them back.
 * fetchMovies requests the rows for the ad id taken from the intent and fills movieList, which
 * backs an Additionaladapter on the ListView. Tapping a row opens a free-text or single-choice
 * dialog, and the chosen value replaces that row in movieList. The done button calls getAllValue,
 * which reads every row's view into stringBuilder; then register1 sends that text to the update
 * handler. Rows only become tappable and the button only becomes visible once fetchMovies has
 * filled the list, so that order must hold.
 */
package com.eltabex.swiperefresh.SkipSignIn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltabex.swiperefresh.ProductList.Utils;
import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.Util.CallService;
import com.eltabex.swiperefresh.helper.Additionaladapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdditionalOffer extends AppCompatActivity {

    /**
     * Cleared and refilled by getAllValue on each press of the button, then read by register1; it
     * is a field so that both methods share it.
     */
    StringBuilder stringBuilder = new StringBuilder();
    int len = 0;
    String description;
    /**
     * Index i here is always row i of the ListView; edits replace an entry at the same index, so
     * row order and positions stay stable.
     */
    private List<offers> movieList;
    String updatevalue;
    private ListView listView;
    Button done;
    ProgressBar pb;
    private Additionaladapter adapter;
    /**
     * The ad id; it must arrive as the "addid" extra and goes into the query string of both the
     * fetch and the update request.
     */
    String addid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_additional_information);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        addid = getIntent().getExtras().getString("addid");
        listView = (ListView) findViewById(R.id.listView);

        movieList = new ArrayList<>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final int p = position;
                final String option = movieList.get(position).option;
                 String name = movieList.get(position).name;
                 String text = movieList.get(position).text;
                final ArrayList<String> a1 = new ArrayList<>();
                // Options without choices are edited as free text, otherwise picked from a list
                String abc = "{\"employees\":" + option + "}";
                try {
                    JSONObject json1 = new JSONObject(abc);
                    JSONArray jsonPersonData = json1.getJSONArray("employees");
                    Log.e("length" + movieList.get(position).name, "" + jsonPersonData);
                    if (jsonPersonData.length() == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdditionalOffer.this);
                        alertDialog.setTitle(name);
                        final EditText input = new EditText(AdditionalOffer.this);
                        input.setText(text);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT);
                        input.setLayoutParams(lp);
                        alertDialog.setView(input);

                        alertDialog.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        updatevalue = input.getText().toString();
                                        // The row is rebuilt with the same id, name, option and
                                        // hint and only the new text; removing and re-adding at p
                                        // keeps its place in the list.
                                        offers chatRoom = movieList.get(p);
                                        offers m =     new offers(chatRoom.id, chatRoom.name, chatRoom.option, updatevalue, chatRoom.hint);
                                        movieList.remove(p);
                                        movieList.add(p,m);
                                        // A new adapter is built over the same movieList so the
                                        // edited row shows its new text at once.
                                        adapter = new Additionaladapter(AdditionalOffer.this, movieList);
                                        listView.setAdapter(adapter);
                                        new Utils();
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                        alertDialog.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        alertDialog.create();
                        alertDialog.show();
                    } else {
                        // selected stays -1 (no preselected choice) unless a value matches; j
                        // counts every value across all objects, so each value of each key becomes
                        // one flat choice. Example: option [{"a":"Red"},{"b":"Blue"}] with text
                        // "Blue" gives choices Red, Blue and selected 1. If several values match,
                        // the last one wins.
                        int selected = -1;
                        int j = -1;
                        for (int i = 0; i < jsonPersonData.length(); i++) {
                            JSONObject objects = jsonPersonData.getJSONObject(i);
                            Iterator key = objects.keys();
                            // key.next() runs before hasNext is checked, so an empty object in the
                            // array throws; the catch swallows it and no dialog opens.
                            do {
                                j++;
                                String k = key.next().toString();
                                String mydate = objects.getString(k);
                                String text1 = text.trim();
                                String mydate1 = mydate.trim();
                                // Both sides are trimmed, so " Blue" and "Blue " still match the
                                // current value.
                                boolean b1 = mydate1.equals(text1);
                                if (b1) {
                                    Log.e("mydate" + mydate1 + j, "" + text1);
                                    selected = j;
                                }
                                a1.add(mydate1);
                            } while (key.hasNext());
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(AdditionalOffer.this);
                        builder.setTitle(name);
                        final CharSequence[] choiceList = a1.toArray(new CharSequence[
                                a1.size()]);
                        // Tapping a choice saves it and closes the dialog at once; there is no
                        // confirm button.
                        builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updatevalue = ""+choiceList[which];
                                        offers chatRoom = movieList.get(p);
                                        offers m =     new offers(chatRoom.id, chatRoom.name, chatRoom.option, updatevalue, chatRoom.hint);
                                        movieList.remove(p);
                                        movieList.add(p,m);
                                        adapter = new Additionaladapter(AdditionalOffer.this, movieList);
                                        listView.setAdapter(adapter);
                                        new Utils();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                        );
                        builder.create().show();
                    }
                } catch (Throwable t1) {

                }
            }
        });
        done = (Button) findViewById(R.id.next);
        done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                      getAllValue();
                                    }
                                }
        );
        fetchMovies();
    }
    /**
     * Returns the on-screen child when pos is visible, else asks the adapter for a fresh view with
     * no recycled view. Example: first visible 3 with 4 children covers 3..6; pos 5 gives child 2,
     * pos 8 calls getView.
     */
    public View getViewByPosition(int pos, ListView listView1) {
        final int firstListItemPosition = listView1.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView1.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView1.getAdapter().getView(pos, null, listView1);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView1.getChildAt(childIndex);
        }
    }
    /**
     * Values come from the row views, not from movieList, so each row's shown text is what gets
     * sent. A row adds "id<|>description <|>" only when its btoption text is non-empty; rows
     * (7,"Red") and (9,"") give "7<|>Red <|>".
     */
    private void getAllValue() {
        stringBuilder.setLength(0);
        int count = listView.getAdapter().getCount();
        String[] ss = new String[count];
        for (int i = 0; i < count; i++) {
            // getViewByPosition also builds views for rows scrolled off screen, so every row is
            // read, not only the visible ones.
            View view = getViewByPosition(i,listView);
            String id =  ((TextView) view.findViewById(R.id.captionid)).getText().toString();
            if (((TextView) view.findViewById(R.id.option)).getText().toString().equals("1")){
                description = ((TextView) view.findViewById(R.id.btoption)).getText().toString();
            }else {
                description = ((TextView) view.findViewById(R.id.btoption)).getText().toString();
            }
            String state = "";
            if(!(description.contentEquals(""))) {
                stringBuilder.append(id + "<|>" + description + " " + state + "<|>");
            }
        }
        Log.e("id",""+ stringBuilder);
        register1();
    }
    /**
     * Disables the button while the request is pending so it cannot be sent twice; it is enabled
     * again on any reply other than "true", on failure, or when building the request throws.
     */
    private void register1() {
        try {
            done.setEnabled(false);
            done.setText("Please wait");
            final RequestParams requestParams = new RequestParams();
            int lan = stringBuilder.length();
            // drop the trailing "<|>" separator
            String s1 = stringBuilder.substring(0, lan -3);
            // Uri.encode percent-encodes the "<|>" separators and any spaces inside the id and the
            // values.
            String str = "http://www.listings.example/Handler/Android/Android_UpdateAdditionalInfo.ashx?adid="+Uri.encode(addid)+"&value="+Uri.encode(s1);
            final String Url = str.replaceAll(" ", "%20");
            Log.e("URL ",Url);
            CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] response) {
                    String res = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, response, headers, i, null);
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            1, getResources().getDisplayMetrics());
                    int xx = (int) px;
                    try {
                        // Only a reply of exactly "true" closes the screen; any other text counts
                        // as refused.
                        if (res.equals("true")) {
                            finish();
                            Toast.makeText(AdditionalOffer.this, "Successfully Update.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(AdditionalOffer.this,
                                    "Successfully Update.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdditionalOffer.this, "Not Update.", Toast.LENGTH_SHORT).show();
                            done.setEnabled(true);
                            done.setText("UPDATE");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    System.out.println("DataResponse: Fail");
                    // A failed request is reported like a refused one; the button is enabled again.
                    Toast.makeText(AdditionalOffer.this, "Not Update.", Toast.LENGTH_SHORT).show();
                    done.setEnabled(true);
                    done.setText("UPDATE");
                    String res = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", Url, requestParams, responseBody, headers, statusCode, throwable);
                    System.out.println("DataResponse: " + res);
                }
            });
        }catch (Throwable e){
            // Reached when there is nothing to send or the request could not be built; the button
            // is restored so the user can retry.
            Toast.makeText(this,"No value for update. Please fill text then update",Toast.LENGTH_SHORT).show();
            done.setEnabled(true);
            done.setText("Update");
        }
    }

    /**
     * Loads the rows for addid and builds the list once. Until this reply arrives movieList is
     * empty, the progress bar shows, and the update button stays as the layout sets it.
     */
    private void fetchMovies() {
        SharedPreferences sp = getSharedPreferences("eltabex", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");

        String URL_TOP_250 = "http://www.listings.example/Handler/Android/Android_AdditionalInfo.ashx?postid="+Uri.encode(addid);
        final String Url = URL_TOP_250;
        Log.e("url",Url);

        final RequestParams requestParams = new RequestParams();
        CallService.get(Url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                String res = CallService.getResponse("Active", "sendDataToWebsite - success", Url, requestParams, response, headers, i, null);

                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        1, getResources().getDisplayMetrics());
                int xx = (int) px;
                try {
                    try {
                        Log.e("res", res);
                        // The reply is expected to be a bare JSON array; wrapping it under "data"
                        // lets JSONObject parse it.
                        String abc = "{\"data\":" + res + "}";
                        try {
                            JSONObject json = new JSONObject(abc);
                            JSONArray products = json.getJSONArray("data");

                            // A non-empty reply hides the progress bar and shows the update
                            // button; an empty one only shows a message and hides the bar.
                            if (products.length() > 0) {
                                ProgressBar myProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
                                myProgressBar.setVisibility(ProgressBar.GONE);
                                done.setVisibility(View.VISIBLE);
                                for (int k = 0; k < products.length(); k++) {
                                    JSONObject movieObj = (JSONObject) products.getJSONObject(k);
                                    String option  = movieObj.getString("Options");
                                    // Each element must hold all five keys; DBValue becomes the
                                    // row's current text and DefaultValue its hint. A missing key
                                    // throws, the catch logs it, and rows added before it stay in
                                    // movieList with no adapter set.
                                    offers m = new offers(movieObj.getString("CaptionID"), movieObj.getString("CaptionHeading"), movieObj.getString("Options"), movieObj.getString("DBValue"), movieObj.getString("DefaultValue"));
                                    movieList.add(m);
                                }
                                adapter = new Additionaladapter(AdditionalOffer.this, movieList);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(AdditionalOffer.this, "No Additional Info Edit.", Toast.LENGTH_SHORT).show();
                                pb.setVisibility(ProgressBar.INVISIBLE);
                            }
                        } catch (Throwable t) {
                            Log.e("eror", "" + t);
                        }
                    } catch (Throwable throwable) {
                        Log.e("eror", "" + throwable);
                    }
                } catch (Throwable e) {
                    Log.e("eror", "" + e);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A failed fetch only hides the progress bar; the list stays empty and no message
                // is shown.
                pb.setVisibility(ProgressBar.INVISIBLE);
            }
        });
    }
}
