/*
 * Holds one listing row's data in public fields that the adapters read directly. Each constructor
 * fills only the fields it names, and the rest keep Java defaults: null for strings and 0 for id,
 * so readers must expect null. The selected flag is the only field behind accessors, and it starts
 * false.
 */
package com.eltabex.swiperefresh.helper;

public class Movie {
    public String title;
    /**
     * Besides identifying a row, this is read by the review adapters as the star count, so a value
     * outside 1 to 5 shows no stars there.
     */
    public int id;

    public String Msgid;
    public String itemid;
        public String token;
    /**
     * Package-private and false until setSelected is called; no constructor sets it.
     */
    boolean selected= false;
    public String location;
    public String upto;
    public String froms;
    public String amount;
    public String image;
    /**
     * Shown as row text by the review adapters and handed to Favourit.setFavourit when
     * SwipeListAdapter opens a detail screen.
     */
    public String favrito;

    /**
     * Leaves every field at its default; callers fill fields afterwards.
     */
    public Movie()
    {

    }

    public Movie(int id, String title,String location,String amount,String image,String Favrit) {
        this.title = title;
        this.id = id;
        this.favrito=Favrit;
        this.image=image;
        this.location=location;
        this.amount=amount;
    }

    public Movie(int id, String title,String location,String amount,String image,String Favrit,String Msgid) {
        this.title = title;
        this.id = id;
        this.favrito=Favrit;
        this.image=image;
        this.location=location;
        this.amount=amount;
        this.Msgid=Msgid;
    }

    public Movie(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public Movie(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public Movie(int id, String title,String location,String amount,String image,String Favrit,String Msgid,String itemid,String froms,String upto) {
        this.title = title;
        this.id = id;
        this.favrito=Favrit;
        this.image=image;
        this.location=location;
        this.amount=amount;
        this.Msgid=Msgid;
        this.itemid=itemid;

    }


    public Movie(int id, String title,String location,String amount,String image,String Favrit,String frm,String upto) {
        this.title = title;
        this.id = id;
        this.favrito=Favrit;
        this.image=image;
        this.location=location;
        this.amount=amount;
        this.froms=frm;
        this.upto=upto;

    }

    public Movie(int id, String title,String location,String amount,String image,String Favrit,String frm,String upto,String token) {
        this.title = title;
        this.id = id;
        this.favrito=Favrit;
        this.image=image;
        this.location=location;
        this.amount=amount;
        this.froms=frm;
        this.upto=upto;
        this.token=token;

    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
