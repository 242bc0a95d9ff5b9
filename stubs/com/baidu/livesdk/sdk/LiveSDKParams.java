// Stand-in for the live IM/like SDK's set-up values (com.baidu.livesdk.sdk.LiveSDKParams).
package com.baidu.livesdk.sdk;

public class LiveSDKParams {
    public String appVersion;
    public String cuid;
}
