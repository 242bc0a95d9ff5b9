// Stand-in for the Ala SDK's background switch message (com.baidu.live.tbadk.core.message.BackgroundSwitchMessage):
// the app went to the background (true) or came back (false).
package com.baidu.live.tbadk.core.message;

import com.baidu.live.adp.framework.message.CustomResponsedMessage;

public class BackgroundSwitchMessage extends CustomResponsedMessage<Boolean> {
    public static final int CMD = 2001011;

    public BackgroundSwitchMessage(Boolean isBackground) {
        super(CMD, isBackground);
    }
}
