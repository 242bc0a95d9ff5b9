// Stand-in for the live SDK's BuyTBeanActivityConfig (not served by any registry): the recharge
// page's request: the T-bean amount wanted, where it is asked from and whether the balance is short.
package com.baidu.live.msgext.router;

import android.content.Context;

public class BuyTBeanActivityConfig extends IntentConfig {
    public BuyTBeanActivityConfig(Context context, long tBeanNum, String otherParams, boolean isShowBanner,
                                  String from, boolean tBeanNotEnough) {
        super(context);
        getIntent().putExtra("t_bean_num", tBeanNum);
        getIntent().putExtra("other_params", otherParams);
        getIntent().putExtra("is_show_banner", isShowBanner);
        getIntent().putExtra("from", from);
        getIntent().putExtra("t_bean_not_enough", tBeanNotEnough);
    }
}
