/*
 * Plain data holder for one chat message: its text, creation time and author, which
 * ChatRoomThreadAdapter reads. The id can be set but has no getter here, and createdAt is shown
 * exactly as stored.
 */
package com.eltabex.swiperefresh.ChatRoom;

public class Message {
    String id, message, createdAt;
    User user;

    public Message() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
