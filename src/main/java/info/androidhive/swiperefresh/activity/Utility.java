/*
 * Static helpers for category labels. Category builds a map from numeric IDs 1 to 12 to camel-case
 * category keys, and cpt turns such a key into spaced lower-case words.
 */
package info.androidhive.swiperefresh.activity;

import java.util.TreeMap;

public class Utility
{
  // Splits a camel-case name into lower-case words, each preceded by a space
  public static String cpt(String text)
  {
    String result = "";
    // Example: "HolidayAndLeisure" becomes " holiday and leisure", with a leading space because
    // the first letter is upper case; a null text throws at text.length().
    for (int i = 0; ; i++)
    {
      if (i >= text.length())
        return result;
      char c = text.charAt(i);
      if (Character.isUpperCase(c))
        result = result + " " + Character.toLowerCase(c);
      else
        result = result + c;
    }
  }

  public static TreeMap<Integer, String> Category()
  {
    // TreeMap keeps keys ascending, so iteration yields 1 through 12; a new map is built on each
    // call.
    TreeMap<Integer, String> categories = new TreeMap<Integer, String>();
    categories.put(Integer.valueOf(1), "HolidayAndLeisure");
    categories.put(Integer.valueOf(2), "Vehicles");
    categories.put(Integer.valueOf(3), "PlantAndMachinery");
    categories.put(Integer.valueOf(4), "MusicalInstruments");
    categories.put(Integer.valueOf(5), "Jewellery");
    categories.put(Integer.valueOf(6), "EventsAndParties");
    categories.put(Integer.valueOf(7), "Electronics");
    categories.put(Integer.valueOf(8), "Services");
    categories.put(Integer.valueOf(9), "Furniture");
    categories.put(Integer.valueOf(10), "Sports");
    categories.put(Integer.valueOf(11), "YachtsAndBoats");
    categories.put(Integer.valueOf(12), "Others");
    return categories;
  }
}
