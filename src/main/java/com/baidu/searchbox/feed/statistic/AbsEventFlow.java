/*
 * Declares the abstract contract for an event flow: subclasses record events by id and value,
 * attach a duration value as text or JSON, and finish with end or cancel.
 */
package com.baidu.searchbox.feed.statistic;

import org.json.JSONObject;

public abstract class AbsEventFlow {

    public static final int OPTION_DEFAULT = 0x0;

    public static final int OPTION_SAMPLE = 0x10;

    public AbsEventFlow(String id) {
    }

    public abstract void addEvent(String eventId, String value);

    public abstract void cancel();

    public abstract void end();

    public abstract void setValueWithDuration(String value);

    public abstract void setValueWithDuration(JSONObject ext);
}
