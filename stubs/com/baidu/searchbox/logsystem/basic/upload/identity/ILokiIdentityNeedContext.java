// Stand-in for the crash-log SDK's (Loki) required identity: the app tells its name.
package com.baidu.searchbox.logsystem.basic.upload.identity;

public interface ILokiIdentityNeedContext {
    String getAppName();
}
