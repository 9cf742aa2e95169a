/*
 * Image-load observer for a feed list adapter; both callbacks are empty, so load results cause no
 * change.
 */
package info.androidhive.swiperefresh.adapter;

import android.widget.BaseAdapter;
import com.eltabex.swiperefresh.adapter.FeedImageView;

class FeedListAdapterImageObserver
  implements FeedImageView.ResponseObserver
{
  FeedListAdapterImageObserver(BaseAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
