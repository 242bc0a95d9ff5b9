// Stand-in for the searchbox pull-refresh RefreshingAnimView: the pull-to-refresh spinner. While
// pulling, its arc grows with the pull (setAnimPercent); while refreshing it turns, and once it has
// turned the least number of rounds asked for, it tells its listener so.
package com.baidu.searchbox.ui.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;

public class RefreshingAnimView extends LoadingAnimView {
    public interface OnLoadingAnimationListener {
        void notifyAtLeastRoundsFinished(boolean timeCheck);
    }

    private OnLoadingAnimationListener listener;
    private int atLeastRounds;
    private int rounds;
    private float percent;

    public RefreshingAnimView(Context context) {
        super(context);
        rotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (++rounds == atLeastRounds && listener != null) {
                    listener.notifyAtLeastRoundsFinished(true);
                }
            }
        });
    }

    public void setAtLeastRotateRounds(int rounds) {
        atLeastRounds = rounds;
    }

    public void setOnLoadingAnimationListener(OnLoadingAnimationListener listener) {
        this.listener = listener;
    }

    public void setAnimPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void startCircularRotate() {
        percent = 1f;
        rounds = 0;
        startAnim();
        if (atLeastRounds <= 0 && listener != null) {
            listener.notifyAtLeastRoundsFinished(true);
        }
    }

    public void startMagnifierRotate() {
        startCircularRotate();
    }

    @Override
    protected float sweep() {
        return percent;
    }
}
