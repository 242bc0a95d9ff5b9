// Stand-in for the gift SDK's graffiti drawing board (com.baidu.live.giftpanel.widget.panel.GiftPanelDrawContainerView):
// the finger's path puts one gift every point-size pixels; each point costs the gift's price. The
// drawing is handed on as AlaGraffitiData (points, board size, covered rectangle, gift and count).
package com.baidu.live.giftpanel.widget.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGraffitiData;
import com.baidu.live.giftdata.AlaGraffitiPointDesData;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelDrawContainerView extends FrameLayout {
    private static final int POINT_SIZE_DP = 32;

    public interface Callback {
        void onUpdateCount(int count, long costPrice);
    }

    private final List<PointF> mPoints = new ArrayList<>();
    /** Point count before each stroke, for revert. */
    private final List<Integer> mStrokeStarts = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPointSize;
    private Callback mCallback;
    private AlaGiftItem mGiftItem;
    private String mThumbnailUrl;
    private boolean mCanDraw;
    private boolean mMaskShowing;

    public GiftPanelDrawContainerView(Context context) {
        this(context, null);
    }

    public GiftPanelDrawContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPointSize = (int) (POINT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setGiftItem(AlaGiftItem giftItem) {
        mGiftItem = giftItem;
        notifyCount();
    }

    public void updateGraffiti(boolean canDraw, String thumbnailUrl) {
        mCanDraw = canDraw;
        mThumbnailUrl = thumbnailUrl;
    }

    public void setMaskShowing(boolean showing) {
        mMaskShowing = showing;
        invalidate();
    }

    public void clean() {
        mPoints.clear();
        mStrokeStarts.clear();
        invalidate();
        notifyCount();
    }

    /** Takes back the last stroke. */
    public void revert() {
        if (mStrokeStarts.isEmpty()) {
            return;
        }
        int start = mStrokeStarts.remove(mStrokeStarts.size() - 1);
        while (mPoints.size() > start) {
            mPoints.remove(mPoints.size() - 1);
        }
        invalidate();
        notifyCount();
    }

    public AlaGraffitiData getGraffitiData() {
        AlaGraffitiData data = new AlaGraffitiData();
        data.mPoints = new ArrayList<>(mPoints);
        data.pointCount = mPoints.size();
        data.mPointSize = mPointSize;
        data.mScreenW = getWidth();
        data.mScreenH = getHeight();
        if (!mPoints.isEmpty()) {
            Rect rect = new Rect((int) mPoints.get(0).x, (int) mPoints.get(0).y, (int) mPoints.get(0).x, (int) mPoints.get(0).y);
            for (PointF p : mPoints) {
                rect.union((int) p.x, (int) p.y);
            }
            data.mDrawRect = rect;
        }
        if (mGiftItem != null) {
            data.mGraffitiPointDesDatas.add(new AlaGraffitiPointDesData(mGiftItem.getGift_id(),
                    mGiftItem.getGift_name(), mThumbnailUrl, mPoints.size()));
        }
        return data;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanDraw || mMaskShowing) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStrokeStarts.add(mPoints.size());
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            addPoint(event.getX(), event.getY());
        }
        return true;
    }

    private void addPoint(float x, float y) {
        if (!mPoints.isEmpty()) {
            PointF last = mPoints.get(mPoints.size() - 1);
            if (Math.hypot(x - last.x, y - last.y) < mPointSize) {
                return;
            }
        }
        mPoints.add(new PointF(x, y));
        invalidate();
        notifyCount();
    }

    private void notifyCount() {
        if (mCallback != null) {
            long price = 0;
            if (mGiftItem != null) {
                try {
                    price = Long.parseLong(mGiftItem.getPrice());
                } catch (NumberFormatException ignored) {
                    price = 0;
                }
            }
            mCallback.onUpdateCount(mPoints.size(), price * mPoints.size());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF p : mPoints) {
            canvas.drawCircle(p.x, p.y, mPointSize / 2f, mPaint);
        }
    }
}
