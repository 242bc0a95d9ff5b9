// Stand-in for the YY live SDK's YY2UnionNotifyAction (com.yy.mobile.internal.yy2union): events the
// YY side tells the host (plugin load, room enter/leave, memory).
package com.yy.mobile.internal.yy2union;

public interface YY2UnionNotifyAction {
    void notifyEvent(int event, String data);
}
