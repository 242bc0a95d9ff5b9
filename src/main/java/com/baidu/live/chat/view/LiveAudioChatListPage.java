/*
 * Builds and drives a panel listing users waiting for an audio chat, with a wait-count label, one
 * main action button, an accelerate/cancel bar, an anonymity checkbox and a no-permission overlay.
 * The host feeds each page of data through setResult. LiveAudioChatListController accumulates the
 * rows and the adapter displays them. Scrolling to the bottom asks the host for the next page
 * through OnPageEventListener.loadDataAction. The stored current user's connectStatus decides
 * which bottom bar is shown and which listener method a button press calls. Buttons do nothing
 * until a listener is set and a current user exists, either from setCurrentUserInfo or from a
 * result that carries a login user.
 */
package com.baidu.live.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.live.chat.data.LiveAudioChatListInfo;
import com.baidu.live.chat.utils.LiveAudioChatUtils;
import com.baidu.live.component.chat.audio.R;
import com.baidu.live.utils.AlaMediaUtilHelper;
import com.baidu.searchbox.live.data.pojo.LiveConstants;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.utils.FastClickHelper;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.baidu.searchbox.live.view.StateLayoutManager;
import com.baidu.searchbox.live.widget.LoadRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LiveAudioChatListPage {
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout mRootView;
    private View mAudioChatListBottomBarParent;
    private TextView mTitle;
    private SimpleDraweeView mListHeader;
    private View mTitleBarDivider;
    private TextView mWaitNumTextView;
    private View mAudioChatBtnLayout;
    private View mAudioChatBtnProgressBar;
    private TextView mAudioChatBtnView;
    private LoadRecyclerView mRecyclerView;
    private LiveAudioChatListAdapter adapter;
    private StateLayoutManager mStateLayoutManager;
    private FrameLayout mListArea;
    private OnPageEventListener mOnPageEventListener;
    private ViewGroup mLiveNoAudioPowerLayout;

    /**
     * Total shown in the wait-count label. setResult resets it from the server total, and
     * updateUserConnectStatus adjusts it by one when the current user enters or leaves the queue.
     */
    private int mAllWaitNum;
    /**
     * sessionInfo and pn are copied from the latest setResult and returned by their getters; both
     * are null before the first result, and onDestroy sets sessionInfo to an empty string.
     */
    private String sessionInfo;
    private String pn;
    /**
     * Holds every row received so far; the adapter is always given controller.getAllList() rather
     * than a single page.
     */
    private LiveAudioChatListController controller;
    /**
     * The user whose connectStatus drives the buttons. setResult fills it from the login user only
     * if it is still null, and otherwise copies just the status.
     */
    private LiveUserInfo mCurLiveUserInfo;

    private Context mContext;
    private boolean mIsCurrentChatMute = false; // 连麦是否被mute
    private TextView mAudioChatAnonymityText;
    private CheckBox mAudioChatAnonymityBox;
    /**
     * When false, the anonymity checkbox and its label are never made visible by
     * changeChatBtnByConnectStatus.
     */
    private boolean mAnonymityAudioChatEnable = false;
    public static final String AUDIO_CHAT_ANONYMITY_SP_KEY = "audio_chat_anonymity_sp";
    private TextView mLiveAccelerateTextTv;
    private LinearLayout mLiveAccelerateBottom;
    private LinearLayout mLiveAccelerateBottomBarParent;
    private TextView mLiveAccelerateCancelBottom;

    public LiveAudioChatListPage(Context context) {
        mContext = context;
        controller = new LiveAudioChatListController();
        initRecyclerViewInner(context);

        mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.liveshow_audio_chat_list, null);
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_list_title_bar_bg);

        mTitle = (TextView) mRootView.findViewById(R.id.live_audio_chat_list_bar_title);
        mTitle.setText(R.string.liveshow_audio_chat_title);
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51);

        mListHeader = (SimpleDraweeView) mRootView.findViewById(R.id.live_audio_chat_list_header);
        mTitleBarDivider = mRootView.findViewById(R.id.live_audio_chat_list_bar_divider);
        SkinUtils.setBackgroundColor(mTitleBarDivider, R.color.liveshow_alc56);
        // Title, divider and banner start hidden; setResult reveals the title and divider once a
        // non-empty page arrives.
        mTitle.setVisibility(View.GONE);
        mTitleBarDivider.setVisibility(View.GONE);
        mListHeader.setVisibility(View.GONE);

        mWaitNumTextView = (TextView) mRootView.findViewById(R.id.live_audio_chat_list_bar_wait_num);
        SkinUtils.setViewTextColor(mWaitNumTextView, R.color.liveshow_alc54);
        mAudioChatBtnLayout = mRootView.findViewById(R.id.live_audio_chat_list_bottom_bar);
        SkinUtils.setViewTextColor(mAudioChatBtnLayout, R.color.liveshow_alc50);
        mAudioChatBtnView = (TextView) mRootView.findViewById(R.id.live_audio_chat_list_opt_btn);
        mAudioChatListBottomBarParent = mRootView.findViewById(R.id.live_audio_chat_list_bottom_bar_parent);
        mAudioChatBtnProgressBar = mRootView.findViewById(R.id.live_audio_chat_list_opt_progress_bar);
        // The listener is attached now, but the button stays unclickable until
        // changeChatBtnByConnectStatus or hideRequestLoading enables it.
        mAudioChatBtnLayout.setOnClickListener(mClickListener);
        // request process不能被点击
        mAudioChatBtnLayout.setClickable(false);

        // Needs mRootView inflated first, since it looks up the checkbox and its label there.
        initAnonymityCheck();

        mLiveAccelerateCancelBottom = (TextView) mRootView.findViewById(R.id.live_accelerate_audio_chat_list_cancel_bottom);
        mLiveAccelerateCancelBottom.setOnClickListener(mAcceleratQuitQueueClickListener);
        SkinUtils.setBackgroundResource(mLiveAccelerateCancelBottom, R.drawable.liveshow_audio_chat_cancel_btn_bg);
        SkinUtils.setViewTextColor(mLiveAccelerateCancelBottom, R.color.liveshow_btn_alc80_selector_color);

        mLiveAccelerateTextTv = (TextView) mRootView.findViewById(R.id.live_accelerate_audio_chat_list_text_tv);
        SkinUtils.setViewTextColor(mLiveAccelerateTextTv, R.color.liveshow_btn_alc72_selector_color);

         mLiveAccelerateBottom = (LinearLayout) mRootView.findViewById(R.id.live_accelerate_audio_chat_list_bottom);
         mLiveAccelerateBottom.setOnClickListener(mAcceleratClickListener);
         SkinUtils.setBackgroundResource(mLiveAccelerateBottom, R.drawable.liveshow_accelerateaudio_chat_btn_bg);


         mLiveAccelerateBottomBarParent = (LinearLayout) mRootView.findViewById(R.id.live_accelerate_audio_chat_list_bottom_bar_parent);
         SkinUtils.setBackgroundColor(mLiveAccelerateBottomBarParent, R.color.liveshow_alc50);

        // Leaves a 10dp bottom margin under the main button when a navigation bar is present, and
        // 20dp otherwise.
        if (AlaMediaUtilHelper.hasNavBar(context)) {
            RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) mAudioChatBtnLayout.getLayoutParams();
            btnParam.bottomMargin = DeviceUtil.ScreenInfo.dp2px(mContext, 10);
            mAudioChatBtnLayout.setLayoutParams(btnParam);
        } else {
            RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) mAudioChatBtnLayout.getLayoutParams();
            btnParam.bottomMargin = DeviceUtil.ScreenInfo.dp2px(mContext, 20);
            mAudioChatBtnLayout.setLayoutParams(btnParam);
        }

        mListArea = (FrameLayout) mRootView.findViewById(R.id.live_audio_chat_list_show_area);
        // The state manager's root wraps the RecyclerView, so loading, empty, error and content
        // views all swap inside this area.
        mListArea.addView(mStateLayoutManager.getRootView());

        // The no-permission overlay is added last, with MATCH_PARENT in both directions, so when
        // visible it covers the rest of the panel; showNoPower and hideNoPower toggle it.
        mLiveNoAudioPowerLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.liveshow_audio_chat_no_power_view, null);
        SkinUtils.setImageResource((ImageView) mLiveNoAudioPowerLayout.findViewById(R.id.live_audio_chat_list_no_power_img), R.drawable.liveshow_audio_chat_list_no_power);
        SkinUtils.setViewTextColor((TextView) mLiveNoAudioPowerLayout.findViewById(R.id.live_audio_chat_list_no_power_text), R.color.liveshow_alc54);
        SkinUtils.setViewTextColor((TextView) mLiveNoAudioPowerLayout.findViewById(R.id.live_audio_chat_list_no_power_sub_text), R.color.liveshow_alc55);
        TextView btn = (TextView) mLiveNoAudioPowerLayout.findViewById(R.id.live_audio_chat_list_no_power_btn);
        SkinUtils.setViewTextColor(btn, R.color.liveshow_btn_alc51_selector_color);
        SkinUtils.setBackgroundResource(btn, R.drawable.liveshow_audio_chat_list_reload_btn_bg);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickRequestAudioPermission();
                }
            }
        });
        SkinUtils.setBackgroundResource(mLiveNoAudioPowerLayout, R.drawable.liveshow_list_title_bar_bg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLiveNoAudioPowerLayout.setVisibility(View.GONE);
        mRootView.addView(mLiveNoAudioPowerLayout, params);
    }

    /**
     * 根据连麦状态改变按钮状态
     *
     * @param status
     */
    private void changeChatBtnByConnectStatus(int status, boolean isAccelerating, boolean canAccelerate) {
        mAudioChatBtnProgressBar.setVisibility(View.GONE);
        mAudioChatBtnLayout.setClickable(true);

        if (status == LiveConstants.LIVE_IN_CHAT_QUEUE) {
            //如果和加速两个状态同时成立，就显示加速按钮逻辑
            if (canAccelerate && !isAccelerating) {
                mAudioChatListBottomBarParent.setVisibility(View.GONE);
                mLiveAccelerateBottomBarParent.setVisibility(View.VISIBLE);
            } else {
                mAudioChatListBottomBarParent.setVisibility(View.VISIBLE);
                mLiveAccelerateBottomBarParent.setVisibility(View.GONE);
                mAudioChatBtnView.setText(R.string.liveshow_audio_chat_cancel);
                SkinUtils.setBackgroundResource(mAudioChatBtnLayout, R.drawable.liveshow_audio_chat_cancel_btn_bg);
                SkinUtils.setViewTextColor(mAudioChatBtnView, R.color.liveshow_btn_alc80_selector_color);
                mAudioChatAnonymityBox.setVisibility(View.GONE);
                mAudioChatAnonymityText.setVisibility(View.GONE);
            }
        } else if (status == LiveConstants.LIVE_IN_CHAT) {
            mAudioChatListBottomBarParent.setVisibility(View.VISIBLE);
            mLiveAccelerateBottomBarParent.setVisibility(View.GONE);

            mAudioChatBtnView.setText(R.string.liveshow_audio_chat_stop);
            SkinUtils.setBackgroundResource(mAudioChatBtnLayout, R.drawable.liveshow_audio_chat_cancel_btn_bg);
            SkinUtils.setViewTextColor(mAudioChatBtnView, R.color.liveshow_btn_alc80_selector_color);
            mAudioChatAnonymityBox.setVisibility(View.GONE);
            mAudioChatAnonymityText.setVisibility(View.GONE);
        } else {
            mAudioChatListBottomBarParent.setVisibility(View.VISIBLE);
            mLiveAccelerateBottomBarParent.setVisibility(View.GONE);

            mAudioChatBtnView.setText(R.string.liveshow_audio_chat_start);
            SkinUtils.setBackgroundResource(mAudioChatBtnLayout, R.drawable.liveshow_audio_chat_list_btn_bg);
            SkinUtils.setViewTextColor(mAudioChatBtnView, R.color.liveshow_btn_alc72_selector_color);

            // Returning here leaves the checkbox and label with whatever visibility they already
            // had.
            if (!mAnonymityAudioChatEnable) {
                return;
            }

            mAudioChatAnonymityBox.setVisibility(View.VISIBLE);
            mAudioChatAnonymityText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 连麦人数改变，同步改变连麦人数显示
     *
     * @param num
     */
    private void changeChatNum(int num) {
        // A count of zero or below hides the label, but the text is still rewritten, so it is
        // current if the label is shown again.
        if (num <= 0) {
            mWaitNumTextView.setVisibility(View.GONE);
        } else {
            mWaitNumTextView.setVisibility(View.VISIBLE);
        }
        // num + "" passes the count as a string argument to the formatted resource.
        mWaitNumTextView.setText(mContext.getResources().getString(R.string.liveshow_audio_chat_wait_num, num + ""));
    }

    /**
     * 根据人连麦状态改变而改变连麦人数改变
     *
     * @param status1  原连麦状态
     * @param status2  新的连麦状态
     */
    private void changeConnectNumByConnectStatus(int status1, int status2) {

        // Only moves into or out of the queue change the count. Example: count 5, queue to chat
        // gives 4; a status outside the queue moving to queue gives 5 again; chat to idle leaves
        // it unchanged.
        if (status1 == LiveConstants.LIVE_IN_CHAT_QUEUE && status2 != LiveConstants.LIVE_IN_CHAT_QUEUE) {
            mAllWaitNum--;
        } else if (status1 != LiveConstants.LIVE_IN_CHAT_QUEUE && status2 == LiveConstants.LIVE_IN_CHAT_QUEUE) {
            mAllWaitNum++;
        }
        changeChatNum(mAllWaitNum);
    }

    /**
     * Creates the RecyclerView, its adapter and the StateLayoutManager that wraps them. The
     * constructor runs this before inflating mRootView, so it must not touch any view from the
     * layout.
     */
    private void initRecyclerViewInner(@NonNull Context context) {
        mRecyclerView = new LoadRecyclerView(context);

        // Always null on this path, since the constructor is the only caller shown.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        LiveAudioChatDividerItemDecoration itemDecoration = new LiveAudioChatDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        Drawable divider = SkinUtils.getDrawable(context.getResources(), R.drawable.liveshow_audio_chat_list_divider);
        // Prefers the skin's divider drawable and falls back to the plain resource when the skin
        // returns null.
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        } else {
            itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.liveshow_audio_chat_list_divider));
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        int dp15 = DeviceUtil.ScreenInfo.dp2px(mContext, 15);
        mRecyclerView.setPadding(0, 0, dp15, 0);
        mRecyclerView.setOnLoadListener(new LoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadTop(boolean userAction) {

            }

            @Override
            public void onLoadBottom(boolean userAction) {
                // Load-more fires only from footer status 1 and moves it to 2, so repeated bottom
                // callbacks do not send duplicate requests. A later setResult appends to the list
                // while the status is still 2, and setOnError resets it to 1.
                if (adapter.getFooterStatus() == 1) {
                    adapter.setFooterStatus(2);
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.loadDataAction();
                    }
                }
            }
        });

        adapter = new LiveAudioChatListAdapter(mContext);
        adapter.setOnItemClickListener(new LiveAudioChatListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable LiveUserInfo item, int position) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickItem(item);
                }
            }

            @Override
            public void onItemShow(@Nullable LiveUserInfo item, int position) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onBindItem(item);
                }
            }

            @Override
            public void onRetryLoadMore() {
                // A retry tap works only while the footer status is 4; it then follows the same
                // path as a bottom load.
                if (adapter.getFooterStatus() == 4) {
                    adapter.setFooterStatus(2);
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.loadDataAction();
                    }
                }
            }

            @Override
            public void onClickMute(boolean isMute) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickMute(isMute);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        mStateLayoutManager = new StateLayoutManager(mContext);
        mStateLayoutManager.injectContent(mRecyclerView);
        mStateLayoutManager.setAutoNight(true);
        mStateLayoutManager.setOnClickLister(mStatusClickListener);
        // Loading shows until the first setResult or setOnError replaces it.
        mStateLayoutManager.showLoading();
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.liveshow_audio_chat_empty_view, null);
        SkinUtils.setImageResource((ImageView) emptyView.findViewById(R.id.live_audio_chat_list_empty_img), R.drawable.liveshow_audio_chat_list_empty);
        SkinUtils.setViewTextColor((TextView) emptyView.findViewById(R.id.live_audio_chat_list_empty_text), R.color.liveshow_alc54);
        mStateLayoutManager.setEmptyView(emptyView);
    }

    private StateLayoutManager.OnCommonClickListener mStatusClickListener = new StateLayoutManager.OnCommonClickListener() {
        @Override
        public void onEmptyClick(View v) {
            if (mOnPageEventListener != null) {
                mOnPageEventListener.loadDataAction();
            }
        }

        @Override
        public void onErrorClick(View v) {
            // The loading view is shown only when a listener exists to perform the reload.
            if (mOnPageEventListener != null) {
                mStateLayoutManager.showLoading();
                mOnPageEventListener.loadDataAction();
            }
        }
    };


    /**
     * Saves the checkbox state in the SDK's shared preferences; any exception is swallowed,
     * leaving the stored value as it was.
     */
    private void setAnonymitySp(boolean isCheck) {
        try {
            LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference().putBoolean(AUDIO_CHAT_ANONYMITY_SP_KEY, isCheck);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when nothing is stored or when reading throws.
     */
    private boolean getAnonymitySp() {
        boolean isCheck = false;
        try {
            isCheck = LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference().getBoolean(AUDIO_CHAT_ANONYMITY_SP_KEY, false);
        } catch (Exception e) {
        }
        return isCheck;
    }

    private void initAnonymityCheck() {
        mAudioChatAnonymityBox = (CheckBox) mRootView.findViewById(R.id.live_audio_chat_list_bottom_bar_anonymity_check);
        mAudioChatAnonymityText = (TextView) mRootView.findViewById(R.id.live_audio_chat_list_bottom_bar_anonymity_text);
        SkinUtils.setViewTextColor(mAudioChatAnonymityText, R.color.liveshow_gc1);
        // The saved state is restored before the listener is attached, so restoring it neither
        // shows a toast nor writes the preference back.
        mAudioChatAnonymityBox.setChecked(getAnonymitySp());
        mAudioChatAnonymityBox.setOnCheckedChangeListener(mCheckedChangeListener);
        Drawable audioChatBtnDrawable = SkinUtils.getDrawable(mContext.getResources(), R.drawable.liveshow_audio_chat_anonymity_check_bg);
        mAudioChatAnonymityBox.setButtonDrawable(audioChatBtnDrawable);

        mAudioChatAnonymityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the box, which goes through mCheckedChangeListener
                // just like a direct tap.
                boolean checked = mAudioChatAnonymityBox.isChecked();
                mAudioChatAnonymityBox.setChecked(!checked);
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The toast is skipped when the app context is null, but the preference is saved
            // either way.
            String toast;

            Context context = LiveSdkRuntime.INSTANCE.getAppContext();
            if (context != null) {
                if (isChecked) {
                    toast = context.getResources().getString(R.string.liveshow_audio_chat_anonymity_open);
                } else {
                    toast = context.getResources().getString(R.string.liveshow_audio_chat_anonymity_close);
                }
                LiveUIUtils.showToast(toast);
            }
            setAnonymitySp(isChecked);
        }
    };

    /**
     * Reflects the checkbox, which starts from the saved preference.
     */
    public boolean anonymityStatus() {
        return mAudioChatAnonymityBox.isChecked();
    }

    private View.OnClickListener mAcceleratQuitQueueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated rapid taps are dropped by FastClickHelper before any state is checked.
            if (FastClickHelper.isFastClick()) {
                return;
            }
            if (mCurLiveUserInfo != null) {
                // Quitting from the accelerate bar is offered only while the current user is still
                // queued.
                if (mCurLiveUserInfo.connectStatus == LiveConstants.LIVE_IN_CHAT_QUEUE) {
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.onClickQuitQueue(mCurLiveUserInfo);
                    }
                }
            }
        }
    };

    private View.OnClickListener mAcceleratClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickHelper.isFastClick()) {
                return;
            }
            if (mCurLiveUserInfo != null) {
                if (mCurLiveUserInfo.connectStatus == LiveConstants.LIVE_IN_CHAT_QUEUE) {
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.onClickAccelerat(mCurLiveUserInfo);
                    }
                }
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickHelper.isFastClick()) {
                return;
            }
            // Dispatches on the current status: queued means quit, in chat means stop, and any
            // other value means join. With no current user, the tap does nothing.
            if (mCurLiveUserInfo != null) {
                if (mCurLiveUserInfo.connectStatus == LiveConstants.LIVE_IN_CHAT_QUEUE) {
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.onClickQuitQueue(mCurLiveUserInfo);
                    }
                } else if (mCurLiveUserInfo.connectStatus == LiveConstants.LIVE_IN_CHAT) {
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.onClickStopChat(mCurLiveUserInfo);
                    }
                } else {
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.onClickJoinQueue(mCurLiveUserInfo);
                    }
                }
            }
        }
    };

    public String getPn() {
        return pn;
    }

    public View getRootView() {
        return mRootView;
    }

    public String getSessionInfo() {
        return sessionInfo;
    }

    public void hideNoPower() {
        mLiveNoAudioPowerLayout.setVisibility(View.GONE);
    }

    /**
     * hide连麦接口请求loading等状态
     */
    public void hideRequestLoading() {
        mAudioChatListBottomBarParent.setVisibility(View.VISIBLE);
        mLiveAccelerateBottomBarParent.setVisibility(View.GONE);
        mAudioChatBtnView.setVisibility(View.VISIBLE);
        mAudioChatBtnProgressBar.setVisibility(View.GONE);
        mAudioChatBtnLayout.setClickable(true);
    }

    public void onDestroy() {
        // Clearing the listener makes every later button, list or state callback a no-op.
        mOnPageEventListener = null;
        sessionInfo = "";
    }

    public void setAnonymityAudioChatEnable(boolean openAuditChat) {
        mAnonymityAudioChatEnable = openAuditChat;
    }

    public void setCurrentChatMute(@Nullable Boolean isMsgMuted) {
        // A null value counts as not muted.
        mIsCurrentChatMute = isMsgMuted != null && isMsgMuted;
    }

    public void setCurrentUserInfo(LiveUserInfo userInfo) {
        mCurLiveUserInfo = userInfo;
    }

    public void setOnError() {
        // With nothing shown yet, the full-page error view appears. Otherwise the rows stay, and
        // footer status 1 lets the next scroll to the bottom request again.
        if (adapter.isEmptyList()) {
            mStateLayoutManager.showError();
        } else {
            mRecyclerView.loadBottomFinish();
            adapter.setFooterStatus(1);
        }
    }

    public void updataPrice(int mumberId, long balance) {

    }

    public void setOnPageEventListener(OnPageEventListener l) {
        mOnPageEventListener = l;
    }

    public void setPageResources(boolean isLandscape) {
        if (isLandscape) {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_list_title_bar_land_bg);
        } else {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_list_title_bar_bg);
        }
    }

    /**
     * Applies one page of results: the wait total, the paging tokens, the current user's status,
     * then the rows. A null data argument changes nothing.
     */
    public void setResult(LiveAudioChatListInfo data, boolean isAccelerating, boolean canAccelerate) {
        if (data == null) {
            return;
        }
        int total = 0;
        // A total that is not numeric, or null, which parseInt also rejects with
        // NumberFormatException, counts as 0. Example: "12" makes the label show 12.
        try {
            total = Integer.parseInt(data.getTotal());
        } catch (NumberFormatException e) {
        }
        mAllWaitNum = total;
        changeChatNum(mAllWaitNum);
        sessionInfo = data.getSessionInfo();
        pn = data.getPn();
        List<LiveUserInfo> list = LiveAudioChatUtils.dealAudioChatListInfo(data);
        LiveUserInfo loginUserInfo = data.getLoginUserInfo();
        if (loginUserInfo != null) {
            if (mCurLiveUserInfo == null) {
                mCurLiveUserInfo = loginUserInfo;
            }
            // Only the status is copied into an existing current user, so its other fields, such
            // as the anonymity values, are kept.
            mCurLiveUserInfo.connectStatus = loginUserInfo.connectStatus;
            changeChatBtnByConnectStatus(loginUserInfo.connectStatus, isAccelerating, canAccelerate);
        }
        // An empty page on an empty list shows the error view when no current user is known, and
        // the empty view otherwise. On a list that already has rows, it only sets footer status 3.
        if (list.size() == 0) {
            if (adapter.isEmptyList()) {
                if (mCurLiveUserInfo == null) {
                    mStateLayoutManager.showError();
                } else {
                    mStateLayoutManager.showEmpty();
                }
            } else {
                adapter.setFooterStatus(3);
            }
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitleBarDivider.setVisibility(View.VISIBLE);
            // showContent is skipped when getShowType already returns 0.
            if (mStateLayoutManager.getShowType() != 0) {
                mStateLayoutManager.showContent();
            }
            if (adapter.isEmptyList()) {
                // The mute flag is passed to the adapter only on the first non-empty page, not on
                // appended pages.
                adapter.setCurrentChatMute(mIsCurrentChatMute);
            }
            // A page that load-more asked for (footer status 2) goes below the rows already shown;
            // any other result replaces them.
            if (adapter.getFooterStatus() != 2) {
                controller.clearData();
            }
            controller.saveData(list);
            adapter.setData(controller.getAllList());
            mRecyclerView.loadBottomFinish();
            // A null hasMore is treated as false, so the footer goes to status 3 and bottom
            // scrolling stops requesting.
            if (data.getHasMore() != null && data.getHasMore()) {
                adapter.setFooterStatus(1);
            } else {
                adapter.setFooterStatus(3);
            }
            // The banner shows only when the list has rows and the page carries a non-empty banner
            // URL; otherwise it is hidden again.
            if (controller.getAllList() == null || controller.getAllList().size() <= 0 || data == null || TextUtils.isEmpty(data.getBannerUrl())) {
                mListHeader.setVisibility(View.GONE);
            } else {
                mListHeader.setImageURI(Uri.parse(data.getBannerUrl()));
                mListHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUserInfoProtectedEnable(boolean enable) {
        // Passes the flag straight to the adapter; the page keeps no copy of it.
        adapter.setUserInfoProtectedEnabled(enable);
    }

    public void showNoPower() {
        mLiveNoAudioPowerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * show点击连麦按钮实现连麦的过程中，连麦接口请求loading等状态
     */
    public void showRequestLoading() {
        mAudioChatListBottomBarParent.setVisibility(View.VISIBLE);
        mLiveAccelerateBottomBarParent.setVisibility(View.GONE);
        mAudioChatBtnView.setVisibility(View.GONE);
        mAudioChatBtnProgressBar.setVisibility(View.VISIBLE);
        mAudioChatBtnLayout.setClickable(false);
    }

    /**
     * 匿名状态改变
     */
    public void updateCurrentUserInfo(boolean isAnonymity, String anonymityName) {
        // Requires a current user from setCurrentUserInfo or setResult; with none, this throws
        // NullPointerException.
        mCurLiveUserInfo.isAnonymity = isAnonymity;
        mCurLiveUserInfo.anonymityName = anonymityName;
    }

    /**
     * Always ends the loading state first, then acts only when the status really changes. Example:
     * queue to chat with a total of 3 sets the stop button, lowers the count to 2, and asks the
     * controller to update the rows.
     */
    public void updateUserConnectStatus(int status, boolean isAccelerating, boolean canAccelerate) {
        hideRequestLoading();
        if (mCurLiveUserInfo == null) {
            return;
        }
        int originalStatus = mCurLiveUserInfo.connectStatus;

        if (originalStatus != status) {
            mCurLiveUserInfo.connectStatus = status;
            changeChatBtnByConnectStatus(status, isAccelerating, canAccelerate);
            changeConnectNumByConnectStatus(originalStatus, status);
            // The rows are redrawn only when the controller reports a change for the current user.
            if (controller.updateWaitListByCurrentStatusChanged(mCurLiveUserInfo)) {
                // When the last row is gone, the title, divider and banner are hidden, the empty
                // view is shown, and footer status 1 allows a later bottom load.
                if (controller.getAllList().size() == 0) {
                    mTitle.setVisibility(View.GONE);
                    mTitleBarDivider.setVisibility(View.GONE);
                    mListHeader.setVisibility(View.GONE);
                    mStateLayoutManager.showEmpty();
                    adapter.setData(controller.getAllList());
                    adapter.setFooterStatus(1);
                } else {
                    mTitle.setVisibility(View.VISIBLE);
                    mTitleBarDivider.setVisibility(View.VISIBLE);
                    if (mStateLayoutManager.getShowType() != 0) {
                        mStateLayoutManager.showContent();
                    }
                    // After a status change, the mute flag given to the adapter is reset to false
                    // instead of using mIsCurrentChatMute.
                    adapter.setCurrentChatMute(false);
                    adapter.setData(controller.getAllList());
                }
            }
        }
    }


    // 监听事件交给外面处理
    public interface OnPageEventListener {
        void loadDataAction();

        void onClickStopChat(LiveUserInfo item);

        void onClickJoinQueue(LiveUserInfo item);

        void onClickQuitQueue(LiveUserInfo item);

        void onClickAccelerat(LiveUserInfo item);

        void onClickItem(LiveUserInfo item);

        void onBindItem(LiveUserInfo item);

        void onClickRequestAudioPermission();

        void onClickMute(boolean isMute);
    }
}
