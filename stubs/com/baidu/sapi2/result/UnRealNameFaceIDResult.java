// Stand-in for the sign-in SDK's face check result of an account without real name.
package com.baidu.sapi2.result;

public class UnRealNameFaceIDResult extends SapiResult {
    public String registerResult;
}
