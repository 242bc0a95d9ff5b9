// Stand-in for the YY live SDK's PluginLoadInfo (com.yy.mobile.internal.yy2union): the JSON of a
// plugin-load event (read with Gson).
package com.yy.mobile.internal.yy2union;

public class PluginLoadInfo {
    public int code;
    public String pluginName;
    public String logId;
    public int retryTimes;
    public String codeMsg;
}
