// Stand-in for the live SDK interface YYTestService (com.baidu.searchbox.live.interfaces.service.yy): the host's debug hooks for
// the YY plug-in. ServiceManager hands it out under ("live", "yyTest") when the host registers one; this host registers none.
package com.baidu.searchbox.live.interfaces.service.yy;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface YYTestService {
    ServiceReference<YYTestService> SERVICE_REFERENCE = new ServiceReference<>("live", "yyTest");

    String getAppVersionName();

    void openHostUI(Context context);
}
