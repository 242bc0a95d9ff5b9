// Stand-in for the YY live SDK's YY2UnionDeviceInfoAction (com.yy.mobile.internal.yy2union): the
// host's device id for the YY side.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionDeviceInfoAction {
    String getCUid();
}
