// Stand-in for the YY live SDK's YY2UnionStatisticAction (com.yy.mobile.internal.yy2union): the
// host's statistics flows and events for the YY side; a flow is an opaque object.
package com.yy.mobile.internal.yy2union;

import org.json.JSONObject;

public interface YY2UnionStatisticAction {
    Object beginFlow(String flowId);

    Object beginFlow(String flowId, JSONObject value);

    void flowAddEvent(Object flow, String eventId, String value);

    void flowAddEventWithDate(Object flow, String eventId, String value, long eventDate);

    void flowCancel(Object flow);

    void flowEnd(Object flow);

    void flowEndSlot(Object flow, String category);

    void flowSetValue(Object flow, String value);

    void flowSetValueWithDuration(Object flow, String value);

    void flowStartSlot(Object flow, String category, JSONObject option);

    void onEvent(String eventId, JSONObject value);
}
