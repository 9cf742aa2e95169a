/*
 * Lists the device's phone contacts with check boxes, lets the user narrow them by name through a
 * search field, and sends one SMS invite to every checked number. onCreate calls getAllContacts,
 * which reads phone rows into a JSON array (myresponse) and fills movieList, the list the adapter
 * wraps. filter and the send button both rebuild movieList from myresponse, taking each row's
 * checked state from selectedIds, which holds positions in myresponse. The adapter's check boxes
 * write to selectedIds, so a selection survives every rebuild of the list.
 */
package com.eltabex.swiperefresh.SkipSignIn;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltabex.swiperefresh.R;
import com.eltabex.swiperefresh.activity.filesize;
import com.eltabex.swiperefresh.common.logger.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invite2 extends AppCompatActivity {

    public Context context;
    /**
     * Rows currently shown; the adapter holds this same list, so code clears and refills it and
     * then calls notifyDataSetChanged rather than replacing it.
     */
    private List<Planet> movieList ;
    Button select ;
    ListView listView ;
    MyAdapter adapter ;
    /**
     * Parsed contact array built by getAllContacts; each Planet's id is its index here.
     */
    JSONArray myresponse ;
    Cursor contactCursor ;
    /**
     * Used by the adapter to load each row's image.
     */
    ContentResolver resolver ;
    /**
     * Positions in myresponse of the checked contacts. Planet objects are recreated on every
     * rebuild, so this list, not their checked field, carries a selection across searches and the
     * send step.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    /**
     * Collects one JSON object per accepted phone row in getAllContacts.
     */
    JSONArray array = new JSONArray();
    /**
     * Loading indicator, hidden once the contact query has returned.
     */
    LinearLayout progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = getApplicationContext();
        movieList = new ArrayList<Planet>();
        resolver = getContentResolver();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progress = (LinearLayout) findViewById(R.id.progress);
        // Fills movieList and myresponse, which both the search and the send button rebuild from.
        getAllContacts(context.getContentResolver());

        select = (Button) findViewById(R.id.next) ;
        select.setVisibility(View.VISIBLE);

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the full list from myresponse, ignoring any search text, so checked
                // contacts hidden by the current filter are still sent: with selectedIds [0, 3]
                // and a filter showing only row 3, rows 0 and 3 both come back checked. Unlike
                // getAllContacts and filter, this rebuild keeps repeated numbers.
                movieList.clear();
                try{
                    JSONObject obj = new JSONObject();
                    if(myresponse.length() > 0){
                        for(int i = 0 ;i < myresponse.length() ;i++){
                            boolean flag = false ;
                            JSONObject movieObj = myresponse.getJSONObject(i);
                            String title1 = movieObj.getString("name") ;
                            String title2 = movieObj.getString("number");
                            if(!title2.contains(" ")){

                                // A row is checked when its position i appears anywhere in
                                // selectedIds.
                                for(int j = 0 ; j < selectedIds.size();j++){
                                    int k = selectedIds.get(j);
                                    if(k == i){
                                        flag = true ;
                                    }
                                }
                                Planet m = new Planet(i,title1,title2,flag,movieObj.getString("photo"));
                                movieList.add(m);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch(Throwable t){

                }
                // Joins the checked numbers, each followed by a semicolon, e.g.
                // "5551234;5559876;"; with nothing checked it stays empty and the URI is just
                // "smsto:".
                String toNumbers = "";
                for(int i = 0; i < movieList.size(); i++){
                    Planet planet = adapter.getItem(i);
                    if(planet.isChecked()) {
                        toNumbers = toNumbers + planet.getNumber()+";";
                    }

                }

                // ACTION_SENDTO with an smsto URI opens a messaging app addressed to those
                // numbers, and sms_body pre-fills the text with the share link.
                Uri uri = Uri.parse("smsto:" + toNumbers);
                Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsSIntent.putExtra("sms_body",filesize.getSharelink());
                try
                {
                    // If no activity can take the intent, the exception is caught and a toast is
                    // shown instead.
                    startActivity(smsSIntent);
                }
                catch(Exception ex)
                {
                    Toast.makeText(Invite2.this,"Your sms has failed...",
                            Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        });


    }


    /**
     * Rebuilds movieList with contacts whose name contains str, ignoring case, keeping checked
     * state from selectedIds and one row per number. An empty str matches every name, so clearing
     * the search text shows the whole deduplicated list again.
     */
    public void filter(String str){
        movieList.clear();
        // Numbers kept so far in this pass; a row is dropped when an earlier kept number contains
        // its number, so after "5551234" a later "1234" is skipped.
        List<String> bankAccNos = new ArrayList<>();
        // Any exception ends the rebuild silently, leaving movieList with the rows added before it
        // and the adapter not notified.
        try{
            JSONObject obj = new JSONObject();
            if(myresponse.length() > 0){
                for(int i = 0 ;i < myresponse.length() ;i++){
                    boolean flag1 = false ;
                    Log.e("helloi",""+i);
                    boolean flag = false ;
                    JSONObject movieObj = myresponse.getJSONObject(i);
                    String title1 = movieObj.getString("name") ;
                    String title2 = movieObj.getString("number");
                    if(title1.toLowerCase().contains(str.toLowerCase()) && !title2.contains(" ")){

                        for(int j = 0 ; j < selectedIds.size();j++){
                            int k = selectedIds.get(j);
                            if(k == i){
                                flag = true ;
                            }
                        }

                        for(String x : bankAccNos){
                            if(x.contains(title2)){
                                flag1 = true ;
                            }
                        }

                        if(!flag1){
                            Planet m = new Planet(i,title1,title2,flag,movieObj.getString("photo"));
                            movieList.add(m);
                            bankAccNos.add(title2);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }catch(Throwable t){

        }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search action's view is the SearchView whose text drives filter.
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search by name");
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Both submitting and every keystroke call filter, so the list narrows as the user types;
        // returning false leaves the SearchView's own default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    filter(query);
                } catch (Throwable t) {
                    Log.e("error", t + "");
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    filter(newText);
                } catch (Throwable t) {
                    Log.e("error", t + "");
                }
                return false;
            }

        });

        // Returning false lets the SearchView carry out its default close behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than settings closes the screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else{
            // This includes the up arrow enabled in onCreate, which therefore leaves the screen.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads each phone row of contacts that have a number, sorted by display name, into array,
     * then parses it back as myresponse and fills movieList with one Planet per distinct number.
     * Each Planet's id is its position in myresponse, which selectedIds and both rebuilds rely on.
     */
    public void getAllContacts(ContentResolver cr) {
        listView = (ListView) findViewById(R.id.listView);
        // The adapter wraps movieList itself, so later edits to that list appear after
        // notifyDataSetChanged.
        adapter = new MyAdapter(getApplicationContext(), movieList);
        listView.setAdapter(adapter);


        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=?", new String[]{"1"}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        String Id ;
        progress.setVisibility(View.GONE);

        while (phones.moveToNext())
        {
            String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            Id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // Numbers containing a space are left out entirely and dashes are stripped from the
            // rest: "555-1234" becomes "5551234", while "555 1234" is skipped.
            if(!phoneNumber.contains(" ")){
                JSONObject object = new JSONObject();
                try{
                    phoneNumber = phoneNumber.replace("-","");

                    object.put("name",name);
                    object.put("number",phoneNumber);
                    object.put("flag",false);
                    // photo holds the phone row's _ID as a string; getView later passes this value
                    // to Uri.parse when loading the row image.
                    object.put("photo",Id);
                    array.put(object);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
        phones.close();
        // Wraps the collected objects as {"data": [...]} text and parses it back, so myresponse is
        // a freshly parsed array.
        String nested = "{\"data\":"+array+"}";

        try {
            List<String> bankAccNos = new ArrayList<>();
            JSONObject obj = new JSONObject(nested);
            JSONArray products = obj.getJSONArray("data");
            myresponse = products;
            if(products.length() > 0){
                for(int i = 0 ;i < products.length() ;i++){
                    boolean flag1 = false ;
                    JSONObject movieObj = products.getJSONObject(i);
                    String title1 = products.getJSONObject(i).getString("name") ;
                    String title2 = movieObj.getString("number");
                    Log.e("title",""+title2);
                    // Same substring check as in filter; flag is false for every row here, since
                    // each object was stored with false.
                    for(String x : bankAccNos){
                        if(x.contains(title2)){
                            flag1 = true ;
                        }
                    }

                    if(!flag1){
                        Planet m = new Planet(i,movieObj.getString("name"),title2,movieObj.getBoolean("flag"),movieObj.getString("photo"));
                        movieList.add(m);
                        bankAccNos.add(title2);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Binds each Planet to a contactcore row of name, number, image and check box, and records
     * check box clicks in selectedIds.
     */
    class MyAdapter extends ArrayAdapter<Planet> {

        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Planet> planetList) {
            super(context, R.layout.contactcore, R.id.contact_name, planetList);
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Planet to display
            Planet planet = (Planet) this.getItem(i);

            // The child views in each row.
            CheckBox checkBox;
            TextView textView, textView1;
            ImageView myimage;
            // Create a new row view
            if (convertView == null) {
                // A new row view is inflated only when no recycled one is offered; its holder and
                // click listener are set up once here.
                convertView = inflater.inflate(R.layout.contactcore, null);

                // Find the child views.
                textView = (TextView) convertView
                        .findViewById(R.id.contact_name);
                textView1 = (TextView) convertView
                        .findViewById(R.id.phone_number);
                myimage = (ImageView) convertView
                        .findViewById(R.id.feedImage1);

                checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkBox_id);
                // Hang onto this child in tag so we can use it in the
                // OnCLickListener
                convertView.setTag(new PlanetViewHolder(textView, textView1, checkBox));
                // Wires the on click listener to the check box
                // so when we click the check box we select the Planet too.
                // Without this, we can click on the check box, but the
                // planet wouldn't be selected.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrive the checkbox
                        CheckBox cb = (CheckBox) v;

                        // The listener belongs to the row view but reads the Planet from the check
                        // box tag, which is reset on every bind, so a recycled row updates the
                        // contact it currently shows.
                        if(cb.isChecked()){
                            // Get the planet to which this check box belongs
                            Planet p = (Planet) cb.getTag();

                            // Update the selected status of the planet
                            p.setChecked(cb.isChecked());
                            // Each check appends the position; unchecking removes matching entries
                            // below.
                            selectedIds.add(p.getId());
                        }else{
                            try{
                                Planet p = (Planet) cb.getTag();
                                p.setChecked(false);
                                for(int j = 0 ; j < selectedIds.size();j++){
                                    int k = selectedIds.get(j);
                                    if(k == p.getId()){
                                        // j is an int, so this calls remove(int index), deleting
                                        // the entry at position j rather than searching for the
                                        // value.
                                        selectedIds.remove(j);
                                    }
                                }
                            }catch(Throwable t){
                                Log.e("error",t+"");
                            }

                        }

                    }
                });
            } else {
                // A recycled row reuses the views stored in its holder when it was first inflated.
                PlanetViewHolder viewHolder = (PlanetViewHolder) convertView.getTag();
                checkBox = viewHolder.getCheckBox();
                textView = viewHolder.getTextView();
                textView1 = viewHolder.getTextView1();
                myimage = viewHolder.getMyimage();
            }

            // Tag the check box with the planet so it can be retrived when clicked.
            checkBox.setTag(planet);

            //populate view
            checkBox.setChecked(planet.isChecked());
            // Restoring the check state just above goes through setChecked, which does not fire
            // the click listener, so binding a row never edits selectedIds.
            textView.setText(planet.getName());
            textView1.setText(planet.getNumber());
            String image_thumb =  planet.getImage() ;
            Bitmap bitmap ;
            try {
                // The stored photo string is parsed as a URI and decoded through the content
                // resolver; any Throwable is printed and logged and the row is still returned.
                if(image_thumb != null)
                {
                    bitmap  = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(image_thumb));
                    myimage.setImageBitmap(bitmap);
                }
                else
                {
                    Log.e("No Image Thumb","--------------");
                }
            }catch(Throwable t){
                t.printStackTrace();
                Log.e("No Imagerror","--------------"+t);
            }
            return convertView;
        }
    }

    /**
     * Holds child views for one row.
     *
     */
    private static class PlanetViewHolder {
        private CheckBox checkBox;
        private TextView textView,textView1;
        private ImageView myimage ;
        public PlanetViewHolder(){ }
        /**
         * Sets the check box and both text views; myimage stays null unless setMyimage is called.
         */
        public PlanetViewHolder(TextView textView,TextView textView1, CheckBox checkBox) {
            this.checkBox = checkBox;
            this.textView = textView;
            this.textView1 = textView1;
        }
        public CheckBox getCheckBox() {

            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public TextView getTextView() {
            return textView;
        }

        public TextView getTextView1() {
            return textView1;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public ImageView getMyimage() {
            return myimage;
        }

        public void setMyimage(ImageView myimage) {
            this.myimage = myimage;
        }
    }

    /**
     * One contact row: id is its index in myresponse, image carries the stored photo string, and
     * checked reflects whether id was in selectedIds when the row was built.
     */
    private static class Planet {
        int id ;
        private String name = "", number = "", image = "";
        private boolean checked = false;
        private Bitmap myphoto ;
        public Planet() { }
        /**
         * The constructor every rebuild uses, taking position, name, number, checked state and
         * photo string.
         */
        public Planet(int i,String name,String number,boolean b,String image) { id = i;this.name = name; this.number = number ; this.image = image;checked = b;}
        public Planet(String name) { this.name = name; }
        public Planet(String name, boolean checked) { this.name = name; this.checked = checked; }

        public String getImage() {return image; }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public boolean isChecked() { return checked; }

        public void setChecked(boolean checked) { this.checked = checked; }

        @Override
        public String toString() { return name; }

        public void toggleChecked() { checked = !checked; }

    }


}
