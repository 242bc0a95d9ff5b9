package com.baidu.hao123.framework.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * The framework's screen that hosts fragments: once its content is set, it binds its listeners
 * (onBindListener).
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onBindListener();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onBindListener();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onBindListener();
    }

    /** Binds the screen's listeners to its views; called each time the content is set. */
    public void onBindListener() {
    }
}
