// Stand-in for the live SDK's QueueWaitInfo (not served by any registry): a viewer's place in the
// video chat queue. status: 0 waiting, 1 refused, 2 canceled.
package com.baidu.live.videochat.data;

public class QueueWaitInfo {
    public int status;
    public String status_text;
    public int rank;
    public int queueFrontNum;
    public long needTimeMinute;
}
