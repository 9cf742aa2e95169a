package com.eltabex.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Endpoint;
import backend.Request;
import backend.Response;

/** What every screen test shares: the backend replacement, pumping the main looper, reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    private static final Map<String, Endpoint> replaced = new HashMap<>();

    /** The backend replacement of this sandbox, emptied and with every endpoint answering, the proxy pointing at it. */
    public static Backend backend() {
        Backend backend = Backend.local();
        for (Map.Entry<String, Endpoint> real : replaced.entrySet()) {
            backend.add(real.getKey(), real.getValue());
        }
        replaced.clear();
        backend.store().clear();
        return backend;
    }

    /** Until the next backend(), the endpoint (e.g. "ItemDetails.ashx") gives this answer instead of its own. */
    public static void answering(String endpoint, Endpoint answer) {
        replaced.putIfAbsent(endpoint, Backend.local().add(endpoint, answer));
    }

    /** Until the next backend(), the endpoint answers 500 "down"; counts its calls. */
    public static AtomicInteger failing(String endpoint) {
        AtomicInteger calls = new AtomicInteger();
        answering(endpoint, request -> {
            calls.incrementAndGet();
            return Response.error(500, "down");
        });
        return calls;
    }

    /** Runs the action, waits for its call to the failing endpoint and a second more: the call was made once, not resent. */
    public static void calledOnce(AtomicInteger calls, Runnable action) {
        action.run();
        idleUntil(() -> calls.get() > 0, 5000);
        idleUntil(() -> calls.get() > 1, 1000);
        assertEquals(1, calls.get());
    }

    /** calledOnce, and the screen said so with this toast (toasts shown before the action don't count). */
    public static void told(String toast, AtomicInteger calls, Runnable action) {
        ShadowToast.reset();
        calledOnce(calls, action);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper (and its delayed posts) while background work goes on, until done or timed out. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView (buttons too) under the activity's content, one a line. */
    public static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The texts of the newest dialog while it shows ("" otherwise), one a line. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    /** The texts of every shown TextView in this view and under it, one a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The app's preferences file "eltabex", where the sign-in flags live. */
    public static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The replacement's answer, as text, to GET /Handler/Android/{pathAndQuery} (values already URL-encoded). */
    public static String call(String pathAndQuery) {
        String[] parts = pathAndQuery.split("\\?", 2);
        return new String(Backend.local().dispatch(new Request("GET", "www.rentals.example", "/Handler/Android/" + parts[0],
                parts.length > 1 ? parts[1] : null, new HashMap<>(), new byte[0], "127.0.0.1")).body, StandardCharsets.UTF_8);
    }

    /** Signs up an account through the replacement and saves the prefs SignIn saves after signing in; the user id. */
    public static String signIn(String name, String email, String password) {
        String answer = call("userRegistration.ashx?Username=" + name + "&Useremail=" + email + "&Userpassword=" + password);
        String id = answer.substring(answer.indexOf(']') + 1);
        signedIn(id, name, email, password);
        return id;
    }

    /** Saves the prefs SignIn saves after signing this account in. */
    public static void signedIn(String id, String name, String email, String password) {
        prefs("eltabex").edit().putString("name", name).putString("id", id).putString("log", "1").putString("vari", "1")
                .putString("email", email).putString("pass", password).commit();
    }
}
