/*
 * Callback interface taking an item view and its position.
 */
package com.baidu.ugc.feature.music;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
