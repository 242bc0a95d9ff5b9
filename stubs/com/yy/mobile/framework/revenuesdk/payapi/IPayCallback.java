// Stand-in for the YY revenue SDK's IPayCallback (com.yy.mobile.framework.revenuesdk.payapi): the
// course and result of a payment.
package com.yy.mobile.framework.revenuesdk.payapi;

import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;

public interface IPayCallback<T> {
    void onPayStart();

    void onPayStatus(PurchaseStatus status, PayCallBackBean payCallBackBean);

    void onSuccess(T result, PayCallBackBean payCallBackBean);

    void onFail(int code, String errorReason, PayCallBackBean payCallBackBean);
}
