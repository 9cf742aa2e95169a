package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.ReviewAdapter;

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
