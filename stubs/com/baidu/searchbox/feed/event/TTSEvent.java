// Stand-in for the feed SDK's event TTSEvent (com.baidu.searchbox.feed.event): read-aloud was switched on (0) or off (1).
package com.baidu.searchbox.feed.event;

public class TTSEvent {
    public int state;

    public TTSEvent(int state) {
        this.state = state;
    }
}
