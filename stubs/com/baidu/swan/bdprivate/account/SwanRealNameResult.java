// Stand-in for the mini-program engine's SwanRealNameResult: the outcome of a real-name check.
package com.baidu.swan.bdprivate.account;

public class SwanRealNameResult {
    public String callbackkey;
    public boolean seniorRealNameSuc;
}
