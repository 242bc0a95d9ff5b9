/*
 * Binds a list of ChatMsg objects to chat rows in a ListView-style BaseAdapter. getView sorts each
 * message into one of four row kinds: system notice, push card, own sent message, or received
 * message. ChatAdapterItemFactory builds or reuses the row holder for each kind. The adapter then
 * fills in the time label, avatar, sender name, images and touch handlers. A single shared
 * MyGestureDetector, a remembered message id used for time labels, and the open long-press menu
 * are state shared across all rows. Row actions go back to the activity through the listener
 * interfaces passed to the constructor.
 */
package com.baidu.fortunecat.im.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.imsdk.chatmessage.messages.AlertMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.adapters.item.ChatAdapterItemFactory;
import com.baidu.fortunecat.im.adapters.item.ChatAdapterPushItem;
import com.baidu.fortunecat.im.adapters.item.ChatAdapterReceiveItem;
import com.baidu.fortunecat.im.adapters.item.ChatAdapterSendItem;
import com.baidu.fortunecat.im.adapters.item.NotifyItem;
import com.baidu.fortunecat.im.adapters.item.ReceiveAudioItem;
import com.baidu.fortunecat.im.adapters.item.ReceiveImgItem;
import com.baidu.fortunecat.im.adapters.item.SendAudioItem;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.plugin.PluginHostFactory;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.im.ui.common.EventDispatchRelativeLayout;
import com.baidu.fortunecat.im.ui.material.app.IMMenuDialog;
import com.baidu.fortunecat.im.ui.material.widget.quickaction.ActionItem;
import com.baidu.fortunecat.im.util.Utils;
import com.baidu.fortunecat.im.util.audio.AudioFocusHelper;
import com.baidu.fortunecat.im.util.image.ImageCompressUtil;
import com.baidu.sumeru.universalimageloader.core.ImageLoader;
import com.baidu.sumeru.universalimageloader.core.assist.FailReason;
import com.baidu.sumeru.universalimageloader.core.assist.ImageLoadingListener;
import com.baidu.sumeru.universalimageloader.core.assist.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表适配器
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Log tag used by LogUtils calls in this adapter.
     */
    private static final String TAG = "ChatAdapter";
    /**
     * Character cap for group sender names; longer single-byte names are cut to MAXLENGTH - 1
     * characters.
     */
    private static final int MAXLENGTH = 16;

    // 菜单操作
    private static final int ACTION_COPY = 1;
    /**
     * Menu action ids are matched against the actionId passed back by IMMenuDialog item clicks.
     */
    private static final int ACTION_DEL = 2;
    /**
     * Minimum gap, compared in seconds after the conversion in isTimeToBeShowed, between two
     * neighbouring messages before the later one gets its own time label.
     */
    private final int mIntervalTime = 120;
    private static final int ACTION_FORWARD = 4;
    /**
     * URIs whose image load failed; onLoadingStarted checks this list so a retry does not show the
     * cover and progress bar again.
     */
    private List<String> mThumbnailUrlList = new ArrayList<>();

    /**
     * Id of the message that was at position 0 when the list was last bound from the top; 0 means
     * none is remembered. isTimeToBeShowed reads and resets it.
     */
    private long mLastMsgId = 0;

    private Activity mActivity;
    /**
     * The caller's list itself, not a copy; the caller's changes show up after the adapter is
     * notified.
     */
    private ArrayList<ChatMsg> mMsgList;
    private LayoutInflater mInflater;
    private IMsgItemClickListener mItemClickListener;
    private IReSendMsgListener mReSendMsgListener;
    private IDelItemMsgListener mDelMsgListener;
    /**
     * One detector shared by every row; the touch listener points it at the touched row before
     * feeding it events.
     */
    private MyGestureDetector mGestureDetector;
    /**
     * The long-press menu that is currently open, or null; each rebind dismisses it and each menu
     * choice clears it.
     */
    private IMMenuDialog mQuickAction;

    private ClipboardManager mClipboard;
    private AudioFocusHelper mFocusHelper;
    private ActivityChat.IUpdateChatState mUpdateChatStateListener;

    /**
     * Called on a confirmed single tap on a row's content view, with that view and its list
     * position.
     */
    public interface IMsgItemClickListener {
        void onMsgItemClick(View view, int position, boolean isStartAnim);
    }

    /**
     * Resend is triggered by the send-failure icon; forward is reached from the long-press menu
     * handlers.
     */
    public interface IReSendMsgListener {
        void onReSendMessage(ChatMsg msg);

        void onForwardMessage(ChatMsg msg);
    }

    /**
     * Receives the list position of a message the user chose to delete from the long-press menu.
     */
    public interface IDelItemMsgListener {
        void onDelMsg(int pos);
    }

    /**
     * Called by EventDispatchRelativeLayout when one of its child views is long-pressed; it is
     * used for the types that get a subview long-press menu.
     */
    public interface SubviewLongClickListener {
        void onSubViewLongClick();
    }

    /**
     * Wraps a GestureDetector whose target row is swapped in through the view and position fields
     * just before each touch event is forwarded.
     */
    public class MyGestureDetector {
        private GestureDetector mGestureDetector;
        /**
         * Position and view of the row that was touched last; set by the touch listener in
         * setEventListener.
         */
        private int position;
        private View view;

        /**
         * Field initializers run before the constructor body, so mOnGestureListener already exists
         * when it is handed to the GestureDetector.
         */
        public MyGestureDetector(Context c) {
            mGestureDetector = new GestureDetector(c,
                    mOnGestureListener);
        }

        public boolean onTouchEvent(MotionEvent ev) {
            return mGestureDetector.onTouchEvent(ev);
        }

        /**
         * SimpleOnGestureListener also implements the double-tap interface, so GestureDetector
         * reports single taps only after the double-tap window has passed.
         */
        private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            // A long press opens the delete/copy menu for whichever row set position and view
            // last.
            @Override
            public void onLongPress(MotionEvent e) {
                showLongPressMenu(position, view);

            }

            // A confirmed single tap is passed to the item listener with isStartAnim set to true;
            // without a listener the tap is ignored.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMsgItemClick(view, position, true);
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

        };

    }

    /**
     * Keeps the listeners and list reference, and looks up the inflater and clipboard services
     * from the activity. It also creates the shared gesture detector and the audio-focus helper
     * used by the audio animation methods.
     */
    public ChatAdapter(Activity act, ArrayList<ChatMsg> msgList, IMsgItemClickListener listener, IReSendMsgListener reListener, IDelItemMsgListener delListener, ActivityChat.IUpdateChatState chatState) {
        mActivity = act;
        mMsgList = msgList;
        mItemClickListener = listener;
        mReSendMsgListener = reListener;
        mDelMsgListener = delListener;
        mGestureDetector = new MyGestureDetector(act);
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClipboard = (ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        mFocusHelper = new AudioFocusHelper(act);
        mUpdateChatStateListener = chatState;
    }

    /**
     * Returns true for rows drawn as centred system notices: category 2, type -1, types 1001
     * through 1012, and types 2001, 2010 and 22. getView sends these to the notice item path.
     */
    private boolean isNotice(ChatMsg msg) {
        if (2 == msg.getCategory()) {
            return true;
        } else if (-1 == msg.getMsgType()) {
            return true;
        } else if (msg.getMsgType() > 1000 && msg.getMsgType() < 1013) {
            return true;
        } else if (msg.getMsgType() == 2001) {
            return true;
        } else if (msg.getMsgType() == 2010) {
            return true;
        }else if (msg.getMsgType() == 22) {
            return true;
        }
        return false;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (null == mMsgList)
            return 0;
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == mMsgList)
            return null;
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever messages are inserted above.
        return position;
    }

    /**
     * Decides whether the row at pos shows a time label. The first check shows the label on the
     * message that was at the top during an earlier bind, then forgets it; this covers the case
     * where older messages were loaded above it. Otherwise the label is shown at position 0, and
     * then only when at least mIntervalTime seconds passed since the previous message.
     */
    private boolean isTimeToBeShowed(int pos) {
        // Matches the remembered top message wherever it now sits, shows its time, and resets the
        // marker so the next top row can be remembered.
        if (mLastMsgId != 0 && mMsgList.get(pos).getMsgId() == mLastMsgId) {
            mLastMsgId = 0;
            return true;
        } else if (mLastMsgId == 0 && pos == 0) {
            mLastMsgId = mMsgList.get(pos).getMsgId();
            return true;
        }

        // Timestamps with exactly 13 digits are treated as milliseconds and divided down to
        // seconds, so mixed units compare correctly. For example, 5000000000123 becomes
        // 5000000000.
        if (pos > 0) {
            Long tmp = mMsgList.get(pos).getMsgTime();
            Long tmp2 = mMsgList.get(pos - 1).getMsgTime();
            String tmpStr = tmp.toString();
            if (tmpStr.length() == 13) {
                tmp = tmp / 1000;
            }
            String tmpStr2 = tmp2.toString();
            if (tmpStr2.length() == 13) {
                tmp2 = tmp2 / 1000;
            }


            // Example: with a current value of 1000 and a previous value of 950 after conversion,
            // the gap is 50, which is under 120, so no label is shown; a gap of 120 or more keeps
            // it.
            if (tmp - tmp2 < mIntervalTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the plugin host for the group members with the given ids, then on the UI thread
     * replaces each member's numeric id inside note with that member's name and shows the result
     * in view.
     */
    private void relaceMemberName(final ArrayList<String> userIdList, final String note, final TextView view) {
        PluginHostFactory.getInstance().getGroupMember(mActivity.getApplicationContext(), String.valueOf(ChatInfo.mContacter), userIdList, new BIMValueCallBack<ArrayList<GroupMember>>() {
            @Override
            public void onResult(int code, String msg, final ArrayList<GroupMember> members) {
                // Only a success code (0) with a non-null member list updates the text; otherwise
                // the raw id text set by the caller stays.
                if (0 == code && members != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The TextView may have been recycled for another row while the lookup
                            // ran, so names are applied only if it still shows exactly the same
                            // note.
                            if (!note.equals(view.getText().toString())) {
                                return;
                            }
                            LogUtils.i(TAG, members.toString());
                            LogUtils.i(TAG, note);
                            String contentStr = note;
                            // Members with a non-positive id or no name are skipped; each
                            // remaining id is replaced everywhere it appears as a substring.
                            for (GroupMember entity : members) {
                                if (entity.getBduid() > 0 && entity.getName() != null) {
                                    contentStr = contentStr.replace(String.valueOf(entity.getBduid()), entity.getName());
                                    LogUtils.d(TAG, entity.getBduid() + "-->" + entity.getName());
                                }
                            }
                            LogUtils.i(TAG, contentStr);
                            view.setText(contentStr);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the row for position. Notices return right after notice setup. Push, sent and
     * received rows each get their holder from the factory, plus a time label and avatar. All
     * three then share setEventListener at the end, except for the early returns when the factory
     * gives no holder. The returned view is the holder's convert view, or convertView when no
     * holder was made.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup content) {
        View retView = convertView;
        ChatAdapterPushItem pushItem = null;
        NotifyItem notifyItem = null;

        final ChatMsg msg = mMsgList.get(position);
        long fromUk = msg.getFromUser();
        boolean isNotice = isNotice(msg);
        // Notice rows take the time label, text and notice-specific listener callbacks; they get
        // no touch handlers.
        if (isNotice) {
            // 通知及提醒消息类
            ChatAdapterItemFactory factory = ChatAdapterItemFactory.getInstance(mActivity.getApplicationContext());
            notifyItem = factory.getNoticeItem(mActivity, mInflater,
                    convertView, msg.getMsgType());
            if (notifyItem != null) {
                setVisiable(position, notifyItem.mTimeTxt);
                retView = notifyItem.getConvertView();
                notifyItem.init(mActivity, msg);
                // Only the last row counts as a scroll-to-bottom notice; showSystemNotice fires
                // group-state callbacks just for it, so binding older notices does not repeat
                // those updates.
                boolean isScroll = position == getCount()-1;
                showSystemNotice(msg, notifyItem,isScroll);
            }
            return retView;
        }
        int msgType = msg.getMsgType();
        int subtype = 0;
        if (8 == msgType && msg instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg signleTmp = (SignleGraphicTextMsg) msg;
            subtype = signleTmp.getSubType();
        }
        View lowView = null;
        ImageView upView = null;
        // 推送消息处理类
        if (9 == msgType
                || 12 == msgType
                || 24 == msgType) {
            ChatAdapterItemFactory factory = ChatAdapterItemFactory.getInstance(mActivity.getApplicationContext());
            pushItem = factory.getPushItem(mActivity, mInflater, position, msg, convertView);
            // Type 12 push cards never change their time label; types 9 and 24 get the usual time
            // check.
            if (12 != msgType) {
                setVisiable(position, pushItem.mTimeTxt);
            }
            lowView = pushItem.getContentView();
            retView = pushItem.getConvertView();
            setEventListener(position, lowView, upView, msgType);
        } else if (fromUk == ChatInfo.mMyUK) {
            // 发送消息
            ChatAdapterItemFactory factory = ChatAdapterItemFactory.getInstance(mActivity.getApplicationContext());
            ChatAdapterSendItem sendItem = factory.getSendItem(mActivity, mInflater, msg, convertView);
            // Without a holder the row falls back to convertView; setEventListener gets null views
            // here, so it only dismisses any open menu.
            if (sendItem == null) {
                setEventListener(position, lowView, upView, msgType);
                return retView;
            }
            lowView = sendItem.getContentView();
            setVisiable(position, sendItem.mTimeTxt);
            NetImgView imgView = sendItem.mHeadView;
            ImageView vipView = sendItem.mVipView;
            // The own VIP badge shows when ChatInfo.vip is 1; otherwise it is INVISIBLE, which
            // keeps its layout space.
            if (vipView != null) {
                if (ChatInfo.vip == 1) {
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.INVISIBLE);
                }
            }

            retView = sendItem.getConvertView();
            // The send-failure icon is passed to setEventListener as upView, which gives it the
            // resend click handler.
            upView = sendItem.mSendFailView;
            if (imgView != null) {
                boxImageLoadPortrait(ChatInfo.mMyHead, imgView);
            }

        } else {
            // 接收的消息
            ChatAdapterItemFactory factory = ChatAdapterItemFactory.getInstance(mActivity.getApplicationContext());
            ChatAdapterReceiveItem revItem = factory.getReceiveItem(mActivity, mInflater, msg, convertView);
            if (revItem == null) {
                setEventListener(position, lowView, upView, msgType);
                return retView;
            }

            setVisiable(position, revItem.mTimeTxt);

            lowView = revItem.getContentView();
            retView = revItem.getConvertView();
            NetImgView uImg = revItem.mHeadView;
            if (uImg != null) {
                // Avatar source depends on the chat category. C2C uses the stored other-party
                // head. GROUP looks up the sender through the plugin host. DUZHAN uses the avatar
                // from ChatInfo.mPainfo.
                switch (ChatInfo.mChatCategory) {
                    case C2C:
                        boxImageLoadPortrait(ChatInfo.mOtherHead, uImg);
                        break;
                    case GROUP:
                        if (revItem.mNameView != null && !TextUtils.isEmpty(msg.getSenderUid())) {
                            final ArrayList<String> userIdList = new ArrayList<String>();
                            userIdList.add(msg.getSenderUid());
                            revItem.mNameView.setVisibility(ImageView.VISIBLE);
                            // The message is stored as the name view's tag, so the async callback
                            // can tell whether the recycled row still shows this message.
                            revItem.mNameView.setTag(msg);
                            PluginHostFactory.getInstance().getGroupMember(mActivity.getApplicationContext(), String.valueOf(ChatInfo.mContacter), userIdList, new BIMValueCallBack<ArrayList<GroupMember>>() {
                                @Override
                                public void onResult(int code, String errMsg, final ArrayList<GroupMember> members) {
                                    // Only a successful lookup that returns exactly one member
                                    // updates the name and avatar.
                                    if (0 == code && members != null && members.size() == 1) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Stops if the row was rebound to another message
                                                // while the lookup was running.
                                                if (revItem.mNameView.getTag() != msg) {
                                                    return;
                                                }
                                                // Nickname is preferred, with the member name as
                                                // fallback.
                                                String name = members.get(0).getNickName();
                                                if (TextUtils.isEmpty(name)) {
                                                    name = members.get(0).getName();
                                                }
                                                if (!TextUtils.isEmpty(name)) {
                                                    // A name longer than 10 characters whose
                                                    // default-charset byte count exceeds its length
                                                    // contains multi-byte characters, and is cut to 10.
                                                    // Otherwise names over 16 characters are cut to 15.
                                                    // For example, a 20-character ASCII name shows its
                                                    // first 15 characters.
                                                    if (name.length() > 10 && name.getBytes().length > name.length()) {
                                                        name = name.substring(0, 10);
                                                    } else if (name.length() > MAXLENGTH) {
                                                        name = name.substring(0, MAXLENGTH - 1);
                                                    }
                                                    revItem.mNameView.setText(name);
                                                } else {
                                                    // With no usable name, the first four characters of
                                                    // the sender uid are shown; uids of four or fewer
                                                    // characters are shown whole.
                                                    if (msg.getSenderUid().length() > 4) {
                                                        revItem.mNameView.setText(msg.getSenderUid().substring(0, 4));
                                                    } else {
                                                        revItem.mNameView.setText(msg.getSenderUid());
                                                    }
                                                }
                                                // Portrait comes from the looked-up member;
                                                // boxImageLoadPortrait skips a null URL.
                                                boxImageLoadPortrait(members.get(0).getPortrait(), uImg);
                                            }
                                        });
                                    }
                                }

                            });


                        }
                        break;
                    case DUZHAN:
                        ImRuntime.getImContext().displayCircleImage(uImg, ChatInfo.mPainfo.getAvatar());
                        break;
                    default:
                        break;
                }

                // Avatar taps show the user-page toast for C2C and GROUP chats; other categories
                // do nothing.
                uImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (ChatInfo.mChatCategory) {
                            case C2C:
                                Toast.makeText(mActivity, mActivity.getString(R.string.bd_im_user_setting_userpage), Toast.LENGTH_SHORT).show();
                                break;
                            case GROUP:
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("key_contactid", Long.parseLong(msg.getSenderUid()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(mActivity, mActivity.getString(R.string.bd_im_user_setting_userpage), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                });

            }

            // 图片消息
            if (msgType == 1) {
                // For type 1 the factory is expected to have returned a ReceiveImgItem; the cast
                // depends on that.
                ReceiveImgItem revImgItem = (ReceiveImgItem) revItem;
                showImg(msg, revImgItem);

            }
        }

        // Content and failure views may be null here, in which case only the menu dismissal in
        // setEventListener has an effect.
        setEventListener(position, lowView, upView, msgType);

        return retView;
    }


    /**
     * Wires the row's touch or long-press handling by message type and adds resend on the failure
     * icon. It also closes any open long-press menu, because the row it belonged to may have been
     * rebound.
     */
    private void setEventListener(final int pos,
                                  View lowGestureView,
                                  ImageView sendFailView,
                                  final int msgType) {
        // 长按操作按钮
        if (lowGestureView != null) {
            // These types rely on EventDispatchRelativeLayout to report subview long presses,
            // instead of going through the shared gesture detector; the instanceof check skips
            // layouts of any other class.
            if ((msgType == 0
                    || msgType == 18
                    || msgType == 10000
                    || msgType == 32) && lowGestureView instanceof EventDispatchRelativeLayout) {
                ((EventDispatchRelativeLayout) lowGestureView).setSubviewLongClickListener(new SubviewLongClickListener() {
                    @Override
                    public void onSubViewLongClick() {
                        showLongPressMenu(pos, lowGestureView);
                    }

                });
            } else if (msgType == 9) {
                // Push card types 9, 12 and 24 get no touch handling from the adapter.
                LogUtils.d("Adapter", "do nothing");
            } else if (msgType == 12) {
                LogUtils.d("Adapter", "do nothing");
            } else if (msgType == 24) {
                LogUtils.d("Adapter", "do nothing");
            } else {
                // All other types route raw touch events through the shared gesture detector.
                lowGestureView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The detector is shared, so the touched row's view and position must be
                        // set before the event is forwarded; otherwise a tap or long press would
                        // act on the last row touched.
                        mGestureDetector.view = v;
                        mGestureDetector.position = pos;

                        // 按下时降低背景不透明度，松开后恢复
                        if (msgType == 16) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // Type 16 rows dim their background to alpha 120 of 255 while
                                // pressed; up, cancel, outside and hover-exit restore full
                                // opacity.
                                v.getBackground().setAlpha(120);

                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                                v.getBackground().setAlpha(255);
                            }
                        }

                        mGestureDetector.onTouchEvent(event);

                        // Returning false leaves the event unconsumed, so the view's own handling
                        // still runs after the detector has seen it.
                        return false;
                    }
                });
            }
        }

        if (sendFailView != null) {
            // The message is read from the list when the icon is clicked, not when the row is
            // bound, and the click is ignored if the position is no longer in range.
            sendFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgList == null || pos >= mMsgList.size() || pos >= mMsgList.size()) {
                        return;
                    }
                    ChatMsg msg = mMsgList.get(pos);
                    mReSendMsgListener.onReSendMessage(msg);
                }
            });
        }
        // Any menu still open from an earlier long press is closed on every bind.
        if(mQuickAction!= null){
            mQuickAction.dismiss();
        }
    }

    /**
     * Shows or hides a row's time label. Positions out of range hide it, and a zero message time
     * is replaced by the current time before Utils.getTime formats it.
     */
    private void setVisiable(int pos, TextView timeTxt) {
        long timeMs = 0;
        if (timeTxt == null) {
            return;
        }
        if (pos < 0 || pos >= mMsgList.size()) {
            timeTxt.setVisibility(View.GONE);
            return;
        }

        // isTimeToBeShowed can change mLastMsgId, so the order in which rows are bound affects
        // which labels appear.
        if (isTimeToBeShowed(pos)) {
            timeMs = mMsgList.get(pos).getMsgTime();
            if (timeMs == 0) {
                timeMs = System.currentTimeMillis();
            }
            String time = Utils.getTime(mActivity, timeMs);
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(time);
        } else {
            timeTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Loads an image message into the received-image row. The thumbnail URL is preferred, and the
     * remote URL is used when the thumbnail is empty. The cover and progress bar are shown while
     * loading and hidden when loading ends.
     */
    private void showImg(final ChatMsg msg, final ReceiveImgItem revImgItem) {
        final ImageView pImg = revImgItem.mContentImg;
        String url = ((ImageMsg) msg).getThumbUrl();
        String uri = ((ImageMsg) msg).getRemoteUrl();
        if (!TextUtils.isEmpty(url)) {
            uri = url;
        }

        ImageLoader.getInstance().displayImage(uri, pImg, ImRuntime.getImContext().getImageOptions4Image(), new ImageLoadingListener() {


            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                revImgItem.hideCover();
                revImgItem.hideProcessBar();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A loaded bitmap with non-zero size resizes the image view to the size from
                // ImageCompressUtil.getNewThumbSize, read from index 0 for width and index 1 for
                // height.
                if (loadedImage != null && loadedImage.getWidth() != 0 && loadedImage.getHeight() != 0) {
                    int[] thumb = ImageCompressUtil.getNewThumbSize(mActivity.getBaseContext(),
                            loadedImage.getWidth(), loadedImage.getHeight());
                    ViewGroup.LayoutParams layoutParams = pImg.getLayoutParams();
                    layoutParams.width = thumb[0];
                    layoutParams.height = thumb[1];
                    pImg.setLayoutParams(layoutParams);
                }

                revImgItem.hideCover();
                revImgItem.hideProcessBar();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                revImgItem.hideCover();
                revImgItem.hideProcessBar();
                // The failed URI is remembered so that the next start for it skips the loading
                // cover.
                mThumbnailUrlList.add(imageUri);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // A URI that failed before starts without the cover; progress updates can still
                // show it.
                if (!mThumbnailUrlList.contains(imageUri)) {
                    revImgItem.showCover();
                    revImgItem.showProcessBar();
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                revImgItem.showCover();
                revImgItem.showProcessBar();
            }


        });
    }

    /**
     * Opens the long-press menu for the message at msgPos. Type 0 gets copy and delete, type 13
     * gets no menu, and every other type gets delete only. The chosen action goes to the clipboard
     * or the delete listener by position.
     */
    private void showLongPressMenu(final int msgPos, final View view) {
        // Rows can be bound with a position past the end of a list that has since shrunk; such a
        // press is logged and ignored.
        if (msgPos >= mMsgList.size()) {
            LogUtils.e(TAG, "position error");
            return;
        }
        final ChatMsg msg = mMsgList.get(msgPos);
        List<ActionItem> actionItems;
        // 文本消息，才有复制操作
        if (msg.getMsgType() == 0) {
            actionItems = new ArrayList<ActionItem>();
            actionItems.add(new ActionItem(ACTION_COPY, "复制"));
            actionItems.add(new ActionItem(ACTION_DEL, "删除"));
            // The dialog is kept in mQuickAction so the next bind can dismiss it.
            mQuickAction = new IMMenuDialog();
            mQuickAction.show(mActivity, view, actionItems, 1);
            mQuickAction.setOnActionItemClickListener(new IMMenuDialog.OnActionItemClickListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onItemClick(IMMenuDialog source, int pos, int actionId) {
                    if (actionId == ACTION_COPY) {
                        // Type 0 messages are cast to TextMsg, and their text is copied to the
                        // clipboard.
                        mClipboard.setText(((TextMsg) msg).getText());
                    } else if (actionId == ACTION_FORWARD) {
                        // 转发
                        mReSendMsgListener.onForwardMessage(mMsgList.get(msgPos));
                    } else if (actionId == ACTION_DEL) {
                        mDelMsgListener.onDelMsg(msgPos);
                    }
                    // Clears the stored dialog once an item has been chosen.
                    mQuickAction = null;
                }
            });
        }
        else {

            // Type 13 messages have no long-press menu.
            if (13 == msg.getMsgType()) {
                return;
            } else if (1 == msg.getMsgType() || (8 == msg.getMsgType() && ChatInfo.ChatCategory.DUZHAN == ChatInfo.mChatCategory) || 3 == msg.getMsgType()) {

                // Type 1 and type 3, plus type 8 in DUZHAN chats, get a menu with delete as its
                // only item.
                actionItems = new ArrayList<ActionItem>();

                actionItems.add(new ActionItem(ACTION_DEL, "删除"));
                mQuickAction = new IMMenuDialog();
                mQuickAction.show(mActivity, view, actionItems, 1);
                mQuickAction.setOnActionItemClickListener(new IMMenuDialog.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(IMMenuDialog source, int pos, int actionId) {
                        if (actionId == ACTION_FORWARD) {
                            // 转发
                            mReSendMsgListener.onForwardMessage(msg);
                        } else if (actionId == ACTION_DEL) {
                            mDelMsgListener.onDelMsg(msgPos);
                        }
                        mQuickAction = null;
                    }
                });
            } else {
                // Types 10000 and 18 are handled by the same delete-only menu as every remaining
                // type.
                if (10000 == msg.getMsgType() || 18 == msg.getMsgType()) {
                    actionItems = new ArrayList<ActionItem>();

                    actionItems.add(new ActionItem(ACTION_DEL, "删除"));
                    mQuickAction = new IMMenuDialog();
                    mQuickAction.show(mActivity, view, actionItems, 1);
                    mQuickAction.setOnActionItemClickListener(new IMMenuDialog.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(IMMenuDialog source, int pos, int actionId) {
                            if (actionId == ACTION_DEL) {
                                mDelMsgListener.onDelMsg(msgPos);
                            }
                            mQuickAction = null;
                        }
                    });
                } else {
                    actionItems = new ArrayList<ActionItem>();

                    actionItems.add(new ActionItem(ACTION_DEL, "删除"));
                    mQuickAction = new IMMenuDialog();
                    mQuickAction.show(mActivity, view, actionItems, 1);
                    mQuickAction.setOnActionItemClickListener(new IMMenuDialog.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(IMMenuDialog source, int pos, int actionId) {
                            if (actionId == ACTION_DEL) {
                                mDelMsgListener.onDelMsg(msgPos);
                            }
                            mQuickAction = null;
                        }
                    });

                }
            }

        }

    }

    /**
     * Rebinds one visible row in place by running getView on its existing view. The parent is
     * null, and the returned view is discarded, so the row must already be attached.
     */
    public void notifyItemChanged(View v, int pos) {
        getView(pos, v, null);
        return;
    }

    /**
     * Requests audio focus, then reads the tag of the given view; if it is a ReceiveAudioItem or
     * SendAudioItem, that item's playing animation starts. The argument must be a View.
     */
    public void startAudioAnim(Object tag) {
        mFocusHelper.requestFocus();
        Object object = ((View) tag).getTag();
        if (object != null) {
            if (object instanceof ReceiveAudioItem) {
                ((ReceiveAudioItem) object).startAnim();
            } else if (object instanceof SendAudioItem) {
                ((SendAudioItem) object).startAnim();
            }
        }
    }

    /**
     * Counterpart of startAudioAnim: gives up audio focus and stops the animation of the audio
     * item tagged on the view.
     */
    public void stopAudioAnim(Object tag) {
        mFocusHelper.abandonFocus();
        Object object = ((View) tag).getTag();
        if (object != null) {
            if (object instanceof ReceiveAudioItem) {
                ((ReceiveAudioItem) object).stopAnim();
            } else if (object instanceof SendAudioItem) {
                ((SendAudioItem) object).stopAnim();
            }
        }
    }

    /**
     * Fills the notice row's text for each notice type. Types 2001, category 2, type -1 and 1006
     * set text directly and return, and type 22 is left untouched. Group event types 1001 to 1005
     * build a sentence from member ids and collect the ids to resolve. Those ids are later swapped
     * for names through relaceMemberName. When isScroll is true, group-state listeners are also
     * fired.
     */
    private void showSystemNotice(ChatMsg msg, NotifyItem notifyItem, boolean isScroll) {

        LogUtils.d(" ", "SYSTEM MESSAGE " + msg.toString());
        if (msg.getMsgType() == 22) {
            return;
        }
        // The current user's id is compared as a string against the numeric ids in the JSON, and
        // is replaced with the Chinese word for "you" in several texts.
        String selfUid = Utils.getUserId(mActivity.getApplicationContext());

        TextView notice = notifyItem.getTextView();
        String replacedStr = null;
        final ArrayList<String> userIdList = new ArrayList<String>();
        if (msg.getMsgType() == 2001) {

            // Type 2001 is cast to AlertMsg and its text is shown as is.
            AlertMsg announcementMsg = (AlertMsg) msg;
            String tmp = announcementMsg.getText();

            notice.setText(tmp);

            return;
        } else if (2 == msg.getCategory() || -1 == msg.getMsgType()) {
            // Category 2 and type -1 messages are cast to NotifyCustomerMsg and shown as is.
            NotifyCustomerMsg notifyCustomerMsg = (NotifyCustomerMsg) msg;
            String tmp = notifyCustomerMsg.getText();

            notice.setText(tmp);
            return;
        } else if (msg.getMsgType() == 1001) {
            String content = msg.getMsgContent();
            JSONObject json = null;
            try {
                // Type 1001 reads "operator" and the "member" array; a missing array throws
                // JSONException and leaves replacedStr null.
                json = new JSONObject(content);
                StringBuffer inviteMsg = new StringBuffer();
                long operator = json.optLong("operator");
                inviteMsg.append(operator);
                JSONArray arr = json.getJSONArray("member");
                boolean flag = false;
                // The current user is flagged instead of listed; every other invited id goes into
                // the name-lookup list.
                for (int i = 0; i < arr.length(); i++) {
                    long invited = arr.optLong(i);
                    if (selfUid.equals(String.valueOf(invited)))
                        flag = true;
                    else
                        userIdList.add(String.valueOf(invited));
                }
                // Example with self "7", operator 42 and members [7, 9]: the text becomes 42, then
                // the "invited you" phrase, the "and" word, 9, and the "joined the group chat"
                // ending. The lookup list ends as [9, 42].
                if (flag) {
                    inviteMsg.append("邀请你");
                    if (userIdList.size() > 0)
                        inviteMsg.append("和");
                } else {
                    // When the current user did not receive the invite, the verb depends on
                    // whether they sent it: the "successfully invited" phrase for the operator, or
                    // the plain "invited" phrase otherwise.
                    if (String.valueOf(operator).equals(selfUid)){
                        inviteMsg.append("成功邀请");
                    }else {
                        inviteMsg.append("邀请");
                    }

                }
                for (int i = 0; i < userIdList.size(); i++) {
                    String name = userIdList.get(i);
                    if (i < userIdList.size() - 1)
                        inviteMsg.append(name + "、");
                    else
                        inviteMsg.append(name);
                }
                // The operator is looked up too, but only after the invitee list has been written
                // into the text.
                userIdList.add(String.valueOf(operator));
                inviteMsg.append("加入了群聊");
                replacedStr = inviteMsg.toString().replace(selfUid, "你");
                // Group membership changed, so the listener refreshes the member count, but only
                // for the last row.
                if (mUpdateChatStateListener != null && isScroll) {
                    mUpdateChatStateListener.onGroupNumberChange();
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseJsonString" + e.getMessage());
            }

        } else if (msg.getMsgType() == 1002) {
            String content = msg.getMsgContent();
            JSONObject json = null;
            try {
                json = new JSONObject(content);
                StringBuffer inviteMsg = new StringBuffer();
                String operator = String.valueOf(json.optLong("operator"));
                String invitor = String.valueOf(json.optLong("member"));
                // Type 1002 reads the operator and a single "member" id, and picks one of three
                // phrasings: the current user shared the QR code, the current user scanned it, or
                // neither. The ids left in the text are queued for lookup.
                if(selfUid.equals(operator)){
                    inviteMsg.append(invitor+"通过扫描你分享的二维码加入了群聊");
                    userIdList.add(invitor);
                }else if(selfUid.equals(invitor)){
                    inviteMsg.append("你通过扫描二维码加入了群聊");
                    // The "you scanned the code" text has no ids, so the lookup list is left empty
                    // and the plain setText branch runs.
                    userIdList.clear();
                }else {
                    inviteMsg.append(invitor).append("通过扫描")
                            .append(operator).append("分享的二维码加入了群聊");
                    userIdList.add(invitor);
                    userIdList.add(operator);
                }
                replacedStr = inviteMsg.toString();
                if (mUpdateChatStateListener != null && isScroll) {
                    mUpdateChatStateListener.onGroupNumberChange();
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseJsonString" + e.getMessage());
            }

        }  else if (msg.getMsgType() == 1003) {
            String content = msg.getMsgContent();
            JSONObject json = null;
            try {
                json = new JSONObject(content);
                StringBuffer quitMsg = new StringBuffer();
                long operator = json.optLong("operator");
                // Type 1003 shows the operator's quit text; if new_owner is positive and equals
                // the current user, a clause saying they are the new owner is added.
                userIdList.add(String.valueOf(operator));
                long newOwnerUk = json.optLong("new_owner");
                quitMsg.append(operator);
                quitMsg.append("退出了群聊");
                if (newOwnerUk > 0 && String.valueOf(newOwnerUk).equals(selfUid))
                    quitMsg.append("，你成为了本群新的群主");
                replacedStr = quitMsg.toString();
                if (mUpdateChatStateListener != null && isScroll) {
                    mUpdateChatStateListener.onGroupNumberChange();
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseJsonString" + e.getMessage());
            }

        } else if (msg.getMsgType() == 1004) {
            String content = msg.getMsgContent();
            JSONObject json = null;
            try {
                json = new JSONObject(content);
                StringBuffer quitMsg = new StringBuffer();
                long operator = json.optLong("operator");
                JSONArray arr = json.getJSONArray("member");
                boolean flag = false;

                // Type 1004 joins the removed ids with "、". It marks whether the current user is
                // among them and queues every removed id for lookup.
                for (int i = 0; i < arr.length(); i++) {
                    long removedUk = arr.optLong(i);
                    if (selfUid.equals(String.valueOf(removedUk))) {
                        flag = true;
                    }
                    userIdList.add(String.valueOf(removedUk));
                    if (i < arr.length() - 1) {
                        quitMsg.append(removedUk + "、");
                    } else {
                        quitMsg.append(removedUk);
                    }
                }
                // Operator is the current user: the text starts with "you have removed" and lists
                // the removed ids.
                if (String.valueOf(operator).equals(selfUid)) {
                    replacedStr = new StringBuffer().append("你已将").append(quitMsg).append("移出群聊").toString();
                } else if (flag) {
                    // The current user was removed: a fixed text with no ids, so the lookup list
                    // is cleared.
                    replacedStr = "你被群主移出群聊";
                    userIdList.clear();
                } else {
                    // Third-party removal: the operator is queued for lookup although it does not
                    // appear in the text, and the current user's id is replaced in the list.
                    userIdList.add(String.valueOf(operator));
                    replacedStr = quitMsg.append("已被移出群聊").toString().replace(selfUid, "你");

                }
                // A removed current user gets onInputStatuChange(0) before the member count
                // refresh, again only for the last row.
                if (flag && mUpdateChatStateListener != null && isScroll) {
                    mUpdateChatStateListener.onInputStatuChange(0);
                }
                if (mUpdateChatStateListener != null && isScroll) {
                    mUpdateChatStateListener.onGroupNumberChange();
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseJsonString" + e.getMessage());
            }


        } else if (msg.getMsgType() == 1005) {
            String content = msg.getMsgContent();
            JSONObject json = null;
            StringBuffer quitMsg = new StringBuffer();

            try {
                json = new JSONObject(content);
                long operator = json.optLong("operator");
                quitMsg.append(operator);
                quitMsg.append("修改群名称为");
                // Type 1005 reads group_name with "" as default. A blank name is replaced by the
                // "default name" phrase; otherwise the name is wrapped in Chinese quotes.
                String modifyName = json.optString("group_name", "");
                // The title callback fires before the text is built, and it still fires when
                // group_name is blank.
                if (mUpdateChatStateListener != null && isScroll) {
                    mUpdateChatStateListener.onTitleChange();
                }
                if (modifyName == null || "".equals(modifyName.trim()))
                    quitMsg.append("默认名称");
                else
                    quitMsg.append("“" + modifyName + "”");
                replacedStr = quitMsg.toString().replace(selfUid, "你");
                userIdList.add(String.valueOf(operator));

            } catch (JSONException e) {
                LogUtils.e(TAG, "parseJsonString" + e.getMessage());
            }
        } else if (msg.getMsgType() == 1006) {
            String content = msg.getMsgContent();
            String text = null;
            try {
                // Type 1006 shows the "text" field; a parse failure or an empty value leaves the
                // notice blank.
                text = new JSONObject(content).optString("text");
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseJsonString" + e.getMessage());
            }
            if (text != null && !TextUtils.isEmpty(text.toString())) {
                notice.setText(text.toString());
            } else {
                notice.setText("");
            }
            return;
        }

        // Text with ids to resolve is shown raw first, then rewritten asynchronously once member
        // names arrive.
        if (!TextUtils.isEmpty(replacedStr) && userIdList.size() > 0) {
            notice.setText(replacedStr);
            relaceMemberName(userIdList, replacedStr, notice);
        } else {
            // Also reached by notice types with no branch above and by JSON failures, where
            // replacedStr is still null and the TextView shows empty text.
            notice.setText(replacedStr);
        }
    }

    /**
     * Shows a circular portrait through the IM context; a null URL or view leaves the image as it
     * is.
     */
    public void boxImageLoadPortrait(String portrait, final NetImgView uImg) {
        if (portrait != null && uImg != null) {
            ImRuntime.getImContext().displayCircleImage(uImg, portrait);
        }
        return;
    }

}
