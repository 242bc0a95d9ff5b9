// Stand-in for the AR face engine's loader (com.baidu.minivideo.arface): the engine is a device
// here and ships no assets, so loading them finishes at once (on the caller's thread).
package com.baidu.minivideo.arface;

import android.content.Context;

public class ArFaceSdk {

    public interface Callback {
        void onResult(boolean result, String msg);
    }

    private static final DuArResConfig sResConfig = new DuArResConfig();

    public static DuArResConfig getResConfig() {
        return sResConfig;
    }

    public static void loadFaceAssets(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(true, "");
        }
    }
}
