package com.baidu.hao123.framework.activity;

import android.app.Activity;

/**
 * The framework's screen: once its content is set, it binds its listeners (onBindListener).
 */
public abstract class BaseActivity extends Activity {

    /** The window reports each setContentView (any form) here. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        onBindListener();
    }

    /** Binds the screen's listeners to its views; called each time the content is set. */
    public void onBindListener() {
    }
}
