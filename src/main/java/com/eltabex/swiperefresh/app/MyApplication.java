/*
 * Application object that exposes itself through a static instance. It lazily builds one Volley
 * request queue and one image loader on top of it, so every screen shares the same queue and
 * bitmap cache. getInstance returns null until onCreate has run.
 */
package com.eltabex.swiperefresh.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley queue and one image loader with an in-memory cache.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the process starts, before any activity is created; adapters rely on this when
        // they fetch the image loader.
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The LruCache here does not override sizeOf, so each entry counts as one. It keeps up
            // to 64 bitmaps whatever their size and evicts the least recently used.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
            // ImageLoader looks a request up here before queueing it and stores each decoded
            // bitmap through putBitmap. The key is the loader's own cache key, not necessarily the
            // bare URL.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
