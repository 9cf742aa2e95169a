// Backend replacement (not the real server): everything it keeps, in memory.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, the outbox and stored images here; other areas keep their data in their own classes, one instance per
 * store: {@code store.part(Ads.class)} (created with its no-argument constructor on first use, dropped by clear()).
 * Lock the store (synchronized (store)) when touching parts from an endpoint; requests run on several threads.
 */
public final class Store {

    private final List<User> users = new ArrayList<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int lastUserId;

    public synchronized void clear() {
        users.clear();
        outbox.clear();
        images.clear();
        parts.clear();
        lastUserId = 0;
    }

    public synchronized <T> T part(Class<T> type) {
        Object part = parts.get(type);
        if (part == null) {
            try {
                part = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, part);
        }
        return type.cast(part);
    }

    public synchronized User addUser(String name, String email, String password) {
        User user = new User(++lastUserId, name, email, password);
        users.add(user);
        return user;
    }

    public synchronized User user(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The user with this id (as the app sends it, text); null when absent or not a number. */
    public synchronized User user(String id) {
        try {
            return user(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized void send(Mail mail) {
        outbox.add(mail);
        System.out.println("[backend outbox]\n" + mail);
    }

    public synchronized List<Mail> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The newest message to this address, or null. */
    public synchronized Mail lastMailTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(email)) {
                return outbox.get(i);
            }
        }
        return null;
    }

    /** Stores an image served back at this path, e.g. /AccountImages/User/7.jpg. */
    public synchronized void putImage(String path, byte[] data) {
        images.put(path, data);
    }

    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    /** The user's uploaded photo as the app joins it to its host ("AccountImages/User/7.jpg"), null when none. */
    public synchronized String userImage(int userId) {
        String path = "/AccountImages/User/" + userId + ".jpg";
        return images.containsKey(path) ? path.substring(1) : null;
    }

    /** The user's uploaded photo, else the picture ImageEndpoints draws for any id. */
    public String userPicture(int userId) {
        String image = userImage(userId);
        return image != null ? image : "Handler/User/" + userId + "/picture";
    }

    /** Paths of the stored images that start with this prefix, oldest first. */
    public synchronized List<String> imagePaths(String prefix) {
        List<String> paths = new ArrayList<>();
        for (String path : images.keySet()) {
            if (path.startsWith(prefix)) {
                paths.add(path);
            }
        }
        return paths;
    }
}
