// Stand-in for the mini-app engine's statistics entry (com.baidu.swan.ubc.Ceres): an event goes to the
// UBC SDK's manager that ServiceManager hands out, as the app's own events do.
package com.baidu.swan.ubc;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.UBCManager;

import org.json.JSONObject;

public final class Ceres {
    private Ceres() {
    }

    public static void onEvent(String id, JSONObject value) {
        UBCManager ubc = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        if (ubc != null) {
            ubc.onEvent(id, value);
        }
    }
}
