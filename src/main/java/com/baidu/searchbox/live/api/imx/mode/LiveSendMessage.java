package com.baidu.searchbox.live.api.imx.mode;

/**
 * A chat message the viewer sends: its text, an image or voice (iaMsg), and the message it replies
 * to (liveMessageBean). LiveMessageUtil.trans2ChatMsg makes the IM message of it.
 */
public class LiveSendMessage extends LiveMessageBean {
    public String msg;
    public ImageAudioMsg iaMsg;
    public LiveMessageBean liveMessageBean;
}
