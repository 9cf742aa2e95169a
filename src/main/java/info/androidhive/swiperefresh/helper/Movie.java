/*
 * Plain data holder for one listing or message row, with public fields read directly by adapters
 * and listeners. The three constructors set the same six core fields and differ only in the extra
 * they fill: a message ID, or a from and upto pair.
 */
package info.androidhive.swiperefresh.helper;

public class Movie {
    /**
     * Fields a constructor does not set stay null, for example froms and upto after the six- or
     * seven-argument constructors.
     */
    public String title, image, favrito, location, amount, froms, upto, Msgid;
    public int id;

    public Movie() {
    }

    public Movie(int id, String name, String location, String amount, String image, String Favrit) {
        this.title = name;
        this.id = id;
        this.favrito = Favrit;
        this.image = image;
        this.location = location;
        this.amount = amount;
    }

    public Movie(int id, String name, String location, String amount, String image, String Favrit, String Msgid) {
        this.title = name;
        this.id = id;
        this.favrito = Favrit;
        this.image = image;
        this.location = location;
        this.amount = amount;
        this.Msgid = Msgid;
    }


    public Movie(int id, String name, String location, String amount, String image, String Favrit, String from, String upto) {
        this.title = name;
        this.id = id;
        this.favrito = Favrit;
        this.image = image;
        this.location = location;
        this.amount = amount;
        this.froms = from;
        this.upto = upto;
    }


}
