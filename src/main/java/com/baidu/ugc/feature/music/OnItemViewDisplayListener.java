/*
 * Callback interface taking an item view and its position.
 */
package com.baidu.ugc.feature.music;

import android.view.View;

public interface OnItemViewDisplayListener {
    void onItemViewDisplay(View view, int position);
}
