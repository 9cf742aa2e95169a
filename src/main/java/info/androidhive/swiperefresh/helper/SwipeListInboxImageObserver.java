/*
 * Image-load observer for a SwipeListInbox; both callbacks are empty, so image load outcomes
 * produce no reaction.
 */
package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.SwipeListInbox;

class SwipeListInboxImageObserver
  implements FeedImageView.ResponseObserver
{
  SwipeListInboxImageObserver(SwipeListInbox inbox)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
