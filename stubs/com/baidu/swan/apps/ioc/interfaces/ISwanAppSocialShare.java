// Stand-in for the mini-program engine's ISwanAppSocialShare: the host shares for a mini program.
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public interface ISwanAppSocialShare {
    interface OnShareListener {
    }

    void share(Context context, JSONObject shareParams, OnShareListener listener);

    void startSystemScreenShowShareActivity(Context context, String title, Uri uri);
}
