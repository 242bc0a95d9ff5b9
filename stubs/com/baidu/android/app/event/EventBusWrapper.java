// Stand-in for the platform SDK's EventBusWrapper: an in-process event bus. A subscriber registers an
// action per event class; post hands an event to every action whose class it is an instance of, on
// the thread that the registration asked for (posting thread, main thread or a background thread).
package com.baidu.android.app.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

public final class EventBusWrapper {
    private static final String TAG = "EventBusWrapper";
    private static final int POSTING = 0;
    private static final int MAIN = 1;
    private static final int BACKGROUND = 2;

    private static final List<Registration> REGISTRATIONS = new ArrayList<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final class Registration {
        final Object subscriber;
        final Class<?> eventType;
        final Action1<Object> action;
        final int mode;

        @SuppressWarnings("unchecked")
        Registration(Object subscriber, Class<?> eventType, Action1<?> action, int mode) {
            this.subscriber = subscriber;
            this.eventType = eventType;
            this.action = (Action1<Object>) action;
            this.mode = mode;
        }
    }

    private EventBusWrapper() {
    }

    public static <T> void register(Object subscriber, Class<T> eventType, Action1<T> action) {
        add(new Registration(subscriber, eventType, action, POSTING));
    }

    public static <T> void registerOnMainThread(Object subscriber, Class<T> eventType, Action1<T> action) {
        add(new Registration(subscriber, eventType, action, MAIN));
    }

    public static <T> void registerOnBackgroundThread(Object subscriber, Class<T> eventType, Action1<T> action) {
        add(new Registration(subscriber, eventType, action, BACKGROUND));
    }

    /** Registers for delivery on the main thread. */
    public static <T> void lazyRegister(Object subscriber, Class<T> eventType, Action1<T> action) {
        add(new Registration(subscriber, eventType, action, MAIN));
    }

    public static <T> void lazyRegisterOnMainThread(Object subscriber, Class<T> eventType, Action1<T> action) {
        add(new Registration(subscriber, eventType, action, MAIN));
    }

    public static <T> void lazyRegisterOnBackgroundThread(Object subscriber, Class<T> eventType, Action1<T> action) {
        add(new Registration(subscriber, eventType, action, BACKGROUND));
    }

    public static void unregister(Object subscriber) {
        synchronized (REGISTRATIONS) {
            for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
                if (REGISTRATIONS.get(i).subscriber == subscriber) {
                    REGISTRATIONS.remove(i);
                }
            }
        }
    }

    public static void post(final Object event) {
        if (event == null) {
            return;
        }
        List<Registration> targets = new ArrayList<>();
        synchronized (REGISTRATIONS) {
            for (Registration r : REGISTRATIONS) {
                if (r.eventType.isInstance(event)) {
                    targets.add(r);
                }
            }
        }
        for (final Registration r : targets) {
            Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    try {
                        r.action.call(event);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "subscriber failed on " + event, e);
                        throw e;
                    }
                }
            };
            if (r.mode == MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                MAIN_HANDLER.post(deliver);
            } else if (r.mode == BACKGROUND) {
                BACKGROUND_EXECUTOR.execute(deliver);
            } else {
                deliver.run();
            }
        }
    }

    /** Posts the event once the main thread has finished its current work. */
    public static void lazyPost(final Object event) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }

    private static void add(Registration registration) {
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.add(registration);
        }
    }
}
