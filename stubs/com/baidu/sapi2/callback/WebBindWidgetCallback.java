// Stand-in for the sign-in SDK's bind page (e.g. bind mobile) callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.WebBindWidgetResult;

public abstract class WebBindWidgetCallback {
    public abstract void onFinish(WebBindWidgetResult result);
}
