// Stand-in for the live SDK interface ExtLiveJumpPageService (com.baidu.searchbox.live.interfaces.service.ext): the host's
// jump to a user's page. ServiceManager hands it out under ("live", "extLiveJumpPage") when the host registers one; this host
// registers none.
package com.baidu.searchbox.live.interfaces.service.ext;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ExtLiveJumpPageService {
    ServiceReference<ExtLiveJumpPageService> SERVICE_REFERENCE = new ServiceReference<>("live", "extLiveJumpPage");

    void goToPersonCenter(Context context, String uid);
}
