// Stand-in for the Ala live SDK's page context (com.baidu.live.runtime.BdPageContext): the page
// (an activity, or the application) that the SDK's views and models work in.
package com.baidu.live.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class BdPageContext<T> {
    private final Context mContext;

    public BdPageContext(Context context) {
        mContext = context;
    }

    /** The activity of the page, or null when the page is the application. */
    public Activity getPageActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    public void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
