// Stand-in for the UBC SDK's Flow: a timed statistics flow with slots, events and a value; ending it
// logs its id, duration and contents.
package com.baidu.ubc;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Flow {
    private static final String TAG = "UBC";

    private final String mId;
    private final long mStart = SystemClock.elapsedRealtime();
    private final JSONObject mSlots = new JSONObject();
    private final JSONObject mEvents = new JSONObject();
    private String mValue;
    private boolean mValueWithDuration;
    private boolean mClosed;

    Flow(String id, String value) {
        mId = id;
        mValue = value;
    }

    public String getId() {
        return mId;
    }

    public synchronized void addEvent(String eventId, String value) {
        addEvent(eventId, value, System.currentTimeMillis());
    }

    synchronized void addEvent(String eventId, String value, long date) {
        try {
            mEvents.put(eventId, new JSONObject().put("value", value).put("time", date));
        } catch (JSONException ignored) {
            // eventId is not null here
        }
    }

    public synchronized void setValue(String value) {
        mValue = value;
        mValueWithDuration = false;
    }

    public synchronized void setValue(Map<String, String> value) {
        setValue(value == null ? null : new JSONObject(value).toString());
    }

    public synchronized void setValueWithDuration(String value) {
        mValue = value;
        mValueWithDuration = true;
    }

    public void setValueWithDuration(JSONObject value) {
        setValueWithDuration(value == null ? null : value.toString());
    }

    public synchronized void startSlot(String slot, JSONObject params) {
        try {
            JSONObject s = new JSONObject().put("start", SystemClock.elapsedRealtime());
            if (params != null) {
                s.put("option", params);
            }
            mSlots.put(slot, s);
        } catch (JSONException ignored) {
            // slot is not null here
        }
    }

    public synchronized void endSlot(String slot) {
        JSONObject s = mSlots.optJSONObject(slot);
        if (s != null && !s.has("duration")) {
            try {
                s.put("duration", SystemClock.elapsedRealtime() - s.optLong("start"));
            } catch (JSONException ignored) {
                // the key is a constant
            }
        }
    }

    public synchronized void cancel() {
        if (!mClosed) {
            mClosed = true;
            Log.d(TAG, "flow " + mId + " cancelled");
        }
    }

    public synchronized void end() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        long duration = SystemClock.elapsedRealtime() - mStart;
        Log.d(TAG, "flow " + mId + " ended after " + duration + " ms"
                + (mValueWithDuration ? " value(with duration)=" : " value=") + mValue
                + " slots=" + mSlots + " events=" + mEvents);
    }
}
