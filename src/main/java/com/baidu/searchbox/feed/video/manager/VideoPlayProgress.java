/*
 * Broadcasts video play-progress updates to listeners held through weak references in one static
 * list shared by the whole process. Register, unregister and notify all lock on that list, and
 * each pass over it also prunes entries whose listener has been collected, so a receiver is
 * released even if it never unregisters.
 */
package com.baidu.searchbox.feed.video.manager;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频播放进度变化的通知分发类
 * 以弱引用持有接收者，并在进度变化时通知每一个接收者
 */
public class VideoPlayProgress {
    public interface OnVideoProgressChange {
        void onUpdateProgress(String id, int playedTime);
    }

    public static List<WeakReference<OnVideoProgressChange>> mProgressReceivers = new ArrayList<>();

    /**
     * Calls each live receiver in registration order with model.id, so model must be non-null
     * whenever a live receiver exists; receivers run while the lock is held.
     */
    public static void notifyProgressChanged(FeedBaseModel model, int playedTime) {
        synchronized (mProgressReceivers) {
            Iterator<WeakReference<OnVideoProgressChange>> iterator = mProgressReceivers.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnVideoProgressChange> ref = iterator.next();
                if (ref != null) {
                    OnVideoProgressChange receiver = ref.get();
                    if (receiver == null) {
                        iterator.remove();
                    } else {
                        receiver.onUpdateProgress(model.id, playedTime);
                    }
                }
            }
        }
    }

    public static void registerReceiver(OnVideoProgressChange receiver) {
        synchronized (mProgressReceivers) {
            Iterator<WeakReference<OnVideoProgressChange>> iterator = mProgressReceivers.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnVideoProgressChange> ref = iterator.next();
                if (ref != null) {
                    // Dropping any earlier entry for the same receiver before appending keeps each
                    // receiver listed once, and re-registering moves it to the end of the notify
                    // order.
                    if (ref.get() == null || ref.get() == receiver) {
                        iterator.remove();
                    }
                }
            }
            mProgressReceivers.add(new WeakReference<>(receiver));
        }
    }

    public static void unregisterReceiver(OnVideoProgressChange receiver) {
        synchronized (mProgressReceivers) {
            Iterator<WeakReference<OnVideoProgressChange>> iterator = mProgressReceivers.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnVideoProgressChange> ref = iterator.next();
                if (ref != null) {
                    // Matching is by identity, so only the exact registered instance is removed;
                    // cleared entries met along the way are pruned too.
                    if (ref.get() == null) {
                        iterator.remove();
                    } else {
                        if (ref.get() == receiver) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }
}
