// Stand-in for the YY live SDK's PayResp (com.yy.mobile.internal.yy2union): result of a WeChat
// payment.
package com.yy.mobile.internal.yy2union;

public class PayResp {
    public int errCode;
    public String errStr = "";
    public String transaction = "";
    public String openId = "";
}
