// Stand-in for the sign-in SDK's base result: a result code (0 = success) and a message.
package com.baidu.sapi2.result;

public class SapiResult {
    public static final int RESULT_CODE_SUCCESS = 0;
    /** The stand-in has no such service (web pages, operators, face devices). */
    public static final int ERROR_CODE_NOT_AVAILABLE = -202;
    public static final String ERROR_MSG_NOT_AVAILABLE = "该功能在本地登录服务中不可用";

    private int resultCode;
    private String resultMsg;

    public SapiResult() {
    }

    public SapiResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
