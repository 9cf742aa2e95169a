/*
 * Tests the screen that sends a message to an ad's owner, checking the owner's inbox and the
 * stored text on the server. The helper open seeds Olga as the owner of a posted ad, signs Victor
 * in as the sender, opens the screen with the ad and owner in the extras, types the given message
 * and clicks send at once. Each test then waits on or inspects the result: delivery, refusal of a
 * blank message, or a failed request.
 */
package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.eltabex.swiperefresh.ProductList.ContactOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Messages;

@RunWith(RobolectricTestRunner.class)
public class ContactOwnerTest {

    /**
     * The backend, the owner's id and the ad id are set by open for the assertions that follow.
     */
    private Backend backend;
    private String owner;
    private String ad;

    private ContactOwner open(String message) {
        backend = TestSupport.backend();
        owner = TestSupport.signIn("Olga", "olga@x.example", "secret1");
        ad = MylistTest.postAd(owner, "10102", "Teak sofa", "40");
        // Victor signs in after Olga, so he is the sender.
        TestSupport.signIn("Victor", "victor@x.example", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactOwner.class)
                .putExtra("id", ad).putExtra("oid", owner).putExtra("oname", "Olga");
        ContactOwner screen = Robolectric.buildActivity(ContactOwner.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.txtMessage)).setText(message);
        screen.findViewById(R.id.btnSend).performClick();
        // Returns without waiting, so callers decide whether to wait for the activity to finish.
        return screen;
    }

    @Test
    public void theMessageReachesTheOwnersInbox() {
        ContactOwner screen = open("Is the sofa free on Sunday & Monday? 100% + delivery #2");
        // The header names the owner from the "oname" extra.
        assertTrue(TestSupport.screenText(screen).contains("To : Olga"));
        TestSupport.idleUntil(screen::isFinishing, 5000);

        assertEquals("Message  Send Successfully", ShadowToast.getTextOfLatestToast());
        String inbox = TestSupport.call("InboxList.ashx?userid=" + owner);
        // The inbox entry names the sender and the ad and counts one unread message.
        assertTrue(inbox, inbox.contains("\"UserName\":\"Victor\",\"ItemName\":\"Teak sofa\",\"Unread\":\"1\""));
        assertEquals("Is the sofa free on Sunday & Monday? 100% + delivery #2",
                backend.store().part(Messages.class).threads.get(0).mails.get(0).text);
    }

    @Test
    public void emptyMessagesAreRefused() {
        // A message of only spaces counts as empty.
        ContactOwner screen = open("   ");

        assertEquals("Empty message is not allowed.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // An empty JSON list shows that nothing was delivered.
        assertEquals("[]", TestSupport.call("InboxList.ashx?userid=" + owner));
    }

    @Test
    public void aFailedSendIsSaidOnceAndNotResent() {
        // Opening with a blank message means the first click is refused before any request is
        // made.
        ContactOwner screen = open("   ");
        AtomicInteger calls = TestSupport.failing("ContactOwner.ashx");
        ((TextView) screen.findViewById(R.id.txtMessage)).setText("Is the sofa free?");
        TestSupport.told("Message not send.Try Again", calls, () -> screen.findViewById(R.id.btnSend).performClick());
        // The screen stays open after the failure so the message can be sent again.
        assertFalse(screen.isFinishing());
    }
}
