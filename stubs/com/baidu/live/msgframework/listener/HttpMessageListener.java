// Stand-in for the Ala live SDK's HTTP answer listener (com.baidu.live.msgframework.listener.HttpMessageListener):
// hears the answers to the HTTP task of one command number (see MessageManager.registerTask).
package com.baidu.live.msgframework.listener;

import com.baidu.live.adp.framework.listener.MessageListener;
import com.baidu.live.msgframework.message.HttpResponsedMessage;

public abstract class HttpMessageListener extends MessageListener<HttpResponsedMessage> {
    public HttpMessageListener(int cmd) {
        super(cmd);
    }
}
