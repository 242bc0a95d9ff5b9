// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): DanmakuTimer, the view's play
// clock, in ms: DanmakuFlameMaster's clock (master.flame.danmaku) under the live SDK's name.
package com.baidu.live.danmaku.danmaku.model;

public class DanmakuTimer extends master.flame.danmaku.danmaku.model.DanmakuTimer {
}
