/*
 * Places sticker views on a relative layout from LiveStickerInfo entries whose bitmaps are already
 * loaded. Each sticker becomes a TextView sized by its type, with the scaled bitmap as background.
 * It is moved by translation so its centre lands at a fraction of the container's current width
 * and height.
 */
package com.baidu.searchbox.live.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.data.pojo.LiveStickerInfo;
import com.baidu.searchbox.live.lib.DeviceUtil;

/**
 *  贴片广告的view
 */
public class AudienceStickerContainerView extends RelativeLayout {
    public AudienceStickerContainerView(Context context) {
        super(context);
    }

    public AudienceStickerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceStickerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addStickerView(LiveStickerInfo info){
        if(info == null){
            return;
        }
        // Half sizes in pixels: they are doubled for the bitmap and layout size, and used as they
        // are to shift from the centre to the top-left corner. Type 1 is 98x64 dp; every other
        // type is 162x64 dp.
        int type2Width = DeviceUtil.ScreenInfo.dp2px(getContext(), 98) / 2;
        int type2Height = DeviceUtil.ScreenInfo.dp2px(getContext(), 64) / 2;
        int type4Width = DeviceUtil.ScreenInfo.dp2px(getContext(), 162) / 2;
        int type4Height = DeviceUtil.ScreenInfo.dp2px(getContext(), 64) / 2;

        TextView textView = new TextView(getContext());
        if(info.bitmap != null){
            Bitmap newBitmap ;
            if(info.type == 1){
                newBitmap = Bitmap.createScaledBitmap(info.bitmap, type2Width * 2, type2Height * 2, true);
            }else{
                newBitmap = Bitmap.createScaledBitmap(info.bitmap, type4Width * 2, type4Height * 2, true);
            }
            Drawable drawable = new BitmapDrawable(newBitmap);
            textView.setBackground(drawable);
        }
        textView.setTextColor(getContext().getResources().getColor(R.color.sdk_cp_cont_q));
        // Only type 2 shows text, drawn centred on one line over its image.
        if(info.type == 2){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.sdk_ds26));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setText(info.text);
        }
        RelativeLayout.LayoutParams layoutParams;
        if(info.type == 1){
            layoutParams = new RelativeLayout.LayoutParams(type2Width * 2, type2Height * 2);
        }else{
            layoutParams = new RelativeLayout.LayoutParams(type4Width * 2, type4Height * 2);
        }
        int parentOffsetX = 0;
        int parentOffsetY = 0;
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        int centerX;
        int centerY;
        // info.centerX and info.centerY are fractions of the parent size. Example: a parent 1080
        // px wide, info.centerX 0.5, type 1 at 3 px per dp gives a half width of 147, so the left
        // edge is at 540 - 147 = 393 px. The position comes from getWidth and getHeight, so a
        // container not yet laid out gives every sticker a negative offset.
        if(info.type == 1){
            centerX = (int)(parentWidth * info.centerX) - type2Width;
            centerY = (int)(parentHeight * info.centerY) - type2Height;
        }else{
            centerX = (int)(parentWidth * info.centerX) - type4Width;
            centerY = (int)(parentHeight * info.centerY) - type4Height;
        }
        int offsetLeft = centerX - parentOffsetX;
        int offsetTop = centerY - parentOffsetY;
        // Translation, not margins, sets the position; the layout params give only the size, so
        // the view starts at the top-left before it is translated.
        textView.setTranslationX(offsetLeft);
        textView.setTranslationY(offsetTop);
        addView(textView, layoutParams);
    }

    public void removeStickerView(View view){
        // Only attached, visible views are hidden and removed; any other view is left unchanged.
        if(view.getParent() != null && view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.GONE);
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
}
