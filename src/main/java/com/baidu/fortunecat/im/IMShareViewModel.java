/*
 * Holds an IM chat-session list and an unread count as LiveData for a UI. initIM must run first:
 * it stores the context, creates the SortSessions that fills firstShowSortedSessions, initializes
 * the IM SDK and logs in, then registers SDK listeners and three broadcast receivers. Most SDK
 * callbacks (session or conversation change, incoming message, successful login, disturb results)
 * lead to getSessions, which fetches sessions asynchronously and hands them to sortSessions. Some
 * callbacks also call getNewMsgCount to refresh the unread count. unregister removes those
 * registrations, logs out, and posts an empty list and a zero count.
 */
package com.baidu.fortunecat.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IMessageReceiveListener;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.sort.FirstShowSession;
import com.baidu.fortunecat.im.sort.SecondShowSession;
import com.baidu.fortunecat.im.sort.SortSessions;
import com.baidu.fortunecat.im.util.xml.PrefConstants;
import com.baidu.fortunecat.im.util.xml.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class IMShareViewModel extends ViewModel implements IChatSessionChangeListener {

    public static final String TAG = "ShareViewModel";

    // IM 应用 id（占位）
    private static final long IM_APP_ID = 0L;

    // cuid 设置登录的类型
    public static int cuidSettingClassType = -1;

    /**
     * Null until initIM runs; getSessions called earlier throws because sortSessions is still
     * null.
     */
    private Context context;
    /**
     * SortSessions writes to this through setFirstLiveData; getFirstSessions exposes it read-only.
     */
    private MutableLiveData<List<FirstShowSession>> firstShowSortedSessions = new MutableLiveData<>();
    /**
     * Writes use postValue, so values set from SDK callback threads reach observers on the main
     * thread.
     */
    private MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private SortSessions sortSessions;
    private NetStatusReceiver netStatusReceiver;
    private MsgSyncCompleteReceiver msgSyncCompleteReceiver;
    private ConcernedReceiver concernedReceiver;

    /**
     * Separate from the ViewModel's own listener methods; unlike those, it also refreshes the
     * unread count when a chat record is deleted.
     */
    private IChatSessionChangeListener chatSessionChangeListener = new IChatSessionChangeListener() {
        @Override
        public void onChatSessionUpdate(ChatSession chatSession, boolean isCreated) {
            getSessions();
        }

        @Override
        public void onChatRecordDelete(int category, long contactId) {
            getSessions();
            getNewMsgCount();
        }
    };
    private IConversationChangeListener conversationChangeListener = new IConversationChangeListener() {
        @Override
        public void onConversationChange() {
            getSessions();
            getNewMsgCount();
        }
    };

    // 登录监听
    private ILoginListener loginListener = new ILoginListener() {
        @Override
        public void onLoginResult(int errCode, String errorMsg) {
            // Sessions and the count are fetched only when errCode is 0.
            if (errCode == 0) {
                // 登录成功后获取数据
                getSessions();
                getNewMsgCount();
            }
            // Runs whether or not login succeeded.
            getUnConcernedUserDisturb();
        }

        @Override
        public void onLogoutResult(int errorCode, String errorMsg, int logoutReason) {

        }
    };

    private void clearData() {
        // Posts an empty list rather than null, so observers can render an empty state.
        firstShowSortedSessions.postValue(new ArrayList<>());
        unreadCount.postValue(0);
    }

    /**
     * Kept in a field so the same instance is passed to both register and unregister.
     */
    private IMessageReceiveListener messageReceiveListener = (msgType, subType, messages) -> onMessageReceived(msgType, subType, messages);
    private void onMessageReceived(int msgType, int subType, ArrayList messages) {
        getSessions();
    }

    // BOX接口，获取会话
    public void getSessions() {
        List<Integer> list = new ArrayList<>();
        // Only class type 25 is requested; getNewMsgCount counts the same single type.
        list.add(25);
        // The result arrives asynchronously in sortSessions.generateChatSessionList, which updates
        // firstShowSortedSessions.
        BIMManager.getChatSession(context, list, sortSessions::generateChatSessionList);
    }

    // 获取我未关注免打扰
    public void getUnConcernedUserDisturb() {
        IMBoxManager.getUnconcernedUserDisturb(context, (resultCode, enableMipush) -> {
            onUnConcernedDisturbResult(resultCode, enableMipush);
        });
    }

    // 获取未关注用户免打扰返回
    private void onUnConcernedDisturbResult(int resultCode, int enable) {
        if (resultCode == 0) {
            // An enable value of 0 is passed as true and any other value as false; sessions are
            // refetched only when resultCode is 0.
            sortSessions.setReceivedUnConcerned(enable == 0);
            getSessions();
        }
    }

    // 设置会话免打扰
    public void setAggregateDisturb(long userId, int enableDisturb) {
        IMBoxManager.setUserDisturb(context, userId, enableDisturb, (errNo, errMsg) -> onAggregateDisturbResult(userId, enableDisturb, errNo, errMsg));
    }

    // 设置聚合会话免打扰返回
    private void onAggregateDisturbResult(long userId, int enableDisturb, int errNo, String errMsg) {
        if (errNo == 0) {
            // A userId of -2 also updates the same unconcerned flag that
            // onUnConcernedDisturbResult sets; any successful result triggers a refresh.
            if (userId == -2L) {
                sortSessions.setReceivedUnConcerned(enableDisturb == 0);
            }
            getSessions();
        }
    }

    public void deleteFirstSession(FirstShowSession firstShowSession) {
        // Aggregate entries are removed as a whole by class type; single entries are deleted
        // through deleteChatSession.
        if (firstShowSession.isAggregate) {
            IMBoxManager.removeSessionByClasstype(context, firstShowSession.classType);
        } else {
            deleteChatSession(firstShowSession.firstChatSession);
        }
        // The refresh is requested right after the delete calls, without waiting for any callback
        // from them.
        getSessions();
        getNewMsgCount();
    }

    public void deleteChatSession(ChatSession chatSession) {
        // 1.取消置顶 2.删除消息及删除会话
        IMBoxManager.setMarkTop(context, chatSession.getContacterId(), 0, null);
        BIMManager.deleteMsgs(context, chatSession.getCategory(), chatSession.getContacter(), false);
    }

    public void deleteSecondSessions(List<SecondShowSession> secondShowSessions) {
        // Each session is deleted in turn, and there is one refresh after the loop rather than one
        // per session.
        for (SecondShowSession secondShowSession : secondShowSessions) {
            deleteChatSession(secondShowSession.chatSession);
        }
        getSessions();
        getNewMsgCount();
    }

    private void setUnreadCount(int count) {
        unreadCount.postValue(count);
    }

    public LiveData<List<FirstShowSession>> getFirstSessions() {
        return firstShowSortedSessions;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    private void getNewMsgCount() {
        List<Integer> classTypes = new ArrayList<>();
        classTypes.add(25);
        IMBoxManager.getNewMsgCount(context, classTypes, count -> setUnreadCount(count));
    }

    public class NetStatusReceiver extends BroadcastReceiver {
        private NetStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reconnects only when a ConnectivityManager exists and the active network reports as
            // connected.
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    BIMManager.tryConnection(context);
                }
            }
        }
    }

    public class MsgSyncCompleteReceiver extends BroadcastReceiver {
        private MsgSyncCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public class ConcernedReceiver extends BroadcastReceiver {
        private ConcernedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the subscribe-changed action is handled; class type 0 sessions are fetched and
            // passed to refreshConcernedUsers.
            if (intent.getAction().equals("com.baidu.android.implugin.user_subscribe_changed")) {
                List<Integer> classTypes = new ArrayList<>();
                classTypes.add(0);
                BIMManager.getChatSession(context, classTypes, IMShareViewModel.this.sortSessions::refreshConcernedUsers);
            }
        }
    }

    /**
     * Does the same as unregister.
     */
    public void destroyIM() {
        unregister();
    }

    public void unregister() {
        // Clears the data first, so observers see an empty state before the listeners are removed.
        clearData();
        BIMManager.unregisterMessageReceiveListener(context, messageReceiveListener);
        IMBoxManager.unregisterChatSessionChangeListener(context, this);
        // unregisterReceiver throws if the receiver is not registered, so this must follow initIM
        // and run only once per registration.
        context.unregisterReceiver(netStatusReceiver);
        context.unregisterReceiver(msgSyncCompleteReceiver);
        context.unregisterReceiver(concernedReceiver);
        // The logout result reaches the same loginListener, whose onLogoutResult ignores it.
        BIMManager.logout(loginListener);
        IMBoxManager.unregisterChatSessionChangeListener(context, chatSessionChangeListener);
        BIMManager.unregisterConversationListener(conversationChangeListener);
    }

    public void initIM(Context context, int loginType) {
        this.context = context;
        // Created and wired before login and registration, because their callbacks route into
        // sortSessions.
        sortSessions = new SortSessions(context);
        sortSessions.setFirstLiveData(firstShowSortedSessions);

        // 设置IM内部资源的product line
        BIMManager.setProductLine(context, 3, "Demo_Test");

        // 初始化im
        BIMManager.init(context, IM_APP_ID, PrefUtils.getPrefInt(context, PrefConstants.PASSPORT_INDEX, 0), ImRuntime.getImContext().getCuid());
        BIMManager.enableDebugMode(true);

        // login
        if (loginType == 1) {
            String bduss = ImRuntime.getImContext().getPassBduss();
            String passUid = ImRuntime.getImContext().getPassUid();
            if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(passUid)) {
                BIMManager.login(passUid, bduss, loginType, "", "", loginListener);
            }
        } else {
            BIMManager.login(null, ImRuntime.getImContext().getCuid(), loginType, "", "", loginListener);
        }

        // Registration runs even when login was skipped.
        register();
    }

    private void register() {
        BIMManager.registerMessageReceiveListener(context, messageReceiveListener);
        IMBoxManager.registerChatSessionChangeListener(context, this);
        // 注册网络状态监听
        IntentFilter netStatFilter = new IntentFilter();
        // Connectivity broadcasts trigger NetStatusReceiver, which asks the SDK to reconnect.
        netStatFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netStatusReceiver = new NetStatusReceiver();
        context.registerReceiver(netStatusReceiver, netStatFilter);
        // 注册消息同步完成监听
        IntentFilter msgSyncIntentFilter = new IntentFilter();
        msgSyncIntentFilter.addAction("com.baidu.android.imsdk.message.msg_sync_complete");
        msgSyncCompleteReceiver = new MsgSyncCompleteReceiver();
        context.registerReceiver(msgSyncCompleteReceiver, msgSyncIntentFilter);
        // 注册关注取关状态改变监听
        IntentFilter concernedIntentFilter = new IntentFilter();
        concernedIntentFilter.addAction("com.baidu.android.implugin.user_subscribe_changed");
        concernedReceiver = new ConcernedReceiver();
        context.registerReceiver(concernedReceiver, concernedIntentFilter);
        // 注册置顶变化等监听
        IMBoxManager.registerChatSessionChangeListener(context, chatSessionChangeListener);
        BIMManager.registerConversationListener(conversationChangeListener);
    }

    @Override
    public void onChatSessionUpdate(ChatSession chatSession, boolean isHot) {
        getSessions();
    }

    @Override
    public void onChatRecordDelete(int category, long contactId) {
        getSessions();
    }
}
