/*
 * Image-load observer for a SwipelistRequestAdapter; its onSuccess and onError bodies are empty,
 * so results of image loading are ignored.
 */
package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.SwipelistRequestAdapter;

class SwipelistRequestAdapterImageObserver
  implements FeedImageView.ResponseObserver
{
  SwipelistRequestAdapterImageObserver(SwipelistRequestAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
