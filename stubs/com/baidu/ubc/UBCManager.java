// Stand-in for the UBC (user behaviour statistics) SDK's UBCManager: the service through which the
// app sends events and timed flows. ServiceManager hands out UBCManagerImpl for SERVICE_REFERENCE.
package com.baidu.ubc;

import com.baidu.pyramid.runtime.service.ServiceReference;

import org.json.JSONObject;

import java.util.Map;

public interface UBCManager {
    ServiceReference<UBCManager> SERVICE_REFERENCE = new ServiceReference<>("ubc", "UBC");

    void onEvent(String id);

    void onEvent(String id, String value);

    void onEvent(String id, JSONObject value);

    void onEvent(String id, Map<String, String> value);

    Flow beginFlow(String id);

    Flow beginFlow(String id, String value);

    Flow beginFlow(String id, JSONObject value);

    Flow beginFlow(String id, String fromId, int sourceLevel);

    Flow beginFlow(String id, int option);

    void flowAddEvent(Flow flow, String eventId);

    void flowAddEvent(Flow flow, String eventId, String value);

    void flowAddEventWithDate(Flow flow, String eventId, String value, long eventDate);

    void flowSetValue(Flow flow, String value);

    void flowSetValueWithDuration(Flow flow, String value);

    void flowStartSlot(Flow flow, String slot, JSONObject option);

    void flowEndSlot(Flow flow, String slot);

    void flowCancel(Flow flow);

    void flowEnd(Flow flow);

    void registerConfig(OriginalConfigData data);
}
