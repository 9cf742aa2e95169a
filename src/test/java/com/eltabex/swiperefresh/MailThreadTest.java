/*
 * Tests a mail thread between an ad's owner and a visitor. thread seeds the conversation through
 * the backend, makes the owner the current user again and opens the thread. compose taps the reply
 * button, builds the compose screen from the intent it started, types the text and sends it. The
 * backend and the two user ids are kept in fields so tests can read the store and switch users
 * afterwards.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltabex.swiperefresh.inbox.ComposeMailActivity;
import com.eltabex.swiperefresh.inbox.Inbox;
import com.eltabex.swiperefresh.inbox.InternalChatListNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Messages;

@RunWith(RobolectricTestRunner.class)
public class MailThreadTest {

    /**
     * Set by thread, which each test except the failed-load one calls first.
     */
    private Backend backend;
    private String owner;
    private String visitor;

    /** Victor asks Olga about her tent; Olga signed in, on the thread screen. */
    private InternalChatListNew thread() {
        backend = TestSupport.backend();
        owner = TestSupport.signIn("Olga", "olga@x.example", "secret1");
        String ad = MylistTest.postAd(owner, "10102", "Tent", "40");
        visitor = TestSupport.signIn("Victor", "victor@x.example", "secret1");
        // Victor's question becomes the thread's first mail.
        TestSupport.call("ContactOwner.ashx?userid=" + visitor + "&adid=" + ad + "&message=Free%20today%3F");
        // Puts Olga's id back under "id" after Victor's sign-in, so the thread opens from her
        // side.
        TestSupport.prefs("eltabex").edit().putString("id", owner).commit();
        return open(new Intent(RuntimeEnvironment.getApplication(), InternalChatListNew.class)
                .putExtra("id", "1").putExtra("name", "Victor"), 1);
    }

    private static InternalChatListNew open(Intent intent, int rows) {
        InternalChatListNew screen = Robolectric.buildActivity(InternalChatListNew.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Waits for the expected row count; callers check the content.
        TestSupport.idleUntil(() -> list.getChildCount() == rows, 5000);
        return screen;
    }

    /**
     * Sends text as a reply from the thread and returns the compose screen, so callers can check
     * its result or that it stayed open.
     */
    private static ComposeMailActivity compose(InternalChatListNew thread, String text) {
        thread.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(thread).getNextStartedActivity();
        ComposeMailActivity compose = Robolectric.buildActivity(ComposeMailActivity.class, intent).setup().get();
        ((TextView) compose.findViewById(R.id.message)).setText(text);
        compose.findViewById(R.id.btn_send).performClick();
        return compose;
    }

    @Test
    public void aReplyShowsInTheThreadAndInTheOtherInbox() {
        InternalChatListNew thread = thread();
        assertTrue(TestSupport.screenText(thread).contains("Victor\nFree today?\n"));

        // The reply holds &, %, # and +, which need escaping in a query string; the store must get
        // them back unchanged.
        ComposeMailActivity compose = compose(thread, "Yes & tomorrow: 100% #2 +1");
        assertTrue(TestSupport.screenText(compose).contains("To : Victor"));
        TestSupport.idleUntil(compose::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
        // Index 1 is the reply, after Victor's first mail at index 0.
        assertEquals("Yes & tomorrow: 100% #2 +1", backend.store().part(Messages.class).threads.get(0).mails.get(1).text);

        // Hands the compose result to the thread as the system would; the thread then starts a
        // fresh copy of itself and finishes.
        shadowOf(thread).receiveResult(shadowOf(thread).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(compose).getResultIntent());
        Intent reload = shadowOf(thread).getNextStartedActivity();
        assertTrue(thread.isFinishing());
        // The reloaded thread has 2 rows: the question and Olga's reply.
        InternalChatListNew reloaded = open(reload, 2);
        assertTrue(TestSupport.screenText(reloaded).contains("Olga\nYes & tomorrow: 100% #2 +1\n"));

        // Switches to Victor, so his inbox lists the thread with Olga's id, her name and the ad
        // title.
        TestSupport.prefs("eltabex").edit().putString("id", visitor).commit();
        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        ListView list = (ListView) inbox.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 5000);
        assertTrue(TestSupport.screenText(inbox).contains("\n" + owner + "\n1\nOlga\nTent\n"));
    }

    @Test
    public void emptyRepliesAreRefused() {
        InternalChatListNew thread = thread();
        // A single space counts as empty: a toast is shown, the compose screen stays open and no
        // mail is stored.
        ComposeMailActivity compose = compose(thread, " ");
        assertEquals("Empty message is not allowed.", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        assertEquals(1, backend.store().part(Messages.class).threads.get(0).mails.size());
    }

    @Test
    public void aFailedLoadIsToldOnce() {
        TestSupport.backend();
        TestSupport.prefs("eltabex").edit().putString("id", TestSupport.signIn("Olga", "olga@x.example", "secret1")).commit();
        // Android_MailChats.ashx fails from here, and the thread screen is built inside told.
        java.util.concurrent.atomic.AtomicInteger calls = TestSupport.failing("Android_MailChats.ashx");
        InternalChatListNew[] thread = new InternalChatListNew[1];
        TestSupport.told("Messages not loaded.Try Again", calls, () -> thread[0] = Robolectric.buildActivity(InternalChatListNew.class,
                new Intent().putExtra("id", "1").putExtra("name", "Victor")).setup().get());
        // The spinner is hidden after the failure.
        assertFalse(thread[0].findViewById(R.id.progressBar1).isShown());
    }
}
