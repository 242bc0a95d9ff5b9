// Stand-in for the sign-in SDK's one-key (operator) login result.
package com.baidu.sapi2.result;

public class OneKeyLoginResult extends SapiResult {
    /** Whether the SIM operator offers one-key login on this device. */
    public boolean enable;
    /** Masked phone number the operator reports. */
    public String encryptPhoneNum;
    /** Operator code: CM, CU or CT. */
    public String operator;
    /** Operator sign that one-key login sends back. */
    public String sign;

    public OneKeyLoginResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
