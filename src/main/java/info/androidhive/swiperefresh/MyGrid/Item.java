/*
 * A plain data record for one list or grid entry. Public fields hold amount, location, ID, id,
 * DATES, favrito and Msgid, while package fields hold image, imageurl and title. Each constructor
 * fills only its own subset, and skipped fields stay null, or 0 for id.
 */
package info.androidhive.swiperefresh.MyGrid;

import android.graphics.Bitmap;

public class Item
{
  Bitmap image;
  String imageurl;
  public String amount,location;
  public String ID;
  public String DATES;
  public int id;
  String title;
  public String favrito;
  public String Msgid;

  
  public Item(){
	  super();
  }
  /**
   * Favrit is stored in favrito, and image is kept as the imageurl string rather than a Bitmap.
   */
  public Item(int id,String title,String location, String amount, String image, String Favrit) {
		super();
	    this.title = title;
	    this.id = id;
	    this.favrito = Favrit;
	    this.imageurl = image;
	    this.location = location;
	    this.amount = amount;
	  }
  
  public Item(Bitmap image, String title) {
	super();
    this.image = image;
    this.title = title;
  }
  
  public Item(String title, String image) {
		super();
	    this.title = title;
	    this.imageurl = image;
	  }
  
  public Item(String title) {
		super();
	    this.title = title;
	  }
  
  public Item(String title,String ID,String DATES) {
		super();
	    this.title = title;
	    this.ID=ID;
	    this.DATES=DATES;
	  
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
