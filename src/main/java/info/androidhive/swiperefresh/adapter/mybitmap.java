/*
 * Static single-Bitmap holder shared process-wide; getPhoto returns null until setPhoto stores
 * one.
 */
package info.androidhive.swiperefresh.adapter;

import android.graphics.Bitmap;

public class mybitmap
{
  static Bitmap photo;

  public static Bitmap getPhoto()
  {
    return photo;
  }

  public static void setPhoto(Bitmap bitmap)
  {
    photo = bitmap;
  }
}
