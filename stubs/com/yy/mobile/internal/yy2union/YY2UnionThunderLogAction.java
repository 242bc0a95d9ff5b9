// Stand-in for the YY live SDK's YY2UnionThunderLogAction (com.yy.mobile.internal.yy2union): the
// host's log of YY events.
package com.yy.mobile.internal.yy2union;

import java.util.Map;

public interface YY2UnionThunderLogAction {
    void onEvent(String key, Map<String, Object> params);
}
