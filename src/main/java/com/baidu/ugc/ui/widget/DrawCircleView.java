/*
 * Draws the camera focus bitmap at a fixed spot: 65 px left of and above the screen centre,
 * shifted up by the status bar height. xPos and yPos are public, so a caller can move the bitmap,
 * and the new position is used on the next onDraw.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.utils.UIUtils;

/**
 * 绘制录制时的对焦图标view
 */
public class DrawCircleView extends View {
    private Bitmap circleBitmap;
    public Paint paint;
    public float xPos;
    public float yPos;

    public DrawCircleView(Context context) {
        super(context);
        xPos = UIUtils.getScreenWidth(context) / 2 -65;
        yPos = UIUtils.getScreenHeight(context) / 2 - 65 - UiUtil.getStatusBarHeight();
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_focus);
        paint = new Paint();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(circleBitmap, xPos, yPos, paint);
    }
}
