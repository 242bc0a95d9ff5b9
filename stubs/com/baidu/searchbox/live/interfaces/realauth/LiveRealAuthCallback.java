// Stand-in for the live SDK's LiveRealAuthCallback (com.baidu.searchbox.live.interfaces.realauth): result of
// LiveRealAuthService.doAuth.
package com.baidu.searchbox.live.interfaces.realauth;

import java.util.Map;

public interface LiveRealAuthCallback {
    void onRealAuthResult(int statusCode, Map<String, Object> result);
}
