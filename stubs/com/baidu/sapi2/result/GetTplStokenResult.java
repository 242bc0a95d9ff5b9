// Stand-in for the sign-in SDK's per-product stoken result.
package com.baidu.sapi2.result;

import java.util.HashMap;
import java.util.Map;

public class GetTplStokenResult extends SapiResult {
    public enum FailureType {
        BDUSS_EXPIRED
    }

    /** Product line (tpl) to stoken. */
    public Map<String, String> tplStokenMap = new HashMap<>();
    /** Set only on failure. */
    public FailureType failureType;
}
