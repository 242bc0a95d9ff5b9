// Stand-in for the YY revenue SDK's PurchaseStatus (com.yy.mobile.framework.revenuesdk.baseapi): the
// stages of a payment.
package com.yy.mobile.framework.revenuesdk.baseapi;

public enum PurchaseStatus {
    PAY_START
}
