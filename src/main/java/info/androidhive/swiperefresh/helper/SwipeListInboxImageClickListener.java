package info.androidhive.swiperefresh.helper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import com.eltabex.swiperefresh.helper.SwipeListInbox;

import com.eltabex.swiperefresh.inbox.InternalChatListNew;

class SwipeListInboxImageClickListener
  implements View.OnClickListener
{
  final SwipeListInbox inbox;
  final int position;

  SwipeListInboxImageClickListener(SwipeListInbox inbox, int position)
  {
    this.inbox = inbox;
    this.position = position;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(SwipeListInbox.getContext(this.inbox), InternalChatListNew.class);
    Bundle bundle = new Bundle();
    // id carries the row's froms string, not Movie.id; it is null for rows built without a from
    // value, so the log line joins it to "".
    bundle.putString("id", SwipeListInbox.getItems(this.inbox).get(this.position).froms);
    Log.e("Msgid", "" + SwipeListInbox.getItems(this.inbox).get(this.position).froms);
    bundle.putString("name", SwipeListInbox.getItems(this.inbox).get(this.position).title);
    intent.putExtras(bundle);
    SwipeListInbox.getContext(this.inbox).startActivity(intent);
  }
}
