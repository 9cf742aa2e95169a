/*
 * Image-load observer for a ReviewAdapter; onSuccess and onError are empty, so a loaded or failed
 * image triggers nothing.
 */
package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.ReviewAdapter;

class ReviewAdapterImageObserver
  implements FeedImageView.ResponseObserver
{
  ReviewAdapterImageObserver(ReviewAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
