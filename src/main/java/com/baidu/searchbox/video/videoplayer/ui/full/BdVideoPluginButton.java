/*
 * A custom-drawn button: each onDraw may fill the bounds with a press colour, then draws either a
 * centred bitmap or a bitmap followed by a text label. The normal bitmap comes from setImageRes or
 * either setImageText overload. setImagePressRes adds a selected bitmap and turns selection on, so
 * setSelect and toggleSelect choose which bitmap is painted. onDraw reads the normal bitmap's size
 * every time, so an image must be set before the first draw.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdCanvasUtils;

/**
 * 视频播放插件按钮控件
 */
public class BdVideoPluginButton extends BdButton {

    private Context mContext;
    private int mPressColor;
    private int mFontColor; //字体颜色
    private float mFontSize; //字体大小

    private Bitmap mImage;  //正常显示的图片
    private Bitmap mImagePress;  //选中状态的图片
    /**
     * Recomputed on every draw from mSelectEnable and mSelect.
     */
    private Bitmap mImg;  //正在显示的图片

    private Paint mColorPaint;
    private Paint mImagePaint;
    private Paint mTextPaint;

    //设置为选中状态,此时使用mImagePress为显示图,可以设置图片改变
    private boolean mSelect = false;
    //是否可选中,即是否可显示mImagePress
    private boolean mSelectEnable = false;
    //图和文是否并排布局,如设置文就不是中央显示
    private boolean mImageTextLayout = false;
    //是否设置按下的时候的颜色
    private boolean mPressEnable;
    private String mText;

    /**
     * Reused on every draw and reset to the measured bounds.
     */
    private Rect mRect;

    public BdVideoPluginButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mImagePaint = new Paint();
        mImagePaint.setAntiAlias(true);

        mRect = new Rect();

        mColorPaint = new Paint();
        mColorPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    public boolean getSelect() {
        return mSelect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        mRect.set(0, 0, w, h);
        if (mSelectEnable) {
            if (mSelect) {
                mImg = mImagePress;
            } else {
                mImg = mImage;
            }
        } else {
            mImg = mImage;
        }
        // The fill is drawn under the image only when setPressColor was called and the inherited
        // press flag is set.
        if (mPressEnable && mIsPress) {
            mColorPaint.setColor(mPressColor);
            canvas.drawRect(mRect, mColorPaint);
        }

        // The size always comes from the normal bitmap, so the selected bitmap is placed as if it
        // had the same dimensions.
        int imgW = mImage.getWidth();
        int imgH = mImage.getHeight();
        int left = 0;
        if (mImageTextLayout) {
            if (mImg != null) {
                // Image-text layout: the image starts 7 scaled units from the left, and the text 5
                // scaled units past the image's right edge.
                left = InvokerUtils.pix2pix(7);
                // Subtraction binds tighter than shift, so this is (h - imgH) / 2, e.g. h 60 and
                // imgH 40 give top 10.
                canvas.drawBitmap(mImg, left, h - imgH >> 1, mImagePaint);
                left += imgW;
            }
            if (!TextUtils.isEmpty(mText)) {
                left += InvokerUtils.pix2pix(5);
                // The baseline is computed from the paint so the text sits vertically centred.
                int top = (int) BdCanvasUtils.calcYWhenTextAlignCenter(h, mTextPaint);
                canvas.drawText(mText, left, top, mTextPaint);
            }
        } else {
            if (mImg != null) {
                // Centred on both axes, e.g. w 100 and imgW 40 give left 30.
                canvas.drawBitmap(mImg, w - imgW >> 1, h - imgH >> 1, mImagePaint);
            }
        }
    }

    public void setFontSizeColor(float fontSize, int fontColor) {
        mFontColor = fontColor;
        mFontSize = fontSize;
        mTextPaint.setTextSize(fontSize);
        mTextPaint.setColor(mFontColor);
    }

    public void setImagePressRes(int resId) {
        Resources resources = mContext.getResources();
        mImagePress = BitmapFactory.decodeResource(resources, resId);
        // Setting a pressed image turns selection on, and nothing shown turns it off.
        mSelectEnable = true;
    }

    public void setImageRes(int resId) {
        Resources resources = mContext.getResources();
        mImage = BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * 图与文字设置
     *
     * @param resId
     * @param text
     */
    public void setImageText(int resId, String text) {
        Resources resources = mContext.getResources();
        mImage = BitmapFactory.decodeResource(resources, resId);
        mText = text;
        // Switches onDraw to the side-by-side image and text layout.
        mImageTextLayout = true;
    }

    public void setPressColor(int color) {
        mPressColor = color;
        mPressEnable = true;
    }

    public void setSelect(boolean select) {
        mSelect = select;
        // invalidate makes onDraw choose the bitmap again.
        invalidate();
    }

    public void toggleSelect() {
        if (mSelect) {
            mSelect = false;
        } else {
            mSelect = true;
        }
        invalidate();
    }

    /**
     * 图与资源id
     *
     * @param resId
     * @param id
     */
    public void setImageText(int resId, int id) {
        Resources resources = mContext.getResources();
        mImage = BitmapFactory.decodeResource(resources, resId);
        // The label string is resolved once here, not at draw time.
        mText = resources.getString(id);
        mImageTextLayout = true;
    }
}
