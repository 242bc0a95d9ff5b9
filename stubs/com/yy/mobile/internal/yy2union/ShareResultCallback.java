// Stand-in for the YY live SDK's ShareResultCallback (com.yy.mobile.internal.yy2union): result of a
// share the host ran.
package com.yy.mobile.internal.yy2union;

public interface ShareResultCallback {
    void onCancel(String msg);

    void onComplete(String msg);

    void onError(String msg);

    void onItemClicked(String msg);
}
