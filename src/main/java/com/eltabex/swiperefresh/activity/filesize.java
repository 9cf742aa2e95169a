/*
 * Holds app-wide static state and helpers. The static fields carry a bitmap, a string map, a
 * category name and a share link between screens for as long as the process lives; all but the
 * link are null until their setters are called. mygridarray fills a list with twelve category
 * tiles, and gridhy turns a tile's position back into a category key, so both must keep the same
 * order. The remaining helpers read and write shared preferences and report whether Google Play
 * Services is available.
 */
package com.eltabex.swiperefresh.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.eltabex.swiperefresh.MyGrid.Item;
import com.eltabex.swiperefresh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class filesize {
    /**
     * height and width are instance fields, unlike the rest of the class, so they are reachable
     * only through an instance.
     */
    public double height = 600;
    public double width = 800;
    public static Bitmap bmp;
    public static HashMap<String, String> a1;
    public static String categoryname;
    public static String sharelink = "http://rentals.example";

    public static String getSharelink() {
        return sharelink;
    }

    public static String getCategoryname() {
        return categoryname;
    }

    public static void setCategoryname(String categoryname) {
        filesize.categoryname = categoryname;
    }

    public static HashMap<String, String> getA1() {
        return a1;
    }

    public static void setA1(HashMap<String, String> a1) {
        filesize.a1 = a1;
    }

    public static Bitmap getBmp() {
        return bmp;
    }

    public static void setBmp(Bitmap bmp) {
        filesize.bmp = bmp;
    }

    /**
     * Appends to the given list rather than replacing its contents, so calling it twice on one
     * list yields 24 tiles, and each call decodes every drawable again. The returned list is the
     * same object that was passed in.
     */
    public static ArrayList<Item> mygridarray(Context context, ArrayList<Item> gridArray) {

        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.holi), "Holiday And Leisure"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.vihi), "Vehicles"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.plant), "Plant And Machinery"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.music), "Musical Instrument"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.jwelry), "Jewellery"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.event), "Events And Parties"));

        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.elec), "Electronics"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.service), "Services"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.furniture), "Furniture"));
        // Labels here are display text and can differ from gridhy's keys; for example "Musical
        // Instrument" at position 3 maps to the key "MusicalInstruments".
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.sports), "sports"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.offices), "Offices"));
        gridArray.add(new Item(BitmapFactory.decodeResource(context.getResources(), R.drawable.other), "Others"));


        return gridArray;


    }

    /**
     * Position n matches the nth tile added by mygridarray: 0 gives "HolidayAndLeisure", 10 gives
     * "Offices" and 11 gives "Others". A position outside 0 to 11 falls through the switch and
     * returns an empty string.
     */
    public static String gridhy(int posotion) {
        String categoryName = "";
        switch (posotion) {
            case 0:

                categoryName = "HolidayAndLeisure";
                break;
            case 1:

                categoryName = "Vehicles";
                break;
            case 2:

                categoryName = "PlantAndMachinery";
                break;
            case 3:

                categoryName = "MusicalInstruments";
                break;
            case 4:

                categoryName = "Jewellery";
                break;
            case 5:

                categoryName = "EventsAndParties";
                break;
            case 6:

                categoryName = "Electronics";
                break;
            case 7:

                categoryName = "Services";
                break;
            case 8:

                categoryName = "Furniture";
                break;
            case 9:

                categoryName = "Sports";
                break;
            case 10:

                categoryName = "Offices";
                break;
            case 11:

                categoryName = "Others";
                break;

        }

        return categoryName;
    }

    /*
     * Saves a string value in the "rmap" preferences
     */
    public static void SavePreferences(Context c, String name, String value) {
        // Always writes to the rmap file, while LoadPreferences takes any file name, so values
        // saved here are read back by passing "rmap" as the file.
        SharedPreferences sharedPreferences = c.getSharedPreferences("rmap",
                0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String LoadPreferences(Context c, String file,
                                         String key) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(
                file, 0);
        // A missing key yields "" rather than null.
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    public static boolean checkGooglePlayServices(Context context) {
        boolean checkFlag = false;
        // Returns true only for ConnectionResult.SUCCESS; any other code is logged with its error
        // string and gives false.
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(context);
        if (checkGooglePlayServices == ConnectionResult.SUCCESS) {
            checkFlag = true;
            /*
             * google play services is available
			 */
        } else {
            Log.e("xcjhbsdj", "Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(checkGooglePlayServices));
            if (GooglePlayServicesUtil
                    .isUserRecoverableError(checkGooglePlayServices)) {
            }
        }
        return checkFlag;
    }
}
