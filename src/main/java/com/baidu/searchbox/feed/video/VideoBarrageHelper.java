/*
 * Connects a video player to the danmaku (barrage) library. The constructor hooks the player's
 * danmaku manager, ties its clock to the playback position and subscribes to send, praise and
 * switch events on the main thread. barrageSetup sets the topic, nid and log id that later load,
 * send, praise and log calls read, and requests the first 0 to 60 s window. Later windows are
 * requested from the draw-finished callback or from loadBarrage, each covering the current second
 * plus 60. release undoes the hooks and must be the last call, since it nulls the player and
 * manager that the other paths check first.
 */
package com.baidu.searchbox.feed.video;

import android.text.TextUtils;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.account.BoxAccountManager;
import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.danmakulib.controller.DrawHandler;
import com.baidu.searchbox.danmakulib.danmaku.model.AbsDanmakuSync;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.danmaku.model.DanmakuTimer;
import com.baidu.searchbox.danmakulib.event.DanmakuPraiseEvent;
import com.baidu.searchbox.danmakulib.event.DanmakuSendEvent;
import com.baidu.searchbox.danmakulib.ubc.BarrageUBCHelper;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.net.PraiseRequester;
import com.baidu.searchbox.player.interfaces.IVideoBarrageAdapter;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.event.DanmakuSwitchEvent;
import com.baidu.searchbox.video.videoplayer.model.DanmakuModel;
import com.baidu.searchbox.video.videoplayer.utils.BarrageNetUtil;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.ubc.Flow;

import java.util.HashMap;
import java.util.Set;

import rx.functions.Action1;

public class VideoBarrageHelper {
    private static final int BARRAGE_LOAD_INTERVAL = 1000;
    public static final int BARRAGE_REQUEST_INTERVAL = 60;
    private static final String TAG = "VideoBarrageHelper";
    private IBarrageHelperCallback mHelperCallback;
    /**
     * Wall-clock time of the last load that validateBarrageInterval allowed; it starts at 0, so
     * the first check passes.
     */
    private long mLastLoadBarrageMills;
    private String mLogId;
    private String mNid;
    private IVideoBarrageAdapter mPlayer;
    /**
     * An empty topic id makes loadBarrageData refuse to load, so nothing is fetched until
     * barrageSetup supplies one.
     */
    private String mTopicId;
    /**
     * Taken from the player's barrage controller in init; it stays null when the controller or its
     * manager is absent, and then every load is refused.
     */
    private DanmakuManager mViewDanmaKuManager;

    /**
     * Lets the host take over close and praise handling: a true result from onBarrageClose or
     * onBarragePraise suppresses the default flow ending or praise requests, while onSendSuccess
     * is only a notification.
     */
    public interface IBarrageHelperCallback {
        boolean onBarrageClose(Flow flow);

        boolean onBarragePraise(DanmakuPraiseEvent danmakuPraiseEvent);

        void onSendSuccess(DanmakuModel danmakuModel, String str);
    }

    /**
     * With a null player the helper logs and stays inert: no events are registered and every
     * method that reads mPlayer returns early.
     */
    public VideoBarrageHelper(IVideoBarrageAdapter player) {
        if (player == null) {
            BdVideoLog.e(TAG, "VideoBarrageHelper params can not be null!!!");
            return;
        }
        this.mPlayer = player;
        init(player);
        registerBarrageEvent();
    }

    /**
     * Stops the manager's scroll-duration timer and logs the measured value with the current nid,
     * topic id and log id.
     */
    private void danmakuScrollDurationUBC() {
        DanmakuManager danmakuManager = this.mViewDanmaKuManager;
        if (danmakuManager != null) {
            BarrageUBCHelper.barrageDurationUBCEvent(danmakuManager.stopDanmakuScollDurationCalc(), "video", this.mNid, this.mTopicId, this.mLogId);
        }
    }

    /**
     * Wires the danmaku manager only when the controller already has one; otherwise
     * mViewDanmaKuManager stays null and loadBarrageData returns false.
     */
    private void init(IVideoBarrageAdapter player) {
        if (player != null) {
            BarrageViewController barrageViewController = this.mPlayer.getBarrageController();
            if (barrageViewController != null && barrageViewController.getDanmakuManager() != null) {
                this.mViewDanmaKuManager = barrageViewController.getDanmakuManager();
                barrageViewController.attachDamakuManager();
                // Refreshes the global barrage switch from the AB test before any drawing happens.
                updateBarrageExist();
                this.mViewDanmaKuManager.setUserDrawCallback(new DrawHandler.Callback() {
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    public void prepared() {
                    }

                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    // After each drawing pass, requests the window starting at the current second;
                    // for example, at 125400 ms it asks for seconds 125 to 185.
                    public void drawingFinished() {
                        if (VideoBarrageHelper.this.mPlayer != null) {
                            int second = VideoBarrageHelper.this.mPlayer.getCurrentPositionMs() / 1000;
                            VideoBarrageHelper.this.loadBarrageData(second, second + 60);
                        }
                    }

                    public void firstUpdateCalled() {
                    }
                });
                this.mViewDanmaKuManager.setDanmakuSync(new AbsDanmakuSync() {
                    // The danmaku clock follows the player position in milliseconds and falls back
                    // to 0 once release has cleared the player.
                    public long getUptimeMillis() {
                        if (VideoBarrageHelper.this.mPlayer == null) {
                            return 0;
                        }
                        return (long) VideoBarrageHelper.this.mPlayer.getCurrentPositionMs();
                    }

                    // Reports 2 while the player is playing, and 1 when it is paused or already
                    // released.
                    public int getSyncState() {
                        int i = 1;
                        if (VideoBarrageHelper.this.mPlayer == null) {
                            return 1;
                        }
                        if (VideoBarrageHelper.this.mPlayer.isPlaying()) {
                            i = 2;
                        }
                        return i;
                    }

                    public long getThresholdTimeMills() {
                        return 1500;
                    }

                    public boolean isSyncPlayingState() {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Read from the AB test switch barrage_video with true passed as the default; it is checked
     * again on every load.
     */
    public static boolean isBarrageAvailable() {
        return AbTestManager.getInstance().getSwitch("barrage_video", true);
    }

    /**
     * Ignores praise for a topic other than the current one and ignores null or empty sets.
     * Entries with no reply id or marked as mocked get no request, but one praise log event is
     * still sent for any non-empty set.
     */
    private void performDanmakuPraise(String topicId, Set<DanmakuPraiseEvent.DanmakuInfo> danmakuInfoSet) {
        if (!TextUtils.equals(this.mTopicId, topicId) || danmakuInfoSet == null || danmakuInfoSet.isEmpty()) {
            return;
        }
        for (DanmakuPraiseEvent.DanmakuInfo info : danmakuInfoSet) {
            if (!TextUtils.isEmpty(info.mReplyId) && !info.mIsMockedDanmaku) {
                PraiseRequester.execDanmakuPraise(this.mTopicId, info.mReplyId, null);
            }
        }
        BarrageUBCHelper.barragePraiseUBCEvent("video", this.mNid, this.mTopicId, this.mLogId);
    }

    private void registerBarrageEvent() {
        // Send events: type 0 logs a bar click, 1 sends the text and logs the publish button, 2 is
        // the edit dialog closing, and 3 to 5 log tag show, tag click and more click; other types
        // are ignored.
        EventBusWrapper.registerOnMainThread(this, DanmakuSendEvent.class, new Action1<DanmakuSendEvent>() {
            public void call(DanmakuSendEvent event) {
                if (event != null) {
                    switch (event.getEventType()) {
                        case 0:
                            VideoBarrageHelper.this.barrageUBC("bar_click");
                            return;
                        case 1:
                            VideoBarrageHelper.this.sendBarrage(event.getDanmakuText(), event.isHotTagClicked());
                            VideoBarrageHelper.this.barrageUBC("publish_button");
                            return;
                        case 2:
                            Flow flow = event.getEditDialogPopupFlow();
                            boolean eventIntercepted = false;
                            // The host callback can claim the close; only when it returns false
                            // and a flow exists is the flow ended here, with an empty log id.
                            if (VideoBarrageHelper.this.mHelperCallback != null) {
                                eventIntercepted = VideoBarrageHelper.this.mHelperCallback.onBarrageClose(flow);
                            }
                            if (!eventIntercepted && flow != null) {
                                BarrageUBCHelper.endEditDialogPopupFlow(flow, "video", VideoBarrageHelper.this.mNid, VideoBarrageHelper.this.mTopicId, "");
                                return;
                            }
                            return;
                        case 3:
                            VideoBarrageHelper.this.barrageUBC("tag_show");
                            return;
                        case 4:
                            VideoBarrageHelper.this.barrageUBC("tag_clk");
                            return;
                        case 5:
                            VideoBarrageHelper.this.barrageUBC("more_clk");
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        EventBusWrapper.registerOnMainThread(this, DanmakuPraiseEvent.class, new Action1<DanmakuPraiseEvent>() {
            public void call(DanmakuPraiseEvent event) {
                // Only praise events of type 0 are handled; the host callback runs first, and a
                // true result skips the praise requests.
                if (event != null && event.getEventType() == 0) {
                    boolean eventIntercepted = false;
                    if (VideoBarrageHelper.this.mHelperCallback != null) {
                        eventIntercepted = VideoBarrageHelper.this.mHelperCallback.onBarragePraise(event);
                    }
                    if (!eventIntercepted) {
                        VideoBarrageHelper.this.performDanmakuPraise(event.getTopicId(), event.getDanmakuInfoSet());
                    }
                }
            }
        });
        EventBusWrapper.registerOnMainThread(this, DanmakuSwitchEvent.class, new Action1<DanmakuSwitchEvent>() {
            public void call(DanmakuSwitchEvent event) {
                if (event != null) {
                    // A true switch state logs both switch_open and show; false logs only
                    // switch_close.
                    if (event.getEventType()) {
                        VideoBarrageHelper.this.barrageUBC("switch_open");
                        VideoBarrageHelper.this.barrageUBC("show");
                        return;
                    }
                    VideoBarrageHelper.this.barrageUBC("switch_close");
                }
            }
        });
    }

    /**
     * Needs the player, its barrage view and its controller; without any of them the send is
     * dropped and no callback fires.
     */
    private void sendBarrage(String danmakuText, final boolean hotTagClicked) {
        IVideoBarrageAdapter iVideoBarrageAdapter = this.mPlayer;
        if (iVideoBarrageAdapter != null && iVideoBarrageAdapter.getBarrageView() != null && this.mPlayer.getBarrageController() != null) {
            // When jumpToOtherPage returns true, the controller is marked as backgrounded and
            // login_show is logged, and the send still goes ahead below.
            if (BarrageNetUtil.jumpToOtherPage()) {
                this.mPlayer.getBarrageController().setIsBackground(true);
                barrageUBC("login_show");
            }
            // The model carries the current play position in milliseconds along with the text, the
            // topic id and the manager.
            final DanmakuModel model = new DanmakuModel.Builder().content(danmakuText).danmakuManager(this.mViewDanmaKuManager).commentId(this.mTopicId).playPostion(this.mPlayer.getCurrentPositionMs()).build();
            BarrageNetUtil.sendBarrage(model, new DanmakuModel.IBarrageSendCallBack() {
                public void onSuccess(String danmakuId, String userUrl, String userAvatar) {
                    // tag_success is logged only when the text came from a hot tag.
                    if (hotTagClicked) {
                        VideoBarrageHelper.this.barrageUBC("tag_success");
                    }
                    if (VideoBarrageHelper.this.mHelperCallback != null) {
                        VideoBarrageHelper.this.mHelperCallback.onSendSuccess(model, danmakuId);
                    }
                }

                public void onFail(String errorCode, String errorMessage) {
                }

                // Resumes playback after a login return unless the controller reports the player
                // as stopped; it does nothing once release has run.
                public void onLoginReturn() {
                    IVideoBarrageAdapter player = VideoBarrageHelper.this.mPlayer;
                    if (player == null || player.getBarrageController() == null) {
                        return;
                    }
                    if (!player.getBarrageController().isPlayerStop()) {
                        player.resume();
                    }
                }
            }, this.mPlayer.getBarrageView());
        }
    }

    public static void updateBarrageExist() {
        BarrageViewController.setBarrageSwitch(isBarrageAvailable() ? 1 : -1);
    }

    /**
     * Allows one load per 1000 ms and records the time only when it allows one: with the last load
     * at 10000, a call at 10900 is rejected, while one at 11001 passes and becomes the new mark.
     */
    private boolean validateBarrageInterval() {
        long current = System.currentTimeMillis();
        if (current - this.mLastLoadBarrageMills <= 1000) {
            return false;
        }
        this.mLastLoadBarrageMills = current;
        return true;
    }

    /**
     * Must come before any load, because loads need a topic id; it always requests the first
     * window, seconds 0 to 60, without throttling.
     */
    public void barrageSetup(String topicId, String nid, String ext) {
        this.mTopicId = topicId;
        this.mNid = nid;
        this.mLogId = ext;
        loadBarrageData(0, 60);
    }

    public void barrageUBC(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("source", "video");
        map.put("topicID", this.mTopicId);
        map.put("NID", this.mNid);
        // value is 1 when the account service reports a logged-in user, else 0.
        map.put("value", String.valueOf(ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE).isLogin() ? 1 : 0));
        BarrageUBCHelper.barrageVideoUBCEvent(map);
    }

    /**
     * Throttled entry point: checks the AB switch and the 1000 ms interval, then loads from the
     * current second, so 42000 ms gives seconds 42 to 102.
     */
    public void loadBarrage() {
        if (this.mPlayer != null && isBarrageAvailable() && validateBarrageInterval()) {
            int second = this.mPlayer.getCurrentPositionMs() / 1000;
            loadBarrageData(second, second + 60);
        }
    }

    /**
     * Returns false without a request when the player, barrage view, manager or topic id is
     * missing or the switch is off. A true result only means the request was handed to
     * BarrageNetUtil, not that data arrived. Unlike loadBarrage, this method is not throttled.
     */
    public boolean loadBarrageData(int startPos, int endPos) {
        if (this.mPlayer == null || this.mPlayer.getBarrageView() == null || this.mViewDanmaKuManager == null || TextUtils.isEmpty(this.mTopicId) || !isBarrageAvailable()) {
            return false;
        }
        DanmakuModel model = new DanmakuModel.Builder().enableDanmakuPraise(true).commentId(this.mTopicId).danmakuManager(this.mViewDanmaKuManager).start(startPos).end(endPos).playPostion(this.mPlayer.getCurrentPositionMs()).build();
        if (FeedRuntime.GLOBAL_DEBUG) {
            String log = "topic : " + this.mTopicId + ", " + startPos + "==>" + endPos;
        }
        BarrageNetUtil.getBarrageList(this.mPlayer.getBarrageView(), model);
        return true;
    }

    public void release() {
        // Reported first because the manager it reads from is cleared just below.
        danmakuScrollDurationUBC();
        if (this.mViewDanmaKuManager != null) {
            // Clearing the sync and draw callbacks stops the library from calling back into this
            // helper.
            this.mViewDanmaKuManager.setDanmakuSync(null);
            this.mViewDanmaKuManager.detachDanmakuView();
            this.mViewDanmaKuManager.setUserDrawCallback(null);
            this.mViewDanmaKuManager = null;
        }
        BarrageNetUtil.releaseBarrageCache();
        // Removes all three event subscriptions made in registerBarrageEvent.
        EventBusWrapper.unregister(this);
        this.mHelperCallback = null;
        // With the player nulled, any late callback such as onLoginReturn returns early.
        this.mPlayer = null;
    }

    public void setBarrageHelperCallback(IBarrageHelperCallback callback) {
        this.mHelperCallback = callback;
    }
}
