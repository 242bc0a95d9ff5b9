/*
 * Keeps the app's IM messages in step with the IM SDK and the local database, and passes changes
 * on to the UI. initIM configures the SDK, logs in with the account or as a guest, and registers
 * the broadcast receivers and this object as the session-change listener. A successful login
 * refreshes the unread counts and rebuilds the session, like, comment and fan tables from the
 * server by paging through their history. Live broadcasts, session updates and deletions are
 * written through the DAOs, and results go back through dispatchMainLoopWork to at most one
 * registered listener per category, as well as to EventBus events and KvStorge counters. One
 * shared instance holds the context, the listeners and the destroy flag, so initIM must run before
 * any call that reaches the SDK.
 */
package com.baidu.fortunecat.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IGetSessionListener;
import com.baidu.android.imsdk.chatmessage.IOnRegisterNotifyListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.Constants;
import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.ReceiverOnBindData;
import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.db.FortuneCatDatabase;
import com.baidu.fortunecat.db.dao.MsgCommentDao;
import com.baidu.fortunecat.db.dao.MsgFollowDao;
import com.baidu.fortunecat.db.dao.MsgPraisedDao;
import com.baidu.fortunecat.db.dao.MsgSessionDao;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.sort.FirstShowSession;
import com.baidu.fortunecat.im.sort.SortSessions;
import com.baidu.fortunecat.model.CommentMsgEntity;
import com.baidu.fortunecat.model.FollowMsgEntity;
import com.baidu.fortunecat.model.PraisedMsgEntity;
import com.baidu.fortunecat.model.SessionMsgEntity;
import com.baidu.fortunecat.ui.message.event.UpdateMessageCountEvent;
import com.baidu.fortunecat.ui.message.event.UpdateMessageEvent;
import com.baidu.fortunecat.utils.async.BackgroundTaskUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IChatSessionChangeListener so the SDK can report session updates and record
 * deletions. register() adds this object as that listener and unregister() removes it.
 */
public class ImSessionData implements IChatSessionChangeListener {

    // IM应用ID（占位值，需填入实际值）
    private static final long IM_APP_ID = 0L;

    private String TAG = ImSessionData.class.getSimpleName();

    private int count = 0;

    /**
     * SortSessions fills this after initIM hands it over with setFirstLiveData. clearData resets
     * it to an empty list.
     */
    private MutableLiveData<List<FirstShowSession>> firstShowSortedSessions = new MutableLiveData<>();
    /**
     * clearData resets this to 0. Callers see it read-only through getUnreadCount.
     */
    private MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    private NetStatusReceiver netStatusReceiver;
    private MsgSyncCompleteReceiver msgSyncCompleteReceiver;
    private MessageReceiver msgReceiver;
    private ConcernedReceiver concernedReceiver;

    // 会话数据监听
    private SessionMsgChangeListener sessionMsgChangeListener = null;
    // 赞数据监听
    private PraisedMsgChangeListener praisedMsgChangeListener = null;
    // 评论数据监听
    private CommentMsgChangeListener commentMsgChangeListener = null;
    // 粉丝数据监听
    private FansMsgChangeListener fansMsgChangeListener = null;
    // 通知消息数
    private NoticeMsgChangeListener noticeMsgChangeListener = null;
    // 小助手消息数
    private HelperMsgChangeListener helperMsgChangeListener = null;

    // 数据管理类
    private SortSessions sortSessions;
    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a partly built
     * instance to another thread.
     */
    private static volatile ImSessionData mInstance;

    /**
     * The four DAOs are obtained once in the constructor. Every later read, insert and clear goes
     * through them, from background tasks as well as from the SDK callbacks.
     */
    private MsgSessionDao msgSessionDao;
    private MsgPraisedDao msgPraisedDao;
    private MsgCommentDao msgCommentDao;
    private MsgFollowDao msgFansDao;

    /**
     * Set by initIM and used by every SDK call, receiver registration and count query. It stays
     * null until initIM runs.
     */
    private Context context;
    // IM是否已销毁
    private boolean mIsDestroy;
    public static int cuidSettingClassType = -1;

    // im登录监听
    private ILoginListener loginListener = new ILoginListener() {
        // im操作结果返回接口
        @Override
        public void onLoginResult(int errorCode,
                                  String errorMsg) {
            LogUtils.e(TAG, "login :" + errorCode + ", msg :" + errorMsg);
            // Only error code 0 counts as success. Any other code is logged and changes nothing.
            if (errorCode == 0) {
                // 刷新未读消息
                getNewMsgCount();
                // 同步离线数据
                syncMessageData();

                // Push binding values come from ReceiverOnBindData. registerNotify runs only when
                // all three are non-empty, so a login that finishes before binding data exists
                // skips push registration.
                String channelId = ReceiverOnBindData.INSTANCE.getChannelId();
                String userId = ReceiverOnBindData.INSTANCE.getUserId();
                String appId = ReceiverOnBindData.INSTANCE.getAppId();

                if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId)) {
                    // 进行推送相关消息注册。
                    IMBoxManager.registerNotify(context, channelId, userId, appId, new IOnRegisterNotifyListener() {

                        @Override
                        public void onRegisterNotifyResult(int i, String s) {

                        }

                        @Override
                        public void onUnRegisterNotifyResult(int i, String s) {

                        }
                    });
                }
            }
        }

        @Override
        public void onLogoutResult(int errorCode,
                                   String errorMsg, int  logoutReason) {
            // The local message tables are cleared on every logout result, whatever the error
            // code.
            LogUtils.e(TAG, "logout :" + errorCode + ", msg :" + errorMsg);
            // 清除收到的消息
            cleanMessageData();
            // destroyIM sets mIsDestroy first, so a logout reported after teardown does not log in
            // again. Otherwise loginIM(false) always takes the guest branch, whatever credentials
            // are stored.
            if(!mIsDestroy){
                loginIM(false);
            }
        }
    };

    /**
     * The context argument is not used. Each DAO comes from the database obtained with the
     * application context, so it makes no difference which context the first getInstance caller
     * passes.
     */
    public ImSessionData(Context context) {
        msgSessionDao = FortuneCatDatabase.Companion.getInstance(FortuneCatApplication.Companion.getContext()).getMsgSessionDao();
        msgPraisedDao = FortuneCatDatabase.Companion.getInstance(FortuneCatApplication.Companion.getContext()).getMsgPraisedDao();
        msgCommentDao = FortuneCatDatabase.Companion.getInstance(FortuneCatApplication.Companion.getContext()).getMsgCommentDao();
        msgFansDao = FortuneCatDatabase.Companion.getInstance(FortuneCatApplication.Companion.getContext()).getMsgFollowDao();
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from building two instances. Only the
     * first call's context ever reaches the constructor.
     */
    public static ImSessionData getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ImSessionData.class) {
                if (mInstance == null) {
                    mInstance = new ImSessionData(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The order matters here. The context must be stored before SortSessions, SDK init, login and
     * register use it, and the SDK must be configured before loginIM. mIsDestroy is cleared so
     * that a later logout logs in again.
     */
    public void initIM(Context context) {
        this.context = context;
        mIsDestroy = false;
        sortSessions = new SortSessions(context);
        sortSessions.setFirstLiveData(firstShowSortedSessions);
        // 设置产品线
        BIMManager.setProductLine(context, 3, ImRuntime.getImContext().getAppVersionName());
        // The KvStorge developer flag chooses the environment argument passed to BIMManager.init,
        // 1 for debug and 0 for live. The device cuid is passed in both cases.
        if (KvStorge.Companion.getInstance().getBoolean(KvStorge.KEY_DEV_SERVER_IM_ENV)) {
            // 初始化调试环境
            BIMManager.init(context, IM_APP_ID, 1, ImRuntime.getImContext().getCuid());
        } else {
            // 初始化线上环境
            BIMManager.init(context, IM_APP_ID, 0, ImRuntime.getImContext().getCuid());
        }
        // 调试模式
        BIMManager.enableDebugMode(ImRuntime.getImContext().isDebug());
        // 设置升级模式
        BIMManager.setUpdateSwitch(context, 1);
        // 开始登录
        loginIM();
        // 注册消息监听
        register();
    }

    /**
     * With no argument, the account login is tried first.
     */
    public void loginIM() {
        loginIM(true);
    }

    /**
     * The account login with uid and bduss is used only when both are non-empty and isBduss is
     * true. Otherwise a guest login keyed by the cuid is used. For example, isBduss true with an
     * empty uid still gives a guest login. Both paths report to loginListener, so success on
     * either one triggers the count refresh and the resync.
     */
    public void loginIM(boolean isBduss) {
        String bduss = ImRuntime.getImContext().getPassBduss();
        String uid = ImRuntime.getImContext().getPassUid();
        if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(uid) && isBduss) {
            // 登录IM
            BIMManager.login(uid, bduss, 1, "", "", loginListener);
        } else {
            // 游客登录IM
            BIMManager.login(null, ImRuntime.getImContext().getCuid(), 6, "", "", loginListener);
        }
    }

    /**
     * The result arrives in loginListener.onLogoutResult, which clears the tables and logs in
     * again as a guest unless the instance is destroyed. The push binding data is cleared here
     * straight away.
     */
    public void logoutIM() {
        // 退出IM
        BIMManager.logout(loginListener);
        // 清除绑定数据
        ReceiverOnBindData.INSTANCE.clear();
    }

    /**
     * Called from initIM only after the context is set. The three receivers are registered on the
     * same context that unregister later uses.
     */
    private void register() {

        // im数据变化监听
        IMBoxManager.registerChatSessionChangeListener(context,this);

        // 网络监听
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netStatusReceiver = new NetStatusReceiver();
        context.registerReceiver(netStatusReceiver,statusIntentFilter);

        // 离线消息监听
        IntentFilter msgSyncIntentFilter = new IntentFilter();
        msgSyncIntentFilter.addAction("com.baidu.android.imsdk.message.msg_sync_complete");
        msgSyncCompleteReceiver = new MsgSyncCompleteReceiver();
        context.registerReceiver(msgSyncCompleteReceiver, msgSyncIntentFilter);

        // 消息监听
        IntentFilter messageIntentFilter = new IntentFilter();
        messageIntentFilter.addAction("com.baidu.android.imsdk.message");
        msgReceiver = new MessageReceiver();
        context.registerReceiver(msgReceiver, messageIntentFilter);

    }

    /**
     * The LiveData values are reset first. Each unregisterReceiver call is wrapped because Android
     * throws IllegalArgumentException for a receiver that is not registered, so a second call to
     * unregister does not crash.
     */
    public void unregister() {
        // 反注册监听
        clearData();
        IMBoxManager.unregisterChatSessionChangeListener(context,this);
        try {
            this.context.unregisterReceiver(netStatusReceiver);
        }catch (IllegalArgumentException e){
        }
        try {
            this.context.unregisterReceiver(msgSyncCompleteReceiver);
        }catch (IllegalArgumentException e){
        }
        try {
            this.context.unregisterReceiver(msgReceiver);
        }catch (IllegalArgumentException e){
        }
    }



    /**
     * 获取第一条排好序的消息
     * @return
     */
    public LiveData<List<FirstShowSession>> getFirstSessions(){
        // Returned as LiveData, so observers can read the list but cannot set it.
        return firstShowSortedSessions;
    }

    /**
     * 获取未读消息总消息数
     * @return
     */
    public LiveData<Integer> getUnreadCount(){
        return unreadCount;
    }

    /**
     * 网络状态监听
     */
    public class NetStatusReceiver extends BroadcastReceiver {

        /**
         * Private, so only the outer class creates it, in register().
         */
        private NetStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // BIMManager.tryConnection is called only when an active network exists and reports
            // itself connected. A missing ConnectivityManager or no active network only produces
            // logging.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo(); // 获取活动网络连接信息
                if (networkInfo != null) {
                    LogUtils.d(TAG, "networkInfo：" + networkInfo.toString());
                }
                if (networkInfo != null && networkInfo.isConnected()) {
                    BIMManager.tryConnection(context);
                    LogUtils.d(TAG, "netWork connected");
                }
            }
        }
    }

    /**
     * Returns null for a null session or for any chat type other than 23, and every caller skips
     * nulls. The last message time is multiplied by 1000 as a long, so 1234 becomes 1234000. The
     * unread count is taken from getNewMsgSum.
     */
    private SessionMsgEntity getSessionEntity(ChatSession chatSession){
        SessionMsgEntity entity = null;
        if(chatSession == null || chatSession.getChatType() != 23) return entity;

        entity = new SessionMsgEntity();
        entity.setUserName(chatSession.getName());
        entity.setUserPortrait(chatSession.getIconUrl());
        entity.setUserID(String.valueOf(chatSession.getContacter()));
        entity.setContacterId(chatSession.getContacterId());
        entity.setMsgDate(chatSession.getLastMsgTime()*1000L);
        entity.setMsgType(chatSession.getChatType());
        entity.setCategory(chatSession.getCategory());
        entity.setLastMsg(chatSession.getLastMsg());
        entity.setUnreadCount(chatSession.getNewMsgSum());
        entity.setPublishStatus(chatSession.getState());
        return entity;
    }


    /**
     * Receives the list that querySessionMsgs reads.
     */
    public interface SessionMsgCallBack{
        void onSessionMsgList(List<SessionMsgEntity> list);
    }

    /**
     * A null callback queues nothing. Otherwise the database read is queued with
     * dispatchSerialWork, and the result is passed back through dispatchMainLoopWork. The praised,
     * comment and fan getters below follow the same pattern.
     */
    public void getSessionMsgs(SessionMsgCallBack cb) {
        if (cb != null) {
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> querySessionMsgs(cb));
        }
    }

    /**
     * Returns Unit because it is run as a Kotlin function by dispatchSerialWork. The list comes
     * only from the local session table, not from the SDK.
     */
    private Unit querySessionMsgs(SessionMsgCallBack cb){
        LogUtils.d(TAG,"getSessions begin");
        List<Integer> chatTypes = new ArrayList<Integer>();
        chatTypes.add(23);

        List<SessionMsgEntity> sessions = msgSessionDao.queryChatSession();//从数据库获取
        List<SessionMsgEntity> sessionList = sessions;
        // 切换回UI线程
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
            cb.onSessionMsgList(sessionList);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    public interface PraisedMsgCallBack{
        void onPraisedMsgList(List<PraisedMsgEntity> list);
    }

    public void getPraisedMsgs(PraisedMsgCallBack cb) {
        if (cb != null) {
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> queryPraisedMsgs(cb));
        }
    }

    /**
     * Returns whatever the praised table holds, so the result reflects the last resync plus any
     * messages saved from broadcasts since then.
     */
    private Unit queryPraisedMsgs(PraisedMsgCallBack cb){
        List<PraisedMsgEntity> list = msgPraisedDao.getAllData();
        // 切换回UI线程
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
            cb.onPraisedMsgList(list);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    public interface CommentMsgCallBack{
        void onCommentMsgList(List<CommentMsgEntity> list);
    }

    public void getCommentMsgs(CommentMsgCallBack cb) {
        if (cb != null) {
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> queryCommentMsgs(cb));
        }
    }

    private Unit queryCommentMsgs(CommentMsgCallBack cb){
        List<CommentMsgEntity> list = msgCommentDao.getAllData();
        // 切换回UI线程
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
            cb.onCommentMsgList(list);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    public interface FansMsgCallBack{
        void onFansMsgList(List<FollowMsgEntity> list);
    }

    public void getFansMsgs(FansMsgCallBack cb) {
        if (cb != null) {
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> queryFansMsgs(cb));
        }
    }

    private Unit queryFansMsgs(FansMsgCallBack cb){
        List<FollowMsgEntity> list = msgFansDao.getAllData();
        // 切换回UI线程
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
            cb.onFansMsgList(list);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    /**
     * 观察消息数据变化
     */
    @Override
    public void onChatSessionUpdate(ChatSession chatSession, boolean isSync) {
        // A null session is logged and ignored.
        if (chatSession == null) {
            LogUtils.d(TAG,"TMS=====, updateChatSession session = null");
            return ;
        }
        // Types 23, 1 and 19 pass this filter, but getSessionEntity builds an entity only for type
        // 23. Types 1 and 19 therefore store nothing and reach no listener, yet they still refresh
        // the unread counts below.
        if(chatSession.getChatType() != 23 &&
                chatSession.getChatType() != 1 &&
                chatSession.getChatType() != 19) {
            return ;
        }
        LogUtils.d(TAG,"onChatSessionUpdate " + chatSession);
        SessionMsgEntity newSession = getSessionEntity(chatSession);

        if (newSession != null) {
            // The insert runs directly inside this SDK callback, not through dispatchSerialWork.
            long result1= msgSessionDao.insertChatSession(newSession);
            LogUtils.d(TAG,"TMS=====, updateChatSession session data = "+ result1);
        }

        LogUtils.d("hhl","onChatSessionUpdate =entity="+newSession);
        // notifySessionUpdated drops a null entity, so for filtered types this main-loop task does
        // nothing.
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
            notifySessionUpdated(newSession);
            return Unit.INSTANCE;
        });
        //刷新未读消息
        getNewMsgCount();
    }

    /**
     * Forwards only non-null entities, and only to the listener that is registered at the moment
     * the task runs.
     */
    private void notifySessionUpdated(SessionMsgEntity entity) {
        if(entity != null){
            if (sessionMsgChangeListener!= null) {
                sessionMsgChangeListener.onSessionUpdate(entity);
            }
        }
    }


    @Override
    public void onChatRecordDelete(int type, long cid) {
        // A cid of 0 is logged and ignored.
        if(0==cid){
            LogUtils.d(TAG,"TMS=====, deleteChatSession contacter = 0");
            return;
        }
        // Only type 0 is handled. Any other type falls to default and does nothing, not even a
        // count refresh.
        switch(type){
            case 0: {
                //删除会话
                long result1= msgSessionDao.deleteChatSessionByContacter(cid);
                LogUtils.d(TAG,"TMS=====, deleteChatSession contacter data = "+result1);
                LogUtils.d(TAG, "onChatRecordDelete " + type + ", contacter :" + cid);
                // result1 is the delete's return value. notifySessionDeleted calls the listener
                // only when it is above 0, so deleting a contacter that was never stored stays
                // silent.
                BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                    //通知更新
                    notifySessionDeleted(result1, type, cid);
                    return Unit.INSTANCE;
                });
                // 刷新未读消息
                getNewMsgCount();
                break;
            }
            default:
                break;
        }

    }

    private Unit notifySessionDeleted(long result, int type, long cid) {
        if(result>0){
            if (sessionMsgChangeListener != null) {
                sessionMsgChangeListener.onSessionDelete(type, cid);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * 获取主动推送数据
     * @param chatType
     * @param lastChatMsg
     * @param loadNum
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<ChatMsg> getActive(Long chatType, ChatMsg lastChatMsg, int loadNum){
        // 设置会话联系人
        ChatInfo.mContacter = chatType;
        // Writes the first argument into the static ChatInfo.mContacter before fetching, so any
        // other reader of that field sees the contacter fetched last. Returns the second element
        // of the SDK's pair, cast to ArrayList. Passing lastChatMsg null with loadNum 30 gives the
        // first page. syncMessagesFromServer then passes the previous page's last message with -30
        // for each following page.
        return (ArrayList<ChatMsg>) ChatMsgManager.fetchMessageSyncWithState(context, 0,
                ChatInfo.mContacter, loadNum, lastChatMsg).second;
    }

    /**
     * 消息同步
     */
    public class MsgSyncCompleteReceiver extends BroadcastReceiver {

        private MsgSyncCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.baidu.android.imsdk.message.msg_sync_complete")) {
                // 消息同步完成

            }
        }

    }

    /**
     * Calls the sync callback of each session, praised, comment and fan listener that is set, with
     * no size check. clearMessageTables uses it so views reload after the tables are emptied.
     */
    private Unit notifyAllSynced() {
        if(sessionMsgChangeListener!=null){
            sessionMsgChangeListener.onSessionSync();
        }
        if(praisedMsgChangeListener!=null){
            praisedMsgChangeListener.onPraisedSync();
        }
        if(commentMsgChangeListener!=null){
            commentMsgChangeListener.onCommentSync();
        }
        if(fansMsgChangeListener!=null){
            fansMsgChangeListener.onFansSync();
        }
        return Unit.INSTANCE;
    }

    /**
     * Notifies only when the insert returned at least one id. A size of 0 keeps the listener
     * quiet.
     */
    private Unit notifyPraisedSync(int size) {
        if (size > 0) {
            if (praisedMsgChangeListener != null) {
                praisedMsgChangeListener.onPraisedSync();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the same size rule as notifyPraisedSync, for the comment listener.
     */
    private Unit notifyCommentSync(int size) {
        if (size > 0) {
            if (commentMsgChangeListener != null) {
                commentMsgChangeListener.onCommentSync();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the same size rule as notifyPraisedSync, for the fan listener.
     */
    private Unit notifyFansSync(int size) {
        if (size > 0) {
            if (fansMsgChangeListener != null) {
                fansMsgChangeListener.onFansSync();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * 同步离线消息到数据库中
     */
    public void syncMessageData() {
        // The whole resync runs as one task given to dispatchSerialWork, so its DAO work stays
        // together in a single task.
        BackgroundTaskUtilsKt.dispatchSerialWork(() -> syncMessagesFromServer());
    }

    /**
     * Each table is cleared before its data is fetched, so a table stays empty if its fetch
     * returns nothing. Sessions are inserted inside the getChatSession callback. The like, comment
     * and fan stages run one after another in this method.
     */
    private Unit syncMessagesFromServer() {
        // 同步消息会话
        msgSessionDao.clearChatSession();
        List<Integer> chatTypes = new ArrayList<>();
        chatTypes.add(23);
        BIMManager.getChatSession(context, chatTypes, new IGetSessionListener() {

          // Uses the same size rule as the other notify*Sync methods, for the session listener.
          private Unit notifySessionSync(int size) {
            if(size>0){
              if(sessionMsgChangeListener!=null){
                sessionMsgChangeListener.onSessionSync();
              }
            }
            return Unit.INSTANCE;
          }
          @Override
          public void onGetSessionResult(List<ChatSession> chatSessions) {
            LogUtils.d(TAG,"TMS=====, onGetSessionResult "+ (chatSessions == null ? 0 : chatSessions.size()));
            // Null results and sessions that getSessionEntity rejects are skipped. size counts the
            // ids the insert returns, and is 0 when it returns null.
            ArrayList<SessionMsgEntity> sessionList = new ArrayList<>();
            if (chatSessions != null) {
              for (ChatSession chatSession : chatSessions) {
                SessionMsgEntity newSession = getSessionEntity(chatSession);
                if(newSession==null) continue;
                sessionList.add(newSession);
              }
            }
            List<Long> result = msgSessionDao.insertChatSession(sessionList);
            LogUtils.d(TAG, "TMS=====, syncMessageData data = " + result);

            int size = result == null ? 0 : result.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
              notifySessionSync(size);
              return Unit.INSTANCE;
            });
          }
        });

        // 同步消息赞
        msgPraisedDao.clearData();
        List<ChatMsg> chatMsgLikeList = new ArrayList<>();
        // Pages through all like messages. The first call asks for 30. Each later call anchors on
        // the last message of the previous page and passes -30. The loop ends on a null page, an
        // empty page, or a page whose last entry is null. For example, pages of 30, 30 and 12
        // followed by an empty page collect 72 messages.
        List<ChatMsg> chatMsgList = getInstance(context).getActive(Constants.MESSAGE_LIKE_PA, null, 30);
        while (!(chatMsgList == null || chatMsgList.isEmpty() || chatMsgList.get(chatMsgList.size() - 1) == null)) {
            chatMsgLikeList.addAll(chatMsgList);
            chatMsgList = getInstance(context).getActive(Constants.MESSAGE_LIKE_PA, chatMsgList.get(chatMsgList.size() - 1), -30);
        }
        // The parsed messages are inserted, and the listener notified, only when at least one
        // message was collected.
        if (!chatMsgLikeList.isEmpty()) {
            LogUtils.d(TAG, "TMS=====, synMsgPraised data = 11---" + chatMsgLikeList.size());
            ArrayList<PraisedMsgEntity> msgLikeList = MessageParser.INSTANCE.parseMessageLikeList(chatMsgLikeList);
            List<Long> likeResult = msgPraisedDao.insertAllData(msgLikeList);
            LogUtils.d(TAG, "TMS=====, synMsgPraised data = " + likeResult);

            int size = likeResult == null ? 0 : likeResult.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                notifyPraisedSync(size);
                return Unit.INSTANCE;
            });
        }

        // 同步消息评论
        msgCommentDao.clearData();
        List<ChatMsg> chatMsgCommentList = new ArrayList<>();
        // Uses the same paging loop as for likes, keyed on the comment contacter.
        List<ChatMsg> commentMsgList = getInstance(context).getActive(Constants.MESSAGE_COMMENT_PA, null, 30);
        while (!(commentMsgList == null || commentMsgList.isEmpty() || commentMsgList.get(commentMsgList.size() - 1) == null)) {
            chatMsgCommentList.addAll(commentMsgList);
            commentMsgList = getInstance(context).getActive(Constants.MESSAGE_COMMENT_PA, commentMsgList.get(commentMsgList.size() - 1), -30);
        }
        if (!chatMsgCommentList.isEmpty()) {
            LogUtils.d(TAG, "TMS=====, synMsgComment data = 11---" + chatMsgCommentList.size());
            ArrayList<CommentMsgEntity> msgCommentList = MessageParser.INSTANCE.parseMessageCommentList(chatMsgCommentList);
            List<Long> commentResult = msgCommentDao.insertAllData(msgCommentList);
            LogUtils.d(TAG, "TMS=====, synMsgComment data = " + commentResult);

            int size = commentResult == null ? 0 : commentResult.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                notifyCommentSync(size);
                return Unit.INSTANCE;
            });
        }

        // 同步粉丝
        msgFansDao.clearData();
        List<ChatMsg> chatMsgFansList = new ArrayList<>();
        // Uses the same paging loop as for likes, keyed on the fan contacter.
        List<ChatMsg> fansMsgList = getInstance(context).getActive(Constants.MESSAGE_FANS_PA, null, 30);
        while (!(fansMsgList == null || fansMsgList.isEmpty() || fansMsgList.get(fansMsgList.size() - 1) == null)) {
            chatMsgFansList.addAll(fansMsgList);
            fansMsgList = getInstance(context).getActive(Constants.MESSAGE_FANS_PA, fansMsgList.get(fansMsgList.size() - 1), -30);
        }
        if (!chatMsgFansList.isEmpty()) {
            LogUtils.d(TAG, "TMS=====, synMsgFans data = 11---" + chatMsgFansList.size());
            ArrayList<FollowMsgEntity> msgFansList = MessageParser.INSTANCE.parseMessageFansList(chatMsgFansList);
            List<Long> fansResult = msgFansDao.insertAllData(msgFansList);
            LogUtils.d(TAG, "TMS=====, synMsgFans data = " + fansResult);

            int size = fansResult == null ? 0 : fansResult.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                notifyFansSync(size);
                return Unit.INSTANCE;
            });
        }

        return Unit.INSTANCE;
    }

    /**
     * 获取新消息数目
     */
    public void getNewMsgCount() {
        // Sends five independent count requests to the SDK. Each answer goes to its notify*Count
        // method, which stores it in KvStorge, posts an UpdateMessageCountEvent and calls its
        // listener. This runs after login, after each session update and after a handled session
        // delete.
        getMsgLikeCount();
        getMsgCommentCount();
        getMsgFansCount();
        getMsgNoticeCount();
        getMsgHelperCount();
    }

    /**
     * 喜欢个人消息
     */
    public void getMsgLikeCount() {
        // The SDK's answer is passed to notifyPraisedCount.
        IMBoxManager.getNewMsgCount(context, Constants.MESSAGE_LIKE_PA, newCount -> notifyPraisedCount(newCount));
    }

    /**
     * im 数据处理
     */
    public class MessageReceiver extends BroadcastReceiver {

        private MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "MessageReceiver :" + intent.getAction());
            // The buckets are created before the action check, so a broadcast with any action
            // still queues the three save tasks, which return at once on empty lists.
            List<ChatMsg> chatMsgLikeList = new ArrayList<>();
            List<ChatMsg> chatMsgCommentList = new ArrayList<>();
            List<ChatMsg> chatMsgFansList = new ArrayList<>();
            List<ChatMsg> noticeList = new ArrayList<>();
            List<ChatMsg> helperList = new ArrayList<>();
            if (intent.getAction().equals("com.baidu.android.imsdk.message")) {
                try {
                    //noinspection unchecked
                    ArrayList<ChatMsg> msgList = intent.getParcelableArrayListExtra("messagelist");
                    //处理新消息
                    if (msgList != null && !msgList.isEmpty())
                        for (ChatMsg msg : msgList) {
                            if (msg == null) {
                                continue;
                            }

                            // Messages are sorted by contacter, and messages from any other
                            // contacter are dropped. Each unread message posts an
                            // UpdateMessageEvent with a count of 1, so five unread likes in one
                            // broadcast post five events.
                            if (msg.getContacter() == Constants.MESSAGE_LIKE_PA) {
                                if (!msg.isMsgRead()) {
                                    EventBus.getDefault().post(new UpdateMessageEvent("like", 1));
                                }
                                chatMsgLikeList.add(msg);
                                LogUtils.d(TAG, "MessageReceiver :喜欢");
                            } else if (msg.getContacter() == Constants.MESSAGE_COMMENT_PA) {
                                if (!msg.isMsgRead()) {
                                    EventBus.getDefault().post(new UpdateMessageEvent("comment", 1));
                                }
                                chatMsgCommentList.add(msg);
                                LogUtils.d(TAG, "MessageReceiver :评论");
                            } else if (msg.getContacter() == Constants.MESSAGE_NOTICE_PA) {
                                if (!msg.isMsgRead()) {
                                    EventBus.getDefault().post(new UpdateMessageEvent("notice", 1));
                                }
                                noticeList.add(msg);
                                LogUtils.d(TAG, "MessageReceiver :通知");
                            } else if (msg.getContacter() == Constants.MESSAGE_HELPER_PA) {
                                if (!msg.isMsgRead()) {
                                    EventBus.getDefault().post(new UpdateMessageEvent("helper", 1));
                                }
                                helperList.add(msg);
                                LogUtils.d(TAG, "MessageReceiver :小助手");
                            } else if (msg.getContacter() == Constants.MESSAGE_FANS_PA) {
                                if (!msg.isMsgRead()) {
                                    EventBus.getDefault().post(new UpdateMessageEvent("fans", 1));
                                }
                                chatMsgFansList.add(msg);
                                LogUtils.d(TAG, "MessageReceiver :粉丝");
                            }
                        }
                } catch (Exception e) {
                    // An exception partway through the list stops the sorting, but messages
                    // already placed in buckets are still saved below.
                    e.printStackTrace();
                }
            }

            // Only likes, comments and fans are stored; notice and helper messages produce only
            // their events. Each list is queued as its own task.
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> savePraisedMessages(chatMsgLikeList));
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> saveCommentMessages(chatMsgCommentList));
            BackgroundTaskUtilsKt.dispatchSerialWork(() -> saveFansMessages(chatMsgFansList));
        }
    }

    /**
     * Returns at once for an empty list. Otherwise it parses and inserts the messages, then hands
     * the parsed list, not rows read back, to dispatchPraisedUpdate. That method fires only when
     * the insert returned at least one id.
     */
    private Unit savePraisedMessages(List<ChatMsg> chatMsgList){
        if(!chatMsgList.isEmpty()) {
            ArrayList<PraisedMsgEntity> msgLikeList = MessageParser.INSTANCE.parseMessageLikeList(chatMsgList);
            List<Long> ids = msgPraisedDao.insertAllData(msgLikeList);
            LogUtils.d(TAG, "TMS=====, syncMessageData onReceive data = " + ids);
            int size = ids == null ? 0 : ids.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                dispatchPraisedUpdate(size, msgLikeList);
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }

    /**
     * Follows the same steps as savePraisedMessages, using the comment parser, DAO and listener.
     */
    private Unit saveCommentMessages(List<ChatMsg> chatMsgList){
        if(!chatMsgList.isEmpty()){
            ArrayList<CommentMsgEntity> msgCommentList = MessageParser.INSTANCE.parseMessageCommentList(chatMsgList);
            List<Long> ids = msgCommentDao.insertAllData(msgCommentList);
            LogUtils.d(TAG, "TMS=====, msgCommentDao onReceive data = " + ids);
            int size = ids == null ? 0 : ids.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                dispatchCommentUpdate(size, msgCommentList);
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }

    /**
     * Follows the same steps as savePraisedMessages, using the fan parser, DAO and listener.
     */
    private Unit saveFansMessages(List<ChatMsg> chatMsgList){
        if(!chatMsgList.isEmpty()){
            ArrayList<FollowMsgEntity> msgFansList = MessageParser.INSTANCE.parseMessageFansList(chatMsgList);
            List<Long> ids = msgFansDao.insertAllData(msgFansList);
            LogUtils.d(TAG, "TMS=====, msgFansDao onReceive data = " + ids);
            int size = ids == null ? 0 : ids.size();
            BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
                dispatchFansUpdate(size, msgFansList);
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }

    /**
     * The listener check happens when this main-loop task runs, so a listener unregistered before
     * then is not called.
     */
    private Unit dispatchPraisedUpdate(int size, ArrayList<PraisedMsgEntity> messageList) {
        if (size > 0) {
            if (praisedMsgChangeListener != null) {
                praisedMsgChangeListener.onPraisedUpdate(messageList);
            }
        }
        return Unit.INSTANCE;
    }

    private Unit dispatchCommentUpdate(int size, ArrayList<CommentMsgEntity> messageList) {
        if (size > 0) {
            if (commentMsgChangeListener != null) {
                commentMsgChangeListener.onCommentUpdate(messageList);
            }
        }
        return Unit.INSTANCE;
    }

    private Unit dispatchFansUpdate(int size, ArrayList<FollowMsgEntity> messageList) {
        if (size > 0) {
            if (fansMsgChangeListener != null) {
                fansMsgChangeListener.onFansUpdate(messageList);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * 评论个人消息
     */
    public void getMsgCommentCount() {
        // The SDK's answer is passed to notifyCommentCount.
        IMBoxManager.getNewMsgCount(context, Constants.MESSAGE_COMMENT_PA, newCount -> notifyCommentCount(newCount));
    }

    /**
     * 粉丝个人消息
     */
    public void getMsgFansCount() {
        // The SDK's answer is passed to notifyFansCount.
        IMBoxManager.getNewMsgCount(context, Constants.MESSAGE_FANS_PA, newCount -> notifyFansCount(newCount));
    }

    public void getMsgNoticeCount() {
        // The SDK's answer is passed to notifyNoticeCount. Notices have no local table, so there
        // is no matching list sync.
        IMBoxManager.getNewMsgCount(context, Constants.MESSAGE_NOTICE_PA, newCount -> notifyNoticeCount(newCount));
    }

    public void getMsgHelperCount() {
        // The SDK's answer is passed to notifyHelperCount.
        IMBoxManager.getNewMsgCount(context, Constants.MESSAGE_HELPER_PA, newCount -> notifyHelperCount(newCount));
    }

    /**
     * Each category holds a single listener slot. Unregistering sets it to null, so a pending
     * main-loop task for that category skips its callback.
     */
    public void unregSessionChageListener() {
        this.sessionMsgChangeListener = null;
    }

    public void unregPraisedChageListener() {
        this.praisedMsgChangeListener = null;
    }

    public void unregCommentChageListener() {
        this.commentMsgChangeListener = null;
    }

    public void unregFansChageListener() {
        this.fansMsgChangeListener = null;
    }

    public void unregNoticeChageListener() {
        this.noticeMsgChangeListener = null;
    }

    public void unregHelperChageListener() {
        this.helperMsgChangeListener = null;
    }

    /**
     * Registering replaces whatever listener was there, so two screens cannot listen to the same
     * category at once; the later one wins.
     */
    public void regSessionChageListener(SessionMsgChangeListener sessionMsgChangeListener) {
        this.sessionMsgChangeListener = sessionMsgChangeListener;
    }

    public void regPraisedChageListener(PraisedMsgChangeListener praisedMsgChangeListener) {
        this.praisedMsgChangeListener = praisedMsgChangeListener;
    }

    public void regCommentChageListener(CommentMsgChangeListener commentMsgChangeListener) {
        this.commentMsgChangeListener = commentMsgChangeListener;
    }

    public void regFansChageListener(FansMsgChangeListener fansMsgChangeListener) {
        this.fansMsgChangeListener = fansMsgChangeListener;
    }

    public void regNoticeChageListener(NoticeMsgChangeListener noticeMsgChangeListener) {
        this.noticeMsgChangeListener = noticeMsgChangeListener;
    }

    public void regHelperChageListener(HelperMsgChangeListener helperMsgChangeListener) {
        this.helperMsgChangeListener = helperMsgChangeListener;
    }


    /**
     * Marks the local table read before telling the SDK. If the DAO throws, the SDK call is
     * skipped and the exception is only printed. Comments and fans follow the same order.
     */
    public void  messageLikeAllRead(){
        try{
            msgPraisedDao.updateAllRead();
            BIMManager.setAllMsgRead(context, 0,  Constants.MESSAGE_LIKE_PA, false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void  messageCommentAllRead(){
        try{
            msgCommentDao.updateAllRead();
            BIMManager.setAllMsgRead(context, 0,  Constants.MESSAGE_COMMENT_PA, false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void  messageFansAllRead(){
        try{
            msgFansDao.updateAllRead();
            BIMManager.setAllMsgRead(context, 0,  Constants.MESSAGE_FANS_PA, false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Notice and helper messages have no local table, so only the SDK is told.
     */
    public void messageNoticeAllRead() {
        try {
            BIMManager.setAllMsgRead(context, 0, Constants.MESSAGE_NOTICE_PA, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void messageHelperAllRead() {
        try {
            BIMManager.setAllMsgRead(context, 0, Constants.MESSAGE_HELPER_PA, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the count in KvStorge, posts an UpdateMessageCountEvent tagged like, then calls the
     * listener. The other notify*Count methods follow the same order with their own key and tag.
     */
    private void notifyPraisedCount(int count) {
        KvStorge.Companion.getInstance().setInt(KvStorge.KEY_MESSAGE_LIKE, count);
        EventBus.getDefault().post(new UpdateMessageCountEvent("like", count));

        if (praisedMsgChangeListener != null){
            praisedMsgChangeListener.onPraisedCount(count);
        }
    }

    private void notifyCommentCount(int count) {
        KvStorge.Companion.getInstance().setInt(KvStorge.KEY_MESSAGE_COMMENT, count);
        EventBus.getDefault().post(new UpdateMessageCountEvent("comment", count));
        if (commentMsgChangeListener != null){
            commentMsgChangeListener.onCommentCount(count);
        }
    }

    private void notifyFansCount(int count) {
        KvStorge.Companion.getInstance().setInt(KvStorge.KEY_MESSAGE_FANS, count);
        EventBus.getDefault().post(new UpdateMessageCountEvent("fans", count));
        if (fansMsgChangeListener != null){
            fansMsgChangeListener.onFansCount(count);
        }
    }

    private void notifyNoticeCount(int count) {
        KvStorge.Companion.getInstance().setInt(KvStorge.KEY_MESSAGE_NOTICE, count);
        EventBus.getDefault().post(new UpdateMessageCountEvent("notice", count));
        if (noticeMsgChangeListener != null){
            noticeMsgChangeListener.onNoticeCount(count);
        }
    }

    private void notifyHelperCount(int count) {
        KvStorge.Companion.getInstance().setInt(KvStorge.KEY_MESSAGE_HELPER, count);
        EventBus.getDefault().post(new UpdateMessageCountEvent("helper", count));
        if (helperMsgChangeListener != null){
            helperMsgChangeListener.onHelperCount(count);
        }
    }
    /**
     * The clearing is given to dispatchSerialWork, like the resync and the broadcast saves.
     */
    public void cleanMessageData() {
        // 清除数据库消息
        BackgroundTaskUtilsKt.dispatchSerialWork(() -> clearMessageTables());
    }

    /**
     * Once all four tables are emptied, notifyAllSynced tells every listener that is set to
     * reload, with no size check.
     */
    private Unit clearMessageTables() {
        // 清除会话、赞、评论、粉丝消息
        msgSessionDao.clearChatSession();
        msgPraisedDao.clearData();
        msgCommentDao.clearData();
        msgFansDao.clearData();
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> {
            notifyAllSynced();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    /**
     * mIsDestroy is set before unregister, so a logout result that arrives later does not call
     * loginIM(false).
     */
    public void destroyIM(){
        // 退出IM
        mIsDestroy = true;
        unregister();
    }

    /**
     * postValue may be called from any thread; the empty list and 0 reach observers on the main
     * thread.
     */
    private void clearData(){
        firstShowSortedSessions.postValue(new ArrayList<>());
        unreadCount.postValue(0);
     }


    /**
     * 订阅关系变化监听
     */
    public class ConcernedReceiver extends BroadcastReceiver {

        private ConcernedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "ConcernedReceiver :" + intent.getAction());
            if (intent.getAction().equals("com.baidu.android.implugin.user_subscribe_changed")) {
                List<Integer> chatTypes = new ArrayList<>();
                chatTypes.add(0);
            }
        }
    }

    // 以下是数据监听接口
    public interface SessionMsgChangeListener {
        //当IM有了会话变化，使用此回调通知显示层更新数据
        void onSessionUpdate(SessionMsgEntity session);

        //当未读消息数发生变化，使用此回调通知显示层更新数据
        void onSessionCount(int count);

        //当会话被删除的时候，通知更新主线
        void onSessionDelete(int contacter, long cid);

        //消息数据同步完成，此处通知主线程更新显示内容
        void onSessionSync();
    }

    /**
     * onPraisedUpdate receives newly parsed messages from dispatchPraisedUpdate, onPraisedCount
     * receives the SDK unread count from notifyPraisedCount, and onPraisedSync fires after a
     * resync insert or a table clear.
     */
    public interface PraisedMsgChangeListener {
        //当IM有了会话变化，使用此回调通知显示层更新数据
        void onPraisedUpdate(List<PraisedMsgEntity> sessons);

        //当未读消息数发生变化，使用此回调通知显示层更新数据
        void onPraisedCount(int count);

        //消息数据同步完成，此处通知主线程更新显示内容
        void onPraisedSync();
    }

    /**
     * The callbacks come from dispatchCommentUpdate, notifyCommentCount, notifyCommentSync and
     * notifyAllSynced respectively.
     */
    public interface CommentMsgChangeListener {
        //当IM有了会话变化，使用此回调通知显示层更新数据
        void onCommentUpdate(List<CommentMsgEntity> sessons);

        //当未读消息数发生变化，使用此回调通知显示层更新数据
        void onCommentCount(int count);

        //消息数据同步完成，此处通知主线程更新显示内容
        void onCommentSync();
    }

    /**
     * The callbacks come from dispatchFansUpdate, notifyFansCount, notifyFansSync and
     * notifyAllSynced respectively.
     */
    public interface FansMsgChangeListener {
        //当IM有了会话变化，使用此回调通知显示层更新数据
        void onFansUpdate(List<FollowMsgEntity> sessons);

        //当未读消息数发生变化，使用此回调通知显示层更新数据
        void onFansCount(int count);

        //消息数据同步完成，此处通知主线程更新显示内容
        void onFansSync();
    }

    /**
     * Called by notifyNoticeCount after the count has been stored and the event posted.
     */
    public interface NoticeMsgChangeListener {
        //当未读消息数发生变化，使用此回调通知显示层更新数据
        void onNoticeCount(int count);
    }

    /**
     * Called by notifyHelperCount after the count has been stored and the event posted.
     */
    public interface HelperMsgChangeListener {
        //当未读消息数发生变化，使用此回调通知显示层更新数据
        void onHelperCount(int count);
    }
}
