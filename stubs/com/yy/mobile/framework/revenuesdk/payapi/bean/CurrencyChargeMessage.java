// Stand-in for the YY revenue SDK's CurrencyChargeMessage (com.yy.mobile.framework.revenuesdk.payapi.bean):
// the result of a recharge of the app's currency.
package com.yy.mobile.framework.revenuesdk.payapi.bean;

public class CurrencyChargeMessage {
    public int status;
    public int appid;
    public long uid;
    public int usedChannel;
    public int currencyType;
    public long amount;
    public long currencyAmount;
    public String orderId;
    public String expand;
    public boolean pollingTimeout;
}
