/*
 * Robolectric tests of the inbox. A visitor sends the owner two messages about one ad, and Inbox,
 * opened as the owner, must show them as a single conversation row. Tapping that row opens the
 * thread screen, and tapping its chat icon opens the live chat, each with the ids and name the
 * test checks. The second test fails InboxList.ashx and passes the message and counter to told.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.eltabex.swiperefresh.ChatRoom.ChatRoomActivity;
import com.eltabex.swiperefresh.inbox.Inbox;
import com.eltabex.swiperefresh.inbox.InternalChatListNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void conversationsOpenTheirThreadAndTheLiveChat() {
        TestSupport.backend();
        String owner = TestSupport.signIn("Olga", "olga@x.example", "secret1");
        String ad = MylistTest.postAd(owner, "10102", "Tent", "40");
        String visitor = TestSupport.signIn("Victor", "victor@x.example", "secret1");
        TestSupport.call("ContactOwner.ashx?userid=" + visitor + "&adid=" + ad + "&message=Free%20today%3F");
        TestSupport.call("ContactOwner.ashx?userid=" + visitor + "&adid=" + ad + "&message=Or%20tomorrow%3F");
        // The visitor signed in last, so the owner's id is written back to the eltabex preferences
        // and the inbox opens as the owner.
        TestSupport.prefs("eltabex").edit().putString("id", owner).commit();

        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        ListView list = (ListView) inbox.findViewById(R.id.listView);
        // Both messages concern the same ad from the same visitor, so they must come back as one
        // row.
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 5000);

        // Takes the first Date value straight from the raw InboxList response, so the check uses
        // the backend's own value.
        String date = TestSupport.call("InboxList.ashx?userid=" + owner).split("\"Date\":\"")[1].split("\"")[0];
        // The row's text lines run: visitor id, the figure 2, name, ad title, date and Online.
        assertTrue(TestSupport.screenText(inbox).endsWith("\n" + visitor + "\n2\nVictor\nTent\n" + date + "\nOnline\n"));
        // The row body and the chat icon lead to different screens with different ids: "1" for the
        // thread and the visitor's id for the chat.
        list.getChildAt(0).findViewById(R.id.relLayout).performClick();
        Intent thread = shadowOf(inbox).getNextStartedActivity();
        assertEquals(InternalChatListNew.class.getName(), thread.getComponent().getClassName());
        assertEquals("1", thread.getStringExtra("id"));
        assertEquals("Victor", thread.getStringExtra("name"));
        list.getChildAt(0).findViewById(R.id.imgChat).performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(visitor, chat.getStringExtra("id"));
        assertEquals("Victor", chat.getStringExtra("name"));
    }

    @Test
    public void aFailedLoadIsToldOnce() {
        TestSupport.backend();
        TestSupport.prefs("eltabex").edit().putString("id", TestSupport.signIn("Olga", "olga@x.example", "secret1")).commit();
        java.util.concurrent.atomic.AtomicInteger calls = TestSupport.failing("InboxList.ashx");
        Inbox[] inbox = new Inbox[1];
        TestSupport.told("Inbox not loaded.Try Again", calls, () -> inbox[0] = Robolectric.buildActivity(Inbox.class).setup().get());
        assertTrue(!inbox[0].findViewById(R.id.progressBar1).isShown());
    }
}
