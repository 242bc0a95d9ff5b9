/*
 * Callbacks that DoubleClick uses to report a tap as a double or single click.
 */
package com.baidu.fortunecat.baseui.listener;

import android.view.View;

public interface DoubleClickListener {

    void onDoubleClick(View view);

    void onSingleClick(View view);
}
