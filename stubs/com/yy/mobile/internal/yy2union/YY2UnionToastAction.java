// Stand-in for the YY live SDK's YY2UnionToastAction (com.yy.mobile.internal.yy2union): the host's
// toasts for the YY side.
package com.yy.mobile.internal.yy2union;

import android.content.Context;

public interface YY2UnionToastAction {
    void showBottomToast(Context context, String text, int duration);

    void showNormalToast(Context context, String text, int duration);
}
