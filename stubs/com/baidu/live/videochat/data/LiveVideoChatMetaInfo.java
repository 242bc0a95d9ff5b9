// Stand-in for the live SDK's LiveVideoChatMetaInfo (not served by any registry): the id and state of a video chat.
package com.baidu.live.videochat.data;

public class LiveVideoChatMetaInfo {
    public long chatId;
    public int status;

    public long getChatId() {
        return chatId;
    }
}
