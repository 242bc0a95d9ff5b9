/*
 * Wraps an item view as a MusicBaseHolder and adds no behaviour.
 */
package com.baidu.ugc.feature.music.holder;

import android.view.View;

public class MusicDesHolder extends MusicBaseHolder {
    public MusicDesHolder(View itemView) {
        super(itemView);
    }
}
