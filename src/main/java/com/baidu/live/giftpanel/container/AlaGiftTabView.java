/*
 * Builds and runs the gift panel of a live room. The constructor inflates the layout and creates
 * the tab, pager, send-button and graffiti controllers. All four share one AlaGiftModelController,
 * and their events are routed back into this view. Gift data enters through showGiftListView,
 * which filters it through the model and then refreshes tabs, pages and send controls; on failure
 * or empty data it shows an error view whose retry calls the default-list loader. Balance,
 * recharge, bear-paw, send and root clicks are handled by listeners from getCommonClickListener,
 * and several of them dispatch actions to the public store field. The selected gift lives in
 * mCurrentItem and is pushed to the send controller and the host callback. Message-bus listeners
 * are registered during construction and removed in onDestroy.
 */
package com.baidu.live.giftpanel.container;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.arch.frame.Store;
import com.baidu.live.component.gift.panel.R;
import com.baidu.live.giftdata.AlaCategoryInfoData;
import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGiftListWithCategoryData;
import com.baidu.live.giftdata.AlaGiftNumberInfo;
import com.baidu.live.giftdata.GiftAction;
import com.baidu.live.giftdata.IAlaGiftManager;
import com.baidu.live.giftmanager.GiftDownloadManager;
import com.baidu.live.msgext.router.BuyTBeanActivityConfig;
import com.baidu.live.msgext.router.IntentConfig;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.CustomMessageListener;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.runtime.TbPageContext;
import com.baidu.live.runtime.TbadkCoreApplication;
import com.baidu.live.ui.dialog.BdAlertDialog;
import com.baidu.live.ui.emptyview.CommonEmptyView;
import com.baidu.live.ui.imageview.TbImageView;
import com.baidu.live.ui.input.IAlaLiveInputEditView;
import com.baidu.live.utils.BdLog;
import com.baidu.live.utils.BdNetTypeUtil;
import com.baidu.live.utils.BdUtilHelper;
import com.baidu.live.utils.JavaTypesHelper;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.utils.ScreenHelper;
import com.baidu.live.utils.UtilHelper;
import com.baidu.live.utils.download.AlaDownloadStatusData;
import com.baidu.livegift.GiftInteralAction;
import com.baidu.livegift.data.GiftSendImpl;
import com.baidu.livegift.giftmanager.AlaGiftManager;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.Screen;
import com.baidu.searchbox.live.ubc.UbcStatisticItem;
import com.baidu.searchbox.live.ubc.UbcStatisticManager;
import com.baidu.searchbox.live.utils.FastClickHelper;
import com.baidu.searchbox.live.utils.LiveUIUtils;
import com.baidu.searchbox.live.utils.LiveUbc;
import com.baidu.searchbox.live.widget.LivePageLoadingView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the input-edit confirm callback, so a count typed in the number input reaches the
 * send button through onSendText.
 */
public class AlaGiftTabView implements IAlaLiveInputEditView.IAlaLiveInputEditConfirmCallBack {
    /**
     * Shared-preference key for the conversion bubble; initViews and updateLiveBean treat a stored
     * value of 1 or more as already dismissed and keep the bubble hidden.
     */
    private static final String POP_KEY = "showed_yb_convert_pop";
    /**
     * Panel height in dp for the non-fullscreen layout; showPanel converts it with dp2px.
     */
    public static final float HEIGHT = 350;
    public static final int SEND_NUM_MAX_PACKAGE = 999;
    public static final int SEND_NUM_MAX_GALLERY = 9999;
    /**
     * Balance divisor for YY-coin display; updateYYCoin turns a raw 1234 into 12.34, printed as
     * "12.3".
     */
    public static final float YY_COIN_UNIT = 100.0F;
    private ViewGroup mRoot;
    private RelativeLayout mGiftPanelRoot;
    public Store store;
    private TextView current_money;
    private TextView current_flower;
    private TextView tvRecharge;
    private TextView guideView;
    private CommonEmptyView nodataView;
    /**
     * Created at field initialisation so it already exists when the constructor passes it to every
     * sub-controller; all of them read and write this one model.
     */
    private AlaGiftModelController modelController = new AlaGiftModelController();
    private AlaGiftSendBtnController sendBtnController;
    private AlaGrafftiPanelController grafftiPanelController;
    private AlaGiftTabController tabController;
    private AlaGiftPagerController pagerController;
    private TextView bearPawTextView;
    private boolean isLandscape = false;
    private boolean mIsNewGiftPriceStrategy = false;
    /**
     * Keyed by category id; handleTabUi marks a category true the first time its tab UI is
     * handled.
     */
    private SparseBooleanArray giftTabLogMap = new SparseBooleanArray();
    /**
     * Live ids for which setIsNewUser applied the first-recharge label; being a set, repeated ids
     * are stored once.
     */
    private Set<String> firstChargePanelEntryDisplaySet = new HashSet<>();
    private boolean isRedpkgUnable = false;
    private boolean mThroneEnabled = false;
    /**
     * Stays -1 until setUserLevelInfo forwards a real level to the send and pager controllers.
     */
    private int mUserLevel = -1;
    /**
     * Last value given to onViewVisibilityChanged; showGiftListView sends its show log only while
     * this is true.
     */
    private boolean mIsVisiable = false;
    /**
     * Set once a panel-show event has been logged, so showGiftListView does not log a second time
     * after loading more data.
     */
    private boolean isFirstShowlog = false;
    private boolean isInitState = true;
    /**
     * On command 2913120 it records the club join, then re-enables the send and count styles when
     * the current gift is a guard gift.
     */
    private CustomMessageListener mGuardClubJoinSucListener = new CustomMessageListener(2913120) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            setJoinGuardClubState(true);
            // The join state is recorded first even when no gift is selected, because mCurrentItem
            // is null until a selection happens.
            if (mCurrentItem == null) {
                return;
            }
            if (isGuardGift(mCurrentItem) && isJoinGuardClub) {
                sendBtnController.setDonateStyle(mCurrentItem, true);
                sendBtnController.setCountStyle(true);
            }
        }
    };
    /**
     * On command 2913179 it shows the join alert, turns off the send and count styles for the
     * current gift and tells the host to switch graffiti off.
     */
    private CustomMessageListener mGuardClubJoinAlertListener = new CustomMessageListener(2913179) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && customResponsedMessage.getCmd() == 2913179) {
                showJoinAlert();
                sendBtnController.setDonateStyle(mCurrentItem, false);
                sendBtnController.setCountStyle(false);
                if (mCallback != null) {
                    mCallback.onUpdateGraffiti(false, null);
                }
            }
        }
    };
    /**
     * Forwards download results to the host only when the payload is AlaDownloadStatusData with
     * non-null download data and status 5; every other status is ignored.
     */
    private CustomMessageListener mDynamicGiftDownloadedListener = new CustomMessageListener(2913078) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && (customResponsedMessage.getData() instanceof AlaDownloadStatusData)) {
                AlaDownloadStatusData data = (AlaDownloadStatusData) customResponsedMessage.getData();
                if (data != null && data.mDownloadData != null && data.mCurrentStatus == 5) {
                    if (mCallback != null) {
                        mCallback.onBigGiftDownloadSuc(data);
                    }
                }
            }
        }
    };

    public void setEntrySuperCustomer(boolean supercustomer) {

    }

    private CustomMessageListener mUpdateLiveInfoListener = new CustomMessageListener(2913082) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
        }
    };

    public int getPageFrom() {
        return this.pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    private LivePageLoadingView loadingView;
    public LiveBean liveBean;
    private ILoadDefaultList mLoadDefaultListCallback;

    /**
     * Hooks the host implements for charge clicks, first-charge label display and click, the toast
     * bar, big-gift downloads, number-input visibility, the draw-panel gift and the graffiti
     * switch.
     */
    public interface Callback {
        void onChargeClick();

        void onFristChargeShow();

        void onFristChargeClick();

        void onShowCurrentToastView(String content, String flyUrl);

        void onBigGiftDownloadSuc(AlaDownloadStatusData alaDownloadStatusData);

        /**
         * Receives mMaxSendNum as the upper bound for the typed send count.
         */
        void onNumInputVisibleChanged(boolean visible, int maxNum);

        void onSetDrawPanelGiftItem(AlaGiftItem alaGiftItem);

        void onUpdateGraffiti(boolean graffitiGiftSwitch, String secIcon);
    }

    /**
     * Pushes the type to the pager and send controllers and resets the maximum send count to 9999
     * (the gallery limit) whatever the type; the controllers must already exist, which is why the
     * constructor calls this last.
     */
    public void setType(int type) {
        this.mType = type;
        this.pagerController.setType(type);
        this.sendBtnController.setType(type);
        this.mMaxSendNum = 9999;
    }

    private String otherParams;
    private View tyConvertContainer;
    private TextView tyConvertView;
    private String liveId, roomId;
    /**
     * The host's listener, handed to sendBtnController.initView; it is separate from the listeners
     * built by getCommonClickListener.
     */
    private View.OnClickListener mCommonClickListener;
    private int mType;
    private ICloseGiftPanel mCloseGiftPanelCallback;
    /**
     * The gift the user has selected; getCurrentSendGift returns it and it stays null until
     * setCurrentAlaGiftItem runs.
     */
    private AlaGiftItem mCurrentItem;
    private int mGuardClubJoinAmount;
    /**
     * Set by setType and passed to onNumInputVisibleChanged when a tab is clicked.
     */
    private int mMaxSendNum;
    /**
     * Mirrors the visibility reported through onVisibilityChanged; lock-tip toasts in onGiftClick
     * show only while it is true.
     */
    private boolean mShowing;
    private boolean isJoinGuardClub;
    private boolean joinGuardClubAlertShow;
    private BdAlertDialog mGuardClubAlertDialog;
    /**
     * Once hideBalanceAndRecharge sets this, setCurrentMoneyVisible keeps both the money and
     * flower views gone.
     */
    private boolean mHideMoneyFlower;
    private AlaGiftOfficialController mOfficialPanel;
    private TbImageView mOfficialView;


    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setLoadDefaultListCallback(ILoadDefaultList callback) {
        this.mLoadDefaultListCallback = callback;
    }

    public void setCloseGiftPanelCallBack(ICloseGiftPanel callback) {
        this.mCloseGiftPanelCallback = callback;
    }

    /**
     * Invoked when the outer root is tapped and after the graffiti panel is opened.
     */
    public interface ICloseGiftPanel {
        void close();
    }

    /**
     * Invoked by the retry actions of both the pager's empty view and this view's error view.
     */
    public interface ILoadDefaultList {
        void loadDefaultList();
    }

    /**
     * Order matters: the controllers are built from the field-initialised model, then the context
     * and layout are set, then initViews reads the context and controllers, and only after that
     * are the listeners registered and the type applied. The anonymous listeners read mContext
     * only when they fire, so it may be assigned after they are created.
     */
    public AlaGiftTabView(TbPageContext context, View.OnClickListener clickListener,
                          boolean isThirdPartyGiftList, String otherParams) {
        sendBtnController = new AlaGiftSendBtnController(context, modelController, getCommonClickListener());
        grafftiPanelController =
                new AlaGrafftiPanelController(context, modelController);
        tabController = new AlaGiftTabController(context, modelController);
        // Set on the tab controller before its initView runs in initViews.
        tabController.mIsThirdPartyGiftList = isThirdPartyGiftList;
        tabController.setLisener(new AlaGiftTabController.GiftTabControllerListener() {
            @Override
            public void onTabClick(int position) {
                AlaGiftTabView.this.onTabClick(position);
            }
        });

        pagerController = new AlaGiftPagerController(context, modelController);
        pagerController.setPagerManagerListener(new AlaGiftPagerController.PagerManagerListener() {
            @Override
            public void onEmptyViewRetryClick() {
                if (mLoadDefaultListCallback != null) {
                    mLoadDefaultListCallback.loadDefaultList();
                }
            }

            // After delegating the click, the guide label's visibility is recomputed for the new
            // gift.
            @Override
            public void onGiftClick(AlaGiftListAdapter adapter, int position) {
                AlaGiftTabView.this.onGiftClick(adapter, position);
                updateGuide();
            }

            @Override
            public void onGiftItemSelected(AlaGiftItem item) {
                setCurrentAlaGiftItem(item);
                updateGuide();
            }

            // A page change re-sends the current gift's toast state and logs a show event for the
            // selected tab.
            @Override
            public void onPageSelected(int position) {
                checkCurGiftItemShouldShowToast();
                addUbcShowLog();
            }

            // Free tabs show the flower count in place of the money balance; this is the same rule
            // selectDefault applies.
            @Override
            public void onRefreshTabUi(int tabPosition) {
                handleTabUi(tabPosition);
                if (AlaGiftTabView.this.modelController.isFreeTab(AlaGiftTabView.this.tabController.getSelectedTab())) {
                    setCurrentMoneyVisible(false);
                } else {
                    setCurrentMoneyVisible(true);
                }
            }

            // Unlike onGiftItemSelected, the first gift of a page is also passed to the graffiti
            // controller, so its panel matches the default selection.
            @Override
            public void onSelectFirstGift(AlaGiftItem item) {
                setCurrentAlaGiftItem(item);
                grafftiPanelController.onGiftClick(item);
                updateGuide();
            }

            @Override
            public void onGiftAdapterHandle(AlaGiftListAdapter adapter) {
            }

        });

        mContext = context;
        this.otherParams = otherParams;
        mCommonClickListener = clickListener;
        // Inflated without a parent, so the caller must attach the view returned by getRootView.
        mRoot = (ViewGroup) LayoutInflater.from(context.getPageActivity()).inflate(R.layout.liveshow_live_gift_panel_fragment, null);

        this.initViews();
        this.initListener();
        this.setType(0);
    }

    /**
     * Builds the extension JSON from the id and name of the selected tab's category. When no
     * category matches that index, the event is still logged with an empty JSON object.
     */
    private void addUbcShowLog() {
        JSONObject json = new JSONObject();
        AlaCategoryInfoData categoryInfoData = ListUtils.getItem(modelController.mCategoryList, tabController.getSelectedTab());
        if (categoryInfoData != null) {
            try {
                json.put("tabid", categoryInfoData.getCategoryId());
                json.put("tabname", categoryInfoData.getCategoryName());
            } catch (JSONException e) {
                BdLog.e(e);
            }
        }
        UbcStatisticManager.getInstance().logEvent(new UbcStatisticItem("1394", "display", "live", "giftpanel_show").setContentExt(null, "giftpanel", json));
    }

    /**
     * Any count that toInt maps to 0 or less, such as "0" or "-3", is replaced by "1" before
     * reaching the count view.
     */
    @Override
    public void onSendText(String count) {
        if (JavaTypesHelper.toInt(count, 0) <= 0) {
            count = "1";
        }
        sendBtnController.setGiftCountView(count);
    }

    public View getRootView() {
        return mRoot;
    }

    /**
     * Returns a new listener on every call and branches on the clicked view's id; each branch
     * except the placeholder and root branches also requires checkLogin.
     */
    private View.OnClickListener getCommonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.paddle_coins && checkLogin()) {
                    // Guards against rapid repeat taps opening the bear-paw panel twice.
                    if (FastClickHelper.isFastClick()) {
                        return;
                    }
                    store.dispatch(LiveAction.LiveBearPawAction.OpenBearPawPanelAction.INSTANCE);
                    LiveUbc.getInstance().reportCommonEvent("1395",
                            LiveUbc.UBC_CLICK,
                            "treasure_icon",
                            null,
                            (LiveState) store.getState());
                } else if ((v.getId() == R.id.current_money || v.getId() == R.id.current_recharge) && checkLogin()) {
                    if (mCallback != null) {
                        // The first-charge click is reported only while the recharge label shows
                        // the first-charge text set by updataRechargeText; onChargeClick is
                        // reported on every such click.
                        if (tvRecharge != null && tvRecharge.getText() != null&& TextUtils.equals(tvRecharge.getText().toString(),mContext.getResources().getString(R.string.live_gift_first_charge_text))){
                            mCallback.onFristChargeClick();
                        }
                        mCallback.onChargeClick();
                    }
                    // The source tag depends on which view was tapped and on whether the app is
                    // Haokan; it is passed to the recharge page for statistics.
                    String fromWhere = "";
                    if (v.getId() == R.id.current_recharge) {
                        fromWhere = TbadkCoreApplication.getInst().isHaokan() ? "gift_one" : "recharge";
                    } else if (v.getId() == R.id.current_money) {
                        fromWhere = TbadkCoreApplication.getInst().isHaokan() ? "gift_two" : "tdou";
                    }
                    toRecharge(fromWhere, true);
                } else if ((v.getId() == R.id.current_flower) && checkLogin()) {
                    // The message is dispatched only when a task for command 2913219 is
                    // registered.
                    if (MessageManager.getInstance().findTask(2913219) != null) {
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913220));
                    }
                } else if (v.getId() == R.id.donate && checkLogin()) {
                    AlaGiftItem currentSendGift = getCurrentSendGift();
                    if (currentSendGift == null) {
                        return;
                    }
                    // Free gifts skip the balance tag check and go through the free-gift action.
                    if (currentSendGift.isFreeGift()) {
                        sendFreeGift(currentSendGift);
                        return;
                    }
                    // The send controller tags the donate view with a Boolean: true sends the
                    // gift, and false leads either to the bear-paw shortage toast or to the
                    // recharge page. A missing or non-Boolean tag does nothing.
                    if (v.getTag() instanceof Boolean) {
                        if ((Boolean) v.getTag()) {
                            sendGift();
                            dismissGuide();
                            if (mCurrentItem != null && store != null && store.getState() instanceof LiveState) {
                                // Since && binds tighter than ||, this reads as comboGift2 and
                                // (combo with count 1, or not combo). For example, a combo gift
                                // sent with count 5 is not reported, while a non-combo comboGift2
                                // gift always is.
                                if (mCurrentItem.isComboGift2() && (mCurrentItem.isCombo() && sendBtnController.getCurrentSendCount() == 1 || !mCurrentItem.isCombo())) {
                                    JSONObject ext = new JSONObject();
                                    try {
                                        ext.putOpt("gift_name", mCurrentItem.getGift_name());
                                        ext.putOpt("gift_id", mCurrentItem.getGift_id());
                                        ext.putOpt("gift_value", mCurrentItem.getPrice());
                                    } catch (Exception e) {

                                    }
                                    LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW,
                                            "combosend", ext, (LiveState) store.getState());
                                }
                            }
                        } else {
                            if (currentSendGift.isBearPawGift()) {
                                BdUtilHelper.showToast(mContext.getPageActivity(), R.string.liveshow_bear_paw_not_enough);
                            } else {
                                String fromWhere = "sendgift";
                                toRecharge(fromWhere, false);
                            }
                        }
                    }
                } else if ((v.getId() == R.id.combo_layout) && checkLogin()) {
                    // Every tap on the combo layout sends the current gift again, then logs a show
                    // event and a click event with the same extension fields.
                    sendGift();
                    dismissGuide();

                    if (mCurrentItem != null && store != null && store.getState() instanceof LiveState) {
                        JSONObject ext = new JSONObject();
                        try {
                            ext.putOpt("gift_name", mCurrentItem.getGift_name());
                            ext.putOpt("gift_id", mCurrentItem.getGift_id());
                            ext.putOpt("gift_value", mCurrentItem.getPrice());
                            ext.putOpt("livesdk", "4.7.0");
                        } catch (Exception e) {
                        }
                        LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW,
                                "combosend_show", ext, (LiveState) store.getState());
                    }

                    if (mCurrentItem != null && store != null && store.getState() instanceof LiveState) {
                        JSONObject ext = new JSONObject();
                        try {
                            ext.putOpt("gift_name", mCurrentItem.getGift_name());
                            ext.putOpt("gift_id", mCurrentItem.getGift_id());
                            ext.putOpt("gift_value", mCurrentItem.getPrice());
                            ext.putOpt("livesdk", "4.7.0");
                        } catch (Exception e) {
                        }
                        LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK,
                                "combosend_clk", ext, (LiveState) store.getState());
                    }
                } else if (v.getId() == R.id.gift_panel_placeholder) {
                    // The placeholder carries its gift item as the tag; any other tag is ignored.
                    if (v.getTag() instanceof AlaGiftItem) {
                        AlaGiftItem item = (AlaGiftItem) v.getTag();
                        openGraffitiGiftPanel(item);
                    }
                } else if (v == mRoot) {
                    if (mCloseGiftPanelCallback != null) {
                        mCloseGiftPanelCallback.close();
                    }
                }
            }
        };
    }

    /**
     * Builds the same send payload as sendGift, with both timestamps set to the current time, but
     * dispatches it wrapped in a SendFreeGift action together with the item.
     */
    private void sendFreeGift(AlaGiftItem currentSendGift) {
        GiftSendImpl giftSend = new GiftSendImpl(
                getCurrentSendGift(),
                sendBtnController.getCurrentSendCount(),
                otherParams,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "",
                "",
                null);
        GiftInteralAction.RecieveGiftForPanel recieveGiftForPanel = new GiftInteralAction.RecieveGiftForPanel(giftSend);
        store.dispatch(new GiftAction.SendFreeGift(currentSendGift, recieveGiftForPanel));
    }

    /**
     * When the graffiti controller has no list, a one-item list of the tapped gift is used. The
     * panel opens on that gift's id and the gift panel then closes.
     */
    private void openGraffitiGiftPanel(AlaGiftItem item) {
        if (item == null) {
            return;
        }
        ArrayList<AlaGiftItem> graffitiGiftItemList = grafftiPanelController.getGraffitiList();
        if (graffitiGiftItemList == null) {
            graffitiGiftItemList = new ArrayList<>();
        }
        if (ListUtils.isEmpty(graffitiGiftItemList)) {
            graffitiGiftItemList.add(item);
        }
        store.dispatch(new GiftAction.ShowGraffitiPanel(graffitiGiftItemList, item.getGift_id()));
        if (mCloseGiftPanelCallback != null) {
            mCloseGiftPanelCallback.close();
        }
    }

    /**
     * Throne gifts get their send and count styles from mThroneEnabled; other gifts keep their
     * current styles.
     */
    private void checkCurrentThroneEnabled() {
        if (mCurrentItem != null && mCurrentItem.isGuardThroneGift()) {
            sendBtnController.setDonateStyle(mCurrentItem, mThroneEnabled);
            sendBtnController.setCountStyle(mThroneEnabled);
        }
    }

    /**
     * Passing nulls clears the host's toast view when the current gift is not a toast gift.
     */
    private void checkCurGiftItemShouldShowToast() {
        if (mCallback == null) {
            return;
        }
        if (mCurrentItem != null && mCurrentItem.isToastGift) {
            mCallback.onShowCurrentToastView(mCurrentItem.toastGiftText, mCurrentItem.toastGiftJumpUrl);
        } else {
            mCallback.onShowCurrentToastView(null, null);
        }
    }

    private boolean checkLogin() {
        if (!TbadkCoreApplication.isLogin()) {
        }
        return true;
    }

    public void setGuardClubJoinAmount(int amount) {
        mGuardClubJoinAmount = amount;
    }

    /**
     * Returns at once in the Mobile Baidu app. A false isNewUser leaves the label unchanged; a
     * true one sets the first-recharge text and records the live id.
     */
    public void setIsNewUser(boolean isNewUser, String liveId, String bizId, String bizType) {
        if (TbadkCoreApplication.getInst().isMobileBaidu()) {
            return;//手机手百不需要新用户充值标示
        }
        if (isNewUser) {
            tvRecharge.setText(mContext.getPageActivity().getString(R.string.first_recharge_text));
            if (!firstChargePanelEntryDisplaySet.contains(liveId)) {
                firstChargePanelEntryDisplaySet.add(liveId);
            }
        }
    }

    @SuppressLint("ResourceType")
    private void showJoinAlert() {
    }

    private boolean isGuardGift(AlaGiftItem item) {
        return false;
    }

    /**
     * The sub-controllers' views are bound first, then the balance, recharge and bear-paw labels,
     * the guide, the error view, the send controls and the conversion bubble.
     */
    private void initViews() {
        mGiftPanelRoot = mRoot.findViewById(R.id.gift_panel_root_view);
        // An empty listener makes the panel root consume taps, so they do not reach the root's
        // close handler.
        mGiftPanelRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //EMPTY
            }
        });
        mRoot.setOnClickListener(getCommonClickListener());

        grafftiPanelController.initView(mRoot, getCommonClickListener());
        pagerController.initView(mRoot);
        tabController.initView(mRoot);

        // setCompoundDrawables draws using the bounds already set on each drawable, so every icon
        // is first given a square bound of this dimension.
        int drawablePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds28);
        current_money = (TextView) mRoot.findViewById(R.id.current_money);
        Drawable tdou = mContext.getResources().getDrawable(R.drawable.sdk_icon_huobi_tdou18);
        Drawable rightDrawableRChange = mContext.getResources().getDrawable(R.drawable.liveshow_icon_live_arrow_right_red);
        tdou.setBounds(0, 0, drawablePadding, drawablePadding);
        rightDrawableRChange.setBounds(0, 0, drawablePadding, drawablePadding);
        current_money.setCompoundDrawables(tdou, null, null, null);

        current_money.setOnClickListener(getCommonClickListener());
        current_flower = (TextView) mRoot.findViewById(R.id.current_flower);
        current_flower.setOnClickListener(getCommonClickListener());
        tvRecharge = (TextView) mRoot.findViewById(R.id.current_recharge);
        tvRecharge.setCompoundDrawables(null, null, rightDrawableRChange, null);
        tvRecharge.setOnClickListener(getCommonClickListener());

        Drawable yuanbao = mContext.getResources().getDrawable(R.drawable.sdk_icon_bear);
        int bearPawRightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds8);
        yuanbao.setBounds(0, 0, drawablePadding, drawablePadding);
        bearPawTextView = (TextView) mRoot.findViewById(R.id.paddle_coins);
        bearPawTextView.setCompoundDrawables(yuanbao, null, rightDrawableRChange, null);
        bearPawTextView.setOnClickListener(getCommonClickListener());

        guideView = (TextView) mRoot.findViewById(R.id.layout_gift_panel_guide);

        FrameLayout nodataViewParent = (FrameLayout) mRoot.findViewById(R.id.layout_error);
        nodataViewParent.getLayoutParams().width = ScreenHelper.getRealScreenHeight(mContext.getPageActivity());
        nodataView = new CommonEmptyView(mContext.getPageActivity());
        nodataView.setVisibility(View.GONE);
        nodataView.addToParent(nodataViewParent);
        sendBtnController.initView(mRoot, mCommonClickListener);

        mOfficialView = mRoot.findViewById(R.id.iv_official);

        tyConvertView = mRoot.findViewById(R.id.sdk_yb_convert_pop);
        tyConvertContainer = mRoot.findViewById(R.id.convert_pop_container);
        convertPopClicker = mRoot.findViewById(R.id.convert_pop_clicker);
        // Hides the conversion bubble on creation if it was dismissed in an earlier session.
        int convertYbHadShow = LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference().getInt(POP_KEY, 0);
        if (convertYbHadShow >= 1) {
            tyConvertContainer.setVisibility(View.GONE);
        }
        convertPopClicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tyConvertContainer.setVisibility(View.GONE);
                // Storing 1 marks the bubble as dismissed for this and every later check.
                LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference().putInt(POP_KEY, 1);
            }
        });
    }

    private TbPageContext mContext;
    private int pageFrom;

    /**
     * Unregistering first keeps a repeated call from registering the same listeners twice.
     */
    private void initListener() {
        unregisterListener();
        MessageManager.getInstance().registerListener(mDynamicGiftDownloadedListener);
        MessageManager.getInstance().registerListener(mGuardClubJoinSucListener);
        MessageManager.getInstance().registerListener(mUpdateLiveInfoListener);
        MessageManager.getInstance().registerListener(mGuardClubJoinAlertListener);
    }

    public void onVisibilityChanged(boolean isVisibleTo) {
        this.setShowing(isVisibleTo);
    }

    /**
     * Each change to visible, once categories exist, logs a show event and marks the first show
     * log as sent.
     */
    public void onViewVisibilityChanged(boolean visibility) {
        mIsVisiable = visibility;
        if (visibility && !ListUtils.isEmpty(modelController.mCategoryList)) {
            addUbcShowLog();
            isFirstShowlog = true;
        }
    }

    /**
     * Fullscreen uses the smaller screen side as width with full height; otherwise it uses full
     * width and a height of 350dp. The corner-radius array runs top-left, top-right, bottom-right,
     * bottom-left in x,y pairs.
     */
    public void showPanel(Boolean isFullScreen) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGiftPanelRoot.getLayoutParams();
        if (lp != null) {
            if (isFullScreen) {
                lp.width = Math.min(LiveUIUtils.getScreenWidth(), LiveUIUtils.getScreenHeight());
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = LiveUIUtils.dp2px(HEIGHT);
            }
            mGiftPanelRoot.setLayoutParams(lp);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(mContext.getResources().getColor(R.color.live_gift_panel_primary));
        int roundSize = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds48);

        if (isFullScreen) {
            // Rounds only the top-left and bottom-left corners, for a panel docked on the right in
            // fullscreen.
            drawable.setCornerRadii(new float[]{roundSize, roundSize, 0, 0, 0, 0, roundSize, roundSize});
        } else {
            // Rounds only the top two corners, for a panel docked at the bottom.
            drawable.setCornerRadii(new float[]{roundSize, roundSize, roundSize,
                    roundSize, 0, 0, 0, 0});
        }
        mGiftPanelRoot.setBackgroundDrawable(drawable);

        grafftiPanelController.showPanel(mCurrentItem, isFullScreen);
    }

    public void dismissGiftPanel() {
        sendBtnController.dismissPanel();
    }

    private View convertPopClicker;


    public boolean isErrorViewShowing() {
        return nodataView.getVisibility() == View.VISIBLE;
    }

    private void dismissErrorView() {
        nodataView.setVisibility(View.GONE);
    }

    private void dismissLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * Adds a delta to the model's current count, so 500 plus 20 displays 520 in whichever currency
     * updateBalance picks.
     */
    public void addTDou(long tdNum) {
        updateBalance(modelController.tdouNum + tdNum);
    }

    /**
     * YY-coin display applies only when a live bean is set and asks for it; a null bean falls back
     * to T-dou.
     */
    public void updateBalance(long tdNum) {
        if (liveBean != null && liveBean.isUseYYCoin()) {
            updateYYCoin(tdNum);
        } else {
            updateTDou(tdNum);
        }
    }

    /**
     * Loading and error views are cleared first. A failed or incomplete result shows the error
     * view only if the model has no earlier data, so a failed refresh keeps the existing list on
     * screen.
     */
    public void showGiftListView(boolean hasMore, ArrayList<AlaGiftListWithCategoryData> originDataList,
                                 ArrayList<AlaCategoryInfoData> categoryInfoList,
                                 ArrayList<AlaGiftNumberInfo> numberInfoList,
                                 ArrayList<AlaGiftItem> graffitiGiftList,
                                 boolean isSuccess, int errNo) {
        dismissLoading();
        dismissErrorView();
        // Both the gift list and the category list must be non-null for the result to count as
        // data.
        boolean hasData = originDataList != null && categoryInfoList != null;
        if (!isSuccess) {
            if (!modelController.isGiftListViewHaveData()) {
                showErrorView(isSuccess, errNo);
            }
            return;
        }

        if (!hasData) {
            if (!modelController.isGiftListViewHaveData()) {
                showErrorView(isSuccess, errNo);
            }
            return;
        }

        dismissErrorView();

        // A successful but empty gift list shows the no-data variant of the error view.
        if (originDataList != null && originDataList.size() == 0) {//礼物列表为空
            showErrorView(true, 0);
            return;
        }

        // The current orientation is passed to the model, which uses it when dropping invalid
        // data.
        int orientation = UtilHelper.getRealScreenOrientation(mContext.getPageActivity());
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Filtering must happen before the controllers refresh, because they all read the shared
        // model.
        modelController.deleteInvalidData(
                originDataList,
                categoryInfoList, isLandscape);
        tabController.updateView();
        grafftiPanelController.setGraffitiGiftList(graffitiGiftList);
        // After the views refresh, the send controls are shown again, the count resets to 1, money
        // visibility follows the selected tab and the tab UI is redrawn.
        pagerController.updateViews(hasMore, isSuccess, errNo);
        sendBtnController.updateNumberList(numberInfoList);
        sendBtnController.setLayoutVisible(true);//有礼物列表才显示送礼ui
        sendBtnController.setGiftCountView("1");//reset送礼数量
        selectDefault();
        handleTabUi(tabController.getSelectedTab());
        //展示才打logid
        if (hasMore && !isFirstShowlog && mIsVisiable) {
            isFirstShowlog = true;
            addUbcShowLog();
        }
    }

    private void selectDefault() {
        if (modelController.isFreeTab(tabController.getSelectedTab())) {
            setCurrentMoneyVisible(false);
        } else {
            setCurrentMoneyVisible(true);
        }
    }

    /**
     * true shows money and hides flowers, and false does the reverse; while mHideMoneyFlower is
     * set, both stay gone.
     */
    private void setCurrentMoneyVisible(boolean visible) {
        if (current_money != null) {
            current_money.setVisibility(visible && !mHideMoneyFlower ? View.VISIBLE : View.GONE);
        }
        if (current_flower != null) {
            current_flower.setVisibility(!visible && !mHideMoneyFlower ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The pager for a tab is rebuilt only when the index differs from the selected tab or the
     * selected tab has not finished initialising, and only for an index inside the category list.
     */
    @SuppressLint("ResourceAsColor")
    private void handleTabUi(int index) {
        tabController.handleTabUi(index);
        if (tabController.getSelectedTab() != index || !tabController.isSelectedTabHasInit()) {
            //选择了另一个tab，或者切换tab初始化失败，需要重新刷
            if (modelController.mCategoryList.size() > index && modelController.mCategoryList.get(index) != null) {
                pagerController.handleTabUi(index);
            }
        }
        if (modelController.mCategoryList.size() > index && modelController.mCategoryList.get(index) != null) {
            int categoryId = modelController.mCategoryList.get(index).getCategoryId();
            // SparseBooleanArray returns false for missing keys, so a category is marked on its
            // first visit.
            if (!giftTabLogMap.get(categoryId)) {
                giftTabLogMap.put(categoryId, true);
            }
        }
    }

    /**
     * Switching tabs hides the number input, reporting the current maximum, before the pager
     * changes page and the toast is re-checked.
     */
    private void onTabClick(int position) {
        if (mCallback != null) {
            mCallback.onNumInputVisibleChanged(false, mMaxSendNum);
        }
        pagerController.onTabClick(position);
        checkCurGiftItemShouldShowToast();
    }

    /**
     * Resets the tab and pager controllers and hides the indicator and send controls. A failure
     * while online shows the server-error style, a success shows no-data, and a failure while
     * offline shows no-network. Retry shows a toast while offline and otherwise reloads the
     * default list.
     */
    private void showErrorView(boolean isSuccess, int errNo) {
        resetStatus();
        pagerController.setTabIndicatorShow(false);
        sendBtnController.setLayoutVisible(false);
        String tip = null;
        nodataView.reset();
        if (!isSuccess && BdNetTypeUtil.isNetWorkAvailable()) {
            //server error
            tip = mContext.getPageActivity().getString(R.string.sdk_net_fail_tip_mobilebaidu);
            nodataView.setup(CommonEmptyView.ImgType.SERVER_ERROR, CommonEmptyView.StyleType.DARK_MOBILE);
            nodataView.setImageView(R.drawable.liveshow_recommend_more_error_no_network);
        } else if (isSuccess) {
            tip = mContext.getPageActivity().getString(R.string.sdk_empty_data_mobilebaidu);
            nodataView.setup(CommonEmptyView.ImgType.NO_DATA, CommonEmptyView.StyleType.DARK_MOBILE);
            nodataView.setImageView(R.drawable.liveshow_recommend_more_error_no_data);
        } else {
            tip = mContext.getPageActivity().getString(R.string.sdk_net_fail_tip_mobilebaidu);
            nodataView.setup(CommonEmptyView.ImgType.NO_NET, CommonEmptyView.StyleType.DARK_MOBILE);
            nodataView.setImageView(R.drawable.liveshow_recommend_more_error_no_network);
        }
        nodataView.setTitle(tip);
        nodataView.setRefreshButton(R.string.sdk_net_refresh_btn_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BdNetTypeUtil.isNetWorkAvailable()) {
                    BdUtilHelper.showToast(mContext.getPageActivity(),
                            R.string.liveshow_net_work_error);
                }else{
                    if (mLoadDefaultListCallback != null) {
                        mLoadDefaultListCallback.loadDefaultList();
                    }
                }

            }
        });
        nodataView.setVisibility(View.VISIBLE);
    }

    /**
     * The call to showErrorView resets the controllers and hides the send controls, and
     * dismissErrorView then hides the error view itself, so only the loading view stays visible.
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = (LivePageLoadingView) mRoot.findViewById(R.id.layout_loading);
        }
        if (loadingView != null) {
            loadingView.showLoading();
        }
        showErrorView(false, 0);
        dismissErrorView();
    }

    /**
     * Shows the raw count, stores it in the model and lets the send controller re-check
     * affordability against it.
     */
    public void updateTDou(long tdNum) {
        if (current_money != null) {
            current_money.setText(String.valueOf(tdNum));
        }
        modelController.setTdouNum(tdNum);
        sendBtnController.checkTdouNum();
    }

    /**
     * For example, 1234 is shown as "12.3" with one decimal in the default locale, and 0 is forced
     * to "0.0". The icon is swapped to the YY-coin one, and the raw value is kept in the model.
     */
    public void updateYYCoin(long tdNum) {
        float yy = tdNum / YY_COIN_UNIT;
        String yyNum = String.format(Locale.getDefault(), "%.1f", yy);
        yyNum = tdNum == 0 ? "0.0" : yyNum;
        if (current_money != null) {
            current_money.setText(yyNum);

            Drawable yuanbao = mContext.getResources().getDrawable(R.drawable.sdk_icon_huobi_ybi);

            int drawablePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.sdk_ds28);
            yuanbao.setBounds(0, 0, drawablePadding, drawablePadding);
            current_money.setCompoundDrawables(yuanbao, null, null, null);
        }
        modelController.setTdouNum(tdNum);
        sendBtnController.checkTdouNum();
        // A static flag on the adapter class, so it affects every adapter; nothing here sets it
        // back to false.
        AlaGiftListAdapter.isAtYbState = true;
    }

    public void updateFlower(long flower) {
        if (current_flower != null) {
            current_flower.setText(String.valueOf(flower));
        }
    }

    /**
     * Sets the flag before hiding, so later calls to setCurrentMoneyVisible do not show the views
     * again.
     */
    public void hideBalanceAndRecharge() {
        mHideMoneyFlower = true;
        current_money.setVisibility(View.GONE);
        current_flower.setVisibility(View.GONE);
        tvRecharge.setVisibility(View.GONE);
    }

    /**
     * 打开充值界面
     *
     * @param fromWhere 统计需要
     */
    private void toRecharge(String fromWhere, boolean isRecharge) {
        if (FastClickHelper.isFastClick()) {
            return;
        }
        IntentConfig intentConfig = new BuyTBeanActivityConfig(mContext.getPageActivity(), 0L, "", true, fromWhere, !isRecharge);
        store.dispatch(new LiveAction.BuyTBeanAction.startBuy(intentConfig.getIntent()));
    }

    public void setId(String liveId, String roomId) {
        this.liveId = liveId;
        this.roomId = roomId;
    }

    /**
     * The callback is cleared first so no listener still in flight reaches the host. The bus
     * listeners, controller state and any open alert dialog are then released.
     */
    public void onDestroy() {
        mCallback = null;
        unregisterListener();
        resetStatus();
        if (mGuardClubAlertDialog != null) {
            mGuardClubAlertDialog.dismiss();
        }
        pagerController.onDestroy();
    }

    private void unregisterListener() {
        MessageManager.getInstance().unRegisterListener(mDynamicGiftDownloadedListener);
        MessageManager.getInstance().unRegisterListener(mGuardClubJoinSucListener);
        MessageManager.getInstance().unRegisterListener(mUpdateLiveInfoListener);
        MessageManager.getInstance().unRegisterListener(mGuardClubJoinAlertListener);
    }

    private void resetStatus() {
        tabController.releaseStatus();
        pagerController.releaseStatus();
    }

    /**
     * Reads the laid-out height, which is 0 before the panel has been laid out.
     */
    public int getPanelHeight() {
        return mGiftPanelRoot.getHeight();
    }

    /**
     * The pager handles the click first. A valid item then becomes current, gets highlighted and
     * is passed to the send and graffiti controllers. A locked gift turns graffiti off and shows
     * its tip while the panel is showing; an unlocked gift refreshes the toast, turns graffiti off
     * for level gifts and re-checks throne styling.
     */
    public void onGiftClick(AlaGiftListAdapter adapter, int position) {
        pagerController.onGiftClick(adapter, position);
        if (adapter != null) {
            AlaGiftItem item = adapter.getItem(position);
            if (item != null) {
                setCurrentAlaGiftItem(item);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                sendBtnController.onGiftClick(mCurrentItem);
                grafftiPanelController.onGiftClick(mCurrentItem);
                // The send controls appear only when the adapter has at least one gift.
                sendBtnController.setLayoutVisible(adapter.getCount() > 0);//有礼物列表才显示送礼ui
                if (mCurrentItem.isLock()) {
                    if (mCallback != null) {
                        mCallback.onUpdateGraffiti(false, null);
                    }
                    if (!TextUtils.isEmpty(mCurrentItem.getGiftTipText()) && mShowing) {
                        mContext.showToast(mCurrentItem.getGiftTipText());
                    }
                } else {
                    checkCurGiftItemShouldShowToast();
                    if (mCurrentItem.isLevelGift()) {
                        if (mCallback != null) {
                            mCallback.onUpdateGraffiti(false, null);
                        }
                    }
                    checkCurrentThroneEnabled();
                }
            } else {
                // A null item or adapter clears the send controller's gift so it does not act on a
                // stale selection.
                sendBtnController.onGiftClick(null);
            }
        } else {
            sendBtnController.onGiftClick(null);
        }
    }

    public void setUserLevelInfo(int level) {
        mUserLevel = level;
        sendBtnController.setUserLevelInfo(mUserLevel);
        pagerController.setUserLevelInfo(mUserLevel);
    }

    public void setJoinGuardClubState(boolean joinGuardClub) {
        isJoinGuardClub = joinGuardClub;
    }

    public void notifyFreeGiftCountChanged() {
        pagerController.notifyFreeGiftCountChanged();
    }

    public void setNewGiftPriceStrategy(boolean isNewGiftPriceStrategy) {
        mIsNewGiftPriceStrategy = isNewGiftPriceStrategy;
        pagerController.setNewGiftPriceStrategy(isNewGiftPriceStrategy);
    }

    public void setShowing(boolean showing) {
        mShowing = showing;
    }

    /**
     * Sends the current gift with the count from the send controller; both timestamps come from
     * separate currentTimeMillis calls and may differ by a millisecond.
     */
    private void sendGift() {
        GiftSendImpl giftSend = new GiftSendImpl(
                getCurrentSendGift(),
                sendBtnController.getCurrentSendCount(),
                otherParams,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "",
                "",
                null);
        store.dispatch(new GiftInteralAction.RecieveGiftForPanel(giftSend));
    }

    public AlaGiftItem getCurrentSendGift() {
        return mCurrentItem;
    }

    /**
     * 更新熊掌数量及显示状态
     */
    public void updateBearPawNumber(long num, boolean isShow) {
        if (isShow) {
            if (bearPawTextView != null) {
                bearPawTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bearPawTextView != null) {
                bearPawTextView.setVisibility(View.GONE);
            }
        }
        if (bearPawTextView != null) {
            bearPawTextView.setText(String.valueOf(num));
        }
        modelController.setBearPawNum(num);
    }

    /**
     * Host and send controller are told before the checks below, even for null. For a dynamic gift
     * unknown to the manager, the list is reloaded and a failure toast is shown. A known gift that
     * is not downloaded is looked up; missing data reloads, shows the toast and returns, and being
     * offline only shows a toast before the download still starts.
     */
    public void setCurrentAlaGiftItem(AlaGiftItem item) {
        mCurrentItem = item;
        if (mCallback != null) {
            mCallback.onSetDrawPanelGiftItem(mCurrentItem);
        }
        sendBtnController.setCurrentAlaGiftItem(mCurrentItem);
        if (item != null) {
            if (item.isDynamicGift()) {
                if (AlaGiftManager.getInstance().isDynamicGift(item.getGift_id())) {

                    if (!IAlaGiftManager.hasDynamicGiftDownloaded(item.getGift_id())) {

                        AlaDynamicGiftAndNativeData itemData = AlaGiftManager.getInstance().getDynamicGiftByGiftId(mCurrentItem.getGift_id());
                        if (itemData == null) {
                            AlaGiftManager.getInstance().reloadDynamicGiftList();//更新状态
                            BdUtilHelper.showToast(TbadkCoreApplication.getInst(), com.baidu.live.component.gift.service.R.string.ala_gift_download_fail_toast);
                            return;
                        }
                        if (!BdNetTypeUtil.isNetWorkAvailable()) {
                            BdUtilHelper.showToast(mContext.getPageActivity(), R.string.sdk_net_fail_tip);
                        }
                        GiftDownloadManager.getInstance().startCheckAndDownDynamicZip(itemData.mAlaDynamicGift, true);
                    }
                } else {
                    AlaGiftManager.getInstance().reloadDynamicGiftList();//重新请求数据
                    BdUtilHelper.showToast(TbadkCoreApplication.getInst(), com.baidu.live.component.gift.service.R.string.ala_gift_download_fail_toast);
                }
            }
        }
    }

    /**
     * The first-charge text set here is also what the click handler compares against to report a
     * first-charge click.
     */
    public void updataRechargeText(Boolean showFirstCharge) {
        if (showFirstCharge) {
            tvRecharge.setText(mContext.getResources().getString(R.string.live_gift_first_charge_text));
            if (mCallback != null) {
                mCallback.onFristChargeShow();
            }
        } else {
            tvRecharge.setText(mContext.getResources().getString(R.string.live_gift_charge_text));
        }
    }

    /**
     * A null or empty title falls back to the default guide string.
     */
    public void updateGuideText(String title) {
        if (TextUtils.isEmpty(title)) {
            guideView.setText(R.string.gift_panel_guide_text);
        } else {
            guideView.setText(title);
        }
    }

    public void dismissGuide() {
        guideView.setVisibility(View.GONE);
    }

    /**
     * The guide goes INVISIBLE in the HFull screen state or for flower gifts. It is restored only
     * from INVISIBLE, so a guide made GONE by dismissGuide stays hidden.
     */
    private void updateGuide() {
        if (store != null && store.getState() != null && store.getState() instanceof LiveState && ((LiveState) store.getState()).getScreen() == Screen.HFull.INSTANCE) {
            guideView.setVisibility(View.INVISIBLE);
        } else {
            if (mCurrentItem != null && mCurrentItem.isFlowerGiftType()) {
                guideView.setVisibility(View.INVISIBLE);
            } else {
                if (guideView.getVisibility() == View.INVISIBLE) {
                    guideView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A null bean is ignored and the previous one is kept. The conversion bubble appears only in
     * YY-coin mode with non-empty bubble text and while it has not been dismissed.
     */
    public void updateLiveBean(LiveBean liveBean) {
        if (liveBean == null) {
            return;
        }
        this.liveBean = liveBean;
        if (pagerController != null) {
            pagerController.updateLiveBean(liveBean);
            if (liveBean.liveMoneyChangeData != null && liveBean.isUseYYCoin() && !TextUtils.isEmpty(liveBean.liveMoneyChangeData.bubble)
                    && LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference().getInt(POP_KEY, 0) < 1) {
                tyConvertContainer.setVisibility(View.VISIBLE);
                tyConvertView.setText(liveBean.liveMoneyChangeData.bubble);
            }
        }
        if (sendBtnController != null) {
            sendBtnController.updateLiveBean(liveBean);
        }
    }
}
