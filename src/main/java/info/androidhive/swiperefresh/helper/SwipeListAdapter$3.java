package info.androidhive.swiperefresh.helper;

import info.androidhive.swiperefresh.adapter.FeedImageView;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class SwipeListAdapter$3
  implements FeedImageView.ResponseObserver
{
  SwipeListAdapter$3(SwipeListAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
