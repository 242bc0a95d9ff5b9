// Stand-in for the video player engine's manager (com.baidu.cyberplayer.sdk): installs the (here built-in) player core,
// keeps the media cache folder, prefetches and reports versions and the network. Also holds the player's listener
// types. There is no decoding engine here: see CyberPlayer.
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class CyberPlayerManager {
    // the codes the players' callers read: 904 the first frame, 910 playing (again, after each start)
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 904;
    public static final int MEDIA_INFO_PLAYING = 910;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    private static final String SDK_VERSION = "1.0.0";
    private static volatile Context sAppContext;
    private static volatile int sInstalledTypes;
    private static volatile File sCacheDir;

    private CyberPlayerManager() {
    }

    public interface InstallListener {
        void onInstallSuccess(int type, String msg);

        void onInstallProgress(int type, int progress);

        void onInstallError(int type, int error, String msg);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra, Object obj);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra, Object obj);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    public interface OnDeleteListener {
        void onDeleteComplete(int code, long deletedBytes);
    }

    /** Resolves host names for the player's requests. */
    public interface HttpDNS {
        List<String> getIpList(String host);
    }

    /**
     * Loads the core for the given type (a bit mask). The core is built in, so the install succeeds at once; the
     * listener hears of it on the main thread. The "cache-path" option names the media cache folder.
     */
    public static void install(Context context, String clientId, String remoteServiceName, int type,
                               Class<?> remoteServiceClass, Map<String, String> options,
                               InstallListener listener) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        String cachePath = options == null ? null : options.get("cache-path");
        if (cachePath != null) {
            sCacheDir = new File(cachePath, "cyber-media");
        } else if (sAppContext != null) {
            sCacheDir = new File(sAppContext.getCacheDir(), "cyber-media");
        }
        sInstalledTypes |= type;
        if (listener != null) {
            final int t = type;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onInstallProgress(t, 100);
                listener.onInstallSuccess(t, "built-in core");
            });
        }
    }

    public static boolean isCoreLoaded(int type) {
        return (sInstalledTypes & type) == type;
    }

    /**
     * Asks for the start of a video to be fetched ahead. There is no engine to fill a cache here, so nothing is
     * fetched; the player reads the URL when it plays.
     */
    public static void prefetch(String url, String userAgent, String referer, int size, Map<String, String> options) {
    }

    /** Bytes held in the media cache folder. */
    public static long getVideoCacheSize() {
        return sizeOf(sCacheDir);
    }

    public static void deleteVideoCache(OnDeleteListener listener) {
        long size = sizeOf(sCacheDir);
        deleteTree(sCacheDir);
        if (listener != null) {
            listener.onDeleteComplete(0, size);
        }
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /** The core version, or "" while no core is loaded. */
    public static String getCoreVersion() {
        return sInstalledTypes != 0 ? SDK_VERSION : "";
    }

    /** "wifi", "mobile", "none", or "" when unknown. */
    public static String getNetworkStatus() {
        Context ctx = sAppContext;
        if (ctx == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    static Context getAppContext() {
        return sAppContext;
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }

    private static void deleteTree(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
