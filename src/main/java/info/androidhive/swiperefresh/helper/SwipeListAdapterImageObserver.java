/*
 * Image-load observer for a SwipeListAdapterList; onSuccess and onError have empty bodies and
 * cause no follow-up action.
 */
package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.SwipeListAdapterList;

class SwipeListAdapterImageObserver
  implements FeedImageView.ResponseObserver
{
  SwipeListAdapterImageObserver(SwipeListAdapterList adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
