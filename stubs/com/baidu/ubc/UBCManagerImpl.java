// Stand-in implementation of the UBC SDK's UBCManager: events and flows are written to the log while
// the app's IUBCExternalParamsContext says that the user agreed to the privacy policy; nothing is
// uploaded.
package com.baidu.ubc;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class UBCManagerImpl implements UBCManager {
    private static final String TAG = "UBC";
    private static final String PARAMS_FACTORY = "com.baidu.fortunecat.core.ioc.UbcExternalParams_Factory";

    private boolean allowed() {
        try {
            Object params = Class.forName(PARAMS_FACTORY).getMethod("get").invoke(null);
            return !(params instanceof IUBCExternalParamsContext)
                    || ((IUBCExternalParamsContext) params).isAgreePrivacy();
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onEvent(String id) {
        onEvent(id, "");
    }

    @Override
    public void onEvent(String id, String value) {
        if (allowed()) {
            Log.d(TAG, "event " + id + " " + value);
        }
    }

    @Override
    public void onEvent(String id, JSONObject value) {
        onEvent(id, value == null ? "" : value.toString());
    }

    @Override
    public void onEvent(String id, Map<String, String> value) {
        onEvent(id, value == null ? "" : new JSONObject(value).toString());
    }

    @Override
    public Flow beginFlow(String id) {
        return new Flow(id, null);
    }

    @Override
    public Flow beginFlow(String id, String value) {
        return new Flow(id, value);
    }

    @Override
    public Flow beginFlow(String id, JSONObject value) {
        return new Flow(id, value == null ? null : value.toString());
    }

    @Override
    public Flow beginFlow(String id, String fromId, int sourceLevel) {
        return new Flow(id, null);
    }

    @Override
    public Flow beginFlow(String id, int option) {
        return new Flow(id, null);
    }

    @Override
    public void flowAddEvent(Flow flow, String eventId) {
        flowAddEvent(flow, eventId, null);
    }

    @Override
    public void flowAddEvent(Flow flow, String eventId, String value) {
        if (flow != null) {
            flow.addEvent(eventId, value);
        }
    }

    @Override
    public void flowAddEventWithDate(Flow flow, String eventId, String value, long eventDate) {
        if (flow != null) {
            flow.addEvent(eventId, value, eventDate);
        }
    }

    @Override
    public void flowSetValue(Flow flow, String value) {
        if (flow != null) {
            flow.setValue(value);
        }
    }

    @Override
    public void flowSetValueWithDuration(Flow flow, String value) {
        if (flow != null) {
            flow.setValueWithDuration(value);
        }
    }

    @Override
    public void flowStartSlot(Flow flow, String slot, JSONObject option) {
        if (flow != null) {
            flow.startSlot(slot, option);
        }
    }

    @Override
    public void flowEndSlot(Flow flow, String slot) {
        if (flow != null) {
            flow.endSlot(slot);
        }
    }

    @Override
    public void flowCancel(Flow flow) {
        if (flow != null) {
            flow.cancel();
        }
    }

    @Override
    public void flowEnd(Flow flow) {
        if (flow != null && allowed()) {
            flow.end();
        }
    }

    @Override
    public void registerConfig(OriginalConfigData data) {
        Log.d(TAG, "config registered for " + data.getItems().size() + " ids");
    }
}
