// Stand-in for the YY live SDK's YY2UnionAuthAction (com.yy.mobile.internal.yy2union): the host
// runs a real-name check for the YY side.
package com.yy.mobile.internal.yy2union;

import java.util.Map;

public interface YY2UnionAuthAction {
    void doAuth(Map<String, Object> params, LiveRealAuthCallback callback);
}
