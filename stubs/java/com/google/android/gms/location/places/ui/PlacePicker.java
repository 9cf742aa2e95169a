// Stand-in for Google Play services, not the real library: only the members the app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/** The picker screen is PlacePickerActivity; getPlace reads back the place entered there. */
public final class PlacePicker {

    private PlacePicker() {
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    public static Place getPlace(Intent intent, Context context) {
        if (intent == null || !intent.hasExtra(PlacePickerActivity.EXTRA_LAT)) {
            return null;
        }
        return new Place(intent.getStringExtra(PlacePickerActivity.EXTRA_NAME),
                intent.getStringExtra(PlacePickerActivity.EXTRA_ADDRESS),
                new LatLng(intent.getDoubleExtra(PlacePickerActivity.EXTRA_LAT, 0),
                        intent.getDoubleExtra(PlacePickerActivity.EXTRA_LNG, 0)));
    }
}
