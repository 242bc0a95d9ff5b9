package com.baidu.searchbox.video.videoplayer.vplayer;

import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;

/**
 * Base of the old player (VPlayer and its kinds): its type and id, whether it is attached to the
 * shared control, the listener that its host registered under its id (VPControl), and the kernel's
 * callbacks that each kind answers.
 */
public abstract class AbsVPlayer {
    private static int sPlayerCount = 0;

    /** How the player shows: embedded (half), full screen, or live. */
    public enum PlayMode {
        HALF_MODE, FULL_MODE, LIVE_MODE;

        public static PlayMode parser(String name) {
            return parse(PlayMode.class, name);
        }
    }

    /** The kind of player, which decides its views and its end of play. */
    public enum VPType {
        VP_WEB, VP_MINI, VP_OFFLINE, VP_LANDSCAPE, VP_LANDSCAPE_FLOW, VP_LIVE, VP_SURFACE,
        VP_SWAN_APP_SURFACE, VP_PREVIEW, VP_AD, VP_RN;

        /** Where the player of this type was asked for ("from_third" for another app's file). */
        private String mFrom;

        public String getFrom() {
            return mFrom;
        }

        public void setFrom(String from) {
            mFrom = from;
        }

        public static VPType parser(String name) {
            return parse(VPType.class, name);
        }
    }

    /** The refreshes that the control asks of the views (syncView). */
    public enum SyncViewAction {
        ACTION_SET_TITLE, ACTION_SET_CLARITY, ACTION_SET_BARRAGE;

        public static SyncViewAction parser(String name) {
            return parse(SyncViewAction.class, name);
        }
    }

    /** What started the play. */
    public enum StartType {
        START_CLICK, START_AUTO, START_PREVIEW
    }

    /** Whether the video may be downloaded, or is already. */
    public enum DownloadStatus {
        DOWNLOAD_DISABLE, DOWNLOAD_ENABLE, DOWNLOAD_END;

        public static DownloadStatus parser(String name) {
            return parse(DownloadStatus.class, name);
        }
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String name) {
        if (name == null) {
            return null;
        }
        for (E e : type.getEnumConstants()) {
            if (e.toString().equals(name)) {
                return e;
            }
        }
        return null;
    }

    public VPType mVPType;
    public String mPlayerId = String.valueOf(++sPlayerCount);
    public boolean isAttach;
    private boolean mHasReplaceUrl;

    public boolean isAttach() {
        return isAttach;
    }

    public void detach() {
        isAttach = false;
    }

    public InvokeListener getListener() {
        return VPControl.getInvokerListener(mPlayerId);
    }

    public boolean hasReplaceUrl() {
        return mHasReplaceUrl;
    }

    public void setHasReplaceUrl(boolean hasReplace) {
        mHasReplaceUrl = hasReplace;
    }

    public boolean isWeb() {
        return mVPType == VPType.VP_WEB;
    }

    public boolean isMini() {
        return mVPType == VPType.VP_MINI;
    }

    public boolean isOffline() {
        return mVPType == VPType.VP_OFFLINE;
    }

    public boolean isLandScape() {
        return mVPType == VPType.VP_LANDSCAPE;
    }

    public boolean isLandScapeFlow() {
        return mVPType == VPType.VP_LANDSCAPE_FLOW;
    }

    public boolean isLive() {
        return mVPType == VPType.VP_LIVE;
    }

    public boolean isSurface() {
        return mVPType == VPType.VP_SURFACE || mVPType == VPType.VP_SWAN_APP_SURFACE;
    }

    public boolean isSwanAppSurface() {
        return mVPType == VPType.VP_SWAN_APP_SURFACE;
    }

    public boolean isPreview() {
        return mVPType == VPType.VP_PREVIEW;
    }

    public boolean isAD() {
        return mVPType == VPType.VP_AD;
    }

    public boolean isRN() {
        return mVPType == VPType.VP_RN;
    }

    public abstract void onPrepared();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onEnd(int errorCode);

    public abstract boolean onError(int errorCode, int extra);

    public abstract void onErrorInfo(String ipInfo);

    public abstract boolean onInfo(int what, int extra, Object extra2);

    public abstract void onBufferStart();

    public abstract void onBufferEnd();

    public abstract void onCache(int percent);

    public abstract void onSeekEnd();

    public abstract void onNetworkSpeedUpdate(int speed);

    public abstract void onVideoSizeChanged(int width, int height);
}
