/*
 * Holds a default width of 800 and height of 600 as doubles.
 */
package info.androidhive.swiperefresh.activity;

public class filesize
{
  public double height = 600.0D;
  public double width = 800.0D;
}
