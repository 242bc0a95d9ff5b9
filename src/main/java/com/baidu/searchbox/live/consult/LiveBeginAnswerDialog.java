/*
 * A centered, untitled dialog shows a user's portrait and a seconds countdown, with a looping
 * Lottie animation and a pulsing scale animation on the portrait. Building the dialog inflates the
 * layout, applies skin colors, starts both animations and wires the clicks. setData supplies the
 * user and the starting count, and show starts a Timer whose ticks are posted to mHandler, which
 * counts down and refreshes the label. When the count reaches zero the listener's timeOver runs
 * and the dialog dismisses itself. dismiss stops the timer, pending posts and animations, so
 * setData should come before show.
 */
package com.baidu.searchbox.live.consult;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;

public class LiveBeginAnswerDialog extends Dialog {
    private Context mContext;

    private RelativeLayout mAudioChatReplyPopView;
    private TextView mAudioChatTip;
    private SimpleDraweeView mAudioChatUserImg;
    private TextView mAudioChatTimeText;
    private LottieAnimationView mStatusAnimView;

    private View root;

    private LiveUserInfo mUserInfo;

    /**
     * Seconds left, set by setData and lowered by one per tick; dismiss sets it to -1, a value
     * that matches neither tick branch, so a late tick does nothing.
     */
    private int mOptLimitTime;// 剩余倒计时

    /**
     * Created in init on the constructing thread's looper; Timer ticks run on the Timer's own
     * thread and are posted here so view updates run on that looper.
     */
    private Handler mHandler;// 用于倒计时

    /**
     * A new Timer is made on each show, and dismiss cancels it and sets it back to null.
     */
    private Timer mTimer;

    private AnimatorSet animationSet = new AnimatorSet();

    private AudioChatReplyDialogClickListener mListener;

    public LiveBeginAnswerDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveBeginAnswerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public LiveBeginAnswerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        mHandler = new Handler();

        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Must run before setContentView, which initView calls next; requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        initView();
    }

    private void initBackground() {
        SkinUtils.setBackgroundResource(mAudioChatReplyPopView, R.drawable.liveshow_audio_chat_reply_all_bg);
        SkinUtils.setViewTextColor(mAudioChatTip, R.color.liveshow_alc53);
    }

    private void initEvent() {
        mAudioChatUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickPerson(mUserInfo);
                }
            }
        });
        mAudioChatTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the countdown label only closes the dialog; no listener method is
                // called.
                LiveBeginAnswerDialog.this.dismiss();
            }
        });
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.liveshow_consult_begin_answer, null);
        // Content is fixed at 264dp wide, and its height follows the layout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LiveUIUtils.dp2px(264), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root, lp);

        mAudioChatReplyPopView = findViewById(R.id.liveshow_begin_answer_pop_view);
        mAudioChatTip = findViewById(R.id.liveshow_begin_answer_user_tip);
        mAudioChatUserImg = findViewById(R.id.liveshow_begin_answer_user_img);
        mAudioChatTimeText = findViewById(R.id.liveshow_begin_answer_time_text);
        mStatusAnimView = findViewById(R.id.liveshow_begin_answer_user_img_lottie);

        initBackground();
        startBGAnim();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        // With no window the styling is skipped, but the view is still built.
        if (window == null) {
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // Zero decor padding together with WRAP_CONTENT below makes the 264dp content set the
        // dialog's size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.sdk_dialog_windowanim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void startBGAnim() {
        // The night-mode flag is read once, at construction, to pick the matching Lottie file.
        if (LiveSdkRuntime.INSTANCE.getLiveContext().isNightMode()) {
            mStatusAnimView.setAnimation("lottie/liveshow_audio_chat_tip_night.json");
        } else {
            mStatusAnimView.setAnimation("lottie/liveshow_audio_chat_tip.json");
        }
        mStatusAnimView.playAnimation();

        // 18 keyframes over 2000 ms give 17 steps of about 118 ms, so the portrait shrinks to 90%
        // by about 118 ms, is back to full size by about 235 ms, then holds there for the rest of
        // each cycle.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mAudioChatUserImg, "scaleX",
                1f, .9f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
        objectAnimatorX.setDuration(2000);
        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mAudioChatUserImg, "scaleY",
                1f, .9f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
        objectAnimatorY.setDuration(2000);
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);

        // Both axes play together from the same start, so the portrait scales evenly.
        animationSet.play(objectAnimatorX).with(objectAnimatorY);
        animationSet.start();
    }

    private void updateOptLimitTime() {
        // The count is formatted into the string resource, so a count of 5 shows that text with
        // "5" in place.
        String txt = mContext.getResources().getString(R.string.liveshow_consult_begin_answer_know, "" + mOptLimitTime);
        mAudioChatTimeText.setText(txt);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops tick runnables already posted but not yet run, so none updates the label after
        // closing.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mOptLimitTime = -1;
        if (mStatusAnimView != null) {
            // The field is set to null after clearing, and later code checks it for null before
            // use.
            mStatusAnimView.clearAnimation();
            mStatusAnimView = null;
        }
        if (animationSet != null && animationSet.isRunning()) {
            animationSet.end();
        }
    }

    public void setClickListener(AudioChatReplyDialogClickListener listener) {
        mListener = listener;
    }

    public void setData(LiveUserInfo userinfo, int optLimitTime) {
        mUserInfo = userinfo;
        mOptLimitTime = optLimitTime;
        // userinfo must be non-null; if it has no portraitInfo, the image view keeps whatever it
        // showed before.
        LiveUserInfo.PortraitInfo portraitInfo = userinfo.portraitInfo;
        if (portraitInfo != null) {
            mAudioChatUserImg.setImageURI(portraitInfo.image33);
        }
        updateOptLimitTime();
    }

    @Override
    public void show() {
        super.show();
        // The first tick fires 50 ms after showing, then one fires every 1000 ms.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Trace with setData(u, 3): ticks at about 50, 1050 and 2050 ms show 2, 1
                        // and 0, and the tick at 3050 ms calls timeOver and dismisses.
                        if (mOptLimitTime > 0) {
                            mOptLimitTime--;
                            updateOptLimitTime();
                        } else if (mOptLimitTime == 0) {
                            if (mListener != null) {
                                mListener.timeOver(mUserInfo);
                            }
                            dismiss();
                        }
                    }
                });
            }
        }, 50, 1000L);
    }

    /**
     * clickPerson fires when the portrait is tapped, and timeOver fires when the countdown reaches
     * zero.
     */
    public interface AudioChatReplyDialogClickListener {
        void clickPerson(LiveUserInfo userInfo);

        void clickIKnow(LiveUserInfo info);

        void timeOver(LiveUserInfo info);
    }
}
