/*
 * Gives the feed's text-to-speech features one process-wide entry point: a single TTSRuntime
 * implements the app-context, provider and context interfaces and forwards each interface method
 * to one of three backing objects. Every forwarding method first asks a NotNull helper for its
 * target. That helper calls the matching annotated getter and falls back to a default object,
 * created once with the runtime, when the getter yields null. The runtime keeps no playback state
 * of its own, so answers such as isPlayingFeedTTS come entirely from whatever object the getter
 * returns. Static fields add a debug switch, a content URI built from a string resource and a
 * settings-click flag.
 */
package com.baidu.searchbox.feed.tts.core;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.ext.widget.dialog.ProgressBarDialog;
import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.searchbox.appframework.BdBoxActivityLifecycle;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.tab.interaction.tts.ITTSListWidgetResponder;
import com.baidu.searchbox.feed.tab.interaction.tts.ITTSPlayerResponder;
import com.baidu.searchbox.feed.tts.interfaces.IFeedTTSContext;
import com.baidu.searchbox.feed.tts.interfaces.ITTSAppContext;
import com.baidu.searchbox.feed.tts.interfaces.ITTSContext;
import com.baidu.searchbox.feed.tts.interfaces.ITTSProvider;
import com.baidu.searchbox.feed.tts.interfaces.MockFeedPlayCallback;
import com.baidu.searchbox.feed.tts.model.FeedTTSData;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.tts.player.FeedTTSPlayerListener;
import com.baidu.searchbox.ui.bubble.BubbleManager;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Construction is private, so the only instance is the one held by SINGLE and handed out by
 * getInstance.
 */
@Autowired
public class TTSRuntime implements ITTSAppContext,
        ITTSProvider, ITTSContext {

    /**
     * Read once during class initialization, so later changes to the app config do not change this
     * value.
     */
    public static final boolean DEBUG = AppConfig.isDebug();
    /**
     * Resolved from a string resource while the class initializes, so the application context must
     * already be reachable through AppRuntime the first time any TTSRuntime member is touched.
     */
    public static final String DB_PROVIDER_AUTHORITY = AppRuntime
            .getAppContext().getString(R.string.tts_db_provider_authority);

    public static final Uri TTS_DB_CONTENT_URI = Uri.parse("content://"
            + DB_PROVIDER_AUTHORITY);

    /**
     * Static and non-final, so it is shared by every caller for the life of the process and starts
     * false; this class never sets or clears it.
     */
    public static boolean hasClickTTSSettingView = false;

    /**
     * Fallback targets for the NotNull helpers below; each is created once with the singleton and
     * reused for every call whose getter returns null.
     */
    private final ITTSContext mDefaultTTSContext = new DefaultTTSContext();
    private final ITTSAppContext mDefaultTTSAppContext = new DefaultTTSAppContext();
    private final ITTSProvider mDefaultTTSProvider = new DefaultTTSProvider();

    /**
     * 进度转换比例
     */
    public static final int PROGRESS_CONVERT_DURATION_RATIO = 5;


    /**
     * Holder idiom: the static field is created the first time getInstance reads it, and JVM class
     * initialization guarantees this happens once even with concurrent callers.
     */
    public static final class SINGLE {
        private static final TTSRuntime ttsRuntime = new TTSRuntime();

        private SINGLE() {
        }
    }

    /**
     * Private so that getInstance is the only way to obtain the runtime.
     */
    private TTSRuntime() {
    }

    public static TTSRuntime getInstance() {
        return SINGLE.ttsRuntime;
    }

    /**
     * Returns the annotated getter's result, or the shared default when that result is null, so
     * forwarding methods never call through null. The getter runs again on every forwarded call
     * rather than being cached.
     */
    private ITTSAppContext getTTSAppContextNotNull() {
        ITTSAppContext appContext = getTTSAppContext();
        if (appContext == null) {
            appContext = mDefaultTTSAppContext;
        }
        return appContext;
    }

    private ITTSContext getTTSContextNotNull() {
        ITTSContext ttsContext = getTTSContext();
        if (ttsContext == null) {
            ttsContext = mDefaultTTSContext;
        }
        return ttsContext;
    }

    private ITTSProvider getTTSProviderNotNull() {
        ITTSProvider provider = getTTSProvider();
        if (provider == null) {
            provider = mDefaultTTSProvider;
        }
        return provider;
    }

    /**
     * Returns the shared EMPTY constant instead of a new object, and no NotNull helper wraps this
     * getter.
     */
    @Inject(force = false)
    public IFeedTTSContext getFeedTTSContext() {
        return IFeedTTSContext.EMPTY;
    }

    /**
     * As written, it builds a new DefaultTTSContext on every call, and getTTSContextNotNull calls
     * it once per forwarded method. Consecutive calls such as startTTS and then isPlayingFeedTTS
     * therefore reach different objects unless this getter returns a shared instance.
     */
    @Inject(force = false)
    public ITTSContext getTTSContext() {
        return new DefaultTTSContext();
    }

    /**
     * Like the context getter, it returns a fresh default object on each call.
     */
    @Inject(force = false)
    public ITTSAppContext getTTSAppContext() {
        return new DefaultTTSAppContext();
    }

    /**
     * Private, unlike the other getters, so the provider is reached only through this class's
     * forwarding methods; it also returns a new default object per call.
     */
    @Inject(force = false)
    private ITTSProvider getTTSProvider() {
        return new DefaultTTSProvider();
    }

    /**
     * Does nothing if either argument is null. The progress arc and the percentage text share one
     * color resource, and the circle behind them uses a second one. Both are read from the passed
     * context's resources.
     */
    public void changeProgressDialogColor(Context context, ProgressBarDialog progressBarDialog) {
        if (context != null && progressBarDialog != null) {
            progressBarDialog.setCircleProgressColor(
                    context.getResources().getColor(R.color.progress_bar_dialog_progress_color));
            progressBarDialog.setProgressTextColor(
                    context.getResources().getColor(R.color.progress_bar_dialog_progress_color));
            progressBarDialog.setCircleColor(
                    context.getResources().getColor(R.color.progress_bar_dialog_progress_circle_color));
        }
    }

    @Override
    public void playPrologue(String prologue, MockFeedPlayCallback feedPlayCallback) {
        // Goes to the context target; the prologue string and callback are passed on untouched.
        getTTSContextNotNull().playPrologue(prologue,feedPlayCallback);
    }

    @Override
    public void updateTTSColdDownloadModel(JSONObject dataInfoObj) {
        getTTSContextNotNull().updateTTSColdDownloadModel(dataInfoObj);
    }

    @Override
    public void updateTTSMusicBgInfo(JSONObject obj) {
        // The only method here that notifies two targets. The provider receives the JSON first,
        // then the context receives the same object, so any change the provider makes to it is
        // visible to the context. If the provider throws, the context is not updated.
        getTTSProviderNotNull().updateTTSMusicBgInfo(obj);
        getTTSContextNotNull().updateTTSMusicBgInfo(obj);
    }

    @Override
    public int getSpeechingFeedLetterCount(){
        // Both speech counters are read from the context target, not from the provider.
        return getTTSContextNotNull().getSpeechingFeedLetterCount();
    }

    @Override
    public int getSpeechingFeedReadCount(){
        return getTTSContextNotNull().getSpeechingFeedReadCount();
    }


    /**
     * 增加TTS播放器UI状态变化的监听
     * @Caution 防止泄露，需要调用removeTTSPlayerUIListener
     */
    @Override
    public void addTTSPlayerUIListener(ITTSPlayerResponder responder) {
        // The add and the remove each go through getTTSContext separately. The listener is only
        // removed from the list it was added to if both calls reach the same context object.
        getTTSContextNotNull().addTTSPlayerUIListener(responder);
    }

    @Override
    public boolean isHeadsetOn() {
        // Headset state comes from the provider target, while most player-state queries below come
        // from the context.
        return getTTSProviderNotNull().isHeadsetOn();
    }

    @Override
    public int getTTSFlowState() {
        return getTTSContextNotNull().getTTSFlowState();
    }

    @Override
    public void onPullRefreshData(int refreshState) {
        // Refresh and load-more events both go to the context; the models list is passed as the
        // caller's reference.
        getTTSContextNotNull().onPullRefreshData(refreshState);
    }

    @Override
    public void onLoadMoreData(int refreshState, List<IFeedTTSModel> models) {
        getTTSContextNotNull().onLoadMoreData(refreshState,models);
    }

    /**
     * 移除播放器UI状态变化监听
     */
    @Override
    public void removeTTSPlayerUIListener(ITTSPlayerResponder responder) {
        getTTSContextNotNull().removeTTSPlayerUIListener(responder);
    }

    /**
     * 销毁TTS播放时的Notification
     */
    @Override
    public void destroyTTSNotification() {
        getTTSContextNotNull().destroyTTSNotification();
    }

    /**
     * 定制Notification的Channel和Group信息
     */
    @Override
    public void setNotificationChannelAndGroupId(Notification.Builder notifyBuilder) {
        getTTSContextNotNull().setNotificationChannelAndGroupId(notifyBuilder);
    }

    /**
     * 增加TTS播放过程中状态更新的监听
     */
    @Override
    public void addTTSPlayerListenerToController(FeedTTSPlayerListener listener) {
        // Playback-state listeners are kept by the provider, separate from the UI responders held
        // by the context. Pair each add with removeTTSPlayerListenerToController, which uses the
        // same provider getter.
        getTTSProviderNotNull().addTTSPlayerListenerToController(listener);
    }

    /**
     * TTS播放过程中，移除状态变化的监听
     */
    @Override
    public void removeTTSPlayerListenerToController(FeedTTSPlayerListener listener) {
        getTTSProviderNotNull().removeTTSPlayerListenerToController(listener);
    }


    @Override
    public boolean tryToCreateTTSHoverView(boolean postponeWhenPlayShowAnim) {
        // Returns whatever the context reports, without checking whether a hover view already
        // exists.
        return getTTSContextNotNull().tryToCreateTTSHoverView(postponeWhenPlayShowAnim);
    }



    @Override
    public void removeHoverView() {
        getTTSContextNotNull().removeHoverView();
    }

    @Override
    public boolean isPlayingFeedTTS() {
        return getTTSContextNotNull().isPlayingFeedTTS();
    }

    @Override
    public boolean isPlayerShown() {
        return getTTSContextNotNull().isPlayerShown();
    }

    @Override
    public boolean isPlayingMusic() {
        return getTTSContextNotNull().isPlayingMusic();
    }

    @Override
    public int getSpeechingFeedLastProgress(){
        return getTTSContextNotNull().getSpeechingFeedLastProgress();
    }

    @Override
    public boolean isPlayingChangTing(){
        return getTTSContextNotNull().isPlayingChangTing();
    }

    @Override
    public boolean isTTSPause(){
        return getTTSContextNotNull().isTTSPause();
    }

    @Override
    public void fillTTSFlowEndExtInfo(IFeedTTSModel model,
                                             JSONObject extObj)
            throws JSONException {

        // A JSONException thrown by the provider propagates unchanged, and nothing already written
        // into extObj is undone here.
        getTTSProviderNotNull().fillTTSFlowEndExtInfo(model,extObj);
    }

    @Override
    public String getSpeechingFeedFavorData(){
        // Favor data for the current item comes from the provider, while getSpeechingFeed below
        // asks the context for that item.
        return getTTSProviderNotNull().getSpeechingFeedFavorData();
    }

    @Override
    public void setPlayerShown() {
        getTTSContextNotNull().setPlayerShown();
    }

    @Override
    public IFeedTTSModel getSpeechingFeed() {
        return getTTSContextNotNull().getSpeechingFeed();
    }

    @Override
    public void finishTTSPlayers(boolean isSyncPlayPage) {
        // The sync flag is passed through as is; which players are finished is decided by the
        // context.
        getTTSContextNotNull().finishTTSPlayers(isSyncPlayPage);
    }

    @Override
    public void dismissRalTTSBubble() {
        getTTSContextNotNull().dismissRalTTSBubble();
    }

    @Override
    public void playTTSHistoryItem(String author, String feedId, String content, String channelId, String duration) {
        // History playback starts through the provider, not through startTTS on the context.
        getTTSProviderNotNull().playTTSHistoryItem(author,feedId,content,channelId,duration);
    }

    @Override
    public void onPlayListItemDeleted(Context context, int position, IFeedTTSModel currentTTSFeed, Bundle bundle) {
        getTTSContextNotNull().onPlayListItemDeleted(context,position,currentTTSFeed,bundle);
    }

    @Override
    public Intent getTTSNotificationPendingIntent(Context context) {
        // Served by the app-context target, as are isInTTSFreeCard and
        // isNotificationWhiteTextColor; these three are the only methods that use that target.
        return getTTSAppContextNotNull().getTTSNotificationPendingIntent(context);
    }

    @Override
    public void setListWidgetResponder(ITTSListWidgetResponder listWidgetResponder) {
        getTTSProviderNotNull().setListWidgetResponder(listWidgetResponder);
    }

    @Override
    public void doModelsDataCheckAndRun(Context context, final ITTSProvider.CallBack callBack) {
        // The callback goes to the provider as is; when it runs, and on which thread, is decided
        // there.
        getTTSProviderNotNull().doModelsDataCheckAndRun(context, callBack);
    }

    @Override
    public void countTtsUsed() {
        getTTSContextNotNull().countTtsUsed();
    }

    @Override
    public void startTTS(IFeedTTSModel ttsFeed, boolean wantAutoFinish, String mIsFromInterface) {
        // Start, pause, resume and stop go to the context target, while seeking and appending text
        // go to the provider, so the two targets act on playback separately.
        getTTSContextNotNull().startTTS(ttsFeed,wantAutoFinish,mIsFromInterface);
    }

    @Override
    public void speechFromSpecifiedPosition(int position) {
        getTTSProviderNotNull().speechFromSpecifiedPosition(position);
    }

    @Override
    public void appendTtsContent(String appendContent, String appendContentId, String appendContentUrl) {
        getTTSProviderNotNull().appendTtsContent(appendContent,appendContentId,appendContentUrl);
    }

    @Override
    public void stopTTS() {
        getTTSContextNotNull().stopTTS();
    }

    @Override
    public void tryToRecordTTSHistory(FeedTTSData feedData) {
        getTTSContextNotNull().tryToRecordTTSHistory(feedData);
    }

    public String getCurrentTTSTabId() {
        // Gives the same result as getCurrTTSTabId, since both read the provider's
        // getCurrTTSTabId; this variant is not part of any interface.
        return getTTSProviderNotNull().getCurrTTSTabId();
    }

    @Override
    public void playMiniPlayerShowAnim() {
        getTTSContextNotNull().playMiniPlayerShowAnim();
    }

    @Override
    public void playMiniPlayerDismissAnim() {
        getTTSContextNotNull().playMiniPlayerDismissAnim();
    }

    @Override
    public boolean shouldShowTTSSettingViewDot() {
        // The red-dot decision belongs to the context and does not consult the static
        // hasClickTTSSettingView flag in this class.
        return getTTSContextNotNull().shouldShowTTSSettingViewDot();
    }

    @Override
    public void pauseTTS() {
        getTTSContextNotNull().pauseTTS();
    }

    @Override
    public void transformTTSSettingView(Context context, View view, String uiSource) {
        getTTSContextNotNull().transformTTSSettingView(context,view,uiSource);
    }

    @Override
    public void postInterruptedEvent(String fromPage) {
        getTTSProviderNotNull().postInterruptedEvent(fromPage);
    }

    @Override
    public void tryToDownloadTTSModelsSilent() {
        // Silent model download is started through the context, while isEngineModelInited below
        // asks the provider.
        getTTSContextNotNull().tryToDownloadTTSModelsSilent();
    }

    @Override
    public String getTTSHistoryTagRes(Context context) {
        return getTTSProviderNotNull().getTTSHistoryTagRes(context);
    }

    @Override
    public boolean canUseTTSByMobileNet() {
        // The read and the write of the mobile-network permission both go to the context target,
        // so they stay paired.
        return getTTSContextNotNull().canUseTTSByMobileNet();
    }

    @Override
    public void changeCanUseTTSByMobileNet(boolean canUse) {
        getTTSContextNotNull().changeCanUseTTSByMobileNet(canUse);
    }

    @Override
    public boolean canShowTTSRalBubble() {
        // Bubble checks and dismissal go to the context, but showTTSRalBubble at the end goes to
        // the provider.
        return getTTSContextNotNull().canShowTTSRalBubble();
    }

    @Override
    public void notifyHomeTTSRalBubbleShow(){
        getTTSContextNotNull().notifyHomeTTSRalBubbleShow();
    }

    @Override
    public void notifyHomeRalBubbleDismiss(){
        getTTSContextNotNull().notifyHomeRalBubbleDismiss();
    }

    @Override
    public void launchRadioActivity(Context context){
        // The context receives the caller's Context and starts the activity from it.
        getTTSContextNotNull().launchRadioActivity(context);
    }

    @Override
    public void setPreNextButtonStatus(boolean defPreBtnTag, boolean defNextBtnTag){
        getTTSContextNotNull().setPreNextButtonStatus(defPreBtnTag,defNextBtnTag);
    }

    @Override
    public void closeTipDialog(){
        getTTSContextNotNull().closeTipDialog();
    }

    @Override
    public boolean isHNShownTab(String targetTabId){
        // Forwarded as is; the tab id is not checked here.
        return getTTSContextNotNull().isHNShownTab(targetTabId);
    }

    @Override
    public String getCurrTTSTabId() {
        return getTTSProviderNotNull().getCurrTTSTabId();
    }

    @Override
    public List<IFeedTTSModel> getRadioTTSList(String type){
        // Radio list, cache key, channel check and fetch URL all come from the context target.
        return getTTSContextNotNull().getRadioTTSList(type);
    }

    @Override
    public String getRadioContentCacheKey(String channelId,String feedId) {
        return getTTSContextNotNull().getRadioContentCacheKey(channelId,feedId);
    }

    @Override
    public boolean isRadioChannel(String feedId) {
        return getTTSContextNotNull().isRadioChannel(feedId);
    }

    @Override
    public String getRadioContentFetchUrl() {
        return getTTSContextNotNull().getRadioContentFetchUrl();
    }

    @Override
    public void onRNTabDestroy(int tabReactState, String tabReactName) {
        // React tab teardown is reported to the provider together with the tab's state and name.
        getTTSProviderNotNull().onRNTabDestroy(tabReactState,tabReactName);
    }

    @Override
    public boolean judgeOrDoTTSClick(Context mContext, IFeedTTSModel data) {
        // The provider both decides and may act on the click, and its boolean is returned
        // unchanged.
        return getTTSProviderNotNull().judgeOrDoTTSClick(mContext,data);
    }

    @Override
    public void performTabConfigChange() {
        getTTSProviderNotNull().performTabConfigChange();
    }

    @Override
    public boolean isInTTSFreeCard() {
        return getTTSAppContextNotNull().isInTTSFreeCard();
    }

    @Override
    public boolean isTTSMusicDefaultOpened() {
        // Background-music flags and volume live on the provider, while getMusicPlayState reads
        // the context.
        return getTTSProviderNotNull().isTTSMusicDefaultOpened();
    }

    @Override
    public void updateSupplyData(){
        getTTSContextNotNull().updateSupplyData();
    }

    @Override
    public void changePlayerToTTSMode(){
        getTTSContextNotNull().changePlayerToTTSMode();
    }

    @Override
    public void setBgMusicVolume(boolean open) {
        getTTSProviderNotNull().setBgMusicVolume(open);
    }

    @Override
    public String getMusicPlayState() {
        return getTTSContextNotNull().getMusicPlayState();
    }

    @Override
    public void endTtsDurationUbcFlow(){
        getTTSContextNotNull().endTtsDurationUbcFlow();
    }

    @Override
    public void addTTSScheme(HashMap<String, Class<? extends UnitedSchemeBaseDispatcher>> handlerPool) {
        // The caller's map is passed by reference, so the context can add its scheme handlers
        // directly into it.
        getTTSContextNotNull().addTTSScheme(handlerPool);
    }

    @Override
    public BdBoxActivityLifecycle.IActivityLifecycle getTTSLifecycle() {
        // The lifecycle callbacks come from the provider, and a new provider object can be
        // returned on each call.
        return getTTSProviderNotNull().getTTSLifecycle();
    }

    @Override
    public String getTTSBgMusicInfo() {
        return getTTSProviderNotNull().getTTSBgMusicInfo();
    }

    @Override
    public boolean isAbstractSetting(){
        return getTTSContextNotNull().isAbstractSetting();
    }

    @Override
    public void ttsExit() {
        // Exits through the provider, unlike stopTTS and finishTTSPlayers, which go to the
        // context.
        getTTSProviderNotNull().ttsExit();
    }

    @Override
    public int getTTSActionByUrl(String actionUrl) {
        // The URL is passed on unparsed, and the provider's int result is returned unchanged.
        return getTTSProviderNotNull().getTTSActionByUrl(actionUrl);
    }

    @Override
    public boolean isEngineModelInited() {
        return getTTSProviderNotNull().isEngineModelInited();
    }

    @Override
    public boolean isNotificationWhiteTextColor(Context context) {
        // Takes a Context so the app-context target can inspect the notification style for that
        // context.
        return getTTSAppContextNotNull().isNotificationWhiteTextColor(context);
    }

    @Override
    public boolean isTTSBgMusicUseful() {
        return getTTSProviderNotNull().isTTSBgMusicUseful();
    }

    @Override
    public void updateFeedTTSSettingSpeaker(JSONObject additionObj) {
        // The speaker settings JSON goes to the context only, unlike updateTTSMusicBgInfo, which
        // also notifies the provider.
        getTTSContextNotNull().updateFeedTTSSettingSpeaker(additionObj);
    }

    @Override
    public void updatePlayerUI() {
        getTTSContextNotNull().updatePlayerUI();
    }

    @Override
    public void postAddMiniPlayerOnFeedViewEvent() {
        getTTSContextNotNull().postAddMiniPlayerOnFeedViewEvent();
    }

    @Override
    public void resumeTTS() {
        getTTSContextNotNull().resumeTTS();
    }

    @Override
    public void updatePlayingStatus() {
        // The playing status is refreshed through the provider, although isPlayingFeedTTS is read
        // from the context.
        getTTSProviderNotNull().updatePlayingStatus();
    }

    @Override
    public boolean showTTSRalBubble(View anchorView, BubbleManager.OnBubbleEventListener listener, String entrance) {
        // Shows the bubble through the provider and returns its result; canShowTTSRalBubble on the
        // context is not checked first here.
        return getTTSProviderNotNull().showTTSRalBubble(anchorView,listener,entrance);
    }

}
