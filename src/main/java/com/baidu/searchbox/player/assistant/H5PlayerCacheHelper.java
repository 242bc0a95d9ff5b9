/*
 * Keeps a process-wide list of H5ProxyPlayer instances held through weak references, so the list
 * does not keep players alive. The back key can then be offered to players that belong to a given
 * activity. Entries whose player has been collected are skipped by every lookup.
 */
package com.baidu.searchbox.player.assistant;

import android.app.Activity;

import com.baidu.searchbox.player.H5ProxyPlayer;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class H5PlayerCacheHelper {

    private static final String TAG = "H5PlayerCacheHelper";
    private List<WeakReference<H5ProxyPlayer>> mCacheList;

    public H5PlayerCacheHelper() {
        mCacheList = new ArrayList<>();
    }

    /**
     * Matches by identity, not equals.
     */
    private boolean containPlayer(H5ProxyPlayer player) {
        for (WeakReference<H5ProxyPlayer> weakRef : mCacheList) {
            if (weakRef.get() != null && weakRef.get() == player) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks players in insertion order. The first one that belongs to this activity and consumes
     * the back key stops the walk. A null activity, or no player consuming the key, gives false.
     */
    public boolean onKeyBack(Activity activity) {
        if (activity == null) {
            return false;
        }

        for (WeakReference<H5ProxyPlayer> weakReference : mCacheList) {
            if (weakReference.get() != null) {
                if (weakReference.get().getActivity() == activity) {
                    if (weakReference.get().onKeyBack(activity)) {
                        BdVideoLog.d(TAG, "handle back");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void put(H5ProxyPlayer player) {
        // Prevents the same player from being registered twice.
        if (!containPlayer(player)) {
            mCacheList.add(new WeakReference<>(player));
        }
    }

    public void release() {
        mCacheList.clear();
    }

    /**
     * Removes only the first entry whose referent is this exact player; an unregistered player is
     * ignored.
     */
    public void remove(H5ProxyPlayer player) {
        WeakReference<H5ProxyPlayer> target = null;
        for (WeakReference<H5ProxyPlayer> weakRef : mCacheList) {
            if (weakRef.get() != null && weakRef.get() == player) {
                target = weakRef;
                break;
            }
        }
        if (target != null) {
            mCacheList.remove(target);
        }
    }


    public static H5PlayerCacheHelper get() {
        return Holder.mInstance;
    }

    /**
     * The instance is created when Holder is first initialized, which the JVM does once, on the
     * first call to get().
     */
    public static final class Holder {
        public static final H5PlayerCacheHelper mInstance = new H5PlayerCacheHelper();

        private Holder() {

        }
    }
}
