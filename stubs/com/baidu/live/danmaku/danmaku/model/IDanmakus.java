// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): IDanmakus, a set of items
// that a parser yields.
package com.baidu.live.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    Collection<BaseDanmaku> getCollection();
}
