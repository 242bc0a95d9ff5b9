/*
 * Shows the messages of the current conversation in a pull-to-refresh list backed by mMsgList and
 * ChatAdapter. Loading, incoming broadcasts, send callbacks and download progress mostly post
 * Messages to MyHandler, which changes the list and refreshes the adapter on the main looper. The
 * first load runs as a TaskManager task. An empty sync result shows a wait dialog with a
 * six-second timer; otherwise the fetched page is merged in by message id and the fragment is
 * marked initialised. Tapping an image opens a viewer, and tapping audio downloads it to a cache
 * file and plays it, with the proximity sensor choosing speaker or earpiece. Lifecycle methods
 * register and unregister the broadcast receivers, the sensor listener and the SendMsgManager
 * entry keyed by mKey.
 */
package com.baidu.fortunecat.im.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.ChatAdapter;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.manager.ChatManager;
import com.baidu.fortunecat.im.manager.TaskManager;
import com.baidu.fortunecat.im.net.download.AsyncDownloadTask;
import com.baidu.fortunecat.im.net.download.IDownLoadTransferListener;
import com.baidu.fortunecat.im.net.upload.AsyncUploadManager;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.im.ui.activity.ActivityImage;
import com.baidu.fortunecat.im.ui.fragment.observer.IOnGestureListener;
import com.baidu.fortunecat.im.ui.fragment.observer.ISendMsgListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.ui.material.app.IMAlertDialog;
import com.baidu.fortunecat.im.ui.material.app.IMSyncWaitDialog;
import com.baidu.fortunecat.im.ui.material.app.IMTopDialog;
import com.baidu.fortunecat.im.ui.material.widget.listview.IMListView;
import com.baidu.fortunecat.im.util.RequsetNetworkUtils;
import com.baidu.fortunecat.im.util.Utils;
import com.baidu.fortunecat.im.util.image.ImagePathManager;
import com.baidu.fortunecat.im.util.xml.PrefUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter receives this fragment for item clicks, resends and deletes, and SendMsgManager
 * holds it as the ISendMsgListener stored under mKey. The broadcast receivers below look that
 * listener up again rather than calling the fragment directly.
 */
public class ChatFragment extends AbstractFragment
	implements IMListView.IMListViewListener, ChatAdapter.IMsgItemClickListener, ISendMsgListener, ChatAdapter.IReSendMsgListener, ChatAdapter.IDelItemMsgListener, SensorEventListener{

    private static final String TAG = "ChatFragment";

    /**
     * Bounds download retries in onMsgItemDownLoad. The first failure leaves mRetryNum at 1. Later
     * taps raise it to 2 and then 3, and at 3 the check 3 < 3 fails, so a file is attempted at
     * most three times.
     */
    private static final int MAX_RETRY_NUM = 3;

    private GestureDetector mGestureDetector;

    /**
     * Threshold on the per-event vertical scroll delta, in pixels. Only a larger delta notifies
     * the gesture listener, while the scroll listener is told on every scroll event.
     */
    private static final int GESTURE_MAX_DISTANCE = 10;


    /**
     * what codes that MyHandler switches on. Only their distinctness matters, since each sender
     * and its handler case use the same constant.
     */
    private static final int MSG_ID_SHOW_MSG = 1;
    private static final int MSG_ID_SHOW_AND_SEND_MSG = 2;
    private static final int MSG_ID_SEND_MSG = 3;
    private static final int MSG_ID_RECEIVE_MSG = 4;
    private static final int MSG_ID_UPDATE_MSG_STATUS = 5;
    private static final int MSG_ID_CLEAR_DATA = 6;
    private static final int MSG_ID_UPDATE_UI = 7;
    private static final int MSG_ID_START_AUDIO_ANIM = 8;
    private static final int MSG_ID_STOP_AUDIO_ANIM = 9;
    private static final int MSG_ID_FETCH_MSG = 10;
    private static final int MSG_ID_SHOW_ERROR_MSG = 12;
    private static final int MSG_ID_SHOW_SPEAK_MSG = 13;
    private static final int MSG_ID_FETCH_FIRST = 20;
    private static final int MSG_ID_SCROLL_BOTTOM = 15;
    private static final int MSG_ID_REFRESH_SENDING_STATE = 30;
    private static final int MSG_ID_SCROLL_TO_POSITION = 31;

    private Activity mActivity;
    private MyHandler mHandler;
    private View mMainView;

    public IMListView mListView;

    public ChatAdapter mAdapter;

    /**
     * Shared by reference with ChatAdapter, so every change must be followed by an adapter notify.
     * Fetched pages are inserted in ascending (msgId, rowId) order, while sent and received
     * messages are appended.
     */
    private ArrayList<ChatMsg> mMsgList;

    private MediaPlayer mPlayer;

    /**
     * The DownloadTask whose MediaPlayer is playing. startAudioPlay sets it, and stopAudioPlay or
     * a failed start clears it, so non-null means audio is playing.
     */
    private DownloadTask mAudioPlayTask = null;

    /**
     * True selects STREAM_MUSIC and false selects STREAM_VOICE_CALL when a player is created.
     * onSensorChanged flips it.
     */
    private boolean mAudioSpeaker = true;

    /**
     * Value from the previous sensor event, so playback restarts only when the mode actually
     * changes.
     */
    private boolean mAudioSpeakerLast;

    private Timer mCdiskTimer = null;

    /**
     * Download state per msgId. execute and onFailed create or update the entry, and onFinished
     * removes it.
     */
    private HashMap<Long, DownLoadState> mTaskMap = new HashMap<>();

    /**
     * RowIds of messages passed to onReSendMessage. MSG_ID_UPDATE_MSG_STATUS handles these
     * separately and removes them once their status is 0 or 2.
     */
    private Set<Long> mMsgResendSet = new HashSet<>();

    private SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Stays true until the first fetch completes. While true, onReceiveMsg drops incoming
     * messages, and MSG_ID_FETCH_MSG scrolls to the bottom instead of keeping the position.
     */
    private boolean mIsFirstFecth = true;

    private IMSyncWaitDialog mProgress = null;

    /**
     * Set to 0 when the first fetch returns status 0. The sync timer and onFirstFetchMsg set it
     * back to 1, and checkDisk skips its check while it is 0.
     */
    private int mSyncstate = 1;
    /**
     * Six-second timeout started by initSyncTimer; fetchMsgData cancels it when a later fetch
     * completes.
     */
    private Timer mTimer = null;

    /**
     * Set in onPause and cleared at the end of onResume, so the re-check against stored messages
     * in onResume only runs after the fragment was paused.
     */
    private boolean mHaveShowSetting = false;
    /**
     * Written on the TaskManager thread and read by the polling loop in enableVersionUnSupported
     * and by MyHandler; volatile makes the write visible to those threads.
     */
    private volatile boolean mInitComplete = false;

    private ISendMsgListener mMsgListener;

    private int mUnreadMsgCount = 0;

    /**
     * Comes from the arguments Bundle and is the key under which this fragment is registered in
     * SendMsgManager. Empty when no key was given.
     */
    private String mKey = "";

    /**
     * Row to jump to for unread messages. fetchMsgData computes it, and MSG_ID_SCROLL_TO_POSITION
     * adjusts it to the adapter size.
     */
    private int mUnreadPosition = 0;

    /**
     * Held only in this field, not in the arguments Bundle. It is passed to ChatAdapter and told
     * about new messages that arrive while the list is not at the bottom.
     */
    private ActivityChat.IUpdateChatState mChatStateListener = null;

    /**
     * On a system time change, every row is rebound through the adapter.
     */
    private BroadcastReceiver mTimeFormatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Fed from the list's touch listener. Its results only notify listeners held by SendMsgManager
     * and never consume the touch.
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The scroll listener fires on every scroll step, whatever the distance.
            IOnGestureListener listener = SendMsgManager.getInstance().getScrollListener();
            if(listener != null){
                listener.onGestureListener();
            }
            if (Math.abs(distanceY) > GESTURE_MAX_DISTANCE) {
                IOnGestureListener onGestureListener = SendMsgManager.getInstance()
                        .getGestureListener();
                if (onGestureListener != null) {
                    onGestureListener.onGestureListener();
                }
            }
            // Returning false leaves the scroll to the list view.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap notifies the same gesture listener as a long vertical scroll.
            if(SendMsgManager.getInstance().getGestureListener() != null){
                SendMsgManager.getInstance().getGestureListener().onGestureListener();
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * When the sync-complete broadcast arrives, onFirstFetchMsg is called on the listener
     * registered under mKey. That clears the list and cancels the wait dialog, which starts a new
     * fetch.
     */
    private BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.baidu.android.imsdk.message.msg_sync_complete")){
                mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                if(mMsgListener != null) {
                    mMsgListener.onFirstFetchMsg();
                }
            }
        }
    };

    /**
     * The state listener is set on the instance itself, while the key and unread count go through
     * setArguments. The override below copies those into fields at once.
     */
    public static ChatFragment newInstance(String key, ActivityChat.IUpdateChatState interfaceListener, int unreadMsgCount){
        ChatFragment fragment = new ChatFragment();
        fragment.setIUpdateChatState(interfaceListener);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("unread_msg_count", unreadMsgCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A static class with a SoftReference, so pending messages do not keep a strong reference to
     * the fragment. It is built in onCreate on the main thread, so every case below runs on the
     * main looper. Any exception, for example from a torn-down view, is caught and logged.
     */
    public static class MyHandler extends Handler {
        private final SoftReference<ChatFragment> reference;

        private MyHandler(ChatFragment fragment){
            reference = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // After the fragment has been collected, queued messages are dropped.
            if(reference.get() == null){
                return;
            }

            try {
                switch (msg.what) {
                    case MSG_ID_STOP_AUDIO_ANIM: {
                        if (msg.obj != null) {
                            reference.get().mAdapter.stopAudioAnim(msg.obj);
                        }
                        break;
                    }
                    case MSG_ID_START_AUDIO_ANIM: {
                        if (msg.obj != null) {
                            reference.get().mAdapter.startAudioAnim(msg.obj);
                        }
                        break;
                    }
                    case MSG_ID_UPDATE_UI: {
                        if (reference.get().mAdapter != null) {
                            reference.get().mAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case MSG_ID_CLEAR_DATA: {
                        reference.get().mMsgList.clear();
                        reference.get().mAdapter.notifyDataSetChanged();
                        break;
                    }
                    // msg.obj is the updated message and, for images, arg1 carries the progress
                    // captured when it was posted. A message that is not in the list, by rowId, is
                    // ignored.
                    case MSG_ID_UPDATE_MSG_STATUS: {
                        if (msg.obj != null) {
                            ChatMsg msgParam = (ChatMsg) msg.obj;
                            if (msgParam instanceof ImageMsg) {
                                ((ImageMsg)msgParam).setProgress(msg.arg1);
                            }
                            int index = reference.get().getMsgIndex(msgParam);
                            if (index != -1) {
                                // Resent messages take this path and skip the partial row redraw
                                // below; the whole adapter is notified instead.
                                if (reference.get().mMsgResendSet.contains(msgParam.getRowId())){
                                    if(msgParam.getStatus() == 0) {
                                        // A resent message that went through moves to the end of the list
                                        int resentIndex = reference.get().getMsgIndex(msgParam);
                                        ArrayList<ChatMsg> msgList = reference.get().mMsgList;
                                        msgList.remove(resentIndex);
                                        // Append only if the last item does not already have this
                                        // msgId, so the same message is not shown twice at the
                                        // end.
                                        if(msgList.size() == 0 || (msgList.size() > 0 && msgList.get(msgList.size() - 1).getMsgId()
                                                != msgParam.getMsgId())){
                                            reference.get().mMsgList.add(msgParam);
                                        }
                                        reference.get().mMsgResendSet.remove(msgParam.getRowId());
                                    } else if(msgParam.getStatus() == 2) {
                                        reference.get().mMsgList.set(index, msgParam);
                                        reference.get().mMsgResendSet.remove(msgParam.getRowId());
                                    }else{
                                        reference.get().mMsgList.set(reference.get().getMsgIndex(msgParam), msgParam);
                                    }
                                    reference.get().mAdapter.notifyDataSetChanged();
                                    break;
                                }

                                // Ordinary updates replace the item by rowId and redraw only its
                                // row, and only when that row is on screen.
                                int updatedIndex = reference.get().getMsgIndex(msgParam);
                                reference.get().mMsgList.set(updatedIndex, msgParam);

                                // The row index is mapped to a child view. For example, with first
                                // visible 5 and last visible 12, the range is 4 to 10, and index 7
                                // gives child 3. One more is added when the child count exceeds
                                // the list size by exactly 2.
                                int begin = reference.get().mListView.getFirstVisiblePosition() - 1;
                                if (begin < 0) {
                                    begin = 0;
                                }
                                int end = reference.get().mListView.getLastVisiblePosition() - 2;
                                if (updatedIndex >= begin && updatedIndex <= end) {
                                    int offset = updatedIndex - begin;
                                    if (reference.get().mListView.getChildCount()
                                            - reference.get().mMsgList.size() == 2) {
                                        offset++;
                                    }
                                    View childView = reference.get().mListView.getChildAt(offset);
                                    reference.get().mAdapter.notifyItemChanged(childView, updatedIndex);
                                }
                            }
                        }
                        break;
                    }
                    case MSG_ID_RECEIVE_MSG: {
                        // Read before inserting, so the list follows new messages only if the user
                        // was already at the bottom.
                        boolean isShowBottom = reference.get().mListView.isBottom();
                        if (msg.obj != null) {
                            ArrayList<ChatMsg> list = (ArrayList<ChatMsg>) msg.obj;

                            for (int i = 0; i < list.size(); i++) {
                                // The position ends up as the list size, which means append,
                                // unless a message with the same msgId exists, in which case it is
                                // -1 and addNewMsg skips it.
                                int position = 0;
                                ChatMsg msgTemp = list.get(i);
                                for (ChatMsg chatMsg : reference.get().mMsgList) {
                                    if (msgTemp.getMsgId() == chatMsg.getMsgId()) {
                                        position = -1;
                                        break;
                                    }
                                    position++;
                                }
                                reference.get().addNewMsg(position, msgTemp, MSG_ID_RECEIVE_MSG);
                                // For type 16 messages from the current user, the current
                                // year-month value is stored under "show_open_push_time", and the
                                // write only happens when the value differs.
                                if(msgTemp.getMsgType() == 16
                                        && msgTemp.getFromUser() == ChatInfo.mMyUK){
                                    int lastPushTime = PrefUtils.getPrefInt(reference.get().getContext(), "show_open_push_time", 0);
                                    int currentYearAndMonth = Utils.getCurrentYearAndMonth();
                                    if(currentYearAndMonth != lastPushTime){
                                        PrefUtils.setPrefInt(reference.get().getContext(), "show_open_push_time", currentYearAndMonth);
                                    }
                                }
                            }
                            reference.get().mAdapter.notifyDataSetChanged();

                            if (isShowBottom) {
                                reference.get().onSelectEnd();
                            }
                            else {
                                // When not at the bottom, a new-message tip is shown, but only in
                                // DUZHAN chats and only after the first load has completed.
                                if(ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN){
                                    if(reference.get().mChatStateListener != null && reference.get().mInitComplete) {
                                        reference.get().mChatStateListener.onNewMsgsTip();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Appends the message, scrolls to the end and hands it to ChatManager for
                    // sending. MSG_ID_SHOW_AND_SEND_MSG runs the same steps.
                    case MSG_ID_SHOW_MSG: {
                        if (msg.obj != null) {
                            ChatMsg chatMsg = (ChatMsg) msg.obj;
                            reference.get().mMsgList.add(chatMsg);
                            reference.get().mAdapter.notifyDataSetChanged();
                            reference.get().onSelectEnd();
                            ChatManager.getInstance(reference.get().getContext())
                                    .sendChatMsg(chatMsg, reference.get().mKey);
                        }
                        break;
                    }
                    case MSG_ID_SHOW_AND_SEND_MSG: {
                        if (msg.obj != null) {
                            ChatMsg chatMsg = (ChatMsg) msg.obj;
                            reference.get().mMsgList.add(chatMsg);
                            reference.get().mAdapter.notifyDataSetChanged();
                            reference.get().onSelectEnd();
                            ChatManager.getInstance(reference.get().getContext())
                                    .sendChatMsg(chatMsg, reference.get().mKey);
                        }
                        break;
                    }
                    // Sends without adding to the list. onSendBosMsg uses this for messages that
                    // are already shown, such as resends.
                    case MSG_ID_SEND_MSG: {
                        if (msg.obj != null) {
                            ChatMsg chatMsg = (ChatMsg) msg.obj;
                            ChatManager.getInstance(reference.get().getContext())
                                    .sendChatMsg(chatMsg, reference.get().mKey);
                        }
                        break;
                    }
                    // Shows the text in a top dialog for 1500 ms.
                    case MSG_ID_SHOW_ERROR_MSG: {
                        if (msg.obj != null) {
                            String errorMessage = (String) msg.obj;
                            IMTopDialog.getInstance().show(reference.get().mActivity, 0, errorMessage, 1500);
                        }
                        break;
                    }
                    case MSG_ID_SHOW_SPEAK_MSG: {
                        // Shows a fixed text with a speaker icon for 3000 ms. It is posted from
                        // onSensorChanged when playback switches back to the speaker.
                        String msgString = reference.get().mActivity.getString(R.string.bd_im_listview_toast_audio);
                        IMTopDialog.getInstance()
                                .show(reference.get().mActivity, R.drawable.bd_im_speck_high, msgString, 3000);
                        break;
                    }
                    case MSG_ID_FETCH_FIRST: {
                        // Posted from the worker thread in fetchMsgData, so the wait dialog in
                        // initSyncTimer is created on the main thread.
                        reference.get().initSyncTimer();
                        break;
                    }
                    case MSG_ID_FETCH_MSG: {
                        if (msg.obj != null) {
                            ArrayList<ChatMsg> multiMsg = (ArrayList<ChatMsg>) msg.obj;
                            // A page with fewer than the 20 items requested turns pull-to-refresh
                            // off.
                            if(multiMsg == null ||  multiMsg.size() < 20) {
                                reference.get().mListView.setPullRefreshEnable(false);
                            }
                            long toRestoreMsgId = 0;

                            if (multiMsg != null) {
                                for (int k = 0; k < multiMsg.size(); k++) {
                                    ChatMsg tempMul = multiMsg.get(k);
                                    // Each type 1 item with status 1 is handed to
                                    // ChatManager.getStatus as an ImageMsg.
                                    if (tempMul.getMsgType() == 1 && tempMul.getStatus() == 1) {
                                        ChatManager.getInstance(reference.get().getContext()).getStatus((ImageMsg) tempMul);
                                    }

                                    // Items with msgId 0 are skipped. The insertion point is the
                                    // first item with a larger msgId, or an equal msgId and larger
                                    // rowId. For example, with ids [10, 20, 30], an incoming 25
                                    // stops at 30 and is inserted at index 2.
                                    if (0 != tempMul.getMsgId()) {
                                        int position = 0;
                                        for (ChatMsg chatMsg : reference.get().mMsgList) {
                                            if (tempMul.getMsgId() < chatMsg.getMsgId()
                                                    || ( tempMul.getMsgId() == chatMsg.getMsgId()
                                                    && tempMul.getRowId() < chatMsg.getRowId() )) {
                                                break;
                                            }
                                            position++;
                                        }

                                        if (-1 != position) {
                                            int addNewMsgRet = reference.get().addNewMsg(position, tempMul, MSG_ID_FETCH_MSG);
                                            // addNewMsg also returns 0 when it skips a duplicate,
                                            // so toRestoreMsgId ends as the largest msgId in the
                                            // page, apart from type 1012 items. For an older page,
                                            // that is the message just above the previous top.
                                            if (addNewMsgRet == 0 && toRestoreMsgId < tempMul.getMsgId()) {
                                                toRestoreMsgId = tempMul.getMsgId();
                                            }
                                        }
                                    }
                                }
                            }

                            boolean restoreMsgFound = false;
                            int restorePosition = 0;
                            // Finds the first list index holding toRestoreMsgId. When nothing
                            // matches, neither branch below runs.
                            for (ChatMsg chatMsg : reference.get().mMsgList) {
                                if (toRestoreMsgId == chatMsg.getMsgId()) {
                                    restoreMsgFound = true;
                                    break;
                                }
                                restorePosition++;
                            }

                            if (restoreMsgFound) {
                                // On the first load, the list jumps to the bottom, and the flag is
                                // cleared so later pages keep the reading position through
                                // setSelectionMove.
                                if (reference.get().mIsFirstFecth) {
                                    reference.get().mAdapter.notifyDataSetChanged();
                                    reference.get().sendSelectSelection(restorePosition);
                                    reference.get().mIsFirstFecth = false;
                                } else {
                                    reference.get().mAdapter.notifyDataSetChanged();
                                    reference.get().mListView.setSelectionMove(restorePosition);
                                }
                            }
                        }
                        break;
                    }
                    case MSG_ID_SCROLL_BOTTOM: {
                        if (reference.get().mListView != null) {
                            // Takes the list view's bottom coordinate as the selection position
                            // and ignores arg1.
                            reference.get().mListView
                                    .setSelection(reference.get().mListView.getBottom());
                        }
                        break;
                    }
                    case MSG_ID_SCROLL_TO_POSITION: {
                        // Works from the count set in fetchMsgData. For example, with 18 unread
                        // the fetch asks for 23 and the position is 5. If only 10 rows arrive, 23
                        // > 10 gives 10 - 18 = -8, which is raised to the minimum of 3.
                        if (reference.get().mListView != null && reference.get().mUnreadMsgCount > 0) {
                            if (reference.get().mUnreadMsgCount + 5 > reference.get().mAdapter.getCount()) {
                                reference.get().mUnreadPosition = reference.get().mAdapter.getCount() - reference.get().mUnreadMsgCount;
                            }
                            if (reference.get().mUnreadPosition < 3) {
                                reference.get().mUnreadPosition = 3;
                            }
                            reference.get().mListView.setSelection(reference.get().mUnreadPosition);
                        }
                        break;
                    }
                    case MSG_ID_REFRESH_SENDING_STATE: {
                        // Sets status 0 on the list items whose sendMsgId matches.
                        ChatMsg msgToUpdate = (ChatMsg) msg.obj;
                        reference.get().updateMsgStatus(msgToUpdate);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e){
                LogUtils.e(TAG, "fragment had destroyed");
            }
        }
    }

    /**
     * Schedules one free-space check on a daemon timer 4 s later, and stores the current time in
     * seconds under "check_sdcard". The timer thread posts DiskAlertRunnable to the handler so the
     * dialog is built on the main thread. The check does nothing while a sync is pending.
     */
    private void checkDisk() {

        mCdiskTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if(mSyncstate == 0){
                    return;
                }
                long diskSize = Utils.getSDFreeSize();
                LogUtils.d(TAG, "DISK freesize is  " + diskSize);
                if (diskSize < 300) {
                    mHandler.post(new DiskAlertRunnable(ChatFragment.this));
                }
            }
        };
        PrefUtils.setCdiskLong(mActivity, "check_sdcard", System.currentTimeMillis() / 1000);

        mCdiskTimer.schedule(timerTask, 4000);
    }

    /**
     * A null or empty list posts nothing. Otherwise the merge happens later in MSG_ID_FETCH_MSG on
     * the main thread.
     */
    private void fetchMsg(List<ChatMsg> msg) {
        if (msg != null && msg.size() > 0) {
            Message msgTemp = mHandler.obtainMessage(MSG_ID_FETCH_MSG);
            msgTemp.obj = msg;
            msgTemp.sendToTarget();
        }
    }

    /**
     * times is 0 for the first load from onCreateView and 1 for retries after the wait dialog is
     * cancelled. The query runs on a TaskManager thread, with mode 1 for GROUP and mode 0 for C2C
     * and DUZHAN. status stays -1 when the result or its first field is null.
     */
    private void fetchMsgData(final int times){
        LogUtils.d(TAG, "fetchMsgData times "+ times);
        TaskManager.getInstance(getContext()).addTaskRequest(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                int size = 20;
                Pair<Integer, ArrayList<ChatMsg>> multiMsg = null;
                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                    multiMsg = ChatMsgManager.fetchMessageSyncWithState(mActivity.getApplicationContext(),
                            1, ChatInfo.mContacter, size, null);
                } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C || ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
                    if(ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
                        // DUZHAN enlarges the page so every unread message plus 5 earlier ones is
                        // loaded. For example, 10 unread gives a size of 20 and a position of 10,
                        // while 18 unread gives a size of 23 and a position of 5.
                        if(mUnreadMsgCount + 5 > 20) {
                            size = mUnreadMsgCount + 5;
                            mUnreadPosition = 5;
                        } else {
                            size = 20;
                            mUnreadPosition = size - mUnreadMsgCount;
                        }
                    }
                    multiMsg = ChatMsgManager.fetchMessageSyncWithState(mActivity.getApplicationContext(),
                            0, ChatInfo.mContacter, size, null);
                }
                if (multiMsg != null && multiMsg.first != null) {
                    status = multiMsg.first;
                }

                LogUtils.d(TAG, "status " + status +" ,time: " + times);
                // Only the first attempt can enter the syncing state. A retry with times 1 always
                // takes the else branch, so it always finishes initialisation even if the status
                // is again 0.
                if (status == 0 && times == 0) {
                    LogUtils.d(TAG, "BB fetchMsgData no data ");
                    mSyncstate = 0;
                    mHandler.obtainMessage(MSG_ID_FETCH_FIRST).sendToTarget();
                } else{
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }

                    if (mProgress != null) {
                        LogUtils.d(TAG, "dismiss progress");
                        mProgress.cancel();
                        mProgress = null;
                    }

                    if (multiMsg != null && multiMsg.second != null && multiMsg.second.size() > 0) {
                        LogUtils.d(TAG, "RECEIVETEST fetchMsgData data " + status);
                        fetchMsg(multiMsg.second);
                    } else {
                        LogUtils.e(TAG, "RECEIVETEST fetchMsgData error ");
                    }
                    // This releases the wait in enableVersionUnSupported.
                    mInitComplete = true;
                    // Posted after fetchMsg queued MSG_ID_FETCH_MSG on the same looper, so the
                    // merge still sees mIsFirstFecth true and scrolls to the bottom before this
                    // clears it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mIsFirstFecth = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds the fragment softly and calls diskAlert on the main thread. It logs instead of failing
     * if the fragment is gone.
     */
    public static class DiskAlertRunnable implements Runnable {
        private final SoftReference<ChatFragment> chatFragmentSoftReference;

        @Override
        public void run() {
            if(chatFragmentSoftReference.get() == null){
                return;
            }
            try {
                chatFragmentSoftReference.get().diskAlert();
            } catch (Exception e){
                LogUtils.e(TAG, "fragment had destroyed");
            }
        }

        private DiskAlertRunnable(ChatFragment chatFragment) {
            chatFragmentSoftReference = new SoftReference<>(chatFragment);
        }
    }

    /**
     * Posted by onRefresh, so the synchronous query runs on the main thread. With items present,
     * it asks for count -20 anchored at the first item, and it skips the query if that item's
     * msgId is 0. With no items, it loads the latest 20 for GROUP or C2C. The pull header is
     * stopped before the result is queued for merging.
     */
    public static class RefreshRunnable implements Runnable {

        private final SoftReference<ChatFragment> chatFragmentSoftReference;

        @Override
        public void run() {
            if(chatFragmentSoftReference.get() == null){
                return;
            }
            try {
                int length = chatFragmentSoftReference.get().mMsgList.size();
                Pair<Integer, ArrayList<ChatMsg>> multiMsg = null;
                if (length > 0) {
                    ChatMsg firstmsg = chatFragmentSoftReference.get().mMsgList.get(0);
                    if (firstmsg.getMsgId() != 0) {
                        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                            multiMsg = ChatMsgManager
                                    .fetchMessageSyncWithState(chatFragmentSoftReference.get().mActivity.getApplicationContext(),
                                            1, ChatInfo.mContacter, -20,
                                            chatFragmentSoftReference.get().mMsgList.get(0));
                        } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C || ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
                            multiMsg = ChatMsgManager
                                    .fetchMessageSyncWithState(chatFragmentSoftReference.get().mActivity.getApplicationContext(),
                                            0, ChatInfo.mContacter, -20,
                                            chatFragmentSoftReference.get().mMsgList.get(0));
                        }
                    }
                } else {
                    if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                        multiMsg = ChatMsgManager
                                .fetchMessageSyncWithState(chatFragmentSoftReference.get().mActivity.getApplicationContext(),
                                        1, ChatInfo.mContacter, 20, null);
                    } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
                        multiMsg = ChatMsgManager
                                .fetchMessageSyncWithState(chatFragmentSoftReference.get().mActivity.getApplicationContext(),
                                        0, ChatInfo.mContacter, 20, null);
                    }
                }
                chatFragmentSoftReference.get().mListView.setRefreshTime();
                chatFragmentSoftReference.get().mListView.stopRefresh();
                if (multiMsg != null) {
                    chatFragmentSoftReference.get().fetchMsg(multiMsg.second);
                }
            } catch (Exception e){
                LogUtils.e(TAG, "fragment had destroyed");
            }
        }

        private RefreshRunnable(ChatFragment chatFragment) {
            this.chatFragmentSoftReference = new SoftReference<>(chatFragment);
        }
    }

    /**
     * isAdded guards the getResources calls, because the alert may be posted after the fragment is
     * detached.
     */
    public void diskAlert() {
        if (!isAdded())
            return;

        String title = getResources().getString(R.string.bd_im_space_title);
        String prompt = getResources().getString(R.string.bd_im_space_prompt);
        String confirm = getResources().getString(R.string.bd_im_space_chcek);
        String cancel = getResources().getString(R.string.bd_im_space_cancel);
        final IMAlertDialog dialog = new IMAlertDialog(mActivity, title, prompt, confirm, cancel);
        dialog.show();

        // Both buttons close the dialog, and the second listener also shows a toast.
        dialog.dialogEvent(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   dialog.dilogCancel();
                               }
                           }
                ,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dilogCancel();

                        Toast.makeText(mActivity, mActivity.getString(R.string.bd_im_user_setting_clean_disk), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A task thread polls every 100 ms until the first load sets mInitComplete. The notice is then
     * added on the UI thread, which queues behind the already posted MSG_ID_FETCH_MSG, so it lands
     * after the loaded messages.
     */
    public void enableVersionUnSupported() {
        TaskManager.getInstance(getContext()).addTaskRequest(new Runnable() {
            @Override
            public void run() {
                while (!mInitComplete) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LogUtils.e(TAG, e.getMessage() + "");
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorC2CNotify();
                    }
                });
            }
        });
    }

    private void showErrorC2CNotify() {
        // The notice is added only for C2C chats whose status is STATUS_VERSION_NO_SUPPORT.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C && ChatInfo.STATUS_VERSION_NO_SUPPORT == ChatInfo.mStatus) {
            addVersionLowNotify(mActivity.getString(R.string.bd_im_user_version_low));
        }
    }

    private void addVersionLowNotify(String errorMsg) {
        // The notice is a local NotifyCustomerMsg of type -1 appended to the end of the list. It
        // is refreshed directly and again through the handler.
        NotifyCustomerMsg msgtemp = new NotifyCustomerMsg(0);
        msgtemp.setMsgType(-1);
        msgtemp.setText(errorMsg);

        mMsgList.add(msgtemp);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        LogUtils.i(TAG, "=============add error for chat===========");

        sendRefreshMsg();
    }

    /**
     * Does nothing unless the first fetch set mSyncstate to 0. Dialog.cancel also calls the cancel
     * listener, so a user cancel, the timer and onFirstFetchMsg all lead to fetchMsgData(1).
     */
    public void initSyncTimer() {
        LogUtils.d(TAG, "initSyncTimer this " + this);
        if (mSyncstate == 0) {
            LogUtils.d(TAG, "Data syncing -- ");
            FragmentActivity activity = getActivity();
            if(activity == null){
                return;
            }

            // A dialog from showSync or an earlier call is dismissed before it is replaced.
            if(mProgress != null){
                mProgress.dismiss();
            }

            mProgress = new IMSyncWaitDialog(activity);
            String loadString = mActivity.getResources().getString(R.string.bd_im_listview_header_hint_loading);
            mProgress.setMessage(loadString);
            mProgress.setCancelable(true);
            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    fetchMsgData(1);
                }
            });
            mProgress.show();

            mTimer = new Timer(true);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "TimerTask run");
                    // After 6 s, if no sync-complete broadcast reset the state, the state is reset
                    // here and the dialog is cancelled, which starts the retry fetch.
                    if (mSyncstate == 0) {
                        mSyncstate = 1;
                        if (mProgress != null) {
                            mProgress.cancel();
                            mProgress = null;
                        }
                    }
                }
            };
            mTimer.schedule(timerTask, 6000);
        }
    }



    /**
     * The order matters. mKey is already set by setArguments. The list and handler exist before
     * the receivers are registered, because received messages are posted to mHandler. The fragment
     * is registered with SendMsgManager under mKey.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this.getActivity();
        SendMsgManager.getInstance().registerSendMsgListener(mKey,this);
        mMsgList = new ArrayList<>();
        mHandler = new MyHandler(this);

        mMsgList.clear();
        mTaskMap.clear();
        mMsgResendSet.clear();

        registerMsgListener();

        if (Utils.isTimeToCheckSdcard(mActivity)) {
            checkDisk();
        }
        registerTimeFormat();
    }


    /**
     * initView must come before fetchMsgData, because the merge uses mListView and mAdapter. The
     * sensor is only looked up here; onResume registers the listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.bd_im_chat_fragment_chat,null);

        initView(mMainView);

        fetchMsgData(0);

        initSensor();

        return mMainView;
    }




    /**
     * TRANSCRIPT_MODE_NORMAL lets AbsListView scroll to new items when the last row is visible.
     * The touch listener only feeds the gesture detector and returns false, so the list still
     * scrolls and clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        mGestureDetector = new GestureDetector(mActivity, mOnGestureListener);
        mListView = (IMListView) view.findViewById(R.id.bd_im_listView);
        LogUtils.d(TAG, "fetchMsgData get login userinfo  0");
        mAdapter = new ChatAdapter(mActivity, mMsgList, this,  this,this, mChatStateListener);

        mListView.setPullRefreshEnable(true);
        mListView.setIMListViewListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setFooterHeight((int) mActivity.getResources().getDimension(
                R.dimen.bd_im_chat_footer_height));

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    private void onMsgItemDownLoad(ChatMsg tempMsg, View itemView, int index,
                                   boolean show) {
        // Stopping another message's playback first clears mAudioPlayTask. A different message
        // therefore starts playing below, while a second tap on the same message stops it.
        if (mAudioPlayTask != null && mAudioPlayTask.mMsg.getRowId() != tempMsg.getRowId()) {
            mAudioPlayTask.stopAudioPlay();
        }

        File file = new File(tempMsg.getLocalUrl());
        // The user's own audio with a local file plays straight from that file, without
        // downloading or marking it clicked.
        if (file.exists() && tempMsg.getFromUser() == ChatInfo.mMyUK) {
            if (mAudioPlayTask == null) {
                mAudioPlayTask = new DownloadTask(tempMsg, itemView, show);
                mAudioPlayTask.startAudioPlay(tempMsg.getLocalUrl());
            } else {
                mAudioPlayTask.stopAudioPlay();
            }
            return;
        }

        // After a failed download, another attempt starts only below MAX_RETRY_NUM; beyond that,
        // the tap does nothing.
        if (mTaskMap.containsKey(tempMsg.getMsgId())
                && mTaskMap.get(tempMsg.getMsgId()).mState == DownLoadState.DOWNLOADFAILE) {
            DownLoadState downState = mTaskMap.get(tempMsg.getMsgId());
            if (downState.mRetryNum < MAX_RETRY_NUM) {
                DownloadTask task = new DownloadTask(tempMsg, itemView, show);
                downState.mRetryNum = downState.mRetryNum + 1;
                mTaskMap.put(tempMsg.getMsgId(), downState);
                task.execute();
            }
        } else {
            // Audio is marked clicked only for a valid index. onSensorChanged passes -1 when it
            // restarts playback, which skips this.
            if (tempMsg.getMsgType() == 2) {
                if (index >= 0 && index < mMsgList.size()) {
                    ChatMsgManager.markMsgClicked(mActivity.getApplicationContext(), tempMsg);
                    mMsgList.get(index).setMsgReaded(1);
                }
            }
            new DownloadTask(tempMsg, itemView, show).execute();
        }
    }

    /**
     * An inner class so it can update the fragment's task map, the shared MediaPlayer and
     * mAudioPlayTask. It is both the download callback and the playback completion listener.
     */
    public class DownloadTask implements IDownLoadTransferListener,
            MediaPlayer.OnCompletionListener {

        private ChatMsg mMsg;

        private String mFilePath;

        private View mView;

        private boolean mShow;

        public DownloadTask(ChatMsg msg, View itemView, boolean show) {
            mMsg = msg;

            mView = itemView;

            mShow = show;
        }

        /**
         * For audio, an existing local file is used at once. For audio and images, the cache path
         * is cacheDir/msgId, set only if the cache dir exists, msgId is non-zero and the remote
         * URL is longer than 6 characters. Without a path, onFailed(-1) shows the cannot-pick
         * toast.
         */
        public void execute() {
            String url = null;

            if (mMsg.getMsgType() == 2) {
                String filePath = mMsg.getLocalUrl();

                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    onFinished(filePath);
                    return;
                } else {
                    File imageCacheDir = ImagePathManager.getCacheDir();
                    if (imageCacheDir != null && 0 != mMsg.getMsgId() && ((AudioMsg)mMsg).getRemoteUrl().length() > 6) {
                        mFilePath = imageCacheDir.getAbsolutePath()
                                + File.separator +  mMsg.getMsgId();
                    }
                    url = ((AudioMsg)mMsg).getRemoteUrl();
                }
            }
            else if (mMsg.getMsgType() == 1) {
                File imageCacheDir = ImagePathManager.getCacheDir();
                if (imageCacheDir != null && 0 != mMsg.getMsgId() && ((ImageMsg)mMsg).getRemoteUrl().length() > 6) {
                    mFilePath = imageCacheDir.getAbsolutePath()
                            + File.separator +  mMsg.getMsgId();
                }
                url = ((ImageMsg)mMsg).getRemoteUrl();
            }


            if (!TextUtils.isEmpty(mFilePath)) {
                // A file already cached at that path is treated as finished, with no network
                // request.
                if (new File(mFilePath).exists()) {
                    onFinished(mFilePath);
                } else {
                    // The state becomes DOWNLOADING. A new entry starts with count 1, and an
                    // earlier entry for this msgId keeps its count.
                    DownLoadState state = mTaskMap.get(mMsg.getMsgId());
                    if (state == null) {
                        state = new DownLoadState();
                        state.mRetryNum = 1;
                    }
                    state.mState = DownLoadState.DOWNLOADING;
                    mTaskMap.put(mMsg.getMsgId(), state);
                    new AsyncDownloadTask(mActivity.getApplicationContext(), url, mFilePath, this).execute();
                }
            } else {
                onFailed(-1);
            }
        }

        @Override
        public void onProgress(int progress) {
            // Only image progress is stored, and a list redraw is queued for each callback.
            if (mMsg instanceof ImageMsg) {
                ((ImageMsg)mMsg).setProgress(progress);
                sendRefreshMsg();
            }
        }

        @Override
        public void onFinished(String filePath) {

            // Success drops the retry state, so a later failure starts counting from 1 again.
            mTaskMap.remove(mMsg.getMsgId());

            if (mMsg.getMsgType() == 1) {
                // Images open the viewer only when mShow is set, passing this single file path as
                // a String extra.
                if (mShow) {
                    Intent intent = new Intent(mActivity, ActivityImage.class);
                    intent.putExtra("com.baidu.implugin.img_file_path", filePath);
                    startActivity(intent);
                }
            } else if (mMsg.getMsgType() == 2) {
                // Audio works as a toggle. With nothing playing it starts. When another message is
                // playing, that one stops and this one starts. When the same message is playing,
                // it only stops.
                if (mAudioPlayTask == null) {
                    startAudioPlay(filePath);
                } else {
                    boolean changePlay = mAudioPlayTask.mMsg.getRowId() != mMsg.getRowId();
                    mAudioPlayTask.stopAudioPlay();
                    if (changePlay) {
                        startAudioPlay(filePath);
                    }
                }
            }
        }


        @Override
        public void onFailed(int errorCode) {
            // A null path means execute could not build a cache path. Otherwise the partial file
            // is deleted, the image progress is reset to 0 and the entry is marked failed so
            // onMsgItemDownLoad retries.
            if (mFilePath == null) {
                showErrorToast(mActivity.getString(R.string.bd_im_can_not_pick_this_file));
            } else {
                showErrorToast(mActivity.getString(R.string.bd_im_download_failure));

                File file = new File(mFilePath);

                if (file.exists()) {
                    file.delete();
                }
                if (mMsg instanceof ImageMsg) {
                    ((ImageMsg)mMsg).setProgress(0);
                }
                if (mTaskMap.containsKey(mMsg.getMsgId())) {
                    mTaskMap.get(mMsg.getMsgId()).mState = DownLoadState.DOWNLOADFAILE;
                } else {
                    DownLoadState downState = new DownLoadState();
                    downState.mState = DownLoadState.DOWNLOADFAILE;
                    downState.mRetryNum = 1;
                    mTaskMap.put(mMsg.getMsgId(), downState);
                }

                // Status 2 is set only on messages from other users.
                if (mMsg.getFromUser() != ChatInfo.mMyUK) {
                    mMsg.setStatus(2);
                }
                sendRefreshMsg();

            }
        }

        /**
         * Registers this task as the one playing before preparing. prepare() is synchronous, so
         * playback starts at once. If the data source cannot be read (IOException), the player is
         * released and the task cleared, so the next tap starts afresh.
         */
        public void startAudioPlay(String filePath) {
            mAudioPlayTask = this;
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setOnCompletionListener(this);
                mPlayer.setDataSource(filePath);
                if(mAudioSpeaker){
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }else{
                    mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
                mPlayer.prepare();
                mPlayer.start();
                Message msg = mHandler.obtainMessage(MSG_ID_START_AUDIO_ANIM);
                msg.obj = mView;
                msg.sendToTarget();
            } catch (IOException e) {
                LogUtils.e(TAG, "startAudioPlay " + e.getMessage());
                mPlayer.release();
                mPlayer = null;
                mAudioPlayTask = null;
            }
        }

        /**
         * Releases the fragment-wide player whichever task calls it, and does nothing when no
         * player exists. The stop animation is sent for this task's row view.
         */
        public void stopAudioPlay() {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
                mAudioPlayTask = null;
                Message msg = mHandler.obtainMessage(MSG_ID_STOP_AUDIO_ANIM);
                msg.obj = mView;
                msg.sendToTarget();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // When the clip reaches its end, the player is released and the row animation is
            // stopped.
            stopAudioPlay();
        }

    }





    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Puts index in arg1, but MSG_ID_SCROLL_BOTTOM scrolls by the list's bottom coordinate
     * instead.
     */
    private void sendSelectSelection(int index) {
        Message msgTemp = mHandler.obtainMessage(MSG_ID_SCROLL_BOTTOM);
        msgTemp.arg1 = index;
        msgTemp.sendToTarget();
    }

    /**
     * The handler case computes the row from mUnreadMsgCount and mUnreadPosition, not from arg1.
     */
    public void selectUnreadMsg(int index){
        Message msgTemp = mHandler.obtainMessage(MSG_ID_SCROLL_TO_POSITION);
        msgTemp.arg1 = index;
        msgTemp.sendToTarget();
    }

    private void onSelectEnd() {
        Message msgTemp = mHandler.obtainMessage(MSG_ID_SCROLL_BOTTOM);
        msgTemp.arg1 = mMsgList.size() - 1;
        msgTemp.sendToTarget();
    }

    /**
     * Returns -1 without inserting when position is -1 or the type is 1012, and 0 otherwise, even
     * when a duplicate is skipped. Fetched items count as duplicates when both msgId and rowId
     * match, or when their non-empty msgKey matches. Received items count as duplicates on msgId
     * alone or on msgKey. Other flags insert without checking.
     */
    private int addNewMsg(int position, ChatMsg msgTemp, int flag) {
        LogUtils.d("ChatFragment", "AAA " + position + "  " + msgTemp.getMsgId());
        if (position == -1)
            return -1;
        if (msgTemp.getMsgType() == 1012) {
            return -1;
        }
        LogUtils.d(" ", "STAR receive star notice message " + msgTemp.toString());
        switch (flag) {
            case MSG_ID_FETCH_MSG: {
                for (ChatMsg chatMsg : mMsgList) {
                    if ((msgTemp.getMsgId() == chatMsg.getMsgId() && msgTemp.getRowId() == chatMsg.getRowId())
                            || (!TextUtils.isEmpty(msgTemp.getMsgKey()) && msgTemp.getMsgKey().equals(chatMsg.getMsgKey()))) {
                        position = -1;
                        break;
                    }
                }
                break;
            }
            case MSG_ID_RECEIVE_MSG: {
                for (ChatMsg chatMsg : mMsgList) {
                    if (msgTemp.getMsgId() == chatMsg.getMsgId()
                            || (!TextUtils.isEmpty(msgTemp.getMsgKey()) && msgTemp.getMsgKey().equals(chatMsg.getMsgKey()))) {
                        position = -1;
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }

        if (position != -1) {
            mMsgList.add(position, msgTemp);
        }
        return 0;
    }

    /**
     * Scans from the end and returns the last index with this rowId, or -1 when none is present.
     */
    private int getMsgIndex(ChatMsg msg) {
        for (int i = mMsgList.size() - 1; i >= 0; i--) {
            if (msg.getRowId() == mMsgList.get(i).getRowId()) {
                return i;
            }
        }
        return -1;
    }

    private void updateMsgStatus(ChatMsg msg) {
        if (mMsgList != null) {
            for (ChatMsg chatMsg : mMsgList) {
                // Every match is set to status 0 and each one queues its own redraw.
                if (chatMsg.getSendMsgId().equals(msg.getSendMsgId())) {
                    chatMsg.setStatus(0);
                    sendRefreshMsg();
                    LogUtils.d(TAG, "LOADING update message status ");
                }
            }
        }
    }

    /**
     * Undoes what onCreate registered. The timer and dialog are stopped so they cannot fire on a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        SendMsgManager.getInstance().unregisterSendMsgListener(mKey);
        if (mCdiskTimer != null) {
            mCdiskTimer.cancel();
        }

        if (mProgress != null) {
            mProgress.dismiss();
        }

        unRegisterMsgListener();
        unRegisterTimeFormat();
    }

    @Override
    public void onRefresh() {
        // Runs RefreshRunnable on the main looper through the handler.
        mHandler.post(new RefreshRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checks only after a pause, with a contact, a non-empty list and an online status. It
        // loads the latest 20 stored messages. If none come back, the list is cleared.
        if(ChatInfo.mContacter > 0 && mMsgList.size() > 0) {
            if (mHaveShowSetting && (ChatInfo.mStatus == ChatInfo.STATUS_ONLINE)) {
                Pair<Integer, ArrayList<ChatMsg>> multiMsg = null;
                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                    multiMsg = ChatMsgManager
                            .fetchMessageSyncWithState(mActivity.getApplicationContext(),
                                    1, ChatInfo.mContacter, 20, null);
                } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
                    multiMsg = ChatMsgManager
                            .fetchMessageSyncWithState(mActivity.getApplicationContext(),
                                    0, ChatInfo.mContacter, 20, null);
                }
                if (multiMsg != null && multiMsg.second != null) {
                    if (multiMsg.second.size() <= 0) {
                        onDeleteMsgs();
                        sendRefreshMsg();
                    } else {
                        int msglen = multiMsg.second.size();
                        // If the store now returns fewer messages than the list shows, capped at
                        // 20, the list is rebuilt. For example, with 35 shown and 12 returned, 12
                        // < 20 clears the list and merges the 12.
                        int currentLen = mMsgList.size() <= 20 ? mMsgList.size() : 20;
                        if (msglen > 0 && msglen < currentLen) {
                            onDeleteMsgs();
                            fetchMsg(multiMsg.second);
                        }
                        // fetchMsg only queues the merge. After a rebuild the list is still empty
                        // here, so the else branch refreshes. Otherwise a different last msgId
                        // triggers a redraw.
                        if (mMsgList.size() > 0) {
                            ChatMsg currentmsg = mMsgList.get(mMsgList.size() - 1);
                            ChatMsg serverMsg = multiMsg.second.get(multiMsg.second.size() - 1);
                            if (currentmsg.getMsgId() != serverMsg.getMsgId()) {
                                sendRefreshMsg();
                            }
                        } else {
                            sendRefreshMsg();
                        }

                    }
                }
            }
        }

        mHaveShowSetting = false;

        // Paired with unregisterListener in onPause, so the sensor is active only while the
        // fragment is resumed.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Something close to the proximity sensor switches playback to the earpiece
        if (event.values[0] < mSensor.getMaximumRange()) {
            mAudioSpeaker = false;
        } else {
            mAudioSpeaker = true;
        }

        // A mode change during playback replays the same message so the new stream type is used.
        // stopAudioPlay clears mAudioPlayTask, so onMsgItemDownLoad starts a new player from the
        // local or cached file. The index -1 avoids marking the message clicked again.
        if (mAudioPlayTask != null && (mAudioSpeakerLast != mAudioSpeaker)) {
            ChatMsg msg = mAudioPlayTask.mMsg;
            View itemView = mAudioPlayTask.mView;
            Boolean show = mAudioPlayTask.mShow;
            mAudioPlayTask.stopAudioPlay();
            onMsgItemDownLoad(msg, itemView, -1, show);

            if (mAudioSpeaker) {
                showSpeakToast();
            }
        }
        mAudioSpeakerLast = mAudioSpeaker;
    }

    @Override
    public void onSendMessageResult(final int errorCode, final ChatMsg msg) {
        // The toasts run on the UI thread. Code 1001 shows the send-failure toast. Code 1204
        // removes the message by msgId and shows the error dialog.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1001 == errorCode) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.bd_im_network_error_send_msg_fail),
                            Toast.LENGTH_SHORT).show();
                } else if (1204 == errorCode) {
                    List<Long> listDel = new ArrayList<>();
                    listDel.add(msg.getMsgId());
                    onDeleteMsg(listDel);
                    showErrorToast(mActivity.getString(R.string.bd_im_zhida_send_error));
                }
            }
        });

        // The status update is posted whatever the error code.
        if (msg != null) {
            onSendUpdateMsg(msg);
            LogUtils.i(TAG, "errorCode:" + errorCode + "--msg:" + msg.toString());
        }
    }

    @Override
    public void onReceiveMsg(List<ChatMsg> msgs) {
        final List<ChatMsg> msgsTemp = msgs;
        // The flag is read on the UI thread, where MyHandler also writes it. Messages that arrive
        // before the first load completes, or while not online, are dropped.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "receive" + msgsTemp.toString());
                if (!mIsFirstFecth && ChatInfo.mStatus == ChatInfo.STATUS_ONLINE) {
                    sendReceiveMsg(msgsTemp);
                }

            }
        });

    }

    /**
     * An empty list posts nothing.
     */
    private void sendReceiveMsg(List<ChatMsg> multiMsg) {
        if (multiMsg.size() > 0) {
            Message msgTemp = mHandler.obtainMessage(MSG_ID_RECEIVE_MSG);
            msgTemp.obj = multiMsg;
            msgTemp.sendToTarget();
        }
    }

    @Override
    public void onUpdateStatus(ChatMsg msg) {
        Message msgTemp = mHandler.obtainMessage(MSG_ID_REFRESH_SENDING_STATE);
        msgTemp.obj = msg;
        msgTemp.sendToTarget();
    }

    /**
     * Image progress is copied into arg1 when posted, so the handler applies that snapshot.
     */
    @Override
    public void onSendUpdateMsg(ChatMsg msg) {
        Message msgTemp = mHandler.obtainMessage(MSG_ID_UPDATE_MSG_STATUS);
        msgTemp.obj = msg;
        if (msg instanceof ImageMsg) {
            msgTemp.arg1 = ((ImageMsg)msg).getProgress();
        }
        msgTemp.sendToTarget();
    }


    @Override
    public void onSendBosMsg(ChatMsg msg) {
        Message msgTemp = mHandler.obtainMessage(MSG_ID_SEND_MSG);
        msgTemp.obj = msg;
        msgTemp.sendToTarget();
    }

    /**
     * Connected text messages (type 0) and all offline messages use MSG_ID_SHOW_AND_SEND_MSG, and
     * connected messages of other types use MSG_ID_SHOW_MSG. Both cases append, scroll and send.
     */
    @Override
    public void onSendMsg(ChatMsg msg) {
        LogUtils.i(TAG, "send" + msg.toString());
        if (RequsetNetworkUtils.isConnected(mActivity.getApplicationContext())) {
            if (msg.getMsgType() == 0) {
                sendMsgSendDispath(MSG_ID_SHOW_AND_SEND_MSG, msg);
            } else {
                sendMsgSendDispath(MSG_ID_SHOW_MSG, msg);
            }
        } else {
            sendMsgSendDispath(MSG_ID_SHOW_AND_SEND_MSG, msg);
        }
    }

    @Override
    public void onStopAudio() {

        if (mAudioPlayTask != null) {
            mAudioPlayTask.stopAudioPlay();
        }
    }


    private void showSpeakToast() {
        mHandler.obtainMessage(MSG_ID_SHOW_SPEAK_MSG).sendToTarget();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        // Marks the pause so onResume re-checks the list against stored messages, and stops any
        // playing audio.
        mHaveShowSetting = true;
        onStopAudio();
    }

    @Override
    public void onMsgItemClick(View v, int pos, boolean show) {

        ChatMsg msg = null;
        // An out-of-range position, for example a stale one, is ignored.
        if (pos >= 0 && pos < mMsgList.size()) {
            msg = mMsgList.get(pos);
        }
        if (msg == null) {
            return;
        }
        switch (msg.getMsgType()) {
            case 1: {
                try {
                    Intent intent = new Intent(mActivity,
                            ActivityImage.class);
                    ArrayList<String> imgFilePathList = new ArrayList<>();
                    int itemPostion = 0;
                    for (int i = 0; i < mMsgList.size(); i++) {
                        ChatMsg msgTemp = mMsgList.get(i);
                        if (msgTemp.getMsgType() == 1) {
                            File file = new File(msgTemp.getLocalUrl());
                            if(file.exists()) {
                                imgFilePathList.add("file://" + ((ImageMsg)msgTemp).getLocalUrl());
                            } else{
                                imgFilePathList.add(((ImageMsg)msgTemp).getRemoteUrl());
                            }
                            if (i == pos) {
                                itemPostion = imgFilePathList.size() - 1;
                            }
                        }
                    }
                    intent.putExtra("com.baidu.implugin.index", itemPostion);
                    intent.putStringArrayListExtra("com.baidu.implugin.img_file_path",
                            imgFilePathList);

                    if (mActivity != null) {
                        mActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.i(TAG, e.getMessage());
                }
                break;
            }
            case 2: {
                onMsgItemDownLoad(msg, v, pos, show);
                break;
            }
            case 8:{
                // Type 8 hands the extension JSON to the runtime as a string; through the
                // concatenation a null becomes "null".
                ImRuntime.getImContext().startImDeptch(getContext(),
                        msg.getmExtJson() + "", false, "");
                break;
            }
        }
    }

    @Override
    public void onForwardMessage(ChatMsg item) {
        // Builds a JSON object with the type, the chat uid for C2C and the content. Images add
        // their local path. Type 8 rewrites the content with sti_type 1, a cover (replaced by
        // getCovers when that is non-empty) and ext. The toast is shown even when item is null.
        JSONObject json = new JSONObject();
        if (item != null) {
            int type = item.getMsgType();
            try {
                json.put("type", type);
                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
                    json.put("currentId", ChatInfo.mUid);
                }
                String content = item.getMsgContent();
                if (type == 1 && !TextUtils.isEmpty(item.getLocalUrl())) {
                    json.put("path", item.getLocalUrl());
                }else if (type == 8) {
                    JSONObject contentJson = new JSONObject(content);
                    contentJson.put("sti_type", 1);
                    contentJson.put("sti_cover1", ((SignleGraphicTextMsg) item).getCover());
                    String covers = ((SignleGraphicTextMsg) item).getCovers();
                    if (!TextUtils.isEmpty(covers)) {
                        contentJson.put("sti_cover1", covers);
                    }
                    contentJson.put("ext", item.getmExtJson());
                    content = contentJson.toString();
                }
                json.put("content", content);
                LogUtils.d(TAG, "--onForwardMessage--msgType=" + type + ", content = " + content);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
        Toast.makeText(mActivity, mActivity
                .getString(R.string.bd_im_user_setting_plus), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReSendMessage(ChatMsg msg) {

        // DUZHAN messages are resent with chat type 25.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            msg.setChatType(25);
        }
        msg.setReSend();
        msg.setStatus(1);
        // The update is posted before the rowId enters mMsgResendSet. The handler runs it only
        // after this method returns on the main thread, so it still takes the resend branch.
        onSendUpdateMsg(msg);
        mMsgResendSet.add(msg.getRowId());
        if (RequsetNetworkUtils.isConnected(mActivity.getApplicationContext())) {
            // When connected, images and audio (types 1 and 2) are uploaded again with
            // AsyncUploadManager, other types are re-sent directly, and the list scrolls to the
            // end. Offline, the message is still re-sent directly but the list does not scroll.
            if (msg.getMsgType() == 1
                    || msg.getMsgType() == 2) {
                AsyncUploadManager.getInstance(mActivity.getApplicationContext()).execute(msg, mKey);
            } else {
                onSendBosMsg(msg);
            }
            onSelectEndMsg();
        } else {
            onSendBosMsg(msg);
        }
    }

    /**
     * posi is captured when the dialog opens. On confirm, the item is removed from the list and
     * from storage, and its audio is stopped if it is playing. An out-of-range index shows an
     * error instead. The list is refreshed in both cases.
     */
    @Override
    public void onDelMsg(final int posi) {

        String title = getResources().getString(R.string.bd_im_alertdialog_title);
        String prompt = getResources().getString(R.string.bd_im_alertdialog_tip);
        String confirm = getResources().getString(R.string.bd_im_user_zhida_ensure);
        String cancel = getResources().getString(R.string.bd_im_user_zhida_cancel);
        final IMAlertDialog dialog = new IMAlertDialog(mActivity, title, prompt, confirm, cancel);
        dialog.show();

        dialog.dialogEvent(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   dialog.dilogCancel();
                               }
                           }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dilogCancel();
                        if (posi >= 0 && posi < mMsgList.size()) {
                            ChatMsg tempMsg = mMsgList.remove(posi);
                            ChatMsgManager.deleteMsg(mActivity.getApplicationContext(), tempMsg);
                            if (mAudioPlayTask != null
                                    && mAudioPlayTask.mMsg.getMsgId() == tempMsg.getMsgId()) {
                                mAudioPlayTask.stopAudioPlay();
                            }
                        } else {
                            showErrorToast(mActivity.getString(R.string.bd_im_alertdialog_error));
                        }

                        sendRefreshMsg();
                    }
        });

    }

    /**
     * For each id, only the match nearest the end is removed and deleted from storage.
     */
    @Override
    public void onDeleteMsg(List<Long> list) {
        int length = mMsgList.size();

        for (int i = 0; i < list.size(); i++) {
            for (int j = length - 1; j >= 0; j--) {
                if(mMsgList.get(j).getMsgId() == list.get(i)) {
                    ChatMsg tempMsg = mMsgList.remove(j);
                    ChatMsgManager.deleteMsg(mActivity.getApplicationContext(), tempMsg);
                    break;
                }
            }
        }

        sendRefreshMsg();
    }

    /**
     * Clears only the displayed list; storage is left untouched.
     */
    @Override
    public void onDeleteMsgs() {
        mMsgList.clear();
        sendRefreshMsg();
    }

    @Override
    public void onSelectEndMsg() {
        onSelectEnd();
    }


    /**
     * Posted, so callers on any thread can refresh and the adapter is notified on the main looper.
     */
    private void sendRefreshMsg() {
       mHandler.obtainMessage(MSG_ID_UPDATE_UI).sendToTarget();
    }

    /**
     * Shown through MSG_ID_SHOW_ERROR_MSG as a 1500 ms top dialog, so it is safe to call from
     * download callbacks.
     */
    private void showErrorToast(String errorMessage) {
        Message message = mHandler.obtainMessage(MSG_ID_SHOW_ERROR_MSG);
        message.obj = errorMessage;
        message.sendToTarget();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unlike initSyncTimer, the dialog has no cancel listener and no timeout, so cancelling it
     * starts no fetch.
     */
    public void showSync(boolean isSync) {
        LogUtils.d(TAG, "showSync "+isSync +" this " +this );
        if(isSync){
            mProgress = new IMSyncWaitDialog(getActivity());
            String loadString = mActivity.getResources().getString(R.string.bd_im_listview_header_hint_loading);
            mProgress.setMessage(loadString);
            mProgress.setCancelable(true);
            mProgress.show();
        }else{
            if(mProgress != null){
                mProgress.dismiss();
            }
        }
    }

    @Override
    public void onFirstFetchMsg() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(TAG, "Data sync end for broadcast");
                if (mSyncstate == 0) {
                    mSyncstate = 1;
                    if (mProgress != null) {
                        mMsgList.clear();
                        mProgress.cancel();
                        mProgress = null;
                    }
                }
            }
        });
    }

    public void setIUpdateChatState(ActivityChat.IUpdateChatState listener) {
        this.mChatStateListener = listener;
    }

    /**
     * mState holds one of the constants below, and mRetryNum counts download attempts for one
     * msgId.
     */
    public class DownLoadState {
        public static final int DOWNLOADING = 0;

        public static final int DOWNLOADSUC = 1;

        public static final int DOWNLOADFAILE = 2;

        public int mState;

        public int mRetryNum;
    }

    /**
     * Like onSendUpdateMsg, but with a chosen what code.
     */
    private void sendMsgSendDispath(int action, ChatMsg msg) {
        Message msgTemp = mHandler.obtainMessage(action);
        msgTemp.obj = msg;
        if (msg instanceof ImageMsg) {
            msgTemp.arg1 = ((ImageMsg)msg).getProgress();
        }
        msgTemp.sendToTarget();
    }

    public void clearMsg() {
        if(mMsgList != null){
            mMsgList.clear();
            sendRefreshMsg();
        }
    }

    /**
     * Fields are filled as soon as arguments are set, so mKey is ready when onCreate registers the
     * listener. A missing key gives "" and a missing count gives 0.
     */
    @Override
    public void setArguments(Bundle args){
        super.setArguments(args);
        if(args != null) {
            mKey = args.getString("key", "");
            mUnreadMsgCount = args.getInt("unread_msg_count");
        }
    }

    private void initSensor() {
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor drives the speaker and earpiece choice in onSensorChanged.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Registers three non-exported receivers for messages, sync deletions and sync completion. All
     * three are released in onDestroy.
     */
    private void registerMsgListener() {
        IntentFilter filter = new IntentFilter("com.baidu.android.imsdk.message");
        filter.addAction("com.baidu.android.imsdk.customer");
        mActivity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter filterSync = new IntentFilter("com.baidu.android.imsdk.sync");
        mActivity.registerReceiver(mReceiverSync, filterSync, Context.RECEIVER_NOT_EXPORTED);

        IntentFilter filterSyncComplete = new IntentFilter("com.baidu.android.imsdk.message.msg_sync_complete");
        mActivity.registerReceiver(mSyncReceiver, filterSyncComplete, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterMsgListener() {
        mActivity.unregisterReceiver(mReceiver);
        mActivity.unregisterReceiver(mReceiverSync);
        mActivity.unregisterReceiver(mSyncReceiver);

    }

    private void registerTimeFormat() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        mActivity.registerReceiver(mTimeFormatReceiver, filter);
    }

    private void unRegisterTimeFormat() {
        try {
            // unregisterReceiver throws if the receiver is not registered, so the error is logged
            // instead of crashing onDestroy.
            mActivity.unregisterReceiver(mTimeFormatReceiver);
        } catch (Exception e) {
            LogUtils.e(TAG, "UnregisterTimeFormat :", e);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Keeps only messages whose contacter equals ChatInfo.mContacter and passes them to
            // the listener registered under mKey, which normally is this fragment.
            if ("com.baidu.android.imsdk.message".equals(action)) {
                try {
                    ArrayList<ChatMsg> receiveMsgList = intent
                            .getParcelableArrayListExtra("messagelist");
                    ArrayList<ChatMsg> filterMsgList = new ArrayList<>();
                    for (int i = 0; i < receiveMsgList.size(); i++) {
                        ChatMsg chatMsg = receiveMsgList.get(i);
                        long contacter = chatMsg.getContacter();
                        if(contacter == ChatInfo.mContacter) {
                            filterMsgList.add(receiveMsgList.get(i));
                        }
                    }
                    mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                    if(mMsgListener != null){
                        mMsgListener.onReceiveMsg(filterMsgList);
                    }
                } catch (Exception e) {
                }
            } else if ("com.baidu.android.imsdk.customer".equals(action)) {
                try {
                    ArrayList<ChatMsg> msgList = new ArrayList<>();
                    // The customer action carries a single NotifyCustomerMsg, which is wrapped in
                    // a list for the same onReceiveMsg path.
                    NotifyCustomerMsg notifyMsg = (NotifyCustomerMsg) intent.getParcelableExtra("messagelist");
                    msgList.clear();
                    msgList.add(notifyMsg);
                    mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                    if(mMsgListener != null){
                        mMsgListener.onReceiveMsg(msgList);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    private BroadcastReceiver mReceiverSync = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.baidu.android.imsdk.sync".equals(action)) {
                try {
                    // Reacts only when sync_type is 0, sync_status is 0 and sync_msgid is present,
                    // and then removes that msgId from the list and storage.
                    int syncType = intent.getIntExtra("sync_type", -1);
                    if (syncType != 0)
                        return;
                    List<Long> listDel = new ArrayList<>();
                    int syncStatus = intent.getIntExtra("sync_status", -1);
                    if (syncStatus == 0) {
                        long syncMsgId = intent.getLongExtra("sync_msgid", -1);
                        if (syncMsgId != -1) {
                            listDel.add(Long.valueOf(syncMsgId));
                            mMsgListener = SendMsgManager.getInstance().getListener(mKey);
                            if(mMsgListener != null){
                                mMsgListener.onDeleteMsg(listDel);
                            }
                            listDel.clear();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };
  
}
