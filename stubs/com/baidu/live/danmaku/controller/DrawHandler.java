// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): DrawHandler, only its
// Callback, through which the barrage view reports its progress.
package com.baidu.live.danmaku.controller;

import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        /** The view has parsed its first data and starts. */
        void prepared();

        /** Each frame, with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** An item comes on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item loaded has left the screen. */
        void drawingFinished();
    }
}
