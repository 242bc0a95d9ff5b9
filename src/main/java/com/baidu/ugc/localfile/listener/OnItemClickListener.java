/*
 * Callback for a click on a list item, giving view and position.
 */
package com.baidu.ugc.localfile.listener;

import android.view.View;

/**
 * 点击事件监听器
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
