// Stand-in for the sign-in SDK's invoice title picker result (field in map: invoice_id).
package com.baidu.sapi2.ecommerce.result;

import com.baidu.sapi2.result.SapiResult;

import java.util.HashMap;
import java.util.Map;

public class InvoiceBuildResult extends SapiResult {
    public Map<String, String> map = new HashMap<>();

    public InvoiceBuildResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
