package info.androidhive.swiperefresh.helper;

import info.androidhive.swiperefresh.adapter.FeedImageView;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class ReviewAdapter$1
  implements FeedImageView.ResponseObserver
{
  ReviewAdapter$1(ReviewAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
