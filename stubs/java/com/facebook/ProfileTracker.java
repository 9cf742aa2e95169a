// Stand-in for the Facebook Android SDK (sign-in service), not the real SDK: only the members the app calls.
package com.facebook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Tracks from its creation; told on the calling thread whenever the current Profile changes. */
public abstract class ProfileTracker {

    private static final List<WeakReference<ProfileTracker>> trackers = new ArrayList<>();

    protected ProfileTracker() {
        synchronized (trackers) {
            trackers.add(new WeakReference<>(this));
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> live = new ArrayList<>();
        synchronized (trackers) {
            for (int i = trackers.size() - 1; i >= 0; i--) {
                ProfileTracker tracker = trackers.get(i).get();
                if (tracker == null) {
                    trackers.remove(i);
                } else {
                    live.add(0, tracker);
                }
            }
        }
        for (ProfileTracker tracker : live) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
