package info.androidhive.swiperefresh.activity;

import info.androidhive.swiperefresh.adapter.FeedImageView;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class Profile$1
  implements FeedImageView.ResponseObserver
{
  Profile$1(Profile profile)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
