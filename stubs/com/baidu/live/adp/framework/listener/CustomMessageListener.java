// Stand-in for the Ala SDK's in-process message listener (com.baidu.live.adp.framework.listener.CustomMessageListener).
package com.baidu.live.adp.framework.listener;

import com.baidu.live.adp.framework.message.CustomResponsedMessage;

public abstract class CustomMessageListener extends MessageListener<CustomResponsedMessage<?>> {
    public CustomMessageListener(int cmd) {
        super(cmd);
    }
}
