// Stand-in for the live SDK's IM ChatMessage (not served by any registry): one message of a live
// room's chat.
package com.baidu.live.im.data;

import com.baidu.live.data.ALAUserData;

import java.util.List;

public class ChatMessage {
    public int msgType;
    public long msgId;
    public long userId;
    public long bornTime;
    public String content;
    public String link;
    public Object objContent;
    public ALAUserData userInfo;
    public List<Long> toUserIdList;

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public Object getObjContent() {
        return objContent;
    }

    public void setObjContent(Object objContent) {
        this.objContent = objContent;
    }

    public List<Long> getToUserIdList() {
        return toUserIdList;
    }
}
