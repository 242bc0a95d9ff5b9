// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku, a DanmakuFlameMaster variant):
// IDanmakuView, the view that shows the barrage, seen through its play clock.
package com.baidu.live.danmaku.controller;

public interface IDanmakuView {
    /** The view's clock, in ms since it started. */
    long getCurrentTime();
}
