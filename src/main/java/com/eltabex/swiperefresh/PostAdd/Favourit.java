/*
 * Keeps one static favourite string, shared by all callers, read and set through static accessors.
 */
package com.eltabex.swiperefresh.PostAdd;

public class Favourit {

    public static String getFavourit() {
        return favourit;
    }

    public static void setFavourit(String favourit) {
        Favourit.favourit = favourit;
    }

    public static String favourit;
}
