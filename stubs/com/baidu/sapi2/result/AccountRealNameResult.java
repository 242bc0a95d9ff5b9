// Stand-in for the sign-in SDK's real-name verification result.
package com.baidu.sapi2.result;

public class AccountRealNameResult extends SapiResult {
    public boolean seniorRealNameSuc;
    public String callbackkey;

    public AccountRealNameResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
