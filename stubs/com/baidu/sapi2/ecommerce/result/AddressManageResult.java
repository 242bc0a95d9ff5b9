// Stand-in for the sign-in SDK's address picker result (fields in map: addrId, addrInfo, ...).
package com.baidu.sapi2.ecommerce.result;

import com.baidu.sapi2.result.SapiResult;

import java.util.HashMap;
import java.util.Map;

public class AddressManageResult extends SapiResult {
    public Map<String, String> map = new HashMap<>();

    public AddressManageResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
