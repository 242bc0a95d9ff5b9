// Stand-in for the YY revenue SDK's PayCallBackBean (com.yy.mobile.framework.revenuesdk.baseapi):
// details of a payment that go along with its result.
package com.yy.mobile.framework.revenuesdk.baseapi;

public class PayCallBackBean {
}
