/*
 * A FeedImageView that crops each downloaded picture to a circle on a transparent square before it
 * is shown.
 */
package com.eltabex.swiperefresh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

public class FeedImageView2 extends FeedImageView {

    public FeedImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Bitmap shape(Bitmap bitmap) {
        // The bitmap's width is used as the side of the square, so a 200x100 picture is stretched
        // to 200x200 and then cropped.
        return getCroppedBitmap(bitmap, bitmap.getWidth());
    }

    /**
     * The radius argument is the full side of the square output; the drawn circle has radius
     * radius/2, centred in the square.
     */
    public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
        Bitmap sbmp = bmp;
        // Scales only when the source is not already radius by radius. Filtering is off, so
        // scaling takes nearest pixels.
        if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
            sbmp = Bitmap.createScaledBitmap(bmp, radius, radius, false);
        }
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // An opaque circle is drawn first. With SRC_IN on the next draw, the bitmap's pixels are
        // kept only where the circle is, which leaves the corners transparent.
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, radius, radius);
        canvas.drawBitmap(sbmp, rect, rect, paint);
        return output;
    }
}
