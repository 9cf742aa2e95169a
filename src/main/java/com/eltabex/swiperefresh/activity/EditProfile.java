package com.eltabex.swiperefresh.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Edits the profile. Extras from Profile_new: name, id, email, gender, contact, bdate, cont, city, loc.
 */
public class EditProfile extends AppCompatActivity {
}
