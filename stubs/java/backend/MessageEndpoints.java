// Backend replacement (not the real server): messages between two users — contacting an ad's owner, the inbox, the
// mail threads and their replies, and the live chat.
package backend;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dates are UTC, as "M/d/yyyy h:mm:ss AM". A user counts as online for two minutes after asking for messages.
 * Answers (plain text unless said):
 * <pre>
 * ContactOwner.ashx?userid&amp;adid&amp;message          done (a mail in the user's thread about the ad) | False
 * InboxList.ashx?userid                          [{VisitorId,UserName,ItemName,Unread,Date,Image,MsgId,IsOnline}]: the
 *                                                user's threads, newest first; VisitorId is the other user
 * Android_MailChats.ashx?messageid&amp;userid        [{userid,username,message,Date,image}] of the thread, oldest first;
 *                                                its mails to the user become read
 * Android_ComposeMail.ashx?messageid&amp;userid&amp;message   done (a reply in the thread) | False
 * AndroidChatList.ashx?user1&amp;user2&amp;skip          [{ID,Msg,Time}] of the chat between the two, from the skip-th on
 * AndroidChatNew.ashx?user1&amp;user2&amp;message        done | False; the app's [{amp}]-style escapes are undone
 * </pre>
 */
final class MessageEndpoints {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);
    private static final long ONLINE_MS = 2 * 60 * 1000;
    private static final String[][] ESCAPES = {{"[{atr}]", "@"}, {"[{exc}]", "!"}, {"[{amp}]", "&"}, {"[{perc}]", "%"},
            {"[{ano}]", "<"}, {"[{anc}]", ">"}, {"[{pipe}]", "|"}, {"[{newl}]", "\n"}};

    private final Store store;

    private MessageEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        MessageEndpoints m = new MessageEndpoints(backend.store());
        backend.add("ContactOwner.ashx", m::contactOwner);
        backend.add("InboxList.ashx", m::inbox);
        backend.add("Android_MailChats.ashx", m::mails);
        backend.add("Android_ComposeMail.ashx", m::reply);
        backend.add("AndroidChatList.ashx", m::chatList);
        backend.add("AndroidChatNew.ashx", m::chatNew);
    }

    private Messages messages() {
        return store.part(Messages.class);
    }

    private Response contactOwner(Request request) {
        String text = request.param("message").trim();
        synchronized (store) {
            User user = seen(request.param("userid"));
            Ads.Ad ad = store.part(Ads.class).ad(request.param("adid"));
            if (user == null || ad == null || ad.ownerId == user.id || text.isEmpty()) {
                return Response.text("False");
            }
            messages().mail(messages().thread(ad.id, user.id, ad.ownerId), user.id, text);
            store.part(Notifications.class).add(ad.ownerId, "Inbox",
                    "<b>" + user.name + "</b> wrote to you about <b>" + ad.title + "</b>");
            return Response.text("done");
        }
    }

    private Response inbox(Request request) {
        synchronized (store) {
            User user = seen(request.param("userid"));
            List<Messages.Thread> threads = new ArrayList<>();
            for (Messages.Thread thread : messages().threads) {
                if (user != null && thread.party(user.id)) {
                    threads.add(thread);
                }
            }
            threads.sort((a, b) -> last(b).date.compareTo(last(a).date));
            Json list = Json.array();
            for (Messages.Thread thread : threads) {
                int unread = 0;
                for (Messages.Mail mail : thread.mails) {
                    if (mail.userId != user.id && !mail.read) {
                        unread++;
                    }
                }
                User other = store.user(thread.other(user.id));
                Long seen = messages().seen.get(other.id);
                list.add(Json.object()
                        .put("VisitorId", other.id)
                        .put("UserName", other.name)
                        .put("ItemName", store.part(Ads.class).ad(thread.adId).title)
                        .put("Unread", String.valueOf(unread))
                        .put("Date", DATE.format(last(thread).date))
                        .put("Image", store.userImage(other.id))
                        .put("MsgId", String.valueOf(thread.id))
                        .put("IsOnline", String.valueOf(seen != null && System.currentTimeMillis() - seen < ONLINE_MS)));
            }
            return Response.json(list);
        }
    }

    private Response mails(Request request) {
        synchronized (store) {
            User user = seen(request.param("userid"));
            Messages.Thread thread = messages().thread(request.param("messageid"));
            Json list = Json.array();
            if (user != null && thread != null && thread.party(user.id)) {
                for (Messages.Mail mail : thread.mails) {
                    User from = store.user(mail.userId);
                    if (mail.userId != user.id) {
                        mail.read = true;
                    }
                    list.add(Json.object()
                            .put("userid", from.id)
                            .put("username", from.name)
                            .put("message", mail.text)
                            .put("Date", DATE.format(mail.date))
                            .put("image", store.userImage(from.id)));
                }
            }
            return Response.json(list);
        }
    }

    private Response reply(Request request) {
        String text = request.param("message").trim();
        synchronized (store) {
            User user = seen(request.param("userid"));
            Messages.Thread thread = messages().thread(request.param("messageid"));
            if (user == null || thread == null || !thread.party(user.id) || text.isEmpty()) {
                return Response.text("False");
            }
            messages().mail(thread, user.id, text);
            store.part(Notifications.class).add(thread.other(user.id), "Inbox", "<b>" + user.name + "</b> replied to you");
            return Response.text("done");
        }
    }

    private Response chatList(Request request) {
        synchronized (store) {
            User user = seen(request.param("user1"));
            User other = store.user(request.param("user2"));
            Json list = Json.array();
            if (user != null && other != null) {
                List<Messages.Chat> chats = messages().chats(user.id, other.id);
                for (int i = Math.max(0, AdEndpoints.number(request.param("skip"))); i < chats.size(); i++) {
                    list.add(Json.object()
                            .put("ID", String.valueOf(chats.get(i).id))
                            .put("Msg", chats.get(i).text)
                            .put("Time", DATE.format(chats.get(i).time)));
                }
            }
            return Response.json(list);
        }
    }

    private Response chatNew(Request request) {
        String text = request.param("message");
        for (String[] escape : ESCAPES) {
            text = text.replace(escape[0], escape[1]);
        }
        synchronized (store) {
            User user = seen(request.param("user1"));
            User other = store.user(request.param("user2"));
            if (user == null || other == null || text.trim().isEmpty()) {
                return Response.text("False");
            }
            messages().chat(user.id, other.id, text);
            return Response.text("done");
        }
    }

    /** The user of this id, noted as online now; null when unknown. */
    private User seen(String id) {
        User user = store.user(id);
        if (user != null) {
            messages().seen.put(user.id, System.currentTimeMillis());
        }
        return user;
    }

    private static Messages.Mail last(Messages.Thread thread) {
        return thread.mails.get(thread.mails.size() - 1);
    }
}
