/*
 * Coordinates the broadcaster-side challenge battle and PK features of a live room. It obtains the
 * controller implementations from MessageManager tasks, wires them to each other and to the shared
 * AlaMasterLiveContext, and switches the recorder between RTC and common live mode as a challenge
 * starts and ends. The host calls init first to supply the PK button and init data, then
 * initChallengeController and initPkController; these create the controllers lazily and may be
 * called again. Callbacks from the model, panel and live-view controllers toggle the PK button,
 * the PK card, the room background and the player, and forward events to an optional
 * LiveGameCallBack. liveQuited and onDestroy each release a different half of the controllers.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ala.helper.AlaLiveRtcConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.cardpk.IAlaLiveRoomPkController;
import com.baidu.live.challenge.ChallenfeInfoData;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.IAlaChallengeEntryBubble;
import com.baidu.live.challenge.IAlaLiveChallengeController;
import com.baidu.live.challenge.IAlaLiveChallengeExtraController;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewController;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.challenge.IAlaLiveChallengePanel;
import com.baidu.live.challenge.IAlaLiveChallengePanelCallback;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaPersonPkData;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.recorder.helper.LiveRecorderConfigHelper;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.ala.liveroom.data.AlaMasterLiveContext;
import com.baidu.tieba.ala.liveroom.data.AlaMasterLiveInitData;

/**
 * 直播间比赛的游戏控制器
 * 包含了对手聊，pk聊，对应的控制器及相关的回调接口。
 **/
public class LiveGameController {
    /**
     * Obtained from task 2913074 and used only as a factory for the model and live-view
     * controllers; stays null until initChallengeController gets a non-null result.
     */
    private IAlaLiveChallengeController mAlaLiveChallengeController;
    /**
     * Obtained from task 2913114; it creates the challenge panel and the entry bubble.
     */
    private IAlaLiveChallengeExtraController mAlaLiveChallengeExtraController;
    private IAlaLiveChallengeLiveViewController mChallengeLiveViewController;
    /**
     * Shared by the panel and the live-view controller: it holds the current challenge status and
     * fires the state callbacks that both of them register for.
     */
    private IAlaLiveChallengeModelController mChallengeModelController;
    private IAlaLiveChallengePanel mChallengePanel;
    /**
     * Created lazily, the first time a challenger count arrives while the panel exists.
     */
    private IAlaChallengeEntryBubble mChallengeBubble;
    private AlaMasterLiveContext mLiveContext;
    /**
     * Set by init; several callbacks use it without a null check, so init must run before
     * initChallengeController.
     */
    private ImageView mPkImg;// pk按钮
    /**
     * Its reopenData is read by the crash-resume branch of initChallengeController and by
     * initPkController.
     */
    private AlaMasterLiveInitData mInitData;
    private LiveGameCallBack mLiveGameCallBack;

    /**
     * Set only by initPkController; the challenge callbacks null-check it because PK may be
     * disabled or not yet initialised.
     */
    private IAlaLiveRoomPkController mAlaLiveRoomPkController;
    /**
     * It is never reset, so for the lifetime of this object only the first call with
     * isChallengeResume true replays the saved challenge.
     */
    private boolean isHasResumeChallengeFromCrash = false;// 从崩溃状态恢复对手赛，如果是，只相应一次对手赛开启之后执行

    public LiveGameController(AlaMasterLiveContext liveContext) {
        mLiveContext = liveContext;
    }

    private AlaMasterLiveContext getLiveContext() {
        return mLiveContext;
    }

    /**
     * 通过Avts消息，切换到rtc
     */
    private void switchToRtc(AlaAvtsData addressInfo, AlaAvtsConfigInfo alaAvtsConfigInfo) {
        // With no AVTS address there is nothing to connect to, so the recorder mode is left
        // unchanged.
        if (addressInfo == null) {
            return;
        }
        AlaLiveRtcConfig liveRtcConfig = new AlaLiveRtcConfig();
        // The user id comes from the current account, and the room, line and server endpoint come
        // from the AVTS address data.
        liveRtcConfig.mUId = TbadkCoreApplication.getCurrentAccountId();
        liveRtcConfig.mRoomId = addressInfo.roomId;
        liveRtcConfig.mLineIndex = addressInfo.lineId;
        liveRtcConfig.mRtcServerHost = addressInfo.host;
        liveRtcConfig.mRtcServerPort = addressInfo.port;
        // Handshake, heartbeat and close timings are copied only when config info is present;
        // otherwise AlaLiveRtcConfig keeps its own field values.
        if (alaAvtsConfigInfo != null) {
            liveRtcConfig.mHandshakeTimeout = alaAvtsConfigInfo.handshakeTimeout;
            liveRtcConfig.mHeartInterval = alaAvtsConfigInfo.heartInterval;
            liveRtcConfig.mHeartTimeout = alaAvtsConfigInfo.heartTimeout;
            liveRtcConfig.mCloseTimeout = alaAvtsConfigInfo.closeTimeout;
            liveRtcConfig.mReduceDelay = alaAvtsConfigInfo.reduceDelay;
        }
        // The preview is detached while the recorder changes mode and is attached again
        // afterwards. The RTC config must be set before switchToRtcMode so the new mode uses it.
        getLiveContext().removePreView();
        getLiveContext().liveRecorder.setRtcConfig(liveRtcConfig);
        // The second flag of adjustOutputSize is true here and false in swtchToCommonLive, which
        // is the only difference between the sizes the two modes request.
        LiveRecorderConfigHelper.VideoResolution videoResolution = LiveRecorderConfigHelper.getInstance().adjustOutputSize(true, true);
        getLiveContext().liveRecorder.switchToRtcMode(videoResolution.getWidth(), videoResolution.getHeight());
        getLiveContext().addPreView();
    }

    /**
     * 切换到普通直播模式
     */
    private void swtchToCommonLive() {
        // Removes the opponent player that afterChallengeLiveShowAnim added, then applies the same
        // detach, switch, re-attach sequence as switchToRtc, but in common mode.
        getLiveContext().removePlayer();
        getLiveContext().removePreView();
        LiveRecorderConfigHelper.VideoResolution videoResolution = LiveRecorderConfigHelper.getInstance().adjustOutputSize(true, false);
        getLiveContext().liveRecorder.switchToCommonMode(videoResolution.getWidth(), videoResolution.getHeight());
        getLiveContext().addPreView();
    }

    /**
     * 过滤单条消息
     */
    public void filterSingleMessage(String message) {
        // Messages arriving before initChallengeController has created the model controller are
        // dropped.
        if (mChallengeModelController != null) {
            mChallengeModelController.filterSingleMessage(message);
        }
    }

    /**
     * 获取连麦对战信息的container的底部的y坐标
     */
    public int getChallengeContainerBottom(boolean isHaoliLive) {
        // Returns 0 when the live-view controller has not been created, for example in playback or
        // when the challenge is unsupported.
        if (mChallengeLiveViewController != null) {
            return mChallengeLiveViewController.getChallengeContainerBottom(isHaoliLive);
        }
        return 0;
    }

    /**
     * 隐藏连麦对战的气泡
     */
    public void hideBubble() {
        if (mChallengeBubble != null) {
            mChallengeBubble.hide();
        }
    }

    /**
     * Must be called before initChallengeController: its callbacks dereference mPkImg, and the
     * resume branch reads mInitData.reopenData.
     */
    public void init(ImageView pkImg, AlaMasterLiveInitData initData) {
        mPkImg = pkImg;
        mInitData = initData;
    }

    /**
     * 初始化连麦逻辑的相关控制器
     */
    public void initChallengeController(boolean isPlayback, boolean isSupport, final boolean isChallengeResume) {
        // Playback sessions and live type 2 get no challenge controllers at all, so every
        // challenge-related getter below keeps its default result.
        if (isPlayback || getLiveContext().getLiveType() == 2) {
            return;
        }
        if (!isSupport) {
            return;
        }

        if (mAlaLiveChallengeController == null) {
            // If the task returns no data, the field stays null and the method returns at the
            // check below, so a later call can try again.
            CustomResponsedMessage responsedMessage = MessageManager.getInstance().runTask(2913074, IAlaLiveChallengeController.class, getLiveContext().pageContext);
            if (responsedMessage != null && responsedMessage.getData() != null) {
                mAlaLiveChallengeController = (IAlaLiveChallengeController) responsedMessage.getData();
            }
        }

        if (mAlaLiveChallengeExtraController == null) {
            CustomResponsedMessage responsedMessage = MessageManager.getInstance().runTask(2913114, IAlaLiveChallengeExtraController.class, getLiveContext().pageContext);
            if (responsedMessage != null && responsedMessage.getData() != null) {
                mAlaLiveChallengeExtraController = (IAlaLiveChallengeExtraController) responsedMessage.getData();
            }
        }
        // Both controllers are required: the main one builds the model and live-view controllers,
        // and the extra one builds the panel and bubble.
        if (mAlaLiveChallengeController == null || mAlaLiveChallengeExtraController == null) {
            return;
        }
        // The model controller and the callbacks below are created only once; later calls reuse
        // them.
        if (mChallengeModelController == null) {
            mChallengeModelController = mAlaLiveChallengeController.newModelController(getLiveContext().pageContext);
            mChallengeModelController.setChallengerCountCallback(new IAlaLiveChallengeModelController.ChallengeCountCallback() {
                @Override
                public void onGetCount(int count) {
                    // Counts that arrive before the panel exists are ignored, and the bubble is
                    // not created for them.
                    if (mChallengePanel != null) {
                        mChallengePanel.updateChallengerCount(count);
                        if (mChallengeBubble == null) {
                            mChallengeBubble = mAlaLiveChallengeExtraController.newChallengeEntryBubble();
                            mChallengeBubble.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A bubble click hides the bubble and disables it with
                                    // setCanShowEntryBubble(false) before opening the panel, so
                                    // onChallengePanelHide will not show it again.
                                    mChallengeBubble.hide();
                                    mChallengeBubble.setCanShowEntryBubble(false);
                                    if (mChallengePanel != null) {
                                        mChallengePanel.show(getLiveContext().rootView, true);
                                    }
                                }
                            });
                        }
                        mChallengeBubble.updateChallengerCount(count);
                        // The bubble is anchored to the PK button and is shown only while the
                        // panel is closed and the bubble has not been disabled.
                        if (!mChallengePanel.isActive() && mChallengeBubble.isCanShowEntryBubble()) {
                            mChallengeBubble.showWindow(mPkImg);
                        }
                    }
                }
            });
            mChallengeModelController.setGetAvstFailCallback(new IAlaLiveChallengeModelController.GetAvtsFailCallback() {
                @Override
                public int onGetAvtsFail() {
                    // When fetching AVTS fails, the model controller is given the recorder's
                    // current RTC stream status.
                    return getLiveContext().liveRecorder.getRtcStreamStatus();
                }
            });

            mChallengeModelController.registerChallengeStateCallback(new IAlaLiveChallengeModelController.ChallengeStateCallback() {

                @Override
                public void onChallengeAvtsFail(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData masterChallengeData, ChallengeWrapData opponentChallengeData) {
                    // avts失败时切换回普通直播模式
                    swtchToCommonLive();
                    // The challenge will not go on, so the entry button is made visible again.
                    mPkImg.setVisibility(View.VISIBLE);
                }

                // These state callbacks do nothing here; the panel and the live-view controller
                // are registered as state callbacks of their own further down.
                @Override
                public void onChallengeStart(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData masterChallengeData, ChallengeWrapData opponentChallengeData) {

                }

                @Override
                public void onChallengeGameOver(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData masterChallengeData, ChallengeWrapData opponentChallengeData) {

                }

                @Override
                public void onChallengePunishment(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData masterChallengeData, ChallengeWrapData opponentChallengeData) {

                }

            });
        }
        // The panel is created once and reads the broadcaster portrait from the live model's show
        // data, which must already be loaded.
        if (mChallengePanel == null) {
            mChallengePanel = mAlaLiveChallengeExtraController.newChallengePanel();
            mChallengePanel.setUserPortrait(getLiveContext().liveModel.getLiveShowData().mUserInfo.portrait);
            mChallengePanel.setChallengeController(mChallengeModelController);

            mChallengePanel.setPkEntryCallback(new IAlaLiveChallengePanelCallback() {
                @Override
                public void onUpdateMatchInfo(ChallengeMatchInfo matchInfo) {
                    // A successful match moves the recorder to RTC with the match's AVTS address
                    // and config; a null matchInfo leaves it unchanged.
                    if (matchInfo != null) {
                        switchToRtc(matchInfo.avtsAddressInfo, matchInfo.avtsConfigInfo);
                    }
                }

                @Override
                public void onStartPk() {
                    // The panel is removed first. The PK card is shown and matching starts only if
                    // initPkController produced a controller with a root view, but onPkStarted is
                    // reported in either case.
                    mChallengePanel.removeView();
                    if (mAlaLiveRoomPkController != null && mAlaLiveRoomPkController.getRootView() != null) {
                        mAlaLiveRoomPkController.setVisible(View.VISIBLE);
                        mAlaLiveRoomPkController.startPkMatch();
                        mPkImg.setVisibility(View.GONE);
                    }
                    if (mLiveGameCallBack != null) {
                        mLiveGameCallBack.onPkStarted();
                    }
                }

                @Override
                public void onStartChallenge() {
                    // The button stays hidden until the challenge view is hidden or the AVTS fetch
                    // fails.
                    mPkImg.setVisibility(View.GONE);
                }

                @Override
                public void onChallengePanelHide() {
                    // When the panel closes, the bubble comes back unless it is already showing or
                    // was disabled by a click.
                    if (mChallengeBubble != null && !mChallengeBubble.isShowing() && mChallengeBubble.isCanShowEntryBubble()) {
                        mChallengeBubble.showWindow(mPkImg);
                    }

                }

                @Override
                public void onChallengeEntryClick() {
                    // After any entry click the bubble is not offered again.
                    if (mChallengeBubble != null) {
                        mChallengeBubble.setCanShowEntryBubble(false);
                    }
                }
            });
        }

        // These calls run on every invocation, so calling again updates the live id and user id
        // and binds the current panel again.
        mChallengeModelController.setLiveIdAndUserId(getLiveContext().liveModel.getLiveShowData().mLiveInfo.live_id, getLiveContext().liveModel.getLiveShowData().mUserInfo.userId);
        // The panel implements all of these callback interfaces and receives the results of switch
        // requests, accepts, direct and random challenges, and target and challenger list
        // requests.
        mChallengeModelController.setRequestSwitchCallback(mChallengePanel);
        mChallengeModelController.setAcceptChallengeCallback(mChallengePanel);
        mChallengeModelController.setDirectChallengeCallback(mChallengePanel);
        mChallengeModelController.setRandomChallengeCallback(mChallengePanel);
        mChallengeModelController.setGetTargetListCallback(mChallengePanel);
        mChallengeModelController.setGetTargetInfoCallback(mChallengePanel);
        mChallengeModelController.setGetChallengerListCallback(mChallengePanel);
        mChallengeModelController.registerChallengeStateCallback(mChallengePanel);

        if (mChallengeLiveViewController == null) {
            // The live-view controller is created once; isChallengeResume from the first
            // successful call is what initData receives.
            mChallengeLiveViewController = mAlaLiveChallengeController.newLiveViewController(getLiveContext().pageContext);
            mChallengeLiveViewController.initData(false, true, isChallengeResume);
            mChallengeLiveViewController.setChallengeController(mChallengeModelController);
            mChallengeLiveViewController.setAlaChallengeLiveChangedCallBack(new IAlaLiveChallengeLiveViewCallBack() {
                @Override
                public void beforeChallengeLiveShowAnim(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData masterData, ChallengeWrapData opponentData) {
                    // Before the enter animation the host is notified, and the PK card is hidden
                    // and blocked from becoming visible with setCanVisible(false) while the
                    // challenge view is up.
                    if (mLiveGameCallBack != null) {
                        mLiveGameCallBack.beforeChallengeLiveShowAnim(challengeMetaInfo, masterData, opponentData);
                    }
                    if (mAlaLiveRoomPkController != null) {
                        mAlaLiveRoomPkController.setCanVisible(false);
                        mAlaLiveRoomPkController.setVisible(View.GONE);
                    }
                    // The gradient background stays until afterChallengeLiveHided sets the
                    // transparent one back.
                    getLiveContext().rootView.setBackgroundResource(R.drawable.ala_live_challenge_live_bg_gradient);
                    // 调整预览窗口以适应多路播放
                    getLiveContext().resizePreviewForMultiPlay();
                }

                @Override
                public void afterChallengeLiveShowAnim() {
                    // The opponent player is added only after the show animation finishes;
                    // swtchToCommonLive removes it again.
                    getLiveContext().addPlayer();
                    if (mLiveGameCallBack != null) {
                        mLiveGameCallBack.afterChallengeLiveShowAnim();
                    }
                }

                @Override
                public void afterChallengeLiveHided(boolean isChange) {
                    // Undoes beforeChallengeLiveShowAnim: the PK card may show again, the button
                    // comes back, the background turns transparent and the recorder returns to
                    // common mode.
                    if (mLiveGameCallBack != null) {
                        mLiveGameCallBack.afterChallengeLiveHided();
                    }
                    if (mAlaLiveRoomPkController != null) {
                        mAlaLiveRoomPkController.setCanVisible(true);
                    }
                    if (mPkImg != null) {
                        mPkImg.setVisibility(View.VISIBLE);
                    }
                    getLiveContext().rootView.setBackgroundResource(R.drawable.sdk_transparent_bg);
                    swtchToCommonLive();

                }

                @Override
                public void prepareChallengeLiveShowed() {
                    // The live view is scrolled back to its origin before the challenge view
                    // appears.
                    getLiveContext().liveView.scrollOrigin();
                }

                @Override
                public void prepareChallengeLiveHided() {

                }
            });
            mChallengeLiveViewController.setTargetView(getLiveContext().rootView);
        }
        // The live-view controller also receives state changes and surrender events, in addition
        // to the panel registered above.
        mChallengeModelController.registerChallengeStateCallback(mChallengeLiveViewController);
        mChallengeModelController.setSurrenderCallback(mChallengeLiveViewController);
        // Idle status means no challenge is running, so the entry button is shown; in any other
        // status its visibility is left as it is.
        if (mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL) {
            // 说明不在连麦pk中
            mPkImg.setVisibility(View.VISIBLE);
        }

        // An ongoing PK keeps its card visible and hides the button. Otherwise the card is set to
        // INVISIBLE, which keeps its space in the layout.
        if (mAlaLiveRoomPkController != null && mAlaLiveRoomPkController.getRootView() != null) {
            if (mAlaLiveRoomPkController.isPking()) {
                mAlaLiveRoomPkController.setVisible(View.VISIBLE);
                mPkImg.setVisibility(View.GONE);
            } else {
                mAlaLiveRoomPkController.setVisible(View.INVISIBLE);
            }
        }
        // The resume path needs mInitData.reopenData to be non-null. It replays the saved
        // challenge data, and when an AVTS address was saved it goes to RTC at once instead of
        // waiting for a new match.
        if (isChallengeResume && !isHasResumeChallengeFromCrash) {
            // 恢复状态只触发一次
            isHasResumeChallengeFromCrash = true;
            mChallengeModelController.reopenChallenge(mInitData.reopenData.mChallengeData);
            AlaLivePersonData livePersonData = mInitData.reopenData;
            AlaAvtsData currentData = livePersonData.mAvtsData;
            if (currentData != null) {
                switchToRtc(livePersonData.mAvtsData, livePersonData.mAvtsConfigInfo);
                mPkImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化pk聊controller的相关信息
     */
    public void initPkController(boolean isPlayback, boolean isFirstIn) {
        // Playback and live type 2 are excluded here too.
        if (isPlayback || getLiveContext().getLiveType() == 2) {
            return;
        }

        // The PK feature is gated by the synced isAlaLivePkOpen setting; if it is off, no PK
        // controller is created.
        boolean isPk = AlaSyncSettings.getInstance().mSyncData.isAlaLivePkOpen;
        if (!isPk) {
            return;
        }
        if (mAlaLiveRoomPkController == null) {
            CustomResponsedMessage responsedMessage = MessageManager.getInstance().runTask(2913075, IAlaLiveRoomPkController.class, getLiveContext().pageContext);
            // The instanceof check means a result of another type leaves the field null, and the
            // check below then stops.
            if (responsedMessage != null && responsedMessage.getData() != null && responsedMessage.getData() instanceof IAlaLiveRoomPkController) {
                mAlaLiveRoomPkController = (IAlaLiveRoomPkController) responsedMessage.getData();
            }
        }

        if (mAlaLiveRoomPkController == null) {
            return;
        }
        // initData and the hide callback are applied on every call, so isFirstIn reflects the
        // latest call.
        mAlaLiveRoomPkController.initData(getLiveContext().liveModel.getImModel(), true, isFirstIn);
        mAlaLiveRoomPkController.setPKControllerCallBack(new IAlaLiveRoomPkController.PKControllerCallBack() {
            @Override
            public void pKViewHideCallBack() {
                // When the PK card hides, the entry button returns and the host is notified
                // through onPkHided.
                if (mPkImg != null) {
                    mPkImg.setVisibility(View.VISIBLE);
                }
                if (mLiveGameCallBack != null) {
                    mLiveGameCallBack.onPkHided();
                }
            }
        });

        // The getParent() check keeps the root view from being added twice, because Android throws
        // IllegalStateException when a view that already has a parent is added again. The card
        // sits top-right with margins from the sdk_ds240 and sdk_ds20 dimensions.
        if (mAlaLiveRoomPkController.getRootView() != null && mAlaLiveRoomPkController.getRootView().getParent() == null) {
            // pk面板尚未添加时，将其添加到直播视图中
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds240);
            layoutParams.rightMargin = getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
            mAlaLiveRoomPkController.getRootView().setId(R.id.ala_live_room_pk_panel);
            getLiveContext().liveView.addView(mAlaLiveRoomPkController.getRootView(), layoutParams);
        }
        // Enters the room with the current show data, then restores the saved PK status when the
        // reopen data carries PK data.
        mAlaLiveRoomPkController.onEnterCurrentLiveRoom(null, getLiveContext().liveModel.getLiveShowData());
        if (mInitData != null && mInitData.reopenData != null && mInitData.reopenData.mPkData != null) {
            mAlaLiveRoomPkController.onUpdateLive(mInitData.reopenData.mPkData.pk_status);
        }

    }

    public boolean isChallengeActive() {
        // False whenever initChallengeController has not created the live-view controller.
        return mChallengeLiveViewController != null && mChallengeLiveViewController.isActive();
    }

    /**
     * 本次直播是否正在pk聊
     */
    public boolean isPkActive() {
        return mAlaLiveRoomPkController != null && mAlaLiveRoomPkController.isPking();
    }

    public boolean isPkShowing() {
        // Counts as showing only when the card is attached to a parent and its own visibility is
        // VISIBLE; INVISIBLE, GONE or detached all give false.
        if (mAlaLiveRoomPkController != null && mAlaLiveRoomPkController.getRootView() != null && mAlaLiveRoomPkController.getRootView().getParent() != null && mAlaLiveRoomPkController.getRootView().getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public void liveQuited() {
        // Leaves the room and destroys the model and PK controllers; the fields keep their
        // references. The view-level cleanup is in onDestroy, so a full teardown needs both
        // methods.
        if (mChallengeModelController != null) {
            mChallengeModelController.onQuiteCurrentLiveRoom();
            mChallengeModelController.onDestroy();
        }
        if (mAlaLiveRoomPkController != null) {
            mAlaLiveRoomPkController.onQuiteCurrentLiveRoom();
            mAlaLiveRoomPkController.onDestroy();
        }
    }

    public void onDestroy() {
        // Releases the live-view controller, hides the bubble and detaches the panel; the model
        // and PK controllers are released only by liveQuited.
        if (mChallengeLiveViewController != null) {
            mChallengeLiveViewController.onDestroy();
        }
        if (mChallengeBubble != null) {
            mChallengeBubble.hide();
        }
        if (mChallengePanel != null) {
            mChallengePanel.removeView();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by the panel only while it is active, and the panel's result is
        // returned. Otherwise false tells the caller the key was not consumed.
        if (mChallengePanel != null && mChallengePanel.isActive()) {
            return mChallengePanel.onBackKeyDown();
        }
        return false;
    }

    /**
     * 主播侧播放器第一帧回调
     */
    public void onPKPlayerFirstFrame() {
        // Forwarded to the live-view controller as the broadcaster player's first frame.
        if (mChallengeLiveViewController != null) {
            mChallengeLiveViewController.onMasterPlayerFirstFrame();
        }
    }

    /**
     * rtc的连接状态回调
     */
    public void onRtcConnected(int status) {
        if (mChallengeModelController != null) {
            // A status of 0 counts as connected; any other value counts as not connected.
            mChallengeModelController.setAvtsConn(status == 0);
        }
    }

    public void setLiveGameCallBack(LiveGameCallBack liveGameCallBack) {
        // Optional; every use of this callback is null-checked.
        mLiveGameCallBack = liveGameCallBack;
    }

    public void setPkCardVisible(int visible) {
        // Requires initPkController to have created a PK controller with a root view. The argument
        // is a View visibility constant such as View.VISIBLE or View.GONE.
        mAlaLiveRoomPkController.getRootView().setVisibility(visible);
    }

    public void showBubble(ImageView pkImg) {
        // Anchors the bubble to the given view instead of mPkImg, and only while the bubble has
        // not been disabled.
        if (mChallengeBubble != null && mChallengeBubble.isCanShowEntryBubble()) {
            mChallengeBubble.showWindow(pkImg);
        }
    }

    public void showChallengePanel() {
        // Unlike a bubble click, this hides the bubble without disabling it, so it can reappear
        // when the panel closes.
        if (mChallengeBubble != null) {
            mChallengeBubble.hide();
        }
        if (mChallengePanel != null) {
            mChallengePanel.show(getLiveContext().rootView, true);
        }
    }

    public void updateLiveInfo(AlaLiveShowData liveInfo) {
        // Each controller that exists receives the new live info; those not created are skipped.
        if (mChallengeLiveViewController != null) {
            mChallengeLiveViewController.updateLiveInfo(liveInfo);
        }
        if (mAlaLiveRoomPkController != null) {
            mAlaLiveRoomPkController.onUpdateLiveInfo(liveInfo);
        }
    }

}
