/*
 * A package-private holder for one grid cell's views: the addid, amount, location and title texts,
 * a FeedImageView, and two image buttons.
 */
package info.androidhive.swiperefresh.MyGrid;

import android.widget.ImageButton;
import android.widget.TextView;

import com.eltabex.swiperefresh.adapter.FeedImageView;

class ImageCustomGridRecordHolder
{
  TextView addid;
  TextView amount;
  
  TextView location; 
  TextView txtTitle;
  FeedImageView feedImageView;
  ImageButton imgFalse1;
  ImageButton imgTrue1;
}
