// Stand-in for the live SDK callback IMasterSwitchCallback (com.baidu.searchbox.live.impl): receives which
// pusher a host's new live starts on ("baidu", "yy" or "error").
package com.baidu.searchbox.live.impl;

public interface IMasterSwitchCallback {
    void switchCallback(String switchVal);
}
