/*
 * Gives the button press feedback on touch. On API 19 and lower it shrinks slightly with an
 * animation and springs back on release. Newer versions raise its elevation instead and drop it on
 * release. Both paths set the pressed state, and every event is still passed on to Button's own
 * handling, so clicks keep working.
 */
package com.eltabex.swiperefresh.placepicker.cardstream;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

public class CardActionButton extends Button {
    public CardActionButton(Context context) {
        super(context);
    }

    public CardActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Level 19 and below get a 2 percent shrink over 100 ms with deceleration. Higher
                // levels get an elevation of 8 instead.
                if (Build.VERSION.SDK_INT <= 19) {
                    animate().scaleX(.98f).scaleY(.98f).setDuration(100)
                            .setInterpolator(new DecelerateInterpolator());
                } else {
                    ViewCompat.setElevation(this, 8f);
                }
                break;
            // Cancel shares the release path, so a cancelled gesture also restores the scale or
            // elevation.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (Build.VERSION.SDK_INT <= 19) {
                    animate().scaleX(1f).scaleY(1f).setDuration(50)
                            .setInterpolator(new BounceInterpolator());
                } else {
                    ViewCompat.setElevation(this, 0f);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
