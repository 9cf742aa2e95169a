package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class SwipelistRequestAdapter$1
  implements FeedImageView.ResponseObserver
{
  SwipelistRequestAdapter$1(SwipelistRequestAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
