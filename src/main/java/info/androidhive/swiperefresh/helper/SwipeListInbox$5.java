package info.androidhive.swiperefresh.helper;

import info.androidhive.swiperefresh.adapter.FeedImageView;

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
