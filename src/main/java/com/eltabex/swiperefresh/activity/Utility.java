/*
 * Holds two static helpers for category names: cpt turns a camelCase key into spaced lowercase
 * words, and Category maps the numbers 1 to 12 to those keys.
 */
package com.eltabex.swiperefresh.activity;

import java.util.TreeMap;

public class Utility {

    /**
     * Splits a camelCase string into lowercase words separated by spaces
     */
    public static String cpt(String cpt) {
        // Consideration: String - "hiCanYouSeeMe"
        String new_string = "";
        // Each uppercase letter becomes a space plus its lowercase form: "hiCanYouSeeMe" gives "hi
        // can you see me", and "HolidayAndLeisure" gives " holiday and leisure" with a leading
        // space.
        for(int i = 0 ;i < cpt.length() ; i++){
            char c = cpt.charAt(i);
            if(Character.isUpperCase(c)){
                new_string = new_string + " " + Character.toLowerCase(c);
            }else{
                new_string = new_string + c;
            }
        }
        return new_string;
    }

    public static TreeMap<Integer, String> Category() {
        // A new TreeMap is built on each call, so callers may change it freely, and iteration
        // follows key order 1 to 12.
        TreeMap<Integer, String> categories = new TreeMap<Integer, String>();
        //categories: index value starts from 1
        categories.put(1, "HolidayAndLeisure");
        categories.put(2, "Vehicles");
        categories.put(3, "PlantAndMachinery");
        categories.put(4, "MusicalInstruments");
        categories.put(5, "Jewellery");
        categories.put(6, "EventsAndParties");
        categories.put(7, "Electronics");
        categories.put(8, "Services");
        categories.put(9, "Furniture");
        categories.put(10, "Sports");
        categories.put(11, "YachtsAndBoats");
        categories.put(12, "Others");
        return categories;
    }


}
