// Stand-in for the crash-log SDK's (Loki) optional identity fields that the app provides.
package com.baidu.searchbox.logsystem.basic.upload.identity;

public interface ILokiIdentityContext {
    String getSchemeHeader();

    String getIID();

    String getDeviceScore();

    String getSid();

    String getC3Aid();

    String getZid();

    String getCfrom();

    String getBDVCInfo();

    boolean hasPrivacyAuthority();

    String getFrom();
}
