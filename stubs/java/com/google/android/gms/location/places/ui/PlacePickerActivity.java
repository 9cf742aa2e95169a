// Stand-in for Google Play services, not the real library: only the members the app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The picker screen: place name, address and "lat,lng" typed by the user (views tagged "name", "address",
 * "latlng", "select"); Select returns them with RESULT_OK.
 */
public class PlacePickerActivity extends Activity {

    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_ADDRESS = "place_address";
    static final String EXTRA_LAT = "place_lat";
    static final String EXTRA_LNG = "place_lng";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the Google Play services place picker, which offers a map and nearby places to
        // pick from, this screen only takes typed name, address and coordinates, and no place ID
        // or other details.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = field(layout, "name", "Place name");
        final EditText address = field(layout, "address", "Address");
        final EditText latlng = field(layout, "latlng", "Latitude,Longitude");
        Button select = new Button(this);
        select.setTag("select");
        select.setText("Select this location");
        layout.addView(select);
        setContentView(layout);

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] parts = latlng.getText().toString().split(",");
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(parts[0].trim());
                    lng = Double.parseDouble(parts[1].trim());
                } catch (RuntimeException e) {
                    latlng.setError("Enter latitude,longitude");
                    return;
                }
                Intent result = new Intent();
                result.putExtra(EXTRA_NAME, name.getText().toString());
                result.putExtra(EXTRA_ADDRESS, address.getText().toString());
                result.putExtra(EXTRA_LAT, lat);
                result.putExtra(EXTRA_LNG, lng);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private EditText field(LinearLayout layout, String tag, String hint) {
        EditText field = new EditText(this);
        field.setTag(tag);
        field.setHint(hint);
        layout.addView(field);
        return field;
    }
}
