package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.SwipeListAdapterList;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class SwipeListAdapter$3
  implements FeedImageView.ResponseObserver
{
  SwipeListAdapter$3(SwipeListAdapterList adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
