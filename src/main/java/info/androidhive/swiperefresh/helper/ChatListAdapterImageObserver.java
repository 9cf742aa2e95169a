/*
 * Image-load observer tied to a ChatListAdapter; its success and error callbacks are empty and
 * react to nothing.
 */
package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.ChatListAdapter;

class ChatListAdapterImageObserver
  implements FeedImageView.ResponseObserver
{
  ChatListAdapterImageObserver(ChatListAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
