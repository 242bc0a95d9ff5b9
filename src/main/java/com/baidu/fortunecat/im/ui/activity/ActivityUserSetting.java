/*
 * Shows the chat settings screen for one contact. onCreate reads the contact id from the launching
 * intent, binds the views, then loads that contact's ChatUser synchronously and fills in the
 * avatar, the name and the do-not-disturb checkbox. Tapping the checkbox sends the new setting
 * through IMBoxManager. The SDK result comes back on mPrivacyListener, which posts it to
 * UserHandler; the handler then updates the switch and mChatUser on the main thread. The
 * clear-history item opens a confirm dialog that deletes all messages with ChatInfo.mContacter and
 * tells the active send-message listener to refresh.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.IUserPrivacyListener;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.ui.fragment.observer.ISendMsgListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.app.IMAlertDialog;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;

import java.lang.ref.SoftReference;

/**
 * 用户聊天设置界面
 */
public class ActivityUserSetting extends BaseActivity
        implements View.OnClickListener {
    private static final String TAG = "ActivityUserSetting";
    /**
     * Values carried in arg1 of MSG_SHOW_USER_ADD_SUBSCIRBE; UserHandler checks for
     * ADD_SUBSCIRBE_SUCC and treats any other value as failure.
     */
    public static final int ADD_SUBSCIRBE_SUCC = 0;
    public static final int ADD_SUBSCIRBE_FAIL = 1;
    /**
     * Message "what" codes that UserHandler.handleMessage switches on.
     */
    private static final int MSG_SHOW_USER_NO_SUBSCIRBE = 0;
    private static final int MSG_SHOW_USER_ALREADY_SUBSCIRBE = 1;
    private static final int MSG_SHOW_USER_ADD_SUBSCIRBE = 2;
    private static final int MSG_SET_USER_NOTIFY_RESULT = 3;
    /**
     * Set from the "key_contactid" extra: -1 when the extra is absent, and the field default 0
     * when the intent itself is null.
     */
    private long mContactId;

    private NetImgView mHeadView;
    private TextView mUserName;
    private CheckBox mDisturbSwitch;
    private TextView mTitleView;
    private Button mAddSubscribe;

    /**
     * Loaded in initData; after a successful server update, UserHandler writes the switch state
     * back into it.
     */
    public ChatUser mChatUser;
    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and posted results run there.
     */
    private Handler mUserHandler = new UserHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_chat_activity_user_setting);
        applyImmersion();
        // Must run before initData, which looks the user up by mContactId.
        initParams(getIntent());
        initViews();
        // Runs after initViews because it writes into the views found there.
        initData();
    }

    // set the data
    private void initData() {
        // BIM, 根据ID查询 user信息
        mChatUser = IMBoxManager.getChatUserSync(getApplicationContext(), mContactId);
        // 设置头像 名称
        ImRuntime.getImContext().displayImage(mHeadView, mChatUser.getIconUrl());

        // The switch mirrors the stored flag: a disturb value of 1 checks it, and any other value
        // leaves it unchecked.
        mUserName.setText(mChatUser.getUserName());
        // 设置 消息免打扰
        mDisturbSwitch.setChecked(mChatUser.getDisturb() == 1);
    }

    // 初始化 params
    private void initParams(Intent intent) {
        if (intent == null) {
            return;
        }
        mContactId = intent.getLongExtra("key_contactid", -1L);
    }

    /**
     * 初始化 view
     */
    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.bd_im_chat_title);
        mTitleView.setText(R.string.bd_im_message_chat_setting);

        // 头像
        mHeadView = (NetImgView) findViewById(R.id.protrait);

        // 名称
        mUserName = (TextView) findViewById(R.id.bd_im_user_card_name);

        // 消息免打扰的 switch 控制
        mDisturbSwitch = (CheckBox) findViewById(R.id.bd_im_user_message_switch);
        // A click listener, not a checked-change listener, so the setChecked in initData and the
        // toggle in UserHandler do not call updateNotify again; only user taps do.
        mDisturbSwitch.setOnClickListener(this);

        mAddSubscribe = (Button) findViewById(R.id.bd_im_user_center);
        // Hidden at start; UserHandler shows or hides it according to the subscribe messages it
        // receives.
        mAddSubscribe.setVisibility(View.GONE);
        mAddSubscribe.setOnClickListener(this);


         // 设为隐藏
        findViewById(R.id.bd_im_chat_open_main).setVisibility(View.GONE);
        findViewById(R.id.bd_im_chat_backLL).setVisibility(View.GONE);

        findViewById(R.id.bd_im_chat_user_setting_backLL).setOnClickListener(this);

        // 个人主页
        findViewById(R.id.bd_im_user_card_header).setOnClickListener(this);

        // 添加人
        findViewById(R.id.add_person).setOnClickListener(this);

        findViewById(R.id.bd_im_user_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Dispatches by view id; clicks from any id not listed here do nothing.
        if (viewId == R.id.bd_im_user_message_switch) {
            updateNotify();
        } else if (viewId == R.id.bd_im_user_center) {
            // Disabled to block repeated taps; UserHandler enables it again when a subscribe
            // result reports failure.
            mAddSubscribe.setEnabled(false);
        } else if (viewId == R.id.bd_im_user_card_header) {
            // 个人主页- 暂不做实现
            showCenterToast(getResources().getString(R.string.bd_im_user_setting_userpage));
        } else if (viewId == R.id.add_person) {
            // 添加人- 暂不做实现
            showCenterToast(getResources().getString(R.string.bd_im_user_setting_plus));
        } else if (viewId == R.id.bd_im_user_clear) {
            showClearlert();
        } else if (viewId == R.id.bd_im_chat_user_setting_backLL) {
            finish();
        }
    }

    /**
     *  showClearlert - 清空聊天记录
     */
    private void showClearlert() {
        String delAllmsg = getResources().getString(R.string.bd_im_user_clear_allmsg);
        String zhidaPrompt = getResources().getString(R.string.bd_im_user_zhida_prompt);
        String zhidaClear = getResources().getString(R.string.bd_im_user_zhida_clear);
        String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);

        final IMAlertDialog dialog = new IMAlertDialog(this, zhidaPrompt, delAllmsg, zhidaClear, cancel);
        dialog.show();
        // The first listener only dismisses the dialog; the second dismisses it and then clears
        // the history.
        dialog.dialogEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dilogCancel();
                // 删除所有消息
                BIMManager.deleteMsgs(ActivityUserSetting.this, 0, ChatInfo.mContacter, false);
                // update msg
                ISendMsgListener listener = SendMsgManager.getInstance().
                        getListener(SendMsgManager.getInstance().getCurrentKey());
                // The listener registered under the current key refreshes its chat screen through
                // onDeleteMsgs; when none is registered, only the deletion and the toast happen.
                if (listener != null) {
                    listener.onDeleteMsgs();
                }

                String zhidaMsgClr = getResources().getString(R.string.bd_im_user_zhida_msgclr);
                // showToast drops empty text and posts to the UI thread.
                showToast(zhidaMsgClr);
            }
        });
    }

    /**
     * 按开关状态设置消息免打扰
     */
    private void updateNotify() {
        // The click is handled after the checkbox has flipped, so isChecked is the newly wanted
        // state. Checked sends 1 (mute) and unchecked sends 0.
        boolean isChecked = mDisturbSwitch.isChecked();
        final long buid = mChatUser.getBuid();
        if (isChecked) {
            IMBoxManager.setUserDisturb(
                    getApplicationContext(), buid, 1, mPrivacyListener);
        } else {
            IMBoxManager.setUserDisturb(
                    getApplicationContext(), buid, 0, mPrivacyListener);
        }
    }

    /**
     * Puts only the result code into arg1 and hands it to mUserHandler, so the view work runs on
     * the main thread; the msg text is not passed on.
     */
    private IUserPrivacyListener mPrivacyListener = new IUserPrivacyListener() {
        @Override
        public void onResult(int code, String msg) {
            Message msgReturn = mUserHandler.obtainMessage();
            msgReturn.what = MSG_SET_USER_NOTIFY_RESULT;
            msgReturn.arg1 = code;
            mUserHandler.sendMessage(msgReturn);
        }
    };

    /**
     * Code 200 with isSubscribed true becomes ADD_SUBSCIRBE_SUCC; every other pair becomes
     * ADD_SUBSCIRBE_FAIL, for example code 200 with false, or code 500 with true. sendToTarget
     * delivers the message to mUserHandler because it was obtained from it.
     */
    private IIsSubscribedListener mAddSubscribedListener = new IIsSubscribedListener() {
        @Override
        public void onIsSubscribedResult(int code, String msg, long uk,boolean isSubscribed)
        {
            Message msgReturn = mUserHandler.obtainMessage();
            msgReturn.what = MSG_SHOW_USER_ADD_SUBSCIRBE;
            msgReturn.arg1 = ADD_SUBSCIRBE_FAIL;
            if (code == 200 && isSubscribed) {
                msgReturn.arg1 = ADD_SUBSCIRBE_SUCC;
            }
            msgReturn.sendToTarget();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A static nested class that reaches the activity through a SoftReference, so queued messages
     * hold no implicit strong reference to the outer activity.
     */
    public static class UserHandler extends Handler {
        private UserHandler(ActivityUserSetting act) {
            softReference = new SoftReference<ActivityUserSetting>(act);
        }

        private final SoftReference<ActivityUserSetting> softReference;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_USER_NO_SUBSCIRBE:
                    // NO_SUBSCIRBE shows the subscribe button and ALREADY_SUBSCIRBE hides it.
                    softReference.get().mAddSubscribe.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_USER_ALREADY_SUBSCIRBE:
                    softReference.get().mAddSubscribe.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_USER_ADD_SUBSCIRBE:
                    // On success it shows a toast and hides the button. On failure it enables the
                    // button again so the user can retry.
                    if (msg.arg1 == ADD_SUBSCIRBE_SUCC) {
                        ToastDialog.getInstance().showSubscribeToast(
                                softReference.get().getApplicationContext(),
                                softReference.get().getString(R.string.bd_im_zhida_success_tip));
                        softReference.get().mAddSubscribe.setVisibility(View.GONE);
                    } else {
                        softReference.get().mAddSubscribe.setEnabled(true);
                    }
                    break;
                case MSG_SET_USER_NOTIFY_RESULT:
                    // A code of 0 means the change was accepted, so the switch state is copied
                    // into mChatUser (checked becomes 1, unchecked becomes 0). Any other code
                    // toggles the switch back to its state before the tap and shows a failure
                    // toast. For example, the user checks the box, the call returns 1, and the box
                    // is unchecked again.
                    if (msg.arg1 == 0) {
                        boolean isChecked = softReference.get().mDisturbSwitch.isChecked();
                        int disturb = isChecked ? 1 : 0;
                        softReference.get().mChatUser.setDisturb(disturb);
                    } else {
                        softReference.get().mDisturbSwitch.toggle();
                        ToastDialog.getInstance().showCenterToast(
                                softReference.get().getApplicationContext(),
                                softReference.get().getString(R.string.bd_im_pa_notify_fail_tip));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
