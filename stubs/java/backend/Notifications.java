// Backend replacement (not the real server): the notifications it keeps (store.part(Notifications.class)).
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification tells a user of something another party did. Its head names the screen the app opens on a tap:
 * "Booking Request", "Booking History", "Inbox" or "My Listing"; its message may mark names with &lt;b&gt;.
 */
public final class Notifications {

    public static final class Notice {
        public final int userId;
        public final String head;
        public final String msg;

        Notice(int userId, String head, String msg) {
            this.userId = userId;
            this.head = head;
            this.msg = msg;
        }
    }

    private final List<Notice> notices = new ArrayList<>();

    public void add(int userId, String head, String msg) {
        notices.add(new Notice(userId, head, msg));
    }

    /** The user's notifications, newest first. */
    public List<Notice> of(int userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.userId == userId) {
                list.add(0, notice);
            }
        }
        return list;
    }
}
