// Stand-in for the YY live SDK's Union2YYLoginAction (com.yy.mobile.internal.union2yy): the YY side
// drops its login.
package com.yy.mobile.internal.union2yy;

public interface Union2YYLoginAction {
    void logout();
}
