/*
 * ViewHolder for one range slider thumbnail cell. It looks up the image view once, and bind shows
 * a bitmap only when the bitmap is non-null and not recycled; otherwise the current image stays.
 */
package com.baidu.ugc.ui.adapter.rangerslider;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;

public class CommonRangerSliderHolder extends RecyclerView.ViewHolder {


    public ImageView mItemView;

    public CommonRangerSliderHolder(View itemView) {
        super(itemView);
        mItemView = itemView.findViewById(R.id.video_range_slider_image);
    }

    public void bind(Bitmap data) {
        if (data != null && !data.isRecycled()) {
            mItemView.setImageBitmap(data);
        }
    }
}
