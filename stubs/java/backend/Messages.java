// Backend replacement (not the real server): messages between two users it keeps (store.part(Messages.class)):
// mail threads about an ad (ContactOwner and the replies) and the live chat.
package backend;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Messages {

    /** The mails between a visitor and the owner of an ad. */
    public static final class Thread {
        public final int id;
        public final int adId;
        public final int visitorId;
        public final int ownerId;
        public final List<Mail> mails = new ArrayList<>();

        Thread(int id, int adId, int visitorId, int ownerId) {
            this.id = id;
            this.adId = adId;
            this.visitorId = visitorId;
            this.ownerId = ownerId;
        }

        public boolean party(int userId) {
            return userId == visitorId || userId == ownerId;
        }

        public int other(int userId) {
            return userId == visitorId ? ownerId : visitorId;
        }
    }

    public static final class Mail {
        public final int userId;
        public final String text;
        public final LocalDateTime date = LocalDateTime.now(ZoneOffset.UTC);
        /** Read by the receiver. */
        public boolean read;

        Mail(int userId, String text) {
            this.userId = userId;
            this.text = text;
        }
    }

    public static final class Chat {
        public final int id;
        public final int from;
        public final int to;
        public final String text;
        public final LocalDateTime time = LocalDateTime.now(ZoneOffset.UTC);

        Chat(int id, int from, int to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    public final List<Thread> threads = new ArrayList<>();
    public final List<Chat> chats = new ArrayList<>();
    /** User id → when the user last asked for messages (ms). */
    public final Map<Integer, Long> seen = new HashMap<>();
    private int lastThreadId;
    private int lastChatId;

    /** The visitor's thread about this ad, started when there is none. */
    public Thread thread(int adId, int visitorId, int ownerId) {
        for (Thread thread : threads) {
            if (thread.adId == adId && thread.visitorId == visitorId) {
                return thread;
            }
        }
        Thread thread = new Thread(++lastThreadId, adId, visitorId, ownerId);
        threads.add(thread);
        return thread;
    }

    /** The thread with this id as the app sends it, null when absent. */
    public Thread thread(String id) {
        for (Thread thread : threads) {
            if (String.valueOf(thread.id).equals(id.trim())) {
                return thread;
            }
        }
        return null;
    }

    public void mail(Thread thread, int userId, String text) {
        thread.mails.add(new Mail(userId, text));
    }

    public Chat chat(int from, int to, String text) {
        Chat chat = new Chat(++lastChatId, from, to, text);
        chats.add(chat);
        return chat;
    }

    /** The chat between two users, oldest first. */
    public List<Chat> chats(int user1, int user2) {
        List<Chat> list = new ArrayList<>();
        for (Chat chat : chats) {
            if ((chat.from == user1 && chat.to == user2) || (chat.from == user2 && chat.to == user1)) {
                list.add(chat);
            }
        }
        return list;
    }
}
