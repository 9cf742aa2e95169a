/*
 * An ImageView that loads its picture from a URL through a Volley ImageLoader. It keeps the
 * pending request so a repeat URL can be skipped, a new one can replace it and detaching can
 * cancel it. An optional observer hears whether the load ended in a bitmap or an error. Subclasses
 * can reshape each bitmap before it is shown by overriding shape.
 */
package com.eltabex.swiperefresh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

public class FeedImageView extends ImageView {

    /**
     * Told after a load: onSuccess once a non-null bitmap has been set, onError when the request
     * fails.
     */
    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    private ResponseObserver mObserver;
    private ImageContainer mImageContainer;

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResponseObserver(ResponseObserver observer) {
        mObserver = observer;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (mImageContainer != null) {
            // Asking again for the URL already held does nothing. A different URL cancels the old
            // request first, so its late response is not delivered to this view.
            if (url.equals(mImageContainer.getRequestUrl())) {
                return;
            }
            mImageContainer.cancelRequest();
        }
        mImageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // Volley first calls back at once with isImmediate true, and the bitmap is null
                // when it is not in the cache. That call is skipped; the downloaded bitmap comes
                // in a later call.
                if (response.getBitmap() != null) {
                    setImageBitmap(shape(response.getBitmap()));
                    if (mObserver != null) {
                        mObserver.onSuccess();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mObserver != null) {
                    mObserver.onError();
                }
            }
        });
    }

    /**
     * Returns the bitmap unchanged; FeedImageView2 overrides it to crop to a circle.
     */
    Bitmap shape(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops a late response from setting a bitmap or calling the observer
        // on a view that is no longer shown.
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }
}
