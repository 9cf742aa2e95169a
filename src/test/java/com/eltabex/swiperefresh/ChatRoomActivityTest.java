/*
 * Exercises the chat screen between two users against the test backend: loading the history,
 * sending, polling for the partner's replies, refusing an empty message and reporting failed
 * requests. The helper open seeds one message from Victor to Olga, opens the chat as Olga and
 * waits for its single bubble; send types into the input next to the send button and clicks it.
 * Tests compare the live message list in the backend store with the screen text, built from bubble
 * strings in order. Looper time is advanced by hand so the screen's scheduled polling runs.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltabex.swiperefresh.ChatRoom.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Endpoint;
import backend.Messages;
import backend.Response;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    /**
     * Set by open; the tests read its message store directly.
     */
    private Backend backend;
    /**
     * Victor's user id, also set by open and used to post his replies.
     */
    private String victor;

    /** Victor has written to Olga; Olga signed in, in the chat with him. */
    private ChatRoomActivity open() {
        backend = TestSupport.backend();
        victor = TestSupport.signIn("Victor", "victor@x.example", "secret1");
        String olga = TestSupport.signIn("Olga", "olga@x.example", "secret1");
        // Seeds the history with one message, Hello, from Victor to Olga.
        TestSupport.call("AndroidChatNew.ashx?user=" + victor + "&user1=" + victor + "&user2=" + olga + "&message=Hello");
        // Olga was signed in last, so the chat opens from her side with Victor as the partner
        // named in the extras.
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatRoomActivity.class).putExtra("id", victor).putExtra("name", "Victor")).setup().get();
        RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> recycler.getChildCount() == 1, 5000);
        return chat;
    }

    private void send(ChatRoomActivity chat, String text) {
        // the input beside the button (the bubbles use the id "message" too)
        ((TextView) ((View) chat.findViewById(R.id.btn_send).getParent()).findViewById(R.id.message)).setText(text);
        // The click is all the helper does; callers wait on the recycler themselves.
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** A server message as its bubble shows it: the text, then the time of day. */
    private static String bubble(Messages.Chat chat) {
        // A message "Hello" sent at 14:05 becomes "Hello\n2:05 PM\n"; the US locale keeps the
        // AM/PM marker in English.
        return chat.text + "\n" + chat.time.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)) + "\n";
    }

    @Test
    public void historySendingAndPolling() {
        ChatRoomActivity chat = open();
        // The store's live list, indexed in sending order, so later sends appear in it without
        // refetching.
        List<Messages.Chat> chats = backend.store().part(Messages.class).chats;
        assertTrue(TestSupport.screenText(chat).startsWith("Victor\n"));
        assertTrue(TestSupport.screenText(chat).contains(bubble(chats.get(0))));

        // The ampersand, percent, hash and at signs check that the text survives encoding
        // unchanged on its way to the server.
        send(chat, "Tom & Jerry: 100% #1 @home!");
        RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> recycler.getChildCount() == 2, 5000);
        assertEquals("Tom & Jerry: 100% #1 @home!", chats.get(1).text);
        assertTrue(TestSupport.screenText(chat).contains("Tom & Jerry: 100% #1 @home!"));

        // Victor answers Olga, the sender of message 1, behind the screen's back.
        TestSupport.call("AndroidChatNew.ashx?user=" + victor + "&user1=" + victor + "&user2=" + chats.get(1).from + "&message=Deal");
        // Advances the main looper clock 20 seconds so the screen's scheduled poll runs and
        // fetches the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestSupport.idleUntil(() -> recycler.getChildCount() == 3 && TestSupport.screenText(chat).contains("Deal"), 5000);
        // Three bubbles in server order, then the Send label, with no duplicates.
        assertTrue(TestSupport.screenText(chat).endsWith(bubble(chats.get(0)) + bubble(chats.get(1)) + bubble(chats.get(2)) + "Send\n"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatRoomActivity chat = open();
        send(chat, "");

        assertEquals("Enter a message", ShadowToast.getTextOfLatestToast());
        // Only the seeded Hello is stored, so the empty text never reached the server.
        assertEquals(1, backend.store().part(Messages.class).chats.size());
    }

    @Test
    public void aFailedLoadOrSendIsToldOnceAndTheButtonComesBack() {
        backend = TestSupport.backend();
        TestSupport.signIn("Olga", "olga@x.example", "secret1");
        AtomicInteger lists = TestSupport.failing("AndroidChatList.ashx");
        AtomicInteger sends = TestSupport.failing("AndroidChatNew.ashx");
        // One-element holder so the lambda passed to told can hand back the built activity.
        ChatRoomActivity[] chat = new ChatRoomActivity[1];
        TestSupport.told("Messages not loaded.Try Again", lists, () -> chat[0] = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("id", "9").putExtra("name", "Victor"))
                .setup().get());

        TestSupport.told("Message not send.Try Again", sends, () -> send(chat[0], "Hi"));
        // The send button is usable again after the failed send.
        assertTrue(chat[0].findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void aSentPlusSignArrivesAndAFailedRefreshLosesNoMessage() throws Exception {
        ChatRoomActivity chat = open();
        List<Messages.Chat> chats = backend.store().part(Messages.class).chats;
        RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.recycler_view);
        send(chat, "1+1=2");
        TestSupport.idleUntil(() -> recycler.getChildCount() == 2, 5000);
        // The plus sign is stored as a plus and not turned into a space.
        assertEquals("1+1=2", chats.get(1).text);

        TestSupport.call("AndroidChatNew.ashx?user=" + victor + "&user1=" + victor + "&user2=" + chats.get(1).from + "&message=Deal");
        Endpoint[] real = new Endpoint[1];
        // the poll (skip=0) answers, the refresh from the first new message fails
        real[0] = backend.add("AndroidChatList.ashx", r -> "0".equals(r.param("skip")) ? real[0].handle(r) : Response.error(500, "down"));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            // A condition that never holds keeps idling for the full 1000 limit, letting the
            // failing refresh finish before the real endpoint returns.
            TestSupport.idleUntil(() -> false, 1000);
        } finally {
            // Restored in finally so a failure above cannot leave the failing endpoint in place
            // for the rest of the run.
            backend.add("AndroidChatList.ashx", real[0]);
        }
        // Another 7 seconds lets a later poll run against the restored endpoint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestSupport.idleUntil(() -> recycler.getChildCount() == 3 && TestSupport.screenText(chat).contains("Deal"), 5000);
        // Deal appears exactly once after the failed refresh, in order, so nothing was lost or
        // doubled.
        assertTrue(TestSupport.screenText(chat).endsWith(bubble(chats.get(0)) + bubble(chats.get(1)) + bubble(chats.get(2)) + "Send\n"));
    }
}
