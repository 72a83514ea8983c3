/*
 * Counts started activities to tell when the whole app enters or leaves the foreground, and passes
 * each activity resume on to the listeners. init must run before get, which throws otherwise. init
 * registers the tracker with the Application, so the system reports every activity start and stop
 * to it.
 */
package com.synerel.housekeeper.yhdd.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (its first started activity) or goes to
 * the background (its last started activity stops), and hands them every resumed activity.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground(Activity activity);

        void onResumed(Activity activity);
    }

    private static ForegroundCallbacks instance;
    /**
     * Copy-on-write, so a listener can add another listener while it is being notified without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Started but not yet stopped activities. Going from 0 to 1 means foreground and going from 1
     * to 0 means background. When the user switches activities, the next one starts before the
     * previous one stops, so the count stays above zero.
     */
    private int started;

    /** Called once from Application.onCreate; a new Application gets a fresh tracker. */
    public static ForegroundCallbacks init(Application application) {
        instance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static ForegroundCallbacks get() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundCallbacks.init was not called");
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (Listener l : listeners) l.onBecameForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Listener l : listeners) l.onResumed(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 guard keeps the count from going negative when a stop arrives without a
        // matching start, such as for an activity started before registration.
        if (started > 0 && --started == 0) {
            for (Listener l : listeners) l.onBecameBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
