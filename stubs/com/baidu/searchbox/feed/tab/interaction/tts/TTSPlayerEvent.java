// Stand-in for the feed SDK's read-aloud player event (com.baidu.searchbox.feed.tab.interaction.tts): the player's state
// (2: the mini player is shown).
package com.baidu.searchbox.feed.tab.interaction.tts;

public class TTSPlayerEvent {
    public final int ttsPlayerState;

    public TTSPlayerEvent(int ttsPlayerState) {
        this.ttsPlayerState = ttsPlayerState;
    }
}
