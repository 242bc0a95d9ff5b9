// Stand-in for the common-parameters SDK's ICommonParamContext: the app's values for the common URL
// parameters (device id, channels, ids).
package com.baidu.common.param;

public interface ICommonParamContext {
    String getSid();

    String getC3Aid();

    String getZid();

    String getCfrom();

    String getSchemeHeader();

    String getDeviceId();

    String getFrom();

    String processUrlExternal(String url, boolean withNetworkParam);

    String getBDVCInfo();
}
