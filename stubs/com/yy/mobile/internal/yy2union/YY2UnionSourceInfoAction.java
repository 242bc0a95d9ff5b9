// Stand-in for the YY live SDK's YY2UnionSourceInfoAction (com.yy.mobile.internal.yy2union): the
// host's source (app id and extras) for the YY side.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionSourceInfoAction {
    SourceInfo getSourceInfo();
}
