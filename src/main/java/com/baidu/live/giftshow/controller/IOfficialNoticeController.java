/*
 * Contract for a component with a container view and resume, pause and destroy steps.
 */
package com.baidu.live.giftshow.controller;

import android.view.View;

public interface IOfficialNoticeController {
    View getContainer();

    void onResume();

    void onPause();

    void onDestroy();

    void setIsScrollOrigin(boolean isScrollOrigin);

    void setKeyboardVisible(boolean visible);
}
