// Stand-in for the YY live SDK's Union2YYSubscribeAction (com.yy.mobile.internal.union2yy): the
// host tells the YY side a follow state changed.
package com.yy.mobile.internal.union2yy;

public interface Union2YYSubscribeAction {
    void updateSubscribeState(String uid, boolean isSubscribe);
}
