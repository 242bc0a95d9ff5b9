// Stand-in for the platform SDK's FontSizeChangeMessage: the event sent when the text size changes
// (messageId 1, messageContent the new level as an Integer).
package com.baidu.searchbox.config.eventmessage;

public class FontSizeChangeMessage {
    public int messageId;
    public Object messageContent;

    public FontSizeChangeMessage(int messageId, Object messageContent) {
        this.messageId = messageId;
        this.messageContent = messageContent;
    }
}
