// Stand-in for the feed SDK's read-aloud list contract (com.baidu.searchbox.feed.tab.interaction.tts): what the feed's
// tab view answers for read-aloud (list refresh, state, first visible row, play action, tab support).
package com.baidu.searchbox.feed.tab.interaction.tts;

import android.content.Context;

import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;

public interface ITTSListWidgetResponder {
    void notifyListRefresh(String... actionParams);

    void onTTSStateChanged(int newState, String... actionParams);

    IFeedTTSModel getFirstVisibleFeed(String tabId);

    void onTTSPlayAction(String tabId, String... actionParams);

    boolean isFragmentSupportTTS(String tabId);

    Context getActivityContext();

    boolean isRNTab(String tabId);
}
