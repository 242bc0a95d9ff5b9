// Stand-in for the platform SDK's AssetUtils: reads an asset file as text (null when it is missing).
package com.baidu.android.util.io;

import android.content.Context;

import java.io.IOException;

public final class AssetUtils {
    private AssetUtils() {
    }

    public static String loadAssetsFile(Context context, String name) {
        try {
            return StreamUtils.streamToString(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }
}
