// Stand-in for the common config SDK's IAppIdentityConfig: the app tells its name.
package com.baidu.common.config;

public interface IAppIdentityConfig {
    String getAppName();
}
