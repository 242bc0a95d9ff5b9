// Stand-in for the feed SDK's prologue playback callback (com.baidu.searchbox.feed.tts.interfaces); the feed code calls
// no member of it.
package com.baidu.searchbox.feed.tts.interfaces;

public interface MockFeedPlayCallback {
}
