// Stand-in for the feed SDK's read-aloud contract ITTSProvider (com.baidu.searchbox.feed.tts.interfaces): the
// read-aloud provider: clicks on a row, history, background music, headset, engine models, listeners, lifecycle,
// bubbles and the list it reads from.
package com.baidu.searchbox.feed.tts.interfaces;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.appframework.BdBoxActivityLifecycle;
import com.baidu.searchbox.feed.tab.interaction.tts.ITTSListWidgetResponder;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.tts.player.FeedTTSPlayerListener;
import com.baidu.searchbox.ui.bubble.BubbleManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares calls only; the nested CallBack, empty here, is what doModelsDataCheckAndRun takes, and
 * fillTTSFlowEndExtInfo is the one call that may throw JSONException.
 */
public interface ITTSProvider {
    void postInterruptedEvent(String by);

    boolean judgeOrDoTTSClick(Context context, IFeedTTSModel data);

    String getTTSHistoryTagRes(Context context);

    void playTTSHistoryItem(String id, String title, String ext, String match, String auto);

    void updateTTSMusicBgInfo(JSONObject musicInfo);

    boolean isTTSBgMusicUseful();

    void setBgMusicVolume(boolean focus);

    boolean isHeadsetOn();

    void updatePlayingStatus();

    boolean isTTSMusicDefaultOpened();

    int getTTSActionByUrl(String baiduMusicUrl);

    void appendTtsContent(String text, String utteranceId, String startTs);

    boolean isEngineModelInited();

    void doModelsDataCheckAndRun(Context context, CallBack callback);

    String getCurrTTSTabId();

    void addTTSPlayerListenerToController(FeedTTSPlayerListener listener);

    void removeTTSPlayerListenerToController(FeedTTSPlayerListener listener);

    void performTabConfigChange();

    String getTTSBgMusicInfo();

    void ttsExit();

    BdBoxActivityLifecycle.IActivityLifecycle getTTSLifecycle();

    void speechFromSpecifiedPosition(int index);

    boolean showTTSRalBubble(View bubbleAnchorView, BubbleManager.OnBubbleEventListener listener, String source);

    String getSpeechingFeedFavorData();

    void fillTTSFlowEndExtInfo(IFeedTTSModel model, JSONObject json) throws JSONException;

    void setListWidgetResponder(ITTSListWidgetResponder responder);

    void onRNTabDestroy(int index, String tabId);

    /** Told when the engine's models are checked and ready. */
    interface CallBack {
    }
}
