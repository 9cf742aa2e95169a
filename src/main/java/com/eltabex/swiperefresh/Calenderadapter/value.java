/*
 * Holds one title string, which ButtonAdapter shows as a row's text.
 */
package com.eltabex.swiperefresh.Calenderadapter;

public class value {
    String title;

    public value() {
    }

    public value(String title) {
        this.title = title;
    }
}
