// Stand-in for the sign-in SDK's address picker callback.
package com.baidu.sapi2.ecommerce.callback;

import com.baidu.sapi2.ecommerce.result.AddressManageResult;

public abstract class AddressManageCallback {
    public abstract void onFinish(AddressManageResult result);
}
