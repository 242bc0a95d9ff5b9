// Stand-in for the feed SDK's detail page callbacks (com.baidu.searchbox.feed.export): a detail page's lifecycle and
// scrolling, for the host. EMPTY (the feed runtime's default) ignores them.
package com.baidu.searchbox.feed.export;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public interface IFeedDetailCallbacks {
    IFeedDetailCallbacks EMPTY = new IFeedDetailCallbacks() {
    };

    default void onCreate(Activity activity, Object page, Bundle bundle) {
    }

    default void onStart(Activity activity, Object page, Bundle bundle) {
    }

    default void onResume(Activity activity, Object page, Bundle bundle) {
    }

    default void onPause(Activity activity, Object page, Bundle bundle) {
    }

    default void onStop(Activity activity, Object page, Bundle bundle) {
    }

    default void onDestroy(Activity activity, Object page, Bundle bundle) {
    }

    default void onConfigurationChanged(Activity activity, Object page, Configuration newConfig, Bundle bundle) {
    }

    default void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY, Bundle bundle) {
    }
}
