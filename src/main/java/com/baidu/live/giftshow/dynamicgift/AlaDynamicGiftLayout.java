/*
 * Stacks a full-screen frame-animation view and a wrap-content sender bar in one FrameLayout, and
 * ties the bar's life to the frames. The animation view's frame callback drives the bar: its start
 * callback shows the bar, and its end callback hides the bar and tells the end listener that this
 * layout is done. setData hands the animation view the screen size and the resource it plays.
 * stopAnim ends both children directly, outside that callback.
 */
package com.baidu.live.giftshow.dynamicgift;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.giftshow.biggift.AlaBigGiftUserInfoView;
import com.baidu.live.giftshow.biggift.IBigGiftViewLayout;
import com.baidu.livegift.data.AlaShowGiftData;

/**
 * A frame-animation gift over the room: the frames (AlaDynamicGiftAnimationView) and the sender's
 * bar (AlaBigGiftUserInfoView), shown while the frames play.
 */
public class AlaDynamicGiftLayout extends FrameLayout implements IBigGiftViewLayout {
    public interface IFrameCallback {
        void onFrameStart();

        void onFrameUpdate(int frame);

        void onFrameEnd();
    }

    private final AlaDynamicGiftAnimationView mAnimationView;
    private final AlaBigGiftUserInfoView mUserInfoView;
    /**
     * May stay null; the end of the frames then only hides the bar.
     */
    private OnBigGiftEndListener mEndListener;

    public AlaDynamicGiftLayout(Context context) {
        super(context);
        mAnimationView = new AlaDynamicGiftAnimationView(context);
        // Added first so the sender bar, added later, draws above the frames.
        addView(mAnimationView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mUserInfoView = new AlaBigGiftUserInfoView(context);
        addView(mUserInfoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAnimationView.setFrameCallback(new IFrameCallback() {
            @Override
            public void onFrameStart() {
                mUserInfoView.showUserInfoAnim();
            }

            @Override
            public void onFrameUpdate(int frame) {
            }

            @Override
            public void onFrameEnd() {
                mUserInfoView.hideUserInfoAnim();
                // Read when the frames end, so a listener set after startAnim still gets the call.
                if (mEndListener != null) {
                    mEndListener.onBigGiftEnd(AlaDynamicGiftLayout.this);
                }
            }
        });
    }

    @Override
    public void setData(AlaShowGiftData giftData, AlaDynamicGiftAndNativeData resource) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel size from the current resources, so in landscape the width is the longer side.
        mAnimationView.setScreen(metrics.widthPixels, metrics.heightPixels);
        mAnimationView.setData(resource);
        mUserInfoView.setData(giftData);
    }

    @Override
    public void setOnBigGiftEndListener(OnBigGiftEndListener listener) {
        mEndListener = listener;
    }

    @Override
    public void startAnim() {
        mAnimationView.startAnim();
    }

    @Override
    public void stopAnim() {
        mAnimationView.stopAnim();
        // Ends the bar here; the end listener is not called from this path.
        mUserInfoView.end();
    }
}
