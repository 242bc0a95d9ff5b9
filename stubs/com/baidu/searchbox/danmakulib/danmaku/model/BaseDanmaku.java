// Stand-in for the danmaku engine's item (com.baidu.searchbox.danmakulib.danmaku.model): one barrage line, its text,
// the play time (ms) it belongs to, its id, topic, praise count and style.
package com.baidu.searchbox.danmakulib.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
    public long time;
    public String danmakuId;
    public String topicId;
    public int praiseCounts;
    public int style;
    public boolean isMocked;
    public boolean isSelf;
    public int textColor = 0xFFFFFFFF;
}
