// Stand-in for the YY live SDK's YY2UnionPersonalPageAction (com.yy.mobile.internal.yy2union):
// opens the host's personal page of a user.
package com.yy.mobile.internal.yy2union;

import android.content.Context;

public interface YY2UnionPersonalPageAction {
    void enterPersonalPage(long openId, Context context);
}
