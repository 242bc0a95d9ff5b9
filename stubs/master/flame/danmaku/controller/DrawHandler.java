// Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku.controller): only its Callback,
// through which a DanmakuView reports its progress.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        /** The view has parsed its data and may start. */
        void prepared();

        /** Each frame, with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** An item comes on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen has left it. */
        void drawingFinished();
    }
}
