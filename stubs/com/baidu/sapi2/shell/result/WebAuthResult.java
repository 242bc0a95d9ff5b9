// Stand-in for the sign-in SDK's login/register result.
package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

public class WebAuthResult extends SapiResult {
    public WebAuthResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
