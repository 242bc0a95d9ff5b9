// Stand-in for the live SDK interface IBrowserView: a light web view that the host builds
// (BrowserProxyService) and the live room shows (task, web pendants).
package com.baidu.searchbox.live.interfaces.browser;

import android.content.Context;
import android.view.View;

public interface IBrowserView {
    View getView(Context context);

    void onDestroy();

    void loadUrl(String url);

    void setErrorView(View view);

    void setLoadingView(View view);

    void setDisallowInterceptTouchEvent(boolean allow);

    void setDynamicDispatcherEnabled(boolean enabled);

    boolean canScrollVertically(int direction);

    void refresh();

    void setOnBrowserStatusChangeCallBack(OnBrowserStatusChangeCallBack callback);

    interface OnBrowserStatusChangeCallBack {
        void onLoadSuccess();

        void onLoadFailure();

        void onHideLoading();
    }
}
