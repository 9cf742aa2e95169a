package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.SwipeListInbox;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class SwipeListInbox$5
  implements FeedImageView.ResponseObserver
{
  SwipeListInbox$5(SwipeListInbox inbox)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
