// Stand-in for the sign-in SDK's bind page (e.g. bind mobile) result.
package com.baidu.sapi2.result;

public class WebBindWidgetResult extends SapiResult {
    public WebBindWidgetResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
