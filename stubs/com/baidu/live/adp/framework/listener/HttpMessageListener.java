// Stand-in for the Ala SDK's HTTP response listener (com.baidu.live.adp.framework.listener.HttpMessageListener).
package com.baidu.live.adp.framework.listener;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

public abstract class HttpMessageListener extends MessageListener<HttpResponsedMessage> {
    public HttpMessageListener(int cmd) {
        super(cmd);
    }
}
