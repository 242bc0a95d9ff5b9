// Stand-in for the YY live SDK's Union2YYTestAction (com.yy.mobile.internal.union2yy): the YY
// side's debug page.
package com.yy.mobile.internal.union2yy;

import android.content.Context;

public interface Union2YYTestAction {
    void startYYActivity(Context context);
}
