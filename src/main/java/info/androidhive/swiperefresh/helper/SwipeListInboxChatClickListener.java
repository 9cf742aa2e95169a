/*
 * Click handler for an inbox row that opens ChatRoomActivity for the item at the captured
 * position, passing its numeric id as a string under "id" and its title under "name".
 */
package info.androidhive.swiperefresh.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.eltabex.swiperefresh.helper.SwipeListInbox;

import com.eltabex.swiperefresh.ChatRoom.ChatRoomActivity;

class SwipeListInboxChatClickListener
  implements View.OnClickListener
{
  final SwipeListInbox inbox;
  final int position;

  SwipeListInboxChatClickListener(SwipeListInbox inbox, int position)
  {
    this.inbox = inbox;
    this.position = position;
  }

  public void onClick(View view)
  {
    // The item is looked up when clicked, not when the listener was built, so the list must still
    // hold an entry at position.
    String itemId = String.valueOf(SwipeListInbox.getItems(this.inbox).get(this.position).id);
    Intent intent = new Intent(SwipeListInbox.getContext(this.inbox), ChatRoomActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("id", itemId);
    bundle.putString("name", SwipeListInbox.getItems(this.inbox).get(this.position).title);
    intent.putExtras(bundle);
    SwipeListInbox.getContext(this.inbox).startActivity(intent);
  }
}
