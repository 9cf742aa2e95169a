package com.eltabex.swiperefresh.helper;

import android.app.Activity;

import java.util.List;

/**
 * Same rows and binding as SwipelistRequestAdapter; it adds nothing of its own.
 */
public class ChatListAdapter extends SwipelistRequestAdapter {

    public ChatListAdapter(Activity activity, List<Movie> movieList) {
        super(activity, movieList);
    }
}
