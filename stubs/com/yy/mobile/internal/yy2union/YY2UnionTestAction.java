// Stand-in for the YY live SDK's YY2UnionTestAction (com.yy.mobile.internal.yy2union): the host's
// version and debug page for the YY side.
package com.yy.mobile.internal.yy2union;

import android.content.Context;

public interface YY2UnionTestAction {
    String getHostVersionName();

    void openHostUI(Context context);
}
