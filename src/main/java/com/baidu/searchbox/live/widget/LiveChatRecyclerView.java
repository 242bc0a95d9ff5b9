/*
 * Chat list that fades its top edge and arbitrates touch with its parent. draw renders the list
 * into an offscreen layer and masks it with a gradient paint sized from onSizeChanged.
 * dispatchTouchEvent ignores gestures that start above the first visible item. For other gestures
 * it decides once, after the touch slop, whether the drag is vertical or horizontal. It lets the
 * parent take over for horizontal drags, or when the list is already at the edge it is moving
 * toward.
 */
package com.baidu.searchbox.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveChatRecyclerView extends RecyclerView {
    private Paint paint;

    private int height;
    private int width;

    private int direction;  //0:默认方向  1：垂直方向   2：水平方向
    private float downX; //按下的时候x
    private float downY; //按下的时候y

    public LiveChatRecyclerView(Context context) {
        this(context, null);
    }

    public LiveChatRecyclerView(Context context,
                                @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatRecyclerView(Context context,
                                @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN keeps the content already drawn, scaled by this paint's alpha, so the shader acts
        // as an alpha mask rather than adding colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Alpha rises from 0 at y=0 to full at y=100 px; CLAMP keeps everything below y=100 fully
        // opaque, so only the top 100 px fade.
        paint.setShader(new LinearGradient(0, 0, 0, 100, Color.TRANSPARENT, 0xFF000000, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            // With no items, the first visible position is NO_POSITION and the view is null, so
            // the whole gesture is declined.
            View view = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
            // Returning false on DOWN means the list receives none of this gesture, so touches in
            // the empty area above a short list reach the views underneath.
            if (view == null || e.getY() < view.getTop()) {
                return false;
            }
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            //记录按下时候的坐标
            downX = e.getX();
            downY = e.getY();
            direction = 0;
            //请求父View不要拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (direction == 0) {
                float moveX = e.getX(); //移动的时候x
                float moveY = e.getY(); //移动的时候y
                //二者的差值
                float offsetX = moveX - downX;
                float offsetY = moveY - downY;
                if (Math.abs(offsetX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(offsetY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // The drag counts as vertical only when the vertical offset is more than twice
                    // the horizontal one. For example, dx=10, dy=30 gives 15 > 10 (vertical),
                    // while dx=10, dy=15 gives 7.5 (horizontal).
                    if (Math.abs(offsetY) * 0.5f > Math.abs(offsetX)) {
                        direction = 1; //设置方向为竖直方向
                        if (moveY > downY) { //向下滑动
                            boolean result = canScrollVertically(-1);
                            if (!result) { //最上面
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            boolean result = canScrollVertically(1);
                            if (!result) { //最下面
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }

                        }
                    } else {
                        direction = 2; //设置方向为水平方向
                        // The parent may now intercept, and this move event is not passed on to
                        // the RecyclerView.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void draw(Canvas canvas) {
        //在独立图层中绘制, 以便渐变遮罩生效
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        //绘制渐变图层到画布
        canvas.drawRect(0, 0, width, height, paint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;
    }
}
