/*
 * Author of a chat message; only its id is read, to tell the user's own messages from others.
 */
package com.eltabex.swiperefresh.ChatRoom;

public class User {
    String id, name, email;

    public User(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }
}
