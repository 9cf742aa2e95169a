package com.eltabex.swiperefresh.placepicker;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.eltabex.swiperefresh.activity.filesize;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

/**
 * Home-delivery place chooser, started by BookItem for result 200 with the item's "lat" and "lng": the user picks
 * the delivery point, and its distance from the item in whole km ("dist", "" when none was picked), its "latlng"
 * and its address ("addr") go to the "rmap" preferences, where BookItem reads them.
 */
public class PlaceFragment extends AppCompatActivity {

    private static final int REQUEST_PLACE_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            filesize.SavePreferences(this, "dist", "");
            try {
                startActivityForResult(new PlacePicker.IntentBuilder().build(this), REQUEST_PLACE_PICKER);
            } catch (Exception e) {
                Toast.makeText(this, "Google Play Services is not available.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE_PICKER && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            try {
                float[] meters = new float[1];
                Location.distanceBetween(Double.parseDouble(getIntent().getStringExtra("lat")),
                        Double.parseDouble(getIntent().getStringExtra("lng")),
                        place.getLatLng().latitude, place.getLatLng().longitude, meters);
                filesize.SavePreferences(this, "latlng", place.getLatLng().latitude + "," + place.getLatLng().longitude);
                filesize.SavePreferences(this, "addr", "" + place.getAddress());
                filesize.SavePreferences(this, "dist", "" + Math.round(meters[0] / 1000));
            } catch (Throwable e) {
                Toast.makeText(this, "Location of the item is not known.", Toast.LENGTH_LONG).show();
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
