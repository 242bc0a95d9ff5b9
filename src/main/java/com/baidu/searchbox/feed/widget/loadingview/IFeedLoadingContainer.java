/*
 * Contract for a feed loading indicator: callers obtain its view for a context and start or stop
 * its animation.
 */
package com.baidu.searchbox.feed.widget.loadingview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 加载框 loading 接口定义
 */
public interface IFeedLoadingContainer {

    void startAnimation();

    void stopAnimation();

    @NonNull View getView(Context context);

}
