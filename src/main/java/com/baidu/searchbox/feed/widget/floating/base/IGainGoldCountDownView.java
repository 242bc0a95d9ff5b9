package com.baidu.searchbox.feed.widget.floating.base;

import android.view.animation.Animation;

/**
 * A floating view that counts a reading round down and shows the coin gained at its end.
 */
public interface IGainGoldCountDownView {
    void startCountDown(long countDownTime);

    void startCountDown(long countDownTime, long elapsedTimeMills);

    long elapsedTimeMills();

    void stopCountDown();

    void pauseCountDown();

    void resumeCountDown();

    void setStatusListener(UniversalCountDownTimer.StatusListener listener);

    void showGainGoldCoin(String coinValue, Animation.AnimationListener listener);
}
