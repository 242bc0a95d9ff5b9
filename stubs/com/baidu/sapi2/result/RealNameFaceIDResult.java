// Stand-in for the sign-in SDK's face check result of a real-name account.
package com.baidu.sapi2.result;

public class RealNameFaceIDResult extends SapiResult {
    public String callBackKey;
}
