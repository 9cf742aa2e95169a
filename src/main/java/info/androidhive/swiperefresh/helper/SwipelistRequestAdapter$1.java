package info.androidhive.swiperefresh.helper;

import info.androidhive.swiperefresh.adapter.FeedImageView;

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
