// Stand-in for the danmaku engine's draw loop (com.baidu.searchbox.danmakulib.controller): only its callback, which
// the user of a DanmakuManager hears the drawing through.
package com.baidu.searchbox.danmakulib.controller;

import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();

        void firstUpdateCalled();
    }
}
