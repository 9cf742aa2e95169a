/*
 * A package-private holder that pairs a title TextView with an ImageView.
 */
package info.androidhive.swiperefresh.MyGrid;

import android.widget.ImageView;
import android.widget.TextView;

class CustomGridRecordHolder
{
  TextView txtTitle;
  ImageView imageItem;
}
