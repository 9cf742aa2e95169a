/*
 * Plain data holder for grid cells. Each constructor fills only some fields and leaves the rest
 * null or 0: the listing adapter uses the seven-argument form, and the calendar grid reads only
 * the title.
 */
package com.eltabex.swiperefresh.MyGrid;

import android.graphics.Bitmap;

public class Item {
    Bitmap image;
    public String DATES;
    public String ID;
    public String premimum;
   public String Msgid;
    public String favrito;
    public int id;
    public String location;

    public String amount;

    String title;
    public String imageurl;

    public Item(Bitmap image, String title) {
        super();
        this.image=image;
        this.title = title;
    }
    public Item(String title, String url)
    {
        super();
        this.title=title;
        this.imageurl=url;
    }
    /**
     * Stores the string id in ID, which is separate from the int id field.
     */
    public Item(String title, String id, String dates) {
        this.title=title;
        this.ID=id;
        this.DATES=dates;
    }
    /**
     * ImageCustomGridAdapter calls this form when it rebuilds an Item to flip favrito.
     */
    public Item(int id,String title, String location, String amount, String imageurl, String favrito,String premimum) {
        this.title=title;
        this.id=id;
        this.favrito=favrito;
        this.imageurl=imageurl;
        this.location=location;
        this.amount=amount;
        this.premimum=premimum;


    }

    public Item() {

    }

    public Item(String title) {
        super();
        this.title = title;
    }

    public Bitmap getImage() {

        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
