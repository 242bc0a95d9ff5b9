// Stand-in for the live SDK interface YYPayHostInfoService (com.baidu.searchbox.live.interfaces.service): what the host
// tells the YY pay kit about itself (context, app id, user channel, currency, host id); ServiceManager hands it out under
// ("live", "yy_pay_host_info"). The host app implements none, so LiveYYPayServiceImpl builds no pay kit (payment stays unpaid).
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface YYPayHostInfoService {
    ServiceReference<YYPayHostInfoService> SERVICE_REFERENCE = new ServiceReference<>("live", "yy_pay_host_info");

    Context getHostContext();

    int getHostAppId();

    int getHostLiveUserChannel();

    int getHostCurrencyType();

    String getHost();
}
