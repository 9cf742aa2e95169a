package info.androidhive.swiperefresh.adapter;

import android.widget.BaseAdapter;
import com.eltabex.swiperefresh.adapter.FeedImageView;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class FeedListAdapter$1
  implements FeedImageView.ResponseObserver
{
  FeedListAdapter$1(BaseAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
