// Stand-in for the feed SDK's read-aloud contract ITTSContext (com.baidu.searchbox.feed.tts.interfaces): the
// read-aloud engine's side for the feed: history, hover view, play state of the row being read, start/pause/stop,
// players, radio and settings UI, prologue, list changes.
package com.baidu.searchbox.feed.tts.interfaces;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.feed.tab.interaction.tts.ITTSPlayerResponder;
import com.baidu.searchbox.feed.tts.model.FeedTTSData;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Only declares calls and holds no state of its own, so what each call does and in which order
 * calls must come are set by the class that implements it; its playPrologue takes this package's
 * MockFeedPlayCallback.
 */
public interface ITTSContext {
    void countTtsUsed();

    void tryToRecordTTSHistory(FeedTTSData data);

    boolean tryToCreateTTSHoverView(boolean show);

    void removeHoverView();

    void notifyHomeRalBubbleDismiss();

    void updateTTSMusicBgInfo(JSONObject obj);

    boolean canUseTTSByMobileNet();

    void changeCanUseTTSByMobileNet(boolean btn);

    void updateTTSColdDownloadModel(JSONObject jo);

    void tryToDownloadTTSModelsSilent();

    void updateSupplyData();

    boolean isTTSPause();

    String getMusicPlayState();

    void dismissRalTTSBubble();

    IFeedTTSModel getSpeechingFeed();

    int getTTSFlowState();

    boolean isPlayingFeedTTS();

    int getSpeechingFeedReadCount();

    int getSpeechingFeedLetterCount();

    int getSpeechingFeedLastProgress();

    void postAddMiniPlayerOnFeedViewEvent();

    void pauseTTS();

    void stopTTS();

    void updateFeedTTSSettingSpeaker(JSONObject json);

    void startTTS(IFeedTTSModel data, boolean requestAudioFocus, String fromWhere);

    void removeTTSPlayerUIListener(ITTSPlayerResponder responder);

    void addTTSPlayerUIListener(ITTSPlayerResponder responder);

    void endTtsDurationUbcFlow();

    void launchRadioActivity(Context context);

    void updatePlayerUI();

    void finishTTSPlayers(boolean removeHover);

    void destroyTTSNotification();

    boolean isPlayerShown();

    void setPlayerShown();

    void changePlayerToTTSMode();

    boolean shouldShowTTSSettingViewDot();

    void transformTTSSettingView(Context context, View ttsView, String tabId);

    boolean isAbstractSetting();

    void resumeTTS();

    String getRadioContentFetchUrl();

    List<IFeedTTSModel> getRadioTTSList(String channelId);

    boolean isHNShownTab(String feedTabId);

    void setPreNextButtonStatus(boolean hasNext, boolean hasPre);

    boolean isRadioChannel(String channelId);

    String getRadioContentCacheKey(String channelId, String url);

    boolean isPlayingMusic();

    void addTTSScheme(HashMap<String, Class<? extends UnitedSchemeBaseDispatcher>> dispatcherMap);

    boolean canShowTTSRalBubble();

    void notifyHomeTTSRalBubbleShow();

    boolean isPlayingChangTing();

    void playMiniPlayerDismissAnim();

    void playMiniPlayerShowAnim();

    void setNotificationChannelAndGroupId(Notification.Builder builder);

    void closeTipDialog();

    void onPlayListItemDeleted(Context context, int action, IFeedTTSModel model, Bundle extras);

    void onLoadMoreData(int offset, List<IFeedTTSModel> list);

    void playPrologue(String utteranceId, MockFeedPlayCallback callback);

    void onPullRefreshData(int offset);
}
