/*
 * Plain holder for a title, an id and a dates string, set by its constructor.
 */
package com.eltabex.swiperefresh.PostAdd;

public class Itemnew {
    public String title;
    public String id;
    public String dates;

    public Itemnew (String title, String id, String dates) {
        this.title = title;
        this.id = id;
        this.dates = dates;
    }


}
