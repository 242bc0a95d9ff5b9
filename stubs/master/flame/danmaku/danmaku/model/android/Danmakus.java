// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku.danmaku.model.android): a list of
// items.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Unlike the library's time-sorted Danmakus, this keeps insertion order.
     */
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return mItems;
    }
}
