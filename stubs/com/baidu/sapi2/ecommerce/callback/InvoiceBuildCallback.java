// Stand-in for the sign-in SDK's invoice title picker callback.
package com.baidu.sapi2.ecommerce.callback;

import com.baidu.sapi2.ecommerce.result.InvoiceBuildResult;

public abstract class InvoiceBuildCallback {
    public abstract void onFinish(InvoiceBuildResult result);
}
