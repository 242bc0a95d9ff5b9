package com.baidu.searchbox.feed.tts.core;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.feed.tab.interaction.tts.ITTSPlayerResponder;
import com.baidu.searchbox.feed.tts.interfaces.ITTSContext;
import com.baidu.searchbox.feed.tts.interfaces.MockFeedPlayCallback;
import com.baidu.searchbox.feed.tts.model.FeedTTSData;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * null设计模式
 */

public class DefaultTTSContext implements ITTSContext {
    /**
     * Usage counting and history recording do nothing, so nothing is persisted about playback
     * through this context.
     */
    @Override
    public void countTtsUsed() {

    }

    @Override
    public void tryToRecordTTSHistory(FeedTTSData data) {

    }

    /**
     * Reports that no hover view was created, whatever the requested visibility.
     */
    @Override
    public boolean tryToCreateTTSHoverView(boolean show) {
        return false;
    }

    @Override
    public void removeHoverView() {

    }

    @Override
    public void notifyHomeRalBubbleDismiss() {

    }

    @Override
    public void updateTTSMusicBgInfo(JSONObject obj) {

    }

    /**
     * Always reports that mobile-network playback is not allowed, and changeCanUseTTSByMobileNet
     * does not alter this answer.
     */
    @Override
    public boolean canUseTTSByMobileNet() {
        return false;
    }

    @Override
    public void changeCanUseTTSByMobileNet(boolean btn) {

    }

    @Override
    public void updateTTSColdDownloadModel(JSONObject jo) {

    }

    @Override
    public void tryToDownloadTTSModelsSilent() {

    }

    @Override
    public void updateSupplyData() {

    }

    /**
     * Reports not paused, and isPlayingFeedTTS also reports not playing, so neither paused nor
     * playing state is ever seen.
     */
    @Override
    public boolean isTTSPause() {
        return false;
    }

    /**
     * Returns null rather than a state string, so callers must null-check before comparing.
     */
    @Override
    public String getMusicPlayState() {
        return null;
    }

    @Override
    public void dismissRalTTSBubble() {

    }

    /**
     * No feed is ever being read, so the result is null and the read count, letter count and
     * progress below all return 0.
     */
    @Override
    public IFeedTTSModel getSpeechingFeed() {
        return null;
    }

    @Override
    public int getTTSFlowState() {
        return 0;
    }

    @Override
    public boolean isPlayingFeedTTS() {
        return false;
    }

    @Override
    public int getSpeechingFeedReadCount() {
        return 0;
    }

    @Override
    public int getSpeechingFeedLetterCount() {
        return 0;
    }

    @Override
    public int getSpeechingFeedLastProgress() {
        return 0;
    }

    @Override
    public void postAddMiniPlayerOnFeedViewEvent() {

    }

    /**
     * Pause, stop, start and resume requests are dropped silently, and no player state changes
     * because of them.
     */
    @Override
    public void pauseTTS() {

    }

    @Override
    public void stopTTS() {

    }

    @Override
    public void updateFeedTTSSettingSpeaker(JSONObject json) {

    }

    @Override
    public void startTTS(IFeedTTSModel data, boolean requestAudioFocus, String fromWhere) {

    }


    /**
     * Listeners are neither stored nor removed, so registered responders never receive player
     * events from this context.
     */
    @Override
    public void removeTTSPlayerUIListener(ITTSPlayerResponder responder) {

    }

    @Override
    public void addTTSPlayerUIListener(ITTSPlayerResponder responder) {

    }

    @Override
    public void endTtsDurationUbcFlow() {

    }

    @Override
    public void launchRadioActivity(Context context) {

    }

    @Override
    public void updatePlayerUI() {

    }

    @Override
    public void finishTTSPlayers(boolean removeHover) {

    }

    @Override
    public void destroyTTSNotification() {

    }

    /**
     * Always false, and setPlayerShown does not change that because it stores nothing.
     */
    @Override
    public boolean isPlayerShown() {
        return false;
    }

    @Override
    public void setPlayerShown() {

    }

    @Override
    public void changePlayerToTTSMode() {

    }

    @Override
    public boolean shouldShowTTSSettingViewDot() {
        return false;
    }

    @Override
    public void transformTTSSettingView(Context context, View ttsView, String tabId) {

    }

    @Override
    public boolean isAbstractSetting() {
        return false;
    }

    @Override
    public void resumeTTS() {

    }

    @Override
    public String getRadioContentFetchUrl() {
        return null;
    }

    /**
     * Returns null rather than an empty list, so a caller iterating the result must check for null
     * first.
     */
    @Override
    public List<IFeedTTSModel> getRadioTTSList(String channelId) {
        return null;
    }

    @Override
    public boolean isHNShownTab(String feedTabId) {
        return false;
    }

    @Override
    public void setPreNextButtonStatus(boolean hasNext, boolean hasPre) {

    }

    @Override
    public boolean isRadioChannel(String channelId) {
        return false;
    }

    /**
     * Returns null even for a non-null url, so no cache key is available for radio content.
     */
    @Override
    public String getRadioContentCacheKey(String channelId, String url) {
        return null;
    }

    @Override
    public boolean isPlayingMusic() {
        return false;
    }

    @Override
    public void addTTSScheme(HashMap<String, Class<? extends UnitedSchemeBaseDispatcher>> dispatcherMap) {

    }

    /**
     * The bubble is never allowed, and notifyHomeTTSRalBubbleShow records nothing.
     */
    @Override
    public boolean canShowTTSRalBubble() {
        return false;
    }

    @Override
    public void notifyHomeTTSRalBubbleShow() {

    }

    @Override
    public boolean isPlayingChangTing() {
        return false;
    }

    @Override
    public void playMiniPlayerDismissAnim() {

    }

    @Override
    public void playMiniPlayerShowAnim() {

    }

    @Override
    public void setNotificationChannelAndGroupId(Notification.Builder builder) {

    }

    @Override
    public void closeTipDialog() {

    }

    /**
     * Playlist deletion, load-more, pull-refresh and prologue callbacks all ignore their
     * arguments, and the prologue callback is never invoked.
     */
    @Override
    public void onPlayListItemDeleted(Context context, int action, IFeedTTSModel model, Bundle extras) {

    }

    @Override
    public void onLoadMoreData(int offset, List<IFeedTTSModel> list) {

    }

    @Override
    public void playPrologue(String utteranceId, MockFeedPlayCallback callback) {

    }

    @Override
    public void onPullRefreshData(int offset) {

    }
}
