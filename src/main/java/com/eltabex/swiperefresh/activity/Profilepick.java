package com.eltabex.swiperefresh.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Completes a social sign-in. Extras: uid (profile picture URL), name, email, gender, id (account id).
 */
public class Profilepick extends AppCompatActivity {
}
