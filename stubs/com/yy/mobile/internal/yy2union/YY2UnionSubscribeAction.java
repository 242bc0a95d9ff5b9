// Stand-in for the YY live SDK's YY2UnionSubscribeAction (com.yy.mobile.internal.yy2union): a
// follow state changed on the YY side.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionSubscribeAction {
    void updateSubscribeState(String fromUid, String toUid, boolean isSubscribe);
}
