/*
 * Shows a screen with two panels, borrowing and renting, where tapping either button reveals its
 * panel with the banner animation, hides the other and swaps the two buttons' text colors. Leaving
 * through the back key or the toolbar image button finishes this screen and starts MainActivity,
 * which then routes by its saved preferences.
 */
package com.eltabex.swiperefresh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eltabex.swiperefresh.R;

public class HowItWork extends AppCompatActivity {
    /**
     * The two panels are fields so the click listeners created in onCreate can toggle them; after
     * any tap exactly one of them is visible.
     */
    LinearLayout box_borrowing,box_renting;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started so leaving this screen goes
        // back through the launch routing.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_work_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.mybuton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        box_borrowing=(LinearLayout)findViewById(R.id.box_borrowing);
        box_renting=(LinearLayout)findViewById(R.id.box_renting);

        // Declared final so the anonymous listeners below can capture them; each listener recolors
        // both buttons.
        final Button btnrenting=(Button)findViewById(R.id.btnrenting);
        final Button btnborrowing=(Button)findViewById(R.id.btnborrowing);

        btnborrowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fade1 = AnimationUtils.loadAnimation(HowItWork.this.getApplicationContext(), R.anim.banner);
                // The panel about to be shown is animated, and its visibility is switched right
                // after within the same click.
                box_borrowing.startAnimation(fade1);

                box_borrowing.setVisibility(View.VISIBLE);
                box_renting.setVisibility(View.GONE);
                // The tapped button takes the second color and the other button the first, marking
                // which panel is showing.
                btnrenting.setTextColor(Color.parseColor("#666666"));
                btnborrowing.setTextColor(Color.parseColor("#FD5D65"));
            }
        });

        btnrenting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fade1 = AnimationUtils.loadAnimation(HowItWork.this.getApplicationContext(), R.anim.banner);
                box_renting.startAnimation(fade1);

                box_renting.setVisibility(View.VISIBLE);
                box_borrowing.setVisibility(View.GONE);
                btnborrowing.setTextColor(Color.parseColor("#666666"));
                btnrenting.setTextColor(Color.parseColor("#FD5D65"));
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here by finishing; any other id falls back to the superclass
        // result.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }
}
