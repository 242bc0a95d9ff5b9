// Stand-in for the YY live SDK's LiveRealAuthCallback (com.yy.mobile.internal.yy2union): result of
// a real-name check the host ran.
package com.yy.mobile.internal.yy2union;

import java.util.Map;

public interface LiveRealAuthCallback {
    void onRealAuthResult(int statusCode, Map<String, Object> result);
}
