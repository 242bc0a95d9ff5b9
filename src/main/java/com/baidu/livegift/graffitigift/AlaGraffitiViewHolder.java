/*
 * Plays a graffiti gift on an AlaGiftGraffitiShowView. onStartView copies the incoming gift and
 * rescales its points from the sender's drawing board to this screen. It then either adds one gift
 * image per point on an 80 ms Handler loop (animaType 0) or adds all the images at once with a
 * looping rotation shake. Both paths post mStopAnimateRun, and that runs doStopGraffitiGift, which
 * clears the views, resets the index and ready flag, and calls the end listener. isReady is false
 * from onStartView until that stop. destory removes the handler and the view reference without
 * calling the listener.
 */
package com.baidu.livegift.graffitigift;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGraffitiData;
import com.baidu.live.giftdata.AlaGraffitiPointDesData;
import com.baidu.live.utils.BdUtilHelper;
import com.baidu.live.utils.UtilHelper;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.searchbox.live.frame.LiveStore;
import com.baidu.searchbox.live.utils.AccountManager;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AlaGraffitiViewHolder {

    // 涂鸦礼物刷新间隔
    private static final int ANIMATION_LINEAR_DURATION = 80;
    /**
     * How long the finished linear drawing stays on screen before it is stopped.
     */
    private static final int ANIMATION_LINEAR_HOLD_TIME = 2000;
    /**
     * How long the shake runs before it is stopped. This equals one 5 s cycle of the shake
     * animators.
     */
    private static final int ANIMATION_SHAKE_HOLD_TIME = 5000;
    private AlaGiftGraffitiShowView mShowView;
    private Context mContext;

    private AlaShowGiftData giftData;
    private PointF giftTopPoint;
    private OnGraffitiShowEndListener mEndListener;
    /**
     * True while idle. onStartView sets it false and doStopGraffitiGift sets it back to true.
     */
    private boolean mIsReady = true;
    /**
     * Kept because each animator repeats forever and has to be cancelled explicitly.
     */
    private List<ObjectAnimator> mShakeAnimators = new ArrayList<>();
    /**
     * Index of the next point startLinear draws. doStopGraffitiGift resets it to 0.
     */
    private int giftItemLinearIndex = 0;
    private Handler mHandler;
    private int mInfoViewOffsetY = 0;

    public AlaGraffitiViewHolder(AlaGiftGraffitiShowView showView, Context context) {
        // The no-argument Handler binds to the constructing thread's Looper, so this holder must
        // be built on a Looper thread such as the UI thread.
        mHandler = new Handler();
        mShowView = showView;
        mContext = context;
    }

    /**
     * The work is done on a clone, so the source is not modified. It requires source.giftItem with
     * graffiti data holding at least one point. It also sets giftTopPoint and mInfoViewOffsetY as
     * side effects.
     */
    private AlaShowGiftData convertShowData(AlaShowGiftData source) {
        if (source == null) {
            return null;
        }
        AlaShowGiftData result = source.clone();

        result.giftItem = new AlaGiftItem(source.giftItem);
        final AlaGraffitiData graffitiData = source.giftItem.mGraffitiData;
        // Per-gift image descriptions are appended only when the clone already has a list to
        // append to.
        if (graffitiData.mGraffitiPointDesDatas != null && graffitiData.mGraffitiPointDesDatas.size() > 0 && result.mGraffitiPointDesDatas != null) {
            result.mGraffitiPointDesDatas.addAll(graffitiData.mGraffitiPointDesDatas);
        }

        // Pixels per dp. For example, at density 3 the board is 96 px.
        final float scale = BdUtilHelper.dip2px(mContext, 1);

        // 图腾白板大小
        float boardSize = 32 * scale;
        int boardSizeInt = (int) boardSize;
        // Maps the sender's coordinates onto the 32 dp board. With a 96 px board and mPointSize
        // 300, ratio is 0.32.
        float ratio = (float) boardSizeInt / graffitiData.mPointSize;

        result.giftItem.mGraffitiData.animaType = graffitiData.animaType;
        result.giftItem.mGraffitiData.pointCount = graffitiData.pointCount;
        int[] screenWH = BdUtilHelper.getScreenDimensions(mContext);
        int mScreenW = screenWH[0];
        result.giftItem.mGraffitiData.mScreenW = mScreenW;
        result.giftItem.mGraffitiData.mScreenH = screenWH[1];


        double swf = ratio * graffitiData.mScreenW;
        double shf = ratio * graffitiData.mScreenH;
        // Half the width and height this screen has left over beyond the scaled sender screen,
        // rounded up. For example, 1080 minus 345.6 is 734.4, half is 367.2, and the ceiling is
        // 368.
        float saw = (float) Math.ceil((mScreenW - swf) / 2);
        float sah = (float) Math.ceil((result.giftItem.mGraffitiData.mScreenH - shf) / 2);

        // 图腾展示区域然后需要实时保持计算
        final Rect graffitiDrawRect = graffitiData.mDrawRect;
        float rectX = graffitiDrawRect.left * ratio + saw;
        float rectY = graffitiDrawRect.top * ratio + sah;
        float rectW = graffitiDrawRect.width() * ratio;
        float rectH = graffitiDrawRect.height() * ratio;

        int changeY = 0;
        float boardHeight = boardSize + (float)Math.ceil(boardSizeInt / 2) + scale * 10;
        int compareF = rectY > boardHeight ? 1 : (rectY == boardHeight ? 0 : -1);

        // Left is the scaled rect left plus the horizontal margin, top is changeY (0), and the
        // last two arguments are the scaled width and height.
        Rect newRect = new Rect((int)rectX, changeY, (int)rectW, (int)rectH);
        result.giftItem.mGraffitiData.mDrawRect = newRect;

        // 图腾采样点实时位置
        List<PointF> pointFS = new ArrayList<>();
        // The first point seeds both the top and bottom tracking, which is why at least one point
        // is required.
        PointF source1 = graffitiData.mPoints.get(0);
        giftTopPoint = new PointF(source1.x * ratio, source1.y * ratio);
        PointF bottomPoint = new PointF(giftTopPoint.x, giftTopPoint.y);
        for (PointF point : graffitiData.mPoints) {
            PointF result1 = new PointF(point.x * ratio, point.y * ratio);
            // After the loop giftTopPoint is the scaled point with the smallest y, the highest on
            // screen. On ties the earlier point is kept.
            giftTopPoint = (giftTopPoint.y > result1.y) ? result1 : giftTopPoint;
            bottomPoint = (bottomPoint.y < result1.y) ? result1 : bottomPoint;
            pointFS.add(result1);
        }
        result.giftItem.mGraffitiData.mPoints = pointFS;


        // 底部的信息面板需要无脑放在顶部
        int height = mShowView.getInfoView().getHeight();
        // Places the panel above the topmost point: rect top, plus top y, minus half the board,
        // minus the panel height, minus 10 dp. At scale 3 with top y 200 and height 120 this gives
        // 0 + 200 - 48 - 120 - 30 = 2, which is then raised to 60 dp in px.
        mInfoViewOffsetY = (int) (newRect.top + giftTopPoint.y - boardSizeInt / 2 - height - scale * 10);
        int pendingTop = LiveUIUtils.dp2px(60.0F);
        if (mInfoViewOffsetY < pendingTop) {
            mInfoViewOffsetY = pendingTop;
        }

        return result;
    }

    public void onStartView(AlaShowGiftData data, LiveStore store) {

        // Assumes data.giftItem is non-null. Only gifts with graffiti data start a show.
        if (data != null && data.giftItem.mGraffitiData != null) {
            mIsReady = false;

            giftData = convertShowData(data);

            // This must come after convertShowData, because that call computes the offset.
            mShowView.setOffsetY(mInfoViewOffsetY);

            // Linear mode clears old views here, while startShake clears its own views and
            // animators.
            if (giftData.giftItem.mGraffitiData.animaType == 0) {
                // 删除之前的礼物view
                mShowView.clearAllGiftView();
                // 直线动画效果
                startLinear();
            } else {
                // 抖动动画效果
                startShake();
            }

            // Runs after the animation has started, so in linear mode the first point has already
            // been added.
            mShowView.setGiftItem(giftData, store);
        }
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Removing every callback keeps a pending step or stop from running after teardown. The end
     * listener is not called.
     */
    public void destory() {
        if(mHandler != null){
           mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        cancelShakeAnimators();
        if (mShowView != null){
            mShowView.clearAllGiftView();
            mShowView = null;
        }

        mEndListener = null;
    }

    /**
     * Each call adds one point and schedules the next call after 80 ms. Once the index reaches the
     * point count, it schedules the stop 2 s later. With 3 points, images appear at 0, 80 and 160
     * ms, the call at 240 ms posts the stop, and the stop runs at 2240 ms.
     */
    private void startLinear() {
        if (giftData == null || giftData.giftItem.mGraffitiData == null) {
            giftItemLinearIndex = 0;
        } else if (giftData.giftItem.mGraffitiData.mPoints.size() <= giftItemLinearIndex) {
            // 两秒之后停止
            mHandler.postDelayed(mStopAnimateRun, ANIMATION_LINEAR_HOLD_TIME);
        } else {
            int index = giftItemLinearIndex;
            List<PointF> pointFS = giftData.giftItem.mGraffitiData.mPoints;
            PointF point = pointFS.get(index);
            giftItemLinearIndex++;

            // draw
            final SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            imageView.setImageURI(getGiftThumbnailUrl(index));

            mShowView.addGiftView(imageView, (int) (point.x), (int) (point.y), giftData.giftItem.mGraffitiData.mDrawRect.left, (int) (giftTopPoint.y));

            // For the current user's own gift in landscape, pending callbacks are removed after
            // this point is drawn. No next step or stop is scheduled, so the drawing stays until
            // doStopGraffitiGift runs, for example through clearAlaGraffiti.
            if (isLandscape(mContext) && isMyselfGraffiti()){
                mHandler.removeCallbacksAndMessages(null);
            }else{
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLinear();
                    }
                }, ANIMATION_LINEAR_DURATION);
            }
        }
    }

    private boolean isMyselfGraffiti() {
        // The sender counts as the current user when its userId equals AccountManager.getUid().
        if (giftData != null && giftData.userId != null && giftData.userId.equals(AccountManager.getUid())) {
            return true;
        }
        return false;
    }

    private boolean isLandscape(Context ctx) {
        return ctx != null && UtilHelper.getRealScreenOrientation(ctx) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Every point is placed at once, and each image gets its own animator sharing one
     * PropertyValuesHolder. The keyframes swing between +3.9 and -3.9 degrees every 5% of the 5 s
     * cycle, which is one swing every 250 ms.
     */
    private void startShake() {

        // 删除之前的礼物view
        cancelShakeAnimators();
        mShowView.clearAllGiftView();


        int duration = 5 * 1000;

        PropertyValuesHolder values = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 3.8999999f),
                Keyframe.ofFloat(0.05f, -3.8999999f),
                Keyframe.ofFloat(0.1f, 3.8999999f),
                Keyframe.ofFloat(0.15f, -3.8999999f),
                Keyframe.ofFloat(0.2f, 3.8999999f),
                Keyframe.ofFloat(0.25f, -3.8999999f),
                Keyframe.ofFloat(0.3f, 3.8999999f),
                Keyframe.ofFloat(0.35f, -3.8999999f),
                Keyframe.ofFloat(0.4f, 3.8999999f),
                Keyframe.ofFloat(0.45f, -3.8999999f),
                Keyframe.ofFloat(0.5f, 3.8999999f),
                Keyframe.ofFloat(0.55f, -3.8999999f),
                Keyframe.ofFloat(0.6f, 3.8999999f),
                Keyframe.ofFloat(0.65f, -3.8999999f),
                Keyframe.ofFloat(0.7f, 3.8999999f),
                Keyframe.ofFloat(0.75f, -3.8999999f),
                Keyframe.ofFloat(0.8f, 3.8999999f),
                Keyframe.ofFloat(0.85f, -3.8999999f),
                Keyframe.ofFloat(0.9f, 3.8999999f),
                Keyframe.ofFloat(0.95f, -3.8999999f),
                Keyframe.ofFloat(1f, 3.8999999f)
        );

        List<PointF> pointFS = giftData.giftItem.mGraffitiData.mPoints;
        int size = pointFS.size();

        for (int i = 0; i < size; i++) {
            PointF point = pointFS.get(i);

            final SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            imageView.setImageURI(getGiftThumbnailUrl(i));

            final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, values);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(duration);
            animator.start();
            mShakeAnimators.add(animator);

            mShowView.addGiftView(imageView, (int) (point.x), (int) (point.y), giftData.giftItem.mGraffitiData.mDrawRect.left, (int)giftTopPoint.y);
        }

        // Removing the stop first keeps a second stop from being posted while one is still
        // pending.
        mHandler.removeCallbacks(mStopAnimateRun);
        mHandler.postDelayed(mStopAnimateRun, ANIMATION_SHAKE_HOLD_TIME);
    }

    private void cancelShakeAnimators() {
        for (ObjectAnimator animator : mShakeAnimators) {
            animator.cancel();
        }
        mShakeAnimators.clear();
    }

    private Runnable mStopAnimateRun = new Runnable() {
        @Override
        public void run() {
            doStopGraffitiGift();
        }
    };

    /**
     * Maps a point index to an image from consecutive per-gift groups. countSum starts at -1 so
     * the first group covers indexes 0 to count-1. With counts 3 and 2, indexes 0 to 2 use the
     * first URL, 3 to 4 use the second, and 5 and above fall back to the gift's own thumbnail.
     */
    private String getGiftThumbnailUrl(int index) {
        String thumbUrl = null;
        if (isMoreGraffiti()) {
            int countSum = -1;
            if (giftData != null && giftData.mGraffitiPointDesDatas != null) {
                for (int i = 0; i < giftData.mGraffitiPointDesDatas.size(); i++) {
                    AlaGraffitiPointDesData graffitiPointDesData = giftData.mGraffitiPointDesDatas.get(i);
                    if (countSum < index && index <= countSum + graffitiPointDesData.getGiftCount()) {
                        return graffitiPointDesData.getGiftImgUrl();
                    }
                    countSum += graffitiPointDesData.getGiftCount();
                }
                //如果循环完了也没找到匹配的图片，就用默认的
                thumbUrl = getThumbnailUrl();
            } else {
                thumbUrl = getThumbnailUrl();
            }
        } else {
            thumbUrl = getThumbnailUrl();
        }
        return thumbUrl;
    }

    private String getThumbnailUrl() {
        if (giftData != null && giftData.giftItem != null) {
            return giftData.giftItem.getThumbnail_url();
        }
        return null;
    }

    private boolean isMoreGraffiti() {
        if (giftData != null && giftData.mGraffitiPointDesDatas != null && giftData.mGraffitiPointDesDatas.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Pending handler callbacks and shake animations are dropped, then the index, the ready flag,
     * the views and the listener are handled.
     */
    public void doStopGraffitiGift() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelShakeAnimators();
        giftItemLinearIndex = 0;
        mIsReady = true;
        if (mShowView != null) {
            mShowView.clearAllGiftView();
        }

        // The listener is called on every stop, even when nothing is playing.
        if(null != mEndListener) {
            mEndListener.onEnd();
        }
    }

    public void setOnGraffitiEndListener(OnGraffitiShowEndListener listener){
        mEndListener = listener;
    }

    /**
     * Stops the show only when the current gift was sent by the current account.
     */
    public void clearAlaGraffiti() {
        if (isMyselfGraffiti()) {
            doStopGraffitiGift();
        }
    }

    public interface OnGraffitiShowEndListener{
        void onEnd();
    }
}
