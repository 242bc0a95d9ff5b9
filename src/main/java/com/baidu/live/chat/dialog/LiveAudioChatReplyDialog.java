/*
 * Shows a centered prompt that the user cannot cancel, asking them to answer an audio-chat
 * request, with the requester's portrait, a countdown text, an agree button and a refuse link.
 * Each constructor runs init, which styles the window, then inflates the views, applies skin
 * colors, starts the pulsing portrait and Lottie animations and wires clicks to the listener.
 * setData is meant to run before show, so the user and the starting seconds are known. show then
 * starts a Timer whose ticks are posted to a Handler, which counts down and finally reports
 * timeOver. Refusing goes through a second confirmation dialog kept in a field so the timeout can
 * close it, and dismiss stops the timer, pending posts and animations.
 */
package com.baidu.live.chat.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.baidu.live.component.chat.audio.R;
import com.baidu.live.ui.dialog.BdAlertDialog;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音连麦回复dialog
 */
public class LiveAudioChatReplyDialog extends Dialog {

    /**
     * The first tick fires 60 ms after show, so a starting value of 30 is shown as 29 after 60 ms
     * and then drops by one every INTERVAL.
     */
    private final static int DELAY = 60; //定时器首次延迟
    /**
     * Tick period in milliseconds; each tick lowers the remaining seconds by one.
     */
    private final static int INTERVAL = 1000; //定时器间隔


    //views
    private View root;
    private TextView mAudioChatTip;
    private TextView mAudioChatAgreeView;
    private TextView mAudioChatRefuseTextView;
    private SimpleDraweeView mAudioChatUserImg;
    private TextView mAudioChatTimeText;
    private RelativeLayout mAudioChatReplyPopView;

    /**
     * Lottie view drawn with the portrait; dismiss sets it to null.
     */
    private LottieAnimationView mStatusAnimView;


    /**
     * Created with the no-argument constructor on the constructing thread, so that thread needs a
     * Looper; timer ticks are posted here so the views are not touched from the Timer thread.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Optional; every callback path checks it for null, and the timeout branch does nothing at all
     * without it.
     */
    private AudioChatReplyDialogClickListener mListener;
    private LiveUserInfo mUserInfo;

    /**
     * Created in show, then cancelled and cleared in dismiss.
     */
    private Timer mTimer;
    /**
     * Seconds left to answer; set by setData, lowered by the timer, and set to -1 in dismiss so
     * neither countdown branch can match afterwards.
     */
    private int mOptLimitTime;

    private boolean pauseTime;

    /**
     * Plays the portrait's scaleX and scaleY pulses together; dismiss ends it if it is still
     * running.
     */
    private AnimatorSet animationSet = new AnimatorSet();

    /**
     * Each callback receives the user passed to setData, which is null if setData was never
     * called.
     */
    public interface AudioChatReplyDialogClickListener {
        void clickReply(LiveUserInfo userInfo);

        void clickRefuse(LiveUserInfo userInfo);

        void clickPerson(LiveUserInfo userInfo);

        /**
         * Reported by the countdown when the remaining time has reached 1.
         */
        void timeOver(LiveUserInfo userInfo);
    }

    /**
     * Shared by all three constructors. requestWindowFeature has to run before setContentView in
     * initView, because Android rejects feature requests once content has been added.
     */
    private void init(Context context) {
        mContext = context;
        mHandler = new Handler();
        // Neither the back key nor an outside touch closes the prompt, so it ends only through
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        initView();
    }

    public LiveAudioChatReplyDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveAudioChatReplyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public LiveAudioChatReplyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 背景等changeSkin
     */
    private void initBackground() {
        SkinUtils.setBackgroundResource(mAudioChatReplyPopView, R.drawable.liveshow_audio_chat_reply_all_bg);
        SkinUtils.setViewTextColor(mAudioChatTip, R.color.liveshow_alc53);
        SkinUtils.setViewTextColor(mAudioChatAgreeView, R.color.liveshow_btn_alc72_selector_color);
        SkinUtils.setBackgroundResource(mAudioChatAgreeView, R.drawable.liveshow_audio_chat_reply_btn_bg);
        SkinUtils.setViewTextColor(mAudioChatRefuseTextView, R.color.liveshow_btn_alc82_selector_color);
    }

    /**
     * 必要时事件处理
     */
    private void initEvent() {
        // A portrait tap only forwards to clickPerson and leaves the countdown alone.
        mAudioChatUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickPerson(mUserInfo);
                }
            }
        });

        // Agree reports clickReply, and the dialog stays open unless the listener closes it.
        mAudioChatAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickReply(mUserInfo);
                }
            }
        });

        // Refuse does not call the listener directly; it opens a confirmation first.
        mAudioChatRefuseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
    }

    private void initView() {
        // The layout is inflated without a parent, so its root layout params are dropped and the
        // 264 dp width is supplied through setContentView instead.
        root = LayoutInflater.from(mContext).inflate(R.layout.liveshow_audio_chat_reply_dialog, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LiveUIUtils.dp2px(264), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root, params);

        // These lookups go through the dialog, so they only work after the setContentView call
        // above.
        mAudioChatReplyPopView = (RelativeLayout) findViewById(R.id.liveshow_audio_chat_reply_pop_view);
        mAudioChatTip = (TextView) findViewById(R.id.liveshow_audio_chat_user_tip);
        mAudioChatAgreeView = (TextView) findViewById(R.id.liveshow_audio_chat_agree_view);
        mAudioChatRefuseTextView = (TextView) findViewById(R.id.liveshow_audio_chat_refuse_text_view);
        mAudioChatUserImg = findViewById(R.id.liveshow_audio_chat_user_img);
        mAudioChatTimeText = (TextView) findViewById(R.id.liveshow_audio_chat_time_text);

        mStatusAnimView = findViewById(R.id.liveshow_audio_chat_user_img_lottie);

        // Skin, animations and click handlers all need the views found above, so they run last.
        initBackground();
        startBGAnim();
        initEvent();
    }

    /**
     * With no window the method returns early and the default styling stays.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // Zero decor padding together with a WRAP_CONTENT size lets the dialog take the 264 dp
        // content width rather than a width set by the theme.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.sdk_dialog_windowanim);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private BdAlertDialog dialog;

    /**
     * 取消的二次确认
     */
    private void showCancelDialog() {
        // BdAlertDialog needs an Activity; with any other Context the tap is ignored and no
        // refusal is reported.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Kept in a field so the countdown can close it when time runs out; each refuse tap
        // replaces the previous reference.
        dialog = new BdAlertDialog((Activity) mContext);
        dialog.setCancelable(true);
        dialog.setTitleShowCenter(true);
        dialog.setMessageShowCenter(true);
        dialog.setTitle(mContext.getResources().getString(R.string.liveshow_consultlist_refuse_dialog_chat_title));
        dialog.setMessage(mContext.getResources().getString(R.string.liveshow_consultlist_refuse_dialog_msg));
        pauseTime = true;
        // Confirm closes the confirmation and then reports clickRefuse; this dialog stays open
        // unless the listener closes it.
        dialog.setPositiveButton(R.string.liveshow_consultlist_refuse_dialog_sure, new BdAlertDialog.OnClickListener() {
            @Override
            public void onClick(BdAlertDialog dialog) {
                dialog.dismiss();
                pauseTime = false;
                if (mListener != null) {
                    mListener.clickRefuse(mUserInfo);
                }
            }
        });
        // Cancel only closes the confirmation and returns to the prompt.
        dialog.setNegativeButton(R.string.liveshow_consultlist_refuse_dialog_cancel, new BdAlertDialog.OnClickListener() {
            @Override
            public void onClick(BdAlertDialog dialog) {
                pauseTime = false;
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    private void startBGAnim() {

        // Picks the Lottie asset that matches the host's night mode at construction; it is not
        // chosen again later.
        if (LiveSdkRuntime.INSTANCE.getLiveContext().isNightMode()) {
            mStatusAnimView.setAnimation("lottie/liveshow_audio_chat_tip_night.json");
        } else {
            mStatusAnimView.setAnimation("lottie/liveshow_audio_chat_tip.json");
        }
        mStatusAnimView.playAnimation();

        // 18 evenly spaced keyframes over 2000 ms give 17 steps of about 118 ms each. The portrait
        // shrinks to 90% at about 118 ms, is back to full size at about 235 ms, then holds still
        // for the rest of each 2-second loop.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAudioChatUserImg, "scaleX", 1.0f, 0.90f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        scaleX.setDuration(2000);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        // Same keyframes as scaleX, so the shrink is uniform.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAudioChatUserImg, "scaleY", 1.0f, 0.90f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        scaleY.setDuration(2000);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animationSet.play(scaleX).with(scaleY);
        animationSet.start();
    }

    private void updateOptLimitTime() {
        // The seconds are passed as a String, so the format resource needs a string placeholder
        // for them.
        String text = mContext.getResources().getString(R.string.liveshow_audio_chat_dialog_time_text, mOptLimitTime + "");

        mAudioChatTimeText.setText(text);
    }


    @Override
    public void dismiss() {
        // The superclass dismissal runs first, then the cleanup that stops every source of
        // countdown ticks.
        super.dismiss();

        // 清除所有定时器和相关的消息
        mHandler.removeCallbacksAndMessages(null);

        // cancel stops future ticks, and nulling the field lets a later show create a new Timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        // With -1, neither branch of the tick matches, so no further text update or timeOver can
        // come from this countdown.
        mOptLimitTime = -1;

        if (mStatusAnimView != null) {
            mStatusAnimView.clearAnimation();
            mStatusAnimView = null;
        }

        // end moves the scale animators to their final values, leaving the portrait at full size.
        if (animationSet != null && animationSet.isRunning()) {
            animationSet.end();
        }
    }

    public void setClickListener(AudioChatReplyDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * info must not be null, because its portraitInfo is read; the time text is refreshed at once
     * so the starting value shows before the first tick.
     */
    public void setData(LiveUserInfo info, int optLimitTime) {
        mUserInfo = info;
        mOptLimitTime = optLimitTime;
        if (info.portraitInfo != null) {
            // Loads the image33 URL; without portraitInfo the view is left unchanged.
            mAudioChatUserImg.setImageURI(info.portraitInfo.image33);
        }
        updateOptLimitTime();
    }

    @Override
    public void show() {
        super.show();

        // A new Timer is created for each show, and dismiss cancels it. Each tick hops to
        // mHandler, so mOptLimitTime and the views are only changed on the Handler's thread.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: starting from 3, ticks show 2 and then 1; at 1 the next tick
                        // closes any open refuse confirmation and reports timeOver. Values of 0 or
                        // less never change and trigger nothing.
                        if (mOptLimitTime > 1) {
                            mOptLimitTime--;
                            updateOptLimitTime();

                        } else if (mOptLimitTime == 1) {
                            if (mListener != null) {
                                // Closes the refuse confirmation if one was ever created, so it
                                // does not stay on screen after the timeout.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                mListener.timeOver(mUserInfo);
                            }
                        }
                    }
                });
            }
        }, DELAY, INTERVAL);
    }
}
