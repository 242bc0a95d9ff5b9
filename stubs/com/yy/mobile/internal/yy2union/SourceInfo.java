// Stand-in for the YY live SDK's SourceInfo (com.yy.mobile.internal.yy2union): the host's app id
// and extras.
package com.yy.mobile.internal.yy2union;

import java.util.Map;

public class SourceInfo {
    public final String appId;
    public final Map<String, String> extra;

    public SourceInfo(String appId, Map<String, String> extra) {
        this.appId = appId;
        this.extra = extra;
    }
}
