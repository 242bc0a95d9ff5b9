// Stand-in for the feed SDK's read-aloud player UI contract (com.baidu.searchbox.feed.tab.interaction.tts); the code
// calls no member of it.
package com.baidu.searchbox.feed.tab.interaction.tts;

public interface ITTSPlayerResponder {
}
