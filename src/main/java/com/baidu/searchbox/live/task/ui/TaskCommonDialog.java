/*
 * Base dialog for the task prompts. It is built through its Builder with an Activity and a
 * TaskInfoHolder, and setUp must run before show: setUp inflates the layout, then calls initView
 * and updateView, which subclasses extend. When a task is finished, updateFinishTask shows the
 * award button. A red packet is claimed through RedPacketRequestHelper, whose results come back to
 * this dialog's callbacks. A lottery opens a separate dialog sized for the current screen. show
 * and the lottery path both register the current dialog with the holder.
 */
package com.baidu.searchbox.live.task.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.frame.Screen;
import com.baidu.searchbox.live.task.OpenAwardUtil;
import com.baidu.searchbox.live.task.RedPacketRequestHelper;
import com.baidu.searchbox.live.task.TaskConstant;
import com.baidu.searchbox.live.task.TaskInfoHolder;
import com.baidu.searchbox.live.task.model.TaskAction;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.LiveUtils;
import com.baidu.searchbox.live.utils.ToastUtils;

import org.json.JSONObject;

public class TaskCommonDialog extends Dialog implements RedPacketRequestHelper.RedPacketRequestCallback {

    /**
     * Null until setUp inflates it, so no view lookup may run before setUp.
     */
    public ViewGroup mRootView;

    public Activity mActivity;

    public TaskInfoHolder mTaskInfoHolder;

    private TextView mTitle;

    private ImageView mClose;

    private TextView mSubTitle;

    private TextView mSubTitleDesc;

    private View mAwardContainer;

    private ImageView mAwardPacket;

    private TextView mAwardLottery;

    /**
     * Created in the constructor with this dialog as callback, so request results arrive in
     * onRequestRedPacketFail and onRequestRedPacketSuccess.
     */
    private RedPacketRequestHelper mRedPacketHelper;

    private View mNightMask;

    public static class Builder {

        private Activity mActivity;

        private TaskInfoHolder mTaskInfoHolder;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setTaskInfoHolder(TaskInfoHolder taskInfo) {
            mTaskInfoHolder = taskInfo;
            return this;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public TaskInfoHolder getTaskInfo() {
            return mTaskInfoHolder;
        }

        public TaskCommonDialog build() {
            return new TaskCommonDialog(this);
        }
    }

    public TaskCommonDialog(Builder builder) {
        super(builder.getActivity());

        // Touches outside do not close the dialog; only the close button or an award action
        // dismisses it.
        this.setCanceledOnTouchOutside(false);

        mActivity = builder.getActivity();
        mTaskInfoHolder = builder.getTaskInfo();
        // Must come before setContentView, which runs later in setUp.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        //设置window的背景图
        window.setBackgroundDrawable(new ColorDrawable(0));

        mRedPacketHelper = new RedPacketRequestHelper(this);
    }

    public void setUp() {
        // Inflated against a throwaway parent with attachToRoot false, so the root's XML layout
        // params are resolved and can be passed to setContentView.
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.liveshow_task_dialog,
                new RelativeLayout(mActivity), false);
        setContentView(mRootView, mRootView.getLayoutParams());

        // initView must come first because updateView writes into the views it looks up.
        initView();
        updateView();
    }

    @Override
    public void show() {
        super.show();
        mTaskInfoHolder.setShowingDialog(this);
    }

    public void initView() {
        mTitle = (TextView) mRootView.findViewById(R.id.task_dialog_title);
        mClose = (ImageView) mRootView.findViewById(R.id.task_dialog_close);
        mSubTitle = (TextView) mRootView.findViewById(R.id.task_dialog_sub_title);
        mSubTitleDesc = (TextView) mRootView.findViewById(R.id.task_dialog_sub_title_desc);
        mAwardContainer = mRootView.findViewById(R.id.task_dialog_award);
        mAwardPacket = ((ImageView) mRootView.findViewById(R.id.task_dialog_award_packet));
        mAwardLottery = ((TextView) mRootView.findViewById(R.id.task_dialog_award_lottery));
        mNightMask = mRootView.findViewById(R.id.task_dialog_night_mask);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void updateFinishTask() {

        mAwardContainer.setVisibility(View.VISIBLE);
        // Red-packet award: a valid click sends the claim, starts the packet animation and
        // disables further clicks until the request fails.
        if (mTaskInfoHolder.isRedPacketTask()) {
            mAwardPacket.setVisibility(View.VISIBLE);
            mAwardPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mTaskInfoHolder.isAwardRedPacketValid()) {
                        mRedPacketHelper.openRedPacket(mTaskInfoHolder.getRedPacketId(),
                                mTaskInfoHolder.getRedPacketExt());

                        startAnimation();

                        mAwardPacket.setClickable(false);
                    } else {
                        awardInfoInvalid();
                    }
                }
            });
        } else if (mTaskInfoHolder.isLotteryTask()) {
            mAwardLottery.setVisibility(View.VISIBLE);
            mAwardLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTaskInfoHolder.isAwardLotteryValid()) {
                        Dialog dialog;
                        // In horizontal full screen the lottery dialog gets a fixed 466dp height;
                        // otherwise it gets 65% of the display height, for example 1300px on a
                        // 2000px display.
                        Screen sreen = mTaskInfoHolder.getStore().getState().getScreen();
                        if (sreen instanceof Screen.HFull) {
                            int awardHeight = LiveUIUtils.dp2px(466f);
                            dialog = OpenAwardUtil.openLotteryH(mActivity, mTaskInfoHolder.getLotteryUrl(),
                                    awardHeight);
                        } else {
                            int awardHeight = (int) (LiveUtils.getDisplayHeight() * 0.65f);

                            dialog = OpenAwardUtil.openLottery(mActivity, mTaskInfoHolder.getLotteryUrl(), awardHeight);
                        }

                        // The holder now tracks the lottery dialog instead of this one, which is
                        // then dismissed.
                        mTaskInfoHolder.setShowingDialog(dialog);

                        dismiss();
                    } else {
                        awardInfoInvalid();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestRedPacketFail() {
        ToastUtils.show(mActivity.getResources().getString(R.string.liveshow_net_work_error), Toast.LENGTH_LONG);
        stopAnimation();
        mAwardPacket.setClickable(true);
    }

    @Override
    public void onRequestRedPacketSuccess(JSONObject response) {
        OpenAwardUtil.openRedPacket(mActivity, mTaskInfoHolder.getAuthorPhoto(), mTaskInfoHolder.getAuthorNickName(),
                mTaskInfoHolder.getAwardInfo().redPacketTitle, response);

        stopAnimation();

        dismiss();
        mTaskInfoHolder.getStore().dispatch(TaskAction.TaskEntryDismissAction.INSTANCE);
    }

    /**
     * Only non-empty texts are set and shown; the night mask is switched both ways to match the
     * current mode.
     */
    public void updateView() {
        if (!TextUtils.isEmpty(mTaskInfoHolder.getTaskText().title)) {
            mTitle.setText(mTaskInfoHolder.getTaskText().title);
            mTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mTaskInfoHolder.getTaskText().subTitle)) {
            mSubTitle.setText(mTaskInfoHolder.getTaskText().subTitle);
            mSubTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mTaskInfoHolder.getTaskText().subTitleDesc)) {
            mSubTitleDesc.setText(mTaskInfoHolder.getTaskText().subTitleDesc);
            mSubTitleDesc.setVisibility(View.VISIBLE);
        }

        if (LiveSdkRuntime.INSTANCE.getLiveContext().isNightMode()) {
            mNightMask.setVisibility(View.VISIBLE);
        } else {
            mNightMask.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the network error text and dispatches TaskInvalidAward to the store.
     */
    private void awardInfoInvalid() {
        ToastUtils.show(mActivity.getResources().getString(R.string.liveshow_net_work_error), Toast.LENGTH_LONG);
        mTaskInfoHolder.getStore().dispatch(TaskAction.TaskInvalidAward.INSTANCE);

        if (TaskConstant.DEBUG) {
        }
    }

    /**
     * Requires the packet image's drawable to be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void startAnimation() {
        ((AnimationDrawable) mAwardPacket.getDrawable()).start();
    }

    /**
     * Stops the animation and selects frame 0, so the packet shows its first frame again.
     */
    private void stopAnimation() {
        ((AnimationDrawable) mAwardPacket.getDrawable()).stop();
        ((AnimationDrawable) mAwardPacket.getDrawable()).selectDrawable(0);
    }

}
