// Stand-in for the Ala SDK's HTTP task registry (com.baidu.live.tieba.tbadkcore.taskregisterhelper.TaskRegisterHelper):
// a command number names the server path it is posted to and the response class that reads the answer.
package com.baidu.live.tieba.tbadkcore.taskregisterhelper;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

public final class TaskRegisterHelper {
    private TaskRegisterHelper() {
    }

    public static void registerSingleHttpTask(int cmd, String url, Class<? extends HttpResponsedMessage> responseClass,
            boolean isPost, boolean needLogin, boolean needCommonParams, boolean isImm) {
        MessageManager.getInstance().registerHttpTask(cmd, url, responseClass, isPost);
    }
}
