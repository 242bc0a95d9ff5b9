// Stand-in for the live SDK's LiveVideoChatMetaInfo (not served by any registry): the id and state of a video chat.
package com.baidu.live.videochat.data;

public class LiveVideoChatMetaInfo {
    public long chatId;
    public int status;

    /** The sender of the chat (the viewer who asked for it). */
    public long senderUserId;

    public long getChatId() {
        return chatId;
    }

    /** 2: both sides connected. */
    public int getChatStatus() {
        return status;
    }

    public long getSenderUserId() {
        return senderUserId;
    }
}
