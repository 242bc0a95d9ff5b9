// Stand-in for the live SDK callback LiveFeedPayCallback (com.baidu.searchbox.live.interfaces.feedpay): the pay
// sheet's states (0 start, 1 end, 20 shown, 21 dismissed, 200 paid).
package com.baidu.searchbox.live.interfaces.feedpay;

public interface LiveFeedPayCallback {
    void payStateCallback(int payState);
}
