// Stand-in for the Ala live SDK's HTTP task (com.baidu.live.msgext.task.TbHttpMessageTask): a command
// number, the address its requests are posted to and the class that reads its answers.
package com.baidu.live.msgext.task;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

public class TbHttpMessageTask {
    private final int mCmd;
    private final String mUrl;
    private Class<? extends HttpResponsedMessage> mResponsedClass = HttpResponsedMessage.class;
    private boolean mIsNeedLogin;
    private boolean mIsNeedTbs;
    private boolean mIsUseCurrentBDUSS;

    public TbHttpMessageTask(int cmd, String url) {
        mCmd = cmd;
        mUrl = url;
    }

    public int getCmd() {
        return mCmd;
    }

    public String getUrl() {
        return mUrl;
    }

    public Class<? extends HttpResponsedMessage> getResponsedClass() {
        return mResponsedClass;
    }

    public void setResponsedClass(Class<? extends HttpResponsedMessage> responsedClass) {
        mResponsedClass = responsedClass;
    }

    public boolean isNeedLogin() {
        return mIsNeedLogin;
    }

    public void setIsNeedLogin(boolean needLogin) {
        mIsNeedLogin = needLogin;
    }

    public void setIsNeedTbs(boolean needTbs) {
        mIsNeedTbs = needTbs;
    }

    public void setIsUseCurrentBDUSS(boolean useCurrentBDUSS) {
        mIsUseCurrentBDUSS = useCurrentBDUSS;
    }
}
