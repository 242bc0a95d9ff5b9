/*
 * ViewHolder with no fields or binding that wraps the blank spacer views the range slider adapters
 * create.
 */
package com.baidu.ugc.ui.adapter.rangerslider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TransparentRangerSliderHolder extends RecyclerView.ViewHolder {

    public TransparentRangerSliderHolder(View itemView) {
        super(itemView);
    }

}
