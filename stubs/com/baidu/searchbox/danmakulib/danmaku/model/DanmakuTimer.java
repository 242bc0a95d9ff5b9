// Stand-in for the danmaku engine's clock (com.baidu.searchbox.danmakulib.danmaku.model): the play time (ms) the
// barrage shows: DanmakuFlameMaster's clock (master.flame.danmaku) under this engine's name.
package com.baidu.searchbox.danmakulib.danmaku.model;

public class DanmakuTimer extends master.flame.danmaku.danmaku.model.DanmakuTimer {
}
