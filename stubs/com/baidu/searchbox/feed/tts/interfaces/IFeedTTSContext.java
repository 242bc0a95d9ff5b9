// Stand-in for the feed SDK's read-aloud host context (com.baidu.searchbox.feed.tts.interfaces); the feed code calls no
// member of it. EMPTY is the default.
package com.baidu.searchbox.feed.tts.interfaces;

public interface IFeedTTSContext {
    IFeedTTSContext EMPTY = new IFeedTTSContext() {
    };
}
