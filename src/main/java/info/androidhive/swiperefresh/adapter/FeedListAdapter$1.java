package info.androidhive.swiperefresh.adapter;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class FeedListAdapter$1
  implements FeedImageView.ResponseObserver
{
  FeedListAdapter$1(FeedListAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
