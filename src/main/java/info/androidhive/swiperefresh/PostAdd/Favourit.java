/*
 * Keeps one favourit string in a static field, shared by every caller and replaced by each
 * setFavourit call.
 */
package info.androidhive.swiperefresh.PostAdd;

public class Favourit {

    public static String favourit;

    public Favourit()
    {

    }

    public static String getFavourit() {
        return favourit;
    }

    public static void setFavourit(String favourit) {
        Favourit.favourit = favourit;
    }



}
