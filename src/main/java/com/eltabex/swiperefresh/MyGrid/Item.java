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
    public Item(String image, String url)
    {
        super();
        this.title=image;
        this.imageurl=url;
    }
    public Item(String s, String id, String dates) {
        this.title=s;
        this.ID=id;
        this.DATES=dates;
    }
    public Item(int id,String title, String l, String ay, String im, String favrit1,String preminum1) {
        this.title=title;
        this.id=id;
        this.favrito=favrit1;
        this.imageurl=im;
        this.location=l;
        this.amount=ay;
        this.premimum=preminum1;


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
