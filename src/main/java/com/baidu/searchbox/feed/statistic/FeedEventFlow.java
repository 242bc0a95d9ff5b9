/*
 * Wraps one flow from the UBCManager service, begun in the constructor under the given id, and
 * forwards events, values, cancel and end to it. If beginFlow returned null, every method here
 * does nothing.
 */
package com.baidu.searchbox.feed.statistic;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import org.json.JSONObject;

public class FeedEventFlow extends AbsEventFlow {
    private final Flow mUBCFlow;

    public FeedEventFlow(String id) {
        super(id);
        this.mUBCFlow = ServiceManager.getService(UBCManager.SERVICE_REFERENCE).beginFlow(id);
    }

    public void addEvent(String eventId, String value) {
        Flow flow = this.mUBCFlow;
        if (flow != null) {
            flow.addEvent(eventId, value);
        }
    }

    public void cancel() {
        Flow flow = this.mUBCFlow;
        if (flow != null) {
            flow.cancel();
        }
    }

    public void end() {
        Flow flow = this.mUBCFlow;
        if (flow != null) {
            flow.end();
        }
    }

    public void setValueWithDuration(String value) {
        Flow flow = this.mUBCFlow;
        if (flow != null) {
            flow.setValueWithDuration(value);
        }
    }

    /**
     * A null JSON object is sent as an empty string rather than skipped.
     */
    public void setValueWithDuration(JSONObject json) {
        Flow flow = this.mUBCFlow;
        if (flow != null) {
            flow.setValueWithDuration(json == null ? "" : json.toString());
        }
    }

    /**
     * Works like the single-argument constructor but passes logFlow on to beginFlow.
     */
    public FeedEventFlow(String id, int logFlow) {
        super(id);
        this.mUBCFlow = ServiceManager.getService(UBCManager.SERVICE_REFERENCE).beginFlow(id, logFlow);
    }
}
