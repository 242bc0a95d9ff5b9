// Stand-in for the YY live SDK's Union2YYRouteAction (com.yy.mobile.internal.union2yy): the YY side
// opens its pages.
package com.yy.mobile.internal.union2yy;

import android.content.Context;

public interface Union2YYRouteAction {
    void openRoutePage(Context context, String scheme);

    void openCustomerServicePage(Context context);

    void openFeedbackPage(Context context);
}
