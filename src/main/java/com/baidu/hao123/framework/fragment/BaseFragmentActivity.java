package com.baidu.hao123.framework.fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * The framework's screen that hosts fragments: once its content is set, it binds its listeners
 * (onBindListener).
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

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
