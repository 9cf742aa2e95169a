package info.androidhive.swiperefresh.helper;

import com.eltabex.swiperefresh.adapter.FeedImageView;
import com.eltabex.swiperefresh.helper.ChatListAdapter;

/**
 * Image load results are ignored; both callbacks do nothing.
 */
class ChatListAdapter$1
  implements FeedImageView.ResponseObserver
{
  ChatListAdapter$1(ChatListAdapter adapter)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
