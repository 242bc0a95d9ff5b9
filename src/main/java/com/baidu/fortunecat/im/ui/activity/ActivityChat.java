/*
 * Runs one IM conversation screen. It reads a JSON argument string from the launching intent and
 * picks a one-to-one, group or public-account chat. It then fetches that contact's data through
 * the IM SDK and installs a message-list fragment and an input fragment. SDK callbacks hand UI
 * work to mHandler as posted Runnables or messages, and the static ones hold the activity only
 * through a SoftReference. Conversation identity lives in static ChatInfo fields: init resets
 * them, the runnables fill them, and initFragment runs after that. onResume also watches the
 * login, retrying or waiting under a 7 s step and 10 s overall timeout.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.ChatObject;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.account.ILoginStateChangedListener;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.DuPaBInfoMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.ChatUserManagerImpl;
import com.baidu.android.imsdk.chatuser.IGetUserStatusListener;
import com.baidu.android.imsdk.chatuser.IGetUsersProfileBatchListener;
import com.baidu.android.imsdk.chatuser.UserStatus;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.android.imsdk.pubaccount.PaManager;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.imagechooser.SelectUtil;
import com.baidu.fortunecat.im.net.upload.AsyncUploadManager;
import com.baidu.fortunecat.im.plugin.PluginHostFactory;
import com.baidu.fortunecat.im.ui.fragment.ChatFragment;
import com.baidu.fortunecat.im.ui.fragment.InputFragment;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.app.IMSubscribeDialog;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;
import com.baidu.fortunecat.im.util.PluginConstant;
import com.baidu.fortunecat.im.util.Utils;
import com.baidu.fortunecat.im.util.image.ImagePathManager;
import com.baidu.fortunecat.im.util.xml.PrefConstants;
import com.baidu.fortunecat.im.util.xml.PrefUtils;
import com.baidu.fortunecat.subscribe.IUpdateSubsribeListener;
import com.baidu.fortunecat.subscribe.SubscribeManagerImpl;
import com.baidu.fortunecat.ui.base.FCActivity;
import com.baidu.searchbox.common.util.UIUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话框
 */
public class ActivityChat extends FCActivity implements InputFragment.IBackListener {

    /**
     * Log tag used by the static nested runnables and the handler, which have no activity instance
     * of their own to ask.
     */
    public static final String TAG = "BaseActivity";

    private static final int CHAT_SUCCESS = 0;
    private static final int CHAT_FAILED = 1;
    /**
     * Handler message codes. One switch on msg.what in MyHander.handleMessage dispatches all of
     * them, so their values must stay distinct from one another.
     */
    private static final int MSG_UNREAD_TIP_DISMISS = 1001;
    private static final int MSG_NEW_MSGS_TIP_SHOW = 1002;
    private static final int MSG_NEW_MSGS_TIP_DISMISS = 1003;

    // 无网
    private static final int MSG_NOTIFY_NONET = 3;
    // 当前客户端不支持
    private static final int MSG_NOTIFY_NO_SUPPORT = 1;
    // 退出会话界面
    private static final int MSG_NOTIFY_QUIT = 5;
    private static final int MSG_REINIT = 1009;
    private static final int MSG_NOTIFY_GET_USERINFO_FAILED = 1006;
    private static final int MSG_SHOW_LOADING = 1010;
    private static final int MSG_SHOW_USER_SUBSCIRBE = 7;
    private static final int MSG_ADD_USER_SUBSCIRBE = 8;

    /**
     * Kept from the last initFragment call so that onDestroy can detach both fragments through the
     * same transaction object.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;

    /**
     * Filled by the asynchronous group lookups; GroupRunnable and GroupReNameTitleRunnable read
     * its name and member count for the title.
     */
    private GroupInfo mGroupInfo; // 群信息资料
    private ChatUser mUserInfo; // 个人信息资料
    /**
     * Set by the status callback started in parameterUser and rendered into mUserStatus by
     * UserStatusRunnable.
     */
    private UserStatus mOnlineStatus;// 个人在线状态
    /**
     * Display name from the invoke JSON. When present it wins over the SDK user name in the
     * one-to-one title and over the group name for ChatInfo.mContacterName. The group title itself
     * still prefers the group's own name.
     */
    private String mNickName;
    private InputFragment mInputFragment;
    private ChatFragment mChatFragment;
    /**
     * Contact id from the invoke JSON for one-to-one chats. It is used for the profile lookup, the
     * follow-state query and the per-user click-date preference key.
     */
    private long mUserBduid;
    private long mGroupid;

    private View mInputView;
    private TextView mTitleTV, mVerifyTV;
    private TextView mSubTitleTv;
    private LinearLayout mUnreadMsgsLayout, mRetryLayout;
    private TextView mUnreadMsgTxt;
    private TextView mUserStatus;
    private TextView mErrorTxt;
    private ImageView mErrorImg;
    private LinearLayout mErrorLayout;

    private String mErrorString;

    /**
     * Only computed for public-account chats, capped at 200, and handed to ChatFragment;
     * showUnreadMsgs shows the banner only when it is above 8.
     */
    private int mUnreadCount = 0;
    /**
     * Set in onCreate from AccountManager.isCuidLogin. onResume uses it once to notice that the
     * account changed, then clears it before calling loginOver.
     */
    public boolean mIsCuidOrIncompleteLogin = false; // 判断是否cuid登录登录
    /**
     * 0 once a contact was resolved and fragments were added by the success or unsupported-version
     * paths, 1 otherwise (initially and after a failed profile lookup). onBackClick and onDestroy
     * do their input, dialog and mark-read work only when it is 0.
     */
    private int mChatStatus = 1;
    private LinearLayout mContainer;

    /**
     * String form of the contact id (bduid, group id or paid) that initFragment hands to both
     * fragments. init and initPA set it before starting the lookup whose runnable calls
     * initFragment.
     */
    private String mListenerKey = "";

    /**
     * Type and contact of the previous init call. -1 means no chat has been set up yet, so the
     * first init never clears messages.
     */
    private int mLastCategory = -1;
    private long mLastContactor = -1;
    private PaInfo mPaInfo;
    private long mPaid;
    private String mPaTitle;
    /**
     * Optional INVOKER_TRAIL value, sent as the first field of the DuPaBInfoMsg when a
     * public-account chat opens.
     */
    private String mTrail;

    /**
     * Start of the current login wait; getLeftTime measures the 10 s overall budget from this
     * moment.
     */
    private long mLoginedTime;

    /**
     * Last follow prompt created. The handler dismisses it after a successful follow, and onResume
     * re-checks the follow state while it is showing.
     */
    private IMSubscribeDialog mSubscribeDialog;

    /**
     * Callbacks that ChatFragment receives through newInstance, letting it ask the activity to
     * quit, disable input, refresh the title or show the new-messages arrow.
     */
    public interface IUpdateChatState {
        void onFinishChat();

        void onInputStatuChange(int state);

        void onTitleChange();

        void onGroupNumberChange();

        void onNewMsgsTip();

        void onPosterChanged(boolean isOpen);

    }

    /**
     * Callbacks that touch views go through mHandler. The two title callbacks start a group lookup
     * whose result is also posted to the handler.
     */
    private IUpdateChatState mUpdateChatState = new IUpdateChatState() {

        @Override
        public void onInputStatuChange(int state) {
            // Only state 0 is acted on: it disables both fragments as an unsupported version.
            // Every other state is ignored.
            if (state == 0) {
                mHandler.sendEmptyMessage(MSG_NOTIFY_NO_SUPPORT);
            }
        }

        @Override
        public void onFinishChat() {
            mHandler.sendEmptyMessage(MSG_NOTIFY_QUIT);
        }

        @Override
        public void onTitleChange() {
            // msg_title
            updateTitle();
        }

        @Override
        public void onGroupNumberChange() {
            // head_msg
            updateTitle();
        }

        @Override
        public void onNewMsgsTip() {
            mHandler.sendEmptyMessage(MSG_NEW_MSGS_TIP_SHOW);
        }

        @Override
        public void onPosterChanged(boolean isOpen) {
        }
    };

    /**
     * Re-fetches the current group by ChatInfo.mContacter and posts the title runnable. Unlike
     * renameTitle it shows no toast on failure and does not look at the chat category.
     */
    private void updateTitle() {
        ArrayList<String> groupids = new ArrayList<>();
        groupids.add(String.valueOf(ChatInfo.mContacter));
        BIMGroupManager.getGroupInfo(getApplicationContext(), groupids, new BIMValueCallBack<ArrayList<GroupInfo>>() {
            @Override
            public void onResult(int resultCode, String resultDesc, ArrayList<GroupInfo> t) {
                // An empty result list keeps the previous mGroupInfo. The following check
                // therefore stops only on a non-zero result code or when no group info was ever
                // loaded.
                if (t.size() > 0) {
                    mGroupInfo = t.get(0);
                }
                if (resultCode != 0 || mGroupInfo == null) {
                    return;
                }
                mHandler.post(mGroupReNameTitleRunnable);
            }
        });
    }

    /**
     * Called on every onResume. It refreshes name and member count only for group chats, and
     * returns early while ChatInfo.mContacter still holds the -1 that init sets.
     */
    private void renameTitle() {
        if (ChatInfo.mContacter <= 0) {
            return;
        }

        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
            ArrayList<String> groupids = new ArrayList<>();
            groupids.add(String.valueOf(ChatInfo.mContacter));
            BIMGroupManager.getGroupInfo(getApplicationContext(), groupids, new BIMValueCallBack<ArrayList<GroupInfo>>() {
                @Override
                public void onResult(int resultCode, String resultDesc, ArrayList<GroupInfo> t) {
                    if (t.size() > 0) {
                        mGroupInfo = t.get(0);
                    }
                    if (resultCode != 0 || mGroupInfo == null) {
                        showToast(R.string.bd_im_read_error);
                        return;
                    }
                    mHandler.post(mGroupReNameTitleRunnable);
                }
            });

        } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            LogUtils.d(TAG, "just make code style shut up! please delete!");
        }
    }

    private void checkC2cVersion(long buid) {
        if (isC2cSupport(String.valueOf(buid))) {
        }
    }

    /**
     * 检查c2c版本是否支持
     *
     * @param uid
     * @return
     */
    private boolean isC2cSupport(String uid) {
        // Reads a JSON object from preferences that maps user id strings to booleans. For example,
        // {"42":true} gives true for uid "42". A missing preference, a missing key or malformed
        // JSON all yield false.
        String data = PrefUtils.getPrefString(getApplicationContext(), PrefConstants.USER_VERSION_INFO, null);
        boolean isSupport = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has(uid)) {
                    isSupport = json.getBoolean(uid);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogUtils.i(TAG, "is support IM:" + isSupport + " data:" + data);

        return isSupport;
    }

    /**
     * Created during construction, so it runs on the activity's thread. The runnables and messages
     * below all go through it, and it holds the activity softly so queued delayed work does not
     * keep it strongly reachable.
     */
    private MyHander mHandler = new MyHander(this);

    /**
     * timeout handler
     */
    private boolean mLoginTimeOut = false;
    /**
     * Login wait limits in milliseconds: 10 s for the whole wait and at most 7 s per step. The
     * flag above is set only by mTimeOutRunnable, and while it is true retryLogin does nothing
     * until the retry button clears it.
     */
    private static final int ALL_TIME_OUT = 10 * 1000;
    private static final int SINGLE_TIME_OUT = 7 * 1000;

    /**
     * Restarts the login wait from now. In state 3 it cancels any pending timeout, arms a new one
     * with the remaining budget (7 s here, since the clock was just reset) and re-runs init.
     * Otherwise it arms a 7 s timeout and asks the SDK to log in again.
     */
    private View.OnClickListener mRetryListener = new View.OnClickListener() {
        public void onClick(View v) {
            int loginStatus = AccountManager.getLoginState(ActivityChat.this);
            mLoginedTime = System.currentTimeMillis();
            mLoginTimeOut = false;
            if (loginStatus == 3) {
                // login already give up listen status
                mHandler.removeCallbacks(mTimeOutRunnable);
                mHandler.postDelayed(mTimeOutRunnable, getLeftTime());
                mRetryLayout.setVisibility(View.GONE);
                init(getIntent());
            } else {
                mHandler.postDelayed(mTimeOutRunnable, SINGLE_TIME_OUT);
                retryLogin();
            }
        }
    };

    /**
     * Remaining part of the 10 s budget since mLoginedTime, capped at 7 s. Examples: 2 s elapsed
     * gives 8000, capped to 7000; 6 s elapsed gives 4000; 12 s elapsed gives -2000, which
     * Handler.postDelayed treats as no delay.
     */
    private long getLeftTime() {
        long timescape = System.currentTimeMillis() - mLoginedTime;
        timescape = ALL_TIME_OUT - timescape;
        if (timescape > SINGLE_TIME_OUT) {
            timescape = SINGLE_TIME_OUT;
        }

        return timescape;
    }

    /*
     * Time Out dealwith
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        public void run() {
            LogUtils.d(TAG, "mTimeOutRunnable run ");
            // If the timer fires while the state is not 3, the wait counts as timed out: the retry
            // layout appears and later retryLogin calls are ignored. In state 3 only the sync
            // indicator is stopped.
            int loginStatus = AccountManager.getLoginState(ActivityChat.this);
            if (loginStatus != 3) {
                mLoginTimeOut = true;
                initLoginFailedView();
            } else {
                initSyncFailedView();
            }
        }
    };

    /**
     * Stops the sync indicator and disables input with the same call used for unsupported
     * versions. It then reveals the retry button, which is wired to mRetryListener.
     */
    private void initLoginFailedView() {
        if (mChatFragment != null) {
            mChatFragment.showSync(false);
        }

        if (mInputFragment != null) {
            mInputFragment.enableVersionUnSupported();
        }

        // show mRetryLayout
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    private void initSyncFailedView() {

        if (mChatFragment != null) {
            mChatFragment.showSync(false);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. Each case fetches the activity
     * again from the SoftReference, and any exception, such as views that are already gone, is
     * caught and only logged.
     */
    public static class MyHander extends Handler {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private MyHander(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {

                switch (msg.what) {
                    case MSG_NOTIFY_NO_SUPPORT:
                        LogUtils.d(TAG, "current is no support");
                        // Marks the static chat state as unsupported before disabling both
                        // fragments, so later readers of ChatInfo.mStatus see the same state.
                        ChatInfo.mStatus = ChatInfo.STATUS_VERSION_NO_SUPPORT;
                        if (activityChatSoftReference.get().mInputFragment != null) {
                            activityChatSoftReference.get().mInputFragment.enableVersionUnSupported();
                        }
                        if (activityChatSoftReference.get().mChatFragment != null) {
                            activityChatSoftReference.get().mChatFragment.enableVersionUnSupported();
                        }
                        break;
                    case MSG_NOTIFY_QUIT:
                        LogUtils.d(TAG, "AAA 1 ");
                        activityChatSoftReference.get().finish();
                        LogUtils.d(TAG, "AAA 2 ");
                        break;
                    case MSG_NOTIFY_NONET:
                        ToastDialog.getInstance()
                                .showToast(
                                        activityChatSoftReference.get().getApplicationContext(),
                                        activityChatSoftReference.get()
                                                .getString(R.string.bd_im_zhida_fail_net_tip));
                        break;
                    // Sent 5 s after showUnreadMsgs. It slides the banner out only if the user has
                    // not already hidden it by tapping.
                    case MSG_UNREAD_TIP_DISMISS:
                        if (activityChatSoftReference.get().mUnreadMsgsLayout != null
                                && activityChatSoftReference.get().mUnreadMsgsLayout.getVisibility() == View.VISIBLE) {
                            activityChatSoftReference.get().mUnreadMsgsLayout.setAnimation(AnimationUtils.loadAnimation(activityChatSoftReference.get(),
                                    R.anim.bd_im_slip_out_from_right));
                            activityChatSoftReference.get().mUnreadMsgsLayout
                                    .setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Sent when the follow-state query finds no items; source 0 selects the
                    // per-user prompt.
                    case MSG_SHOW_USER_SUBSCIRBE:
                        activityChatSoftReference.get().showSubscribeTip(0);
                        break;
                    case MSG_NEW_MSGS_TIP_SHOW:
                        activityChatSoftReference.get().showNewMsgsTip();
                        break;
                    // Sent 10 s after the latest showNewMsgsTip. Each new tip removes the pending
                    // one first, so the arrow stays for 10 s after the last new message.
                    case MSG_NEW_MSGS_TIP_DISMISS:
                        if (activityChatSoftReference.get().mNewMsgsTip != null && activityChatSoftReference.get().mNewMsgsTip.getVisibility() == View.VISIBLE) {
                            activityChatSoftReference.get().mNewMsgsTip.setAnimation(AnimationUtils.loadAnimation(activityChatSoftReference.get(),
                                    R.anim.bd_im_disappear_out));
                            activityChatSoftReference.get().mNewMsgsTip.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Follows a failed profile lookup. Input is disabled, and the error layout
                    // picks a server-error or no-network image and text from the current
                    // connection state.
                    case MSG_NOTIFY_GET_USERINFO_FAILED:
                        ChatInfo.mStatus = ChatInfo.STATUS_NO_USER_INFO;
                        if (activityChatSoftReference.get().mInputFragment != null) {
                            activityChatSoftReference.get().mInputFragment.enableVersionUnSupported();
                        }
                        activityChatSoftReference.get().mErrorLayout.setVisibility(View.VISIBLE);
                        if (ImRuntime.getImContext().isNetworkConnected()) {
                            activityChatSoftReference.get().mErrorImg.setImageResource(R.drawable.ic_server_error);
                            activityChatSoftReference.get().mErrorTxt.setText(R.string.im_error_server_exception);
                        } else {
                            activityChatSoftReference.get().mErrorImg.setImageResource(R.drawable.ic_no_network);
                            activityChatSoftReference.get().mErrorTxt.setText(R.string.error_no_network);
                        }
                        break;
                    // Loading state while waiting for login: the list shows its sync indicator and
                    // input stays disabled until MSG_REINIT runs init again.
                    case MSG_SHOW_LOADING:
                        if (activityChatSoftReference.get().mChatFragment != null) {
                            activityChatSoftReference.get().mChatFragment.showSync(true);
                        }
                        if (activityChatSoftReference.get().mInputFragment != null) {
                            activityChatSoftReference.get().mInputFragment.enableVersionUnSupported();
                        }
                        break;
                    // Login reached the ready state: this stops the sync indicator, hides the
                    // retry layout and rebuilds the chat from the activity's intent.
                    case MSG_REINIT:
                        if (activityChatSoftReference.get().mChatFragment != null) {
                            activityChatSoftReference.get().mChatFragment.showSync(false);
                        }
                        activityChatSoftReference.get().mRetryLayout.setVisibility(View.GONE);
                        activityChatSoftReference.get().init(activityChatSoftReference.get().getIntent());
                        break;
                    // arg1 0 means followed: the dialog is dismissed, with a toast only when arg2
                    // is 1 (the dialog's own callback). getUserSubscribe sends arg2 0 to dismiss
                    // silently. Any other arg1 shows a failure toast and leaves the dialog open.
                    case MSG_ADD_USER_SUBSCIRBE:
                        if (msg.arg1 == 0) {
                            if (msg.arg2 == 1) {
                                ToastDialog.getInstance().showCenterToast(activityChatSoftReference.get(), "关注成功");
                            }
                            activityChatSoftReference.get().mSubscribeDialog.dismiss();
                        } else {
                            ToastDialog.getInstance().showCenterToast(activityChatSoftReference.get(), "关注失败");
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("ActivityChat", "activity had destroyed");
            }
        }
    }

    ;

    /**
     * Paints the status bar white with dark icons and, on M and later, requests write storage
     * under code 22 when it is missing. It then runs init on the launch intent; the permission
     * answer arrives later in onRequestPermissionsResult.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(getWindow(), true);

        setContentView(R.layout.bd_im_chat_activity_layout);
        mContainer = (LinearLayout) findViewById(R.id.bd_im_chat_root);
        mContainer.setBackgroundColor(ContextCompat.getColor(ActivityChat.this, R.color.bd_im_more_background));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
        }

        init(getIntent());

        // Remembered so that onResume can notice when the account later moves away from a cuid
        // login and start loginOver.
        if (AccountManager.isCuidLogin(this)) {
            mIsCuidOrIncompleteLogin = true;

        }

    }

    private void setPaddingStatusBarHeight(View v) {
        if (v != null) {
            int statusBarHeight = UIUtils.getStatusBarHeight();
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + statusBarHeight,
                    v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    /**
     * Runtime permission requests exist only from M on. Below that nothing is requested and no
     * result callback follows.
     */
    private void requestStoragePermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Check read permission first, then write permission once read is granted
     */
    private void checkStoragePermission() {
        // Runs on every onResume. The write check happens here only when read is already granted;
        // otherwise the code-22 result continues with it.
        String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!Utils.isPermissionGroupGranted(this, storagePermissions)) {
            requestStoragePermission(storagePermissions, 22);
        } else {
            checkWritePermission();
        }
    }

    private void checkWritePermission() {
        String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!Utils.isPermissionGroupGranted(this, storagePermissions)) {
            requestStoragePermission(storagePermissions, 23);
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 22 and 23 chain the read and write storage checks, and denying either one finishes
        // the chat with a toast. An empty grantResults for code 22, as on a cancelled request,
        // falls to the else branch and still goes on to the write check.
        if (requestCode == 22) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "缺少需要的权限，不能进入聊天", Toast.LENGTH_LONG).show();
                finish();
            } else {
                checkWritePermission();
            }
        } else if (requestCode == 23) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "缺少需要的权限，不能进入聊天", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (requestCode == 21) {
            // Code 21 prepares a photo capture. It inserts a MediaStore row for the DCIM path and
            // falls back to a file Uri if the insert throws. The Uri is stored in SendMsgManager
            // and passed as the capture output, and the request-100 result reaches the input
            // fragment through onActivityResult.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String path = ImagePathManager.localDcimMediaFileUri();
                // 保存路径为空的处理
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(this, "Sdcard not mounted,pls check!", Toast.LENGTH_SHORT).show();
                    return;
                }
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, path);

                Uri uri;
                try {
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    try {
                        uri = Uri.fromFile(new File(path));
                    } catch (Exception ee) {
                        return;
                    }
                }
                SendMsgManager.getInstance().setmUri(uri);
                Intent mTakePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                mTakePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(mTakePhotoIntent, 100);
            } else {
                Toast.makeText(this, getResources().getText(R.string.bd_im_take_photo_request_permission_explain),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20) {
            // Code 20 only logs a denial; nothing else changes.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                LogUtils.e(TAG, "no permission to record audio!!!");
            }
        }
    }

    /**
     * Runs on create, for onNewIntent, from the retry button and on MSG_REINIT. It rebinds views,
     * resets the static ChatInfo identity fields, parses the invoke JSON and starts the lookup for
     * the chosen type. The lookup's runnable later fills ChatInfo and adds the fragments.
     */
    private void init(Intent t) {

        initViews();

        // A malformed extra makes the JSONObject constructor throw; the outer catch only logs it,
        // leaving the reset ChatInfo values in place.
        String json = t.getStringExtra(PluginConstant.INVOKER_JSON);
        LogUtils.i("ActivityChat", "invoke : " + json);
        // Reset before parsing so that nothing from the previous conversation survives a failed or
        // partial init.
        ChatInfo.mContacter = -1;
        ChatInfo.mMyUK = -1;
        ChatInfo.mAppid = -1;
        ChatInfo.mUid = -1;
        ChatInfo.mMyHead = "";
        ChatInfo.mOtherHead = "";
        ChatInfo.mGroupType = -1;
        ChatInfo.isPermit = 0;
        mUserStatus.setVisibility(View.GONE);

        try {
            JSONObject argumentsJson = new JSONObject(json);

            if (argumentsJson.has(PluginConstant.INVOKER_TRAIL)) {
                mTrail = argumentsJson.getString(PluginConstant.INVOKER_TRAIL);
            }
            int type = -1;
            if (argumentsJson.has(PluginConstant.INVOKER_TYPE)) {
                type = argumentsJson.getInt(PluginConstant.INVOKER_TYPE);
            }

            // Without a type no lookup starts and no fragments are added.
            if (type == -1) {
                LogUtils.e(TAG, "invoke error -1");
                return;
            }

            long contacter;
            // Public-account invocations carry their id under "paid", other types under
            // INVOKER_UID. A non-numeric id throws NumberFormatException, which the outer catch
            // handles.
            if (type == 80) {

                contacter = Long.parseLong(argumentsJson.optString("paid", "-1"));

            } else {

                contacter = Long.parseLong(argumentsJson.optString(PluginConstant.INVOKER_UID, "-1"));
            }

            LogUtils.i("ActivityChat", "invoke : " + json);

            // Handles a conversation switch inside the same activity: if a previous chat exists
            // and the type or the contact differs, the old messages and title are cleared.
            // Example: last type 0 with contact 5 and new type 0 with contact 7 clears them; the
            // same type and contact keeps them.
            if (mLastCategory != -1
                    && (mLastCategory != type || (mLastCategory == type && mLastContactor != contacter))) {

                if (mChatFragment != null) {
                    mChatFragment.clearMsg();
                }

                if (mTitleTV != null) {
                    mTitleTV.setText("");
                }
            }

            mLastCategory = type;
            mLastContactor = contacter;

            switch (type) {
                case 0:
                    ChatInfo.mChatCategory = ChatInfo.ChatCategory.C2C;
                    // invokeSource defaults to 0 when absent. A missing or non-numeric uid throws
                    // here and leaves mUserBduid at its previous value (0 on first use), which
                    // parameterUser rejects.
                    try {
                        ChatInfo.mInvokeSource = argumentsJson
                                .optInt("invokeSource");
                        mUserBduid = Long.parseLong(argumentsJson.getString(PluginConstant.INVOKER_UID));
                        mNickName = argumentsJson.getString(PluginConstant.INVOKER_NAME);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "init uid and name error");
                    }

                    // The online-status line appears only for one-to-one chats; init hid it above
                    // for every other type.
                    mUserStatus.setVisibility(View.VISIBLE);
                    mListenerKey = String.valueOf(mUserBduid);

                    parameterUser(mUserBduid);
                    break;
                case 2:
                    ChatInfo.mChatCategory = ChatInfo.ChatCategory.GROUP;

                    try {
                        mGroupid = Long.parseLong(argumentsJson.getString(PluginConstant.INVOKER_UID));
                        mNickName = argumentsJson.getString(PluginConstant.INVOKER_NAME);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "init appid error");
                    }

                    LogUtils.i("ActivityChat", "mGroupid : " + mGroupid);
                    LogUtils.i("ActivityChat", "mNickName : " + mNickName);

                    mListenerKey = String.valueOf(mGroupid);

                    parameterGroup(mGroupid);
                    break;
                // Public-account chats continue in initPA, which also sets ChatInfo.mPaid.
                case 80:
                    ChatInfo.mChatCategory = ChatInfo.ChatCategory.DUZHAN;

                    initPA(argumentsJson);
                    break;

                // Type 10000 closes the screen instead of opening a chat.
                case 10000:
                    if (!isFinishing()) {
                        finish();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.i("ActivityChat", "Exception : " + e.getMessage());
        }
    }

    /**
     * Parses paid, title and invokeSource. If parsing fails, mPaid keeps its previous value (0 on
     * first use), and parameterPa then takes the failure path for ids of 0 or less.
     */
    private void initPA(JSONObject json) {
        try {
            mPaid = Long.parseLong(json.getString("paid"));
            mPaTitle = json.getString("title");
            ChatInfo.mInvokeSource = json.optInt("invokeSource");

            ChatInfo.mPaid = mPaid;
        } catch (Exception e) {
            LogUtils.e(TAG, "init appid error");
        }

        mListenerKey = String.valueOf(mPaid);

        parameterPa(mPaid);
    }

    /**
     * Looks up the views and hides the error and retry layouts. Because init calls it on every
     * run, each re-init also clears a previous error display.
     */
    private void initViews() {
        mUserStatus = (TextView) findViewById(R.id.bd_im_chat_user_status);
        findViewById(R.id.bd_im_chat_backLL).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mTitleTV = (TextView) findViewById(R.id.bd_im_chat_title);
        mVerifyTV = (TextView) findViewById(R.id.bd_im_chat_title_verify);
        mSubTitleTv = (TextView) findViewById(R.id.bd_im_chat_subtitle);
        mInputView = findViewById(R.id.bd_im_chat_main_input);
        mErrorLayout = (LinearLayout) findViewById(R.id.bd_im_chat_main_error_content);
        mErrorLayout.setVisibility(View.GONE);
        mErrorImg = (ImageView) findViewById(R.id.bd_im_chat_main_error_img);
        mErrorTxt = (TextView) findViewById(R.id.bd_im_chat_main_error_txt);
        mRetryLayout = (LinearLayout) findViewById(R.id.bd_im_chat_main_retry_content);
        mRetryLayout.setVisibility(View.GONE);
        findViewById(R.id.bd_im_chat_main_retry_button).setOnClickListener(
                mRetryListener);
    }

    /**
     * Hides the subtitle for public accounts. For a positive id it sends a DuPaBInfoMsg with
     * action 1, reads PaInfo from the SDK with a direct call and posts PaRunnable. Otherwise it
     * posts the user-info-failed path.
     */
    private void parameterPa(long paid) {
        mSubTitleTv.setVisibility(View.GONE);
        if (paid <= 0) {
            mPaInfo = null;
            mHandler.post(mGetUserInfoFailed);
            return;
        }
        sendDuPaBInfoMsg(mTrail, 1);
        mPaInfo = PaManager.getPaInfo(getApplicationContext(), paid);
        mHandler.post(mPaRunnable);

    }

    private PaRunnable mPaRunnable = new PaRunnable(this);

    /**
     * Completes a public-account chat on the handler thread. ChatInfo.mMyUK is read first; -1 only
     * shows a login-error toast. Otherwise ChatInfo gets the account info and the unread count
     * before initFragment, because ChatFragment.newInstance receives mUnreadCount.
     */
    public static class PaRunnable implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private PaRunnable(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {
                ChatInfo.mMyUK = AccountManager.getUK(activityChatSoftReference.get()
                        .getApplicationContext());
                LogUtils.d(TAG, "parunnable ---> " + ChatInfo.mMyUK);
                if (ChatInfo.mMyUK != -1) {
                    activityChatSoftReference.get().mChatStatus = 0;
                    activityChatSoftReference.get().initChatInfoByNet();
                    LogUtils.d(TAG, "parunnable -->1");
                    ChatInfo.mContacter = activityChatSoftReference.get().mPaInfo.getPaId();
                    ChatInfo.mPainfo = activityChatSoftReference.get().mPaInfo;

                    // 获取PA消息的未读消息数
                    if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
                        activityChatSoftReference.get().mUnreadCount = ChatMsgManager.getUnReadMsgCountByPaid(
                                activityChatSoftReference.get(), activityChatSoftReference.get().mPaid);
                        // Capped at 200; for example, 350 unread is passed on and shown as 200.
                        if (activityChatSoftReference.get().mUnreadCount > 200) {
                            activityChatSoftReference.get().mUnreadCount = 200;
                        }
                    }

                    ChatInfo.mStatus = ChatInfo.STATUS_ONLINE;
                    activityChatSoftReference.get().initFragment();
                } else {
                    activityChatSoftReference.get().showToast(R.string.bd_im_zhida_login_error);
                }
                // The title prefers the account's nickname from PaInfo and falls back to the title
                // from the invoke JSON.
                activityChatSoftReference.get().mPaTitle = TextUtils.isEmpty(activityChatSoftReference.get().mPaInfo
                        .getNickName()) ? activityChatSoftReference.get().mPaTitle
                        : activityChatSoftReference.get().mPaInfo.getNickName();
                activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mPaTitle));
                activityChatSoftReference.get().mVerifyTV.setVisibility(View.GONE);
                // 显示未读消息条
                activityChatSoftReference.get().showUnreadMsgs();
            } catch (Exception e) {
                LogUtils.e("ActivityChat", "activity had destroyed");
            }
        }
    }

    /**
     * Clears mGroupInfo first so the callback's null check passes only with data from this lookup.
     * Ids of 0 or less stop with a read-error toast; on success GroupRunnable is posted.
     */
    private void parameterGroup(long groupid) {
        mSubTitleTv.setVisibility(View.VISIBLE);
        mGroupInfo = null;
        if (groupid <= 0) {
            showToast(R.string.bd_im_read_error);
            return;
        }

        ArrayList<String> groupids = new ArrayList<>();
        groupids.add(String.valueOf(groupid));

        BIMGroupManager.getGroupInfo(getApplicationContext(), groupids, new BIMValueCallBack<ArrayList<GroupInfo>>() {
            @Override
            public void onResult(int resultCode, String resultDesc, ArrayList<GroupInfo> t) {
                LogUtils.d(TAG, "parameterGroup " + resultCode + resultDesc);
                if (t != null && t.size() > 0) {
                    mGroupInfo = t.get(0);
                    LogUtils.d(TAG, "STAR set group type as " + mGroupInfo.getType() + " " + mGroupInfo.toString());
                }
                if (resultCode != 0 || mGroupInfo == null) {
                    showToast(R.string.bd_im_read_error);
                    return;
                }
                mHandler.post(mGroupRunnable);
            }
        });

    }

    /**
     * Starts two independent requests. The profile lookup ends by posting UserRunnable,
     * UserNoSupport or GetUserInfoFailed. The follow-state query can show the follow prompt. Their
     * callbacks may complete in either order.
     */
    private void parameterUser(long buid) {
        mSubTitleTv.setVisibility(View.GONE);
        if (buid == 0) {
            mUserInfo = null;
            showToast(R.string.bd_im_read_error);
            return;
        }

        ArrayList<Long> bduids = new ArrayList<Long>();
        bduids.add(buid);

        BIMManager.getUsersProfiles(getApplicationContext(), bduids, false,
                new IGetUsersProfileBatchListener() {

                    @Override
                    public void onGetUsersProfileBatchResult(int resultCode, String resultDesc, ArrayList<Long> uks,
                                                             ArrayList<ChatUser> chatuserList) {
                        // A failed request leads to the error layout. A successful request that
                        // returns no user leads to the unsupported path instead.
                        if (resultCode != 0) {
                            // 获取个人信息失败。
                            mHandler.post(mGetUserInfoFailed);
                            return;
                        }

                        mUserInfo = null;
                        if (chatuserList != null && chatuserList.size() > 0) {
                            mUserInfo = chatuserList.get(0);
                        }
                        if (mUserInfo != null) {
                            // 查询在线状态。
                            ArrayList<Long> ukList = new ArrayList<Long>();
                            ukList.add(mUserInfo.getUk());
                            // Online status is queried by uk, not bduid. It is applied only when
                            // exactly one status comes back, and it may arrive before or after
                            // UserRunnable runs.
                            ChatUserManagerImpl
                                    .getInstance(getApplicationContext())
                                    .getUsersStatus(ukList,
                                            new IGetUserStatusListener() {

                                                @Override
                                                public void onGetUsersStatusResult(
                                                        int resultCode,
                                                        String resultDesc,
                                                        ArrayList<UserStatus> usersStatus) {
                                                    if (resultCode == 0
                                                            && usersStatus.size() == 1) {
                                                        mOnlineStatus = usersStatus.get(0);
                                                        mHandler.post(mUserStatusRunnable);
                                                    }
                                                }
                                            });
                            // 更新界面
                            mHandler.post(mUserRunnable);
                        } else {
                            mHandler.post(mUserNoSupport);
                        }
                    }
                });

        // 判断是否已关注
        SubscribeManagerImpl.getInstance(getApplicationContext()).getUserSubscribe(
                buid, new IUpdateSubsribeListener() {
                    public void updateSubscribeResult(int errno, String data, long uk) {
                        try {
                            LogUtils.d(TAG, "getUserSubscribe->" + data);
                            JSONObject json = new JSONObject(data);
                            int result = json.optInt("errno", -1);
                            // errno 0 with an empty items array means the user is not followed
                            // yet, so the prompt is requested. One or more items leave it hidden;
                            // more than one is only logged.
                            if (result == 0) {
                                JSONObject body = json.optJSONObject("data");
                                JSONArray items = body.getJSONArray("items");
                                if (items == null || items.length() < 1) {
                                    // 未关注
                                    mHandler.sendEmptyMessage(MSG_SHOW_USER_SUBSCIRBE);
                                } else if (items.length() > 1) {
                                    LogUtils.d(TAG, "getUserSubscribe->items->" + items.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called from onResume while the follow dialog is open. If the query now finds at least one
     * item, it sends MSG_ADD_USER_SUBSCIRBE with arg2 0 so the dialog closes without a toast, and
     * broadcasts the subscribe-changed action.
     */
    private void getUserSubscribe(long buid) {
        SubscribeManagerImpl.getInstance(getApplicationContext()).getUserSubscribe(
                buid, new IUpdateSubsribeListener() {
                    public void updateSubscribeResult(int errno, String data, long uk) {
                        try {
                            LogUtils.d(TAG, "getUserSubscribe->" + data);
                            JSONObject json = new JSONObject(data);
                            if (json.optInt("errno", -1) == 0) {
                                JSONArray items = json.optJSONObject("data").getJSONArray("items");
                                if (items.length() >= 1) {
                                    // 已关注
                                    LogUtils.d(TAG, "getUserSubscribe->items->" + items.toString());
                                    Message msg = new Message();
                                    msg.arg1 = 0;
                                    msg.what = MSG_ADD_USER_SUBSCIRBE;
                                    msg.arg2 = 0;
                                    mHandler.sendMessage(msg);
                                    notifySubscribeChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Source 0 is the per-user prompt: it uses the contact's bduid, type "ugc" and that user's
     * stored click date. Other sources pass uid -1 and no type.
     */
    private void showSubscribeTip(final int source) {
        Date clickDate = null;
        String type;
        long uid;
        if (source == 0) {
            uid = mUserBduid;
            clickDate = new Date(PrefUtils.getPrefLong(this, PrefConstants.KEY_USER_CLICK_PREFIX + mUserBduid, 0L));
            type = "ugc";
        } else {
            uid = -1;
            type = null;
        }
        // 已保存的点击日期为今天时不再提示
        if (Utils.isSameDay(clickDate, new Date())) {
            return;
        }
        // Avoids stacking a second dialog for the same source while one is already showing.
        if (mSubscribeDialog != null && mSubscribeDialog.isDialogShowing()
                && mSubscribeDialog.getCurShowTip() == source) {
            return;
        }
        mSubscribeDialog = new IMSubscribeDialog(this, source, mUserBduid);
        try {
            // The dialog reports its follow result back through the handler with arg2 1, so a
            // success shows a toast and dismisses it. Only source 0 forwards the result.
            mSubscribeDialog.show(type, uid, new IIsSubscribedListener() {
                @Override
                public void onIsSubscribedResult(int resultCode, String resultDesc, long id, boolean isSubscribed) {
                    if (source == 0) {
                        Message msg = new Message();
                        if (isSubscribed) {
                            msg.arg1 = 0;
                        } else {
                            msg.arg1 = -1;
                        }
                        msg.arg2 = 1;
                        msg.what = MSG_ADD_USER_SUBSCIRBE;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private GetUserInfoFailed mGetUserInfoFailed = new GetUserInfoFailed(this);

    /**
     * Still builds the fragments so the screen has its layout, but leaves mChatStatus at 1, so
     * back and destroy skip input and mark-read work. The error layout follows through
     * MSG_NOTIFY_GET_USERINFO_FAILED.
     */
    public static class GetUserInfoFailed implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private GetUserInfoFailed(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        @Override
        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {
                ChatInfo.mMyUK = AccountManager.getUK(activityChatSoftReference.get()
                        .getApplicationContext());
                activityChatSoftReference.get().mChatStatus = 1;
                activityChatSoftReference.get().initFragment();
                if (activityChatSoftReference.get().mNickName != null) {
                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mNickName));
                }
                activityChatSoftReference.get().mHandler.sendEmptyMessage(MSG_NOTIFY_GET_USERINFO_FAILED);
            } catch (NullPointerException e) {
            }
        }
    }

    private UserNoSupport mUserNoSupport = new UserNoSupport(this);

    /**
     * Used when the profile request succeeds but returns no user. Fragments are added with
     * mChatStatus 0, the title comes from the invoke name, and both fragments are then disabled
     * through MSG_NOTIFY_NO_SUPPORT.
     */
    public static class UserNoSupport implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private UserNoSupport(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        @Override
        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {
                ChatInfo.mMyUK = AccountManager.getUK(activityChatSoftReference.get()
                        .getApplicationContext());
                activityChatSoftReference.get().mChatStatus = 0;
                activityChatSoftReference.get().initFragment();

                if (activityChatSoftReference.get().mNickName != null) {
                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mNickName));
                }
                activityChatSoftReference.get().mHandler.sendEmptyMessage(MSG_NOTIFY_NO_SUPPORT);
            } catch (NullPointerException e) {
            }
        }
    }

    private UserStatusRunnable mUserStatusRunnable = new UserStatusRunnable(this);

    /**
     * Formats the contact's last-seen line from mOnlineStatus. The offline branch converts elapsed
     * milliseconds to seconds and picks a unit: the just-online text under 60 s, then minutes,
     * hours or days, and the 7-day text from one week on.
     */
    public static class UserStatusRunnable implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private UserStatusRunnable(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {
                if (activityChatSoftReference.get().mOnlineStatus != null) {
                    // 更新在线标记
                    boolean isOnline = activityChatSoftReference.get().mOnlineStatus.isOnline();
                    long lastOnlineTime = activityChatSoftReference.get().mOnlineStatus.getLastOnlineTime();
                    if (isOnline) {
                        activityChatSoftReference.get().mUserStatus.setText(activityChatSoftReference.get().getResources().getString(
                                R.string.bd_im_chat_user_online));
                    } else {
                        // Example: a last-online time 9,000 s ago is below 86,400, so 9000 / 3600
                        // = 2 and the text shows 2 hours; 200,000 s gives 2 days. A time of 0 or
                        // one in the future falls back to the 7-day text.
                        long spaceTime = (System.currentTimeMillis() - lastOnlineTime) / 1000;
                        String desc = activityChatSoftReference.get().getResources().getString(
                                R.string.bd_im_chat_user_online_info);
                        if (lastOnlineTime == 0) {
                            activityChatSoftReference.get().mUserStatus
                                    .setText(String.format(desc, "7" + "天"));
                        } else if (spaceTime >= 0) {
                            if (spaceTime < 60) {
                                activityChatSoftReference.get().mUserStatus.setText("刚刚在线");
                            } else if (spaceTime < 60 * 60) {
                                activityChatSoftReference.get().mUserStatus.setText(String.format(desc, String
                                        .valueOf((int) (spaceTime / 60)) + "分钟"));
                            } else if (spaceTime < 60 * 60 * 24) {
                                activityChatSoftReference.get().mUserStatus.setText(String.format(desc, String
                                        .valueOf((int) (spaceTime / (60 * 60))) + "小时"));
                            } else if (spaceTime < 60 * 60 * 24 * 7) {
                                activityChatSoftReference.get().mUserStatus.setText(String.format(desc, String
                                        .valueOf((int) (spaceTime / (60 * 60 * 24))) + "天"));
                            } else {
                                activityChatSoftReference.get().mUserStatus
                                        .setText(String.format(desc, "7" + "天"));
                            }
                        } else {
                            activityChatSoftReference.get().mUserStatus.setText(String.format(desc, "7" + "天"));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("ActivityChat", "activity had destroyed");
            }
        }
    }

    ;

    private UserRunnable mUserRunnable = new UserRunnable(this);

    /**
     * Completes a one-to-one chat. initUserData must run before initFragment so ChatInfo already
     * holds the contact's uk, name and avatar when the fragments start. A uk of -1 only shows a
     * login-error toast. The title prefers the invoke name over the SDK user name.
     */
    public static class UserRunnable implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private UserRunnable(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }

            try {
                ChatInfo.mMyUK = AccountManager.getUK(activityChatSoftReference.get()
                        .getApplicationContext());

                if (ChatInfo.mMyUK != -1) {
                    activityChatSoftReference.get().mChatStatus = 0;
                    activityChatSoftReference.get().initUserData();
                    activityChatSoftReference.get().initFragment();

                    activityChatSoftReference.get().checkC2cVersion(activityChatSoftReference.get().mUserBduid);

                } else {
                    activityChatSoftReference.get().showToast(R.string.bd_im_zhida_login_error);
                }

                if (activityChatSoftReference.get().mNickName != null) {
                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mNickName));
                } else if (activityChatSoftReference.get().mUserInfo != null) {
                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mUserInfo.getUserName()));
                }
            } catch (Exception e) {
                LogUtils.e("ActivityChat", "activity had destroyed");
            }
        }
    }

    ;

    private GroupRunnable mGroupRunnable = new GroupRunnable(this);

    /**
     * Completes a group chat. The group type goes into ChatInfo before initFragment, and
     * initGroupData then sets the contact id, name and read state. The title uses the group name,
     * else the invoke name, else a generic group label, each with the member count in the
     * subtitle.
     */
    public static class GroupRunnable implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private GroupRunnable(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {
                ChatInfo.mMyUK = AccountManager.getUK(activityChatSoftReference.get()
                        .getApplicationContext());
                LogUtils.i("ActivityChat", "mMyUK : " + ChatInfo.mMyUK);
                if (ChatInfo.mMyUK != -1) {
                    activityChatSoftReference.get().mChatStatus = 0;
                    ChatInfo.mGroupType = activityChatSoftReference.get().mGroupInfo.getType();
                    activityChatSoftReference.get().initFragment();
                    activityChatSoftReference.get().initGroupData();
                } else {
                    activityChatSoftReference.get().showToast(R.string.bd_im_zhida_login_error);
                }
                String name = null;
                if (activityChatSoftReference.get().mGroupInfo != null) {
                    name = activityChatSoftReference.get().mGroupInfo.getGroupName();
                }
                if (name != null && !"".equals(name.trim())) {
                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(name));
                    activityChatSoftReference.get().mSubTitleTv.setText("("
                            + activityChatSoftReference.get().mGroupInfo.getNum() + ")");
                } else if (!TextUtils.isEmpty(activityChatSoftReference.get().mNickName)) {

                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mNickName));
                    activityChatSoftReference.get().mSubTitleTv.setText("("
                            + activityChatSoftReference.get().mGroupInfo.getNum() + ")");

                } else if (activityChatSoftReference.get().mGroupInfo != null) {

                    activityChatSoftReference.get().mTitleTV.setText("群聊");
                    activityChatSoftReference.get().mSubTitleTv.setText("("
                            + activityChatSoftReference.get().mGroupInfo.getNum() + ")");
                }
            } catch (NullPointerException e) {
            }
        }
    }

    ;

    private GroupReNameTitleRunnable mGroupReNameTitleRunnable = new GroupReNameTitleRunnable(this);

    /**
     * Uses the same title rules as GroupRunnable but adds no fragments and changes no ChatInfo
     * field other than mMyUK. Posted after title or member-count changes and on resume.
     */
    public static class GroupReNameTitleRunnable implements Runnable {

        private final SoftReference<ActivityChat> activityChatSoftReference;

        private GroupReNameTitleRunnable(ActivityChat activityChat) {
            activityChatSoftReference = new SoftReference<ActivityChat>(activityChat);
        }

        public void run() {
            if (activityChatSoftReference.get() == null) {
                return;
            }
            try {
                ChatInfo.mMyUK = AccountManager.getUK(activityChatSoftReference.get()
                        .getApplicationContext());
                String name = null;
                if (activityChatSoftReference.get().mGroupInfo != null) {
                    name = activityChatSoftReference.get().mGroupInfo.getGroupName();
                }
                if (name != null && !"".equals(name.trim())) {
                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(name));
                    activityChatSoftReference.get().mSubTitleTv.setText("("
                            + activityChatSoftReference.get().mGroupInfo.getNum() + ")");
                } else if (!TextUtils.isEmpty(activityChatSoftReference.get().mNickName)) {

                    activityChatSoftReference.get().mTitleTV.setText(String.valueOf(activityChatSoftReference.get().mNickName));
                    activityChatSoftReference.get().mSubTitleTv.setText("("
                            + activityChatSoftReference.get().mGroupInfo.getNum() + ")");

                } else if (activityChatSoftReference.get().mGroupInfo != null) {

                    activityChatSoftReference.get().mTitleTV.setText("群聊");
                    activityChatSoftReference.get().mSubTitleTv.setText("("
                            + activityChatSoftReference.get().mGroupInfo.getNum() + ")");
                }
            } catch (Exception e) {
                LogUtils.e("ActivityChat", "activity had destroyed");
            }
        }
    }

    /**
     * Copies the logged-in user's portrait and name from the host runtime into ChatInfo for the
     * message list.
     */
    private void initChatInfoByNet() {
        ChatInfo.mMyHead = (ImRuntime.getImContext().getPassPortrait());
        ChatInfo.displayname = ImRuntime.getImContext().getPassUsername();
    }

    /**
     * ChatInfo.mContacter stays 0 if the group id is not numeric. The group's messages are then
     * marked read with category 1, the same category onDestroy uses for groups.
     */
    private void initGroupData() {
        LogUtils.d(TAG, "set group type as " + mGroupInfo.getType() + "  groupname=" + mGroupInfo.getGroupName());
        ChatInfo.mContacter = 0;
        try {
            ChatInfo.mContacter = Long.parseLong(mGroupInfo.getGroupId());
        } catch (Exception e) {
            // 接口错误
            LogUtils.d(TAG, "exception");
        }
        if (mNickName != null) {
            ChatInfo.mContacterName = mNickName;
        } else {
            ChatInfo.mContacterName = mGroupInfo.getGroupName();
        }

        ChatInfo.vip = 0;

        initChatInfoByNet();
        ChatInfo.mStatus = ChatInfo.STATUS_ONLINE;

        BIMManager.setAllMsgRead(getApplicationContext(), 1, ChatInfo.mContacter, false);
        LogUtils.i(TAG, "uk:" + ChatInfo.mMyUK);
        LogUtils.i(TAG, mGroupInfo.toString());
    }

    /**
     * The contact key used for messages is the user's uk, while ChatInfo.mUid keeps the bduid. The
     * conversation is then marked read with category 0.
     */
    private void initUserData() {

        initChatInfoByNet();
        ChatInfo.mContacter = mUserInfo.getUk();
        ChatInfo.mUid = mUserInfo.getBuid();
        ChatInfo.mStatus = ChatInfo.STATUS_ONLINE;
        ChatInfo.mContacterName = mUserInfo.getUserName();
        ChatInfo.mOtherHead = mUserInfo.getIconUrl();
        BIMManager.setAllMsgRead(getApplicationContext(), 0, ChatInfo.mContacter, false);

        LogUtils.i(TAG, "uk:" + ChatInfo.mMyUK);
        LogUtils.i(TAG, "header:" + ChatInfo.mMyHead);
        LogUtils.i(TAG, mUserInfo.toString());
    }

    /**
     * Creates a new ChatFragment and InputFragment keyed by mListenerKey and adds both in one
     * transaction; INVOKER_SHOW_INPUT (default true) goes to the input fragment.
     * commitAllowingStateLoss lets the commit run from async callbacks after state was saved.
     * Nothing is committed once the activity is finishing.
     */
    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();

        mChatFragment = ChatFragment.newInstance(mListenerKey, mUpdateChatState, mUnreadCount);
        mInputFragment = InputFragment.newInstance(mListenerKey, getIntent().getBooleanExtra(PluginConstant.INVOKER_SHOW_INPUT, true));
        mInputFragment.setBackListener(this);
        mTransaction.add(R.id.bd_im_chat_main_input, mInputFragment).show(mInputFragment);
        mTransaction.add(R.id.bd_im_chat_main_content, mChatFragment).show(mChatFragment);
        LogUtils.i("ActivityChat", "initFragment : ");
        if (!isFinishing()) {
            try {
                mTransaction.commitAllowingStateLoss();
                LogUtils.i("ActivityChat", "mTransaction.commitAllowingStateLoss() : ");
            } catch (Exception e) {
                LogUtils.e(TAG, "e :" + e);
            }
        }
    }

    /**
     * Broadcasts the subscribe-changed action so other screens can refresh their follow state.
     */
    private void notifySubscribeChanged() {
        Intent intent = new Intent();
        intent.setAction("com.baidu.android.implugin.user_subscribe_changed");
        sendBroadcast(intent);
        LogUtils.i(TAG, "notifySubscribeChanged send broadcast done!");
    }

    /**
     * Can be called from SDK callbacks because the toast is posted with runOnUiThread. Ids of 0 or
     * less, or strings that resolve to empty, show nothing; mErrorString keeps the last resolved
     * text.
     */
    private void showToast(final int resId) {
        mErrorString = null;
        if (resId > 0) {
            mErrorString = getString(resId);
        }

        if (!TextUtils.isEmpty(mErrorString)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImRuntime.getImContext().showToast(ActivityChat.this, resId);
                }
            });
        }
    }

    /**
     * Forwards every result to the input fragment, including the photo capture started for request
     * 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mInputFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The timestamp is in seconds, for example 12,345 ms becomes 12. The message is addressed to
     * mPaid, the send callback ignores its result, and any exception while building or sending is
     * only logged.
     */
    private void sendDuPaBInfoMsg(String three_id, int action) {
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            ChatMsg msg = new DuPaBInfoMsg(three_id, timestamp, "", "", "", action);
            msg.setContacter(mPaid);
            PluginHostFactory.getInstance().sendMessage(this, msg, (code, result) -> {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDuPaBInfoMsg :", e);
        }
    }

    /**
     * Hardware back and the toolbar back view both go through onBackClick.
     */
    public void onBackPressed() {
        onBackClick();
    }

    private boolean shouldSendDuPaBInfoMsg() {
        if (80 == mLastCategory && mPaInfo != null && mPaInfo.getSubtype() == 25) {
            return true;
        }

        return false;
    }

    /**
     * Also reached from InputFragment through IBackListener. For an active chat it collapses the
     * input and closes the follow dialog without animation before finishing.
     */
    @Override
    public void onBackClick() {
        if (mChatStatus == 0) {
            if (mInputFragment != null) {
                mInputFragment.hideInputShow();
            }

            if (mSubscribeDialog != null) {
                mSubscribeDialog.dismissImmediate();
            }
        }
        finish();
    }

    /**
     * For an active chat it marks the conversation read once more: category 1 for groups and 0 for
     * one-to-one and public-account chats, matching the init paths. Releasing the send listener,
     * upload manager and image selection sits in a catch of Throwable, so super.onDestroy still
     * runs.
     */
    @Override
    public void onDestroy() {

        if (mChatStatus == 0) {
            if (mTransaction != null) {
                mTransaction.detach(mChatFragment);
                mTransaction.detach(mInputFragment);

                switch (ChatInfo.mChatCategory) {
                    case C2C:
                        BIMManager.setAllMsgRead(getApplicationContext(), 0,
                                ChatInfo.mContacter, false);
                        break;
                    case GROUP:
                        BIMManager.setAllMsgRead(getApplicationContext(), 1,
                                ChatInfo.mContacter, false);
                        break;
                    case DUZHAN:
                        BIMManager.setAllMsgRead(getApplicationContext(), 0,
                                ChatInfo.mContacter, false);

                        break;
                    default:
                        break;
                }
            }
        }
        try {
            SendMsgManager.realseListener();
            AsyncUploadManager.releaseInstance();
            SelectUtil.clearSelectedImags();
        } catch (Throwable e) {
            LogUtils.e(TAG, e.getMessage());
        }
        // Dismisses the shared ToastDialog instance so it does not outlive this screen.
        ToastDialog.getInstance().dismiss();
        LogUtils.d(TAG, "mChatCategory " + ChatInfo.mChatCategory + " mOnlineStatus " + mOnlineStatus);

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The framework still dispatches the event, but this method reports false whatever that
        // dispatch returned.
        super.dispatchKeyEvent(event);
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // init receives the new intent directly. setIntent is not called, so getIntent() elsewhere
        // still returns the launch intent.
        super.onNewIntent(intent);
        LogUtils.d(TAG, "new intent" + intent.toString());
        init(intent);
    }

    @Override
    public boolean isImmersiveStatusBar() {
        return false;
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart--->");
        super.onStart();
        LogUtils.d(TAG, "<---onStart");
    }

    /**
     * Each resume re-checks storage permission and refreshes a group title. If the activity
     * started under a cuid login and now either is not cuid or has a state other than 0 or 3, the
     * flag is cleared and loginOver runs once. Otherwise an open follow dialog in a one-to-one
     * chat triggers a new follow check.
     */
    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume--->");
        super.onResume();
        checkStoragePermission();
        renameTitle();
        int loginstate = AccountManager.getLoginState(this);
        LogUtils.d(TAG, "<---onResume mIsCuidOrIncompleteLogin: " + mIsCuidOrIncompleteLogin + " loginState: " + loginstate);
        if (mIsCuidOrIncompleteLogin && (!AccountManager.isCuidLogin(ActivityChat.this)
                || loginstate != 0 && loginstate != 3)) {
            mIsCuidOrIncompleteLogin = false;
            loginOver();
        } else {
            if (null != mSubscribeDialog && mSubscribeDialog.isDialogShowing()
                    && ChatInfo.ChatCategory.C2C == ChatInfo.mChatCategory) {
                getUserSubscribe(mUserBduid);
            }
        }
    }

    /**
     * Resets the login clock and clears old messages, then branches on the state. State 2 retries
     * with a 7 s timeout. State 3 arms the timeout with the remaining budget and re-initialises at
     * once. Any other state shows loading and waits for a change under a 7 s timeout.
     */
    private void loginOver() {
        mLoginedTime = System.currentTimeMillis();
        int loginState = AccountManager.getLoginState(this);
        LogUtils.d(TAG, "loginOver loginState: " + loginState);
        if (mChatFragment != null) {
            mChatFragment.clearMsg();
        }

        if (loginState == 2) {
            mHandler.postDelayed(mTimeOutRunnable, SINGLE_TIME_OUT);
            retryLogin();
        } else if (loginState == 3) {
            mHandler.postDelayed(mTimeOutRunnable, getLeftTime());
            mRetryLayout.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(MSG_REINIT);
        } else {
            mHandler.postDelayed(mTimeOutRunnable, SINGLE_TIME_OUT);
            listenLoginStatus();
        }
    }

    /**
     * The listener retries on state 2. On state 3 it re-arms the timeout with the remaining budget
     * and re-initialises. Other states are only logged.
     */
    private void listenLoginStatus() {
        // loading view .send msg to show .
        mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        LogUtils.d(TAG, "listenLoginStatus ");
        AccountManager.setLogStateChangedListener(this, new ILoginStateChangedListener() {

            @Override
            public void onLoginStateChanged(int newState) {

                LogUtils.d(TAG, "listenLoginStatus onLoginStateChanged state: " + newState);
                switch (newState) {
                    case 2:
                        retryLogin();
                        break;
                    case 3:
                        // Removes the earlier timer first so that only one timeout is pending.
                        mHandler.removeCallbacks(mTimeOutRunnable);
                        mHandler.postDelayed(mTimeOutRunnable, getLeftTime());
                        mHandler.sendEmptyMessage(MSG_REINIT);
                        break;
                    default:
                        LogUtils.d(TAG, "waitting");
                        break;
                }

            }
        });
    }

    /**
     * After the timeout fires this does nothing until the retry button resets mLoginTimeOut. The
     * SDK result callbacks are empty; progress is seen only through the state listener and the
     * timeout.
     */
    private void retryLogin() {
        LogUtils.d(TAG, "retryLogin timeout " + mLoginTimeOut);
        if (mLoginTimeOut) {
            return;
        }
        // loading view .send msg to show .
        mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        AccountManager.retryLogin(this, new ILoginListener() {

            @Override
            public void onLogoutResult(int resultCode, String resultDesc, int deviceId) {

            }

            @Override
            public void onLoginResult(int resultCode, String resultDesc) {

            }
        });

    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause--->");
        super.onPause();
        LogUtils.d(TAG, "<----onPause");
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop--->");
        super.onStop();
        LogUtils.d(TAG, "<---onStop");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shown only for more than 8 unread: 9 shows the banner, 8 does not. The text is set only when
     * the layout is first looked up. Tapping passes the count to ChatFragment.selectUnreadMsg and
     * hides the banner; otherwise MSG_UNREAD_TIP_DISMISS hides it after 5 s.
     */
    private void showUnreadMsgs() {
        if (mUnreadCount <= 8) {
            return;
        }

        if (mUnreadMsgsLayout == null) {
            mUnreadMsgsLayout = (LinearLayout) findViewById(R.id.bd_im_chat_unread_msgs_layout);
            mUnreadMsgTxt = (TextView) findViewById(R.id.bd_im_chat_unread_msgs_txt);
            StringBuilder sb = new StringBuilder();
            mUnreadMsgTxt.setText(sb.append(mUnreadCount).append(getString(R.string.bd_im_alert_unread_msgs)));
        }

        mNewMsgsTipUp = (ImageView) findViewById(R.id.bd_im_chat_unread_msgs_up);

        mNewMsgsTipUp.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bd_im_chat_unread_msgs_icon));
        mUnreadMsgTxt.setTextColor(ContextCompat.getColor(this, R.color.bd_im_chat_unread_msgs_color));
        mUnreadMsgsLayout
                .setBackgroundResource(R.drawable.bd_im_chat_unread_msgs_background);
        mUnreadMsgsLayout.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.bd_im_slip_in_from_right));
        mUnreadMsgsLayout.setVisibility(View.VISIBLE);
        mUnreadMsgsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatFragment.selectUnreadMsg(mUnreadCount);
                mUnreadMsgsLayout.setAnimation(AnimationUtils.loadAnimation(ActivityChat.this, R.anim.bd_im_slip_out_from_right));
                mUnreadMsgsLayout.setVisibility(View.INVISIBLE);
            }
        });
        mHandler.sendEmptyMessageDelayed(MSG_UNREAD_TIP_DISMISS, 5 * 1000);
    }

    /**
     * mNewMsgsTip is looked up lazily in showNewMsgsTip; mNewMsgsTipUp is the icon inside the
     * unread banner.
     */
    private ImageView mNewMsgsTip, mNewMsgsTipUp;

    /**
     * Fades the arrow in only when it is hidden, then restarts the 10 s dismiss timer. Tapping it
     * calls ChatFragment.onSelectEndMsg and hides it.
     */
    private void showNewMsgsTip() {

        if (mNewMsgsTip == null) {
            mNewMsgsTip = (ImageView) findViewById(R.id.bd_im_chat_new_msgs_tip);
            mNewMsgsTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChatFragment.onSelectEndMsg();
                    mNewMsgsTip.startAnimation(AnimationUtils.loadAnimation(ActivityChat.this, R.anim.bd_im_disappear_out));
                    mNewMsgsTip.setVisibility(View.INVISIBLE);
                }
            });
        }

        if (mNewMsgsTip.getVisibility() != View.VISIBLE) {
            mNewMsgsTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bd_im_disappear_in));
            mNewMsgsTip.setVisibility(View.VISIBLE);
        }
        mHandler.removeMessages(MSG_NEW_MSGS_TIP_DISMISS);
        mHandler.sendEmptyMessageDelayed(MSG_NEW_MSGS_TIP_DISMISS, 10 * 1000);
    }

    private void updataC2CInfo(final long contacter) {

        if (Utils.isTimeToUpdate(getApplicationContext(), 43200L,
                PrefConstants.KEY_UID_TIME, String.valueOf(contacter))) {

            ArrayList<Long> bduids = new ArrayList<Long>();
            bduids.add(contacter);

            BIMManager.getUsersProfiles(getApplicationContext(), bduids, true,
                    new IGetUsersProfileBatchListener() {

                        @Override
                        public void onGetUsersProfileBatchResult(int resultCode, String resultDesc,
                                                                 ArrayList<Long> uks, ArrayList<ChatUser> chatuserList) {
                            Utils.timeUpdate(getApplicationContext(), System.currentTimeMillis() / 1000,
                                    PrefConstants.KEY_UID_TIME, String.valueOf(contacter));
                            LogUtils.d(TAG, "updata c2c user info");
                        }
                    });
        }
    }

    private void updatePaInfoBD(PaInfo paInfo) {
        if (paInfo == null) {
            return;
        }
        // 更新数据库的昵称和头像
        ChatObject object = new ChatObject(getApplicationContext(), 0, paInfo.getPaId(), -1, -1);
        ChatSession bs = ChatMessageDBManager.getInstance(getApplicationContext()).getChatRecord(object);
        if (bs != null) {
            bs.setName(paInfo.getNickName());
            bs.setIconUrl(paInfo.getAvatar());
        }
        ChatMessageDBManager.getInstance(getApplicationContext()).updateChatSession(1, bs);
    }

    /**
     * Read-modify-write of the decor's system UI flags: true sets one flag bit and false clears
     * it, keeping every other bit. onCreate calls it with true right after painting the status bar
     * white.
     */
    public void setLightStatusBar(Window window, boolean darkMode) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (darkMode) {
            ui |= 0x00002000;
        } else {
            ui &= ~0x00002000;
        }
        decor.setSystemUiVisibility(ui);
    }

}
