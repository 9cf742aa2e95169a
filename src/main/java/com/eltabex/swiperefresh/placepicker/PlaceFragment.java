package com.eltabex.swiperefresh.placepicker;

import android.support.v7.app.AppCompatActivity;

/**
 * Home-delivery place chooser, started by BookItem for result 200.
 */
public class PlaceFragment extends AppCompatActivity {
}
