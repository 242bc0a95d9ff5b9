// Stand-in for the feed SDK's read-aloud player listener (com.baidu.searchbox.feed.tts.player); the feed code calls no
// member of it.
package com.baidu.searchbox.feed.tts.player;

public interface FeedTTSPlayerListener {
}
