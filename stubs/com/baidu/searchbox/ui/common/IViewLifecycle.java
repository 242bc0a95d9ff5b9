// Stand-in for the UI SDK's IViewLifecycle: a view that follows its page's lifecycle.
package com.baidu.searchbox.ui.common;

public interface IViewLifecycle {
    void onViewCreate();

    void onViewStart();

    void onViewResume();

    void onViewPause();

    void onViewStop();

    void onViewDestroy();
}
