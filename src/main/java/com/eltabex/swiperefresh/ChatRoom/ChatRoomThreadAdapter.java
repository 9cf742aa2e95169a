/*
 * Feeds a RecyclerView from a list of Message objects. getItemViewType sorts each position into
 * SELF or OTHER, onCreateViewHolder inflates the bubble layout for that type, and onBindViewHolder
 * fills in the message text and timestamp. The list and userId are kept by reference as passed in,
 * and the adapter reads the list on every call.
 */
package com.eltabex.swiperefresh.ChatRoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltabex.swiperefresh.R;

import java.util.ArrayList;

/**
 * Chat bubbles: messages whose user id equals userId are drawn on the right as the own ones,
 * all others on the left.
 */
public class ChatRoomThreadAdapter extends RecyclerView.Adapter<ChatRoomThreadAdapter.ViewHolder> {

    /**
     * RecyclerView keeps recycled holders per view type, so these two codes must differ to keep
     * self and other layouts from being swapped.
     */
    private static final int SELF = 100, OTHER = 200;
    private Context mContext;
    private ArrayList<Message> messageArrayList;
    private String userId;

    public ChatRoomThreadAdapter(Context mContext, ArrayList<Message> messageArrayList, String userId) {
        this.mContext = mContext;
        this.messageArrayList = messageArrayList;
        this.userId = userId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView message, timestamp;

        public ViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.message);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messageArrayList.get(position);
        // A message with no user counts as OTHER. The null check comes first so getId is never
        // called on a null user, and userId itself must not be null.
        if (message.getUser() != null && userId.equals(message.getUser().getId())) {
            return SELF;
        }
        return OTHER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than SELF gets the other-side layout.
        int layout = viewType == SELF ? R.layout.chat_item_self : R.layout.chat_item_other;
        View itemView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = messageArrayList.get(position);
        holder.message.setText(message.getMessage());
        holder.timestamp.setText(message.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }
}
