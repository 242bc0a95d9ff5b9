package com.baidu.searchbox.feed.tts.core;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.appframework.BdBoxActivityLifecycle;
import com.baidu.searchbox.feed.tab.interaction.tts.ITTSListWidgetResponder;
import com.baidu.searchbox.feed.tts.interfaces.ITTSProvider;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.tts.player.FeedTTSPlayerListener;
import com.baidu.searchbox.ui.bubble.BubbleManager;

import org.json.JSONObject;

/**
 * null设计模式
 */

public class DefaultTTSProvider implements ITTSProvider {
    @Override
    public void postInterruptedEvent(String by) {

    }

    /**
     * Returns false for any model, so the click is reported as not handled and nothing is played.
     */
    @Override
    public boolean judgeOrDoTTSClick(Context context, IFeedTTSModel data) {
        return false;
    }

    @Override
    public String getTTSHistoryTagRes(Context context) {
        return null;
    }

    @Override
    public void playTTSHistoryItem(String id, String title, String ext, String match, String auto) {

    }

    @Override
    public void updateTTSMusicBgInfo(JSONObject musicInfo) {

    }

    @Override
    public boolean isTTSBgMusicUseful() {
        return false;
    }

    @Override
    public void setBgMusicVolume(boolean focus) {

    }

    /**
     * Always false, so headset state is reported as absent.
     */
    @Override
    public boolean isHeadsetOn() {
        return false;
    }

    @Override
    public void updatePlayingStatus() {

    }

    @Override
    public boolean isTTSMusicDefaultOpened() {
        return false;
    }

    @Override
    public int getTTSActionByUrl(String baiduMusicUrl) {
        return 0;
    }

    @Override
    public void appendTtsContent(String text, String utteranceId, String startTs) {

    }

    /**
     * Reports the engine model as never initialised. doModelsDataCheckAndRun never invokes its
     * callback, so a caller waiting on that callback receives nothing.
     */
    @Override
    public boolean isEngineModelInited() {
        return false;
    }

    @Override
    public void doModelsDataCheckAndRun(Context context, CallBack callback) {

    }

    @Override
    public String getCurrTTSTabId() {
        return null;
    }

    /**
     * Listeners passed here are not kept, so they receive no player events.
     */
    @Override
    public void addTTSPlayerListenerToController(FeedTTSPlayerListener listener) {

    }

    @Override
    public void removeTTSPlayerListenerToController(FeedTTSPlayerListener listener) {

    }

    @Override
    public void performTabConfigChange() {

    }

    @Override
    public String getTTSBgMusicInfo() {
        return null;
    }

    @Override
    public void ttsExit() {

    }

    /**
     * Returns null instead of a lifecycle object, so a caller registering it must check for null.
     */
    @Override
    public BdBoxActivityLifecycle.IActivityLifecycle getTTSLifecycle() {
        return null;
    }

    @Override
    public void speechFromSpecifiedPosition(int index) {

    }

    /**
     * No bubble is shown and the listener is never called. False is returned for any anchor or
     * source.
     */
    @Override
    public boolean showTTSRalBubble(View bubbleAnchorView, BubbleManager.OnBubbleEventListener listener, String source) {
        return false;
    }

    @Override
    public String getSpeechingFeedFavorData() {
        return null;
    }

    @Override
    public void fillTTSFlowEndExtInfo(IFeedTTSModel model, JSONObject json) {

    }

    @Override
    public void setListWidgetResponder(ITTSListWidgetResponder responder) {

    }

    @Override
    public void onRNTabDestroy(int index, String tabId) {

    }
}
