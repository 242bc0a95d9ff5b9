/*
 * A task dialog whose follow button sends a follow action and shows a loading animation until the
 * result is handled. A click checks the network, starts the animation, stamps the request time and
 * dispatches a Follow action to the holder's store. TaskInfoHolder reports the outcome through
 * onFollowSuccess or onFollowFail. Those callbacks post to InnerHandler with a delay so the
 * animation runs at least mMinAnimDuration; the handler then finishes the task or just stops the
 * animation. The callback is registered in updateView and removed when the dialog is dismissed.
 */
package com.baidu.searchbox.live.task.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils;
import com.baidu.searchbox.live.task.TaskInfoHolder;
import com.baidu.searchbox.live.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class TaskFollowDialog extends TaskCommonDialog implements TaskInfoHolder.FollowEventCallback {
    public static final String ACTION_FOLLOW = "task_follow_dialog";
    private ImageView mFollow;
    /**
     * Minimum time, in milliseconds on the elapsedRealtime clock, that the loading animation stays
     * visible.
     */
    private static final int mMinAnimDuration = 620;
    /**
     * Start of the last follow request; the result delay is measured from it.
     */
    private long mRequestStartTime;
    /**
     * Created with the dialog, so results are handled on the looper of the thread that built it.
     */
    private final InnerHandler mInnerHandler = new InnerHandler(this);

    public TaskFollowDialog(Builder builder) {
        super(builder);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTaskInfoHolder.removeFollowCallback(TaskFollowDialog.this);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mFollow = (ImageView) mRootView.findViewById(R.id.task_dialog_follow);
    }

    private void followRequest() {
        startAnimation();
        mRequestStartTime = SystemClock.elapsedRealtime();
        mTaskInfoHolder.getStore().dispatch(new LiveAction.FollowAction.Follow(
                mTaskInfoHolder.getFollowId(), mTaskInfoHolder.getFollowUid(), mTaskInfoHolder.getFollowUk(),
                mTaskInfoHolder.getFollowType(), true, null));
    }

    private void followRequestSuccess(Message msg) {
        Object data = msg.obj;
        // Only a Follow payload that reports a followed state finishes the task and hides the
        // button. Any other payload, or an exception while finishing, falls through to just
        // stopping the animation.
        if (data instanceof LiveAction.FollowAction.Follow) {
            if (((LiveAction.FollowAction.Follow) data).isFollow()) {
                try {
                    super.updateFinishTask();
                    mFollow.setVisibility(View.GONE);
                    stopAnimation();
                    return;
                } catch (Exception e) {
                }
            }
        }
        stopAnimation();
    }

    private void followFail() {
        stopAnimation();
    }

    @Override
    public void onFollowSuccess(LiveAction.FollowAction.Follow follow) {
        Message msg = mInnerHandler.obtainMessage(InnerHandler.MSG_FOLLOW_SUCCESS, follow);
        // The delay is start + 620 - now. A request at 1000 ms answered at 1200 ms waits 420 ms
        // and is handled at 1620. A reply after 1620 gives a negative delay, which Handler treats
        // as none.
        mInnerHandler.sendMessageDelayed(msg, mRequestStartTime + mMinAnimDuration - SystemClock.elapsedRealtime());
    }

    @Override
    public void onFollowFail() {
        Message msg = mInnerHandler.obtainMessage(InnerHandler.MSG_FOLLOW_FAIL);
        mInnerHandler.sendMessageDelayed(msg, mRequestStartTime + mMinAnimDuration - SystemClock.elapsedRealtime());
    }

    /**
     * The button's drawable must be an AnimationDrawable, or this cast and the ones in
     * stopAnimation throw.
     */
    private void startAnimation() {
        ((AnimationDrawable) mFollow.getDrawable()).start();
    }

    /**
     * Stopping alone would leave the current frame showing, so frame 0 is selected to reset the
     * button image.
     */
    private void stopAnimation() {
        ((AnimationDrawable) mFollow.getDrawable()).stop();
        ((AnimationDrawable) mFollow.getDrawable()).selectDrawable(0);
    }

    @Override
    public void updateView() {
        super.updateView();
        // An unfinished task gets a clickable button and a registered follow callback; a finished
        // one goes straight to the finished state with no callback.
        if (!mTaskInfoHolder.isTaskFinished()) {
            mFollow.setVisibility(View.VISIBLE);
            mFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection no request is sent, and a long toast shows the network
                    // error instead.
                    if (NetWorkUtils.isNetworkConnected(mActivity)) {
                        followRequest();
                    } else {
                        String netError = mActivity.getResources().getString(
                                R.string.liveshow_net_work_error);
                        ToastUtils.show(netError, Toast.LENGTH_LONG);
                    }
                }
            });
            mTaskInfoHolder.addFollowCallback(this);
        } else {
            super.updateFinishTask();
        }
    }

    public static class InnerHandler extends Handler {

        public static final int MSG_FOLLOW_SUCCESS = 1;
        public static final int MSG_FOLLOW_FAIL = 2;

        /**
         * Weak reference so a delayed result does not keep a closed dialog alive; if the dialog
         * has been collected, the message is dropped.
         */
        private WeakReference<TaskFollowDialog> mRef;

        public InnerHandler(TaskFollowDialog dialog) {
            mRef = new WeakReference<TaskFollowDialog>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_FOLLOW_SUCCESS:
                    if (mRef != null && mRef.get() != null) {
                        mRef.get().followRequestSuccess(msg);
                    }
                    break;
                case MSG_FOLLOW_FAIL:
                    if (mRef != null && mRef.get() != null) {
                        mRef.get().followFail();
                    }
                    break;
            }
        }
    }

    public static class Builder extends TaskCommonDialog.Builder {
        @Override
        public TaskFollowDialog build() {
            return new TaskFollowDialog(this);
        }
    }
}
