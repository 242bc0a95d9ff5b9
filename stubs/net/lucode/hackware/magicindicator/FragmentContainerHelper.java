// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator): drives
// indicators without a ViewPager (e.g. over a fragment container), animating the switch between
// titles; also extrapolates position data past the first and last title.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex = -1;
    /**
     * Every switch takes this fixed 150 ms with an accelerate-decelerate curve, while the library
     * also lets callers set both the duration and the interpolator.
     */
    private static final int DURATION = 150;

    public FragmentContainerHelper() {
    }

    /** A null indicator is ignored. */
    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        if (magicIndicator != null && !mMagicIndicators.contains(magicIndicator)) {
            mMagicIndicators.add(magicIndicator);
        }
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /** Selects a title; smooth slides the indicator there from the last one. */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        if (smooth && mLastSelectedIndex >= 0) {
            float from = mLastSelectedIndex;
            if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
                from = (float) mScrollAnimator.getAnimatedValue();
                mScrollAnimator.removeAllListeners();
                mScrollAnimator.cancel();
            } else {
                dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            }
            dispatchPageSelected(selectedIndex);
            mScrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
            mScrollAnimator.setDuration(DURATION);
            mScrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    int position = (int) Math.floor(value);
                    dispatchPageScrolled(position, value - position, 0);
                }
            });
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            });
            mScrollAnimator.start();
        } else {
            if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
                mScrollAnimator.removeAllListeners();
                mScrollAnimator.cancel();
                dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
            dispatchPageSelected(selectedIndex);
            dispatchPageScrolled(selectedIndex, 0f, 0);
        }
        mLastSelectedIndex = selectedIndex;
    }

    private void dispatchPageSelected(int position) {
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageSelected(position);
        }
    }

    private void dispatchPageScrolled(int position, float offset, int offsetPixels) {
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchPageScrollStateChanged(int state) {
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * The data of title index; before the first or past the last title, a place of the same width
     * continued on from the end one.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            offset = index;
            reference = positionDataList.get(0);
        } else {
            offset = index - positionDataList.size() + 1;
            reference = positionDataList.get(positionDataList.size() - 1);
        }
        int width = reference.width();
        result.mLeft = reference.mLeft + offset * width;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + offset * width;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + offset * width;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + offset * width;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}
