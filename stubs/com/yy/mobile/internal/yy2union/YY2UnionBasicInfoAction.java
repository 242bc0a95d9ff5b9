// Stand-in for the YY live SDK's YY2UnionBasicInfoAction (com.yy.mobile.internal.yy2union): the
// host's version for the YY side.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionBasicInfoAction {
    String getHostVersionCode();

    String getHostVersionName();
}
