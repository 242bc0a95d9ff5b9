/*
 * Cached record of one event for an experiment, holding its key, value, component and occurrence
 * time. A record is identified by experiment id and event key alone.
 */
package com.baidu.abtest.statistic.event;

import android.text.TextUtils;

/**
 * 事件状态信息数据包装类
 * 
 */
public class EventStatic {

	/**
	 * 事件所属实验id
	 */
	private final int mExpId;

	/**
	 * 事件名key
	 */
	private final String mEventKey;

	/**
	 * 事件名value
	 */
	private int mEventValue;

	/**
	 * 事件所属组件key
	 */
	private final int mComponent;

	/**
	 * 事件发生时间戳
	 */
	private long mOccurMills;

	/**
	 * 事件缓存时的构造方法
	 * 
	 * @param experimentId
	 * @param componentKey
	 * @param event
	 */
	public EventStatic(int experimentId, int componentKey, Event event, long occurMills) {
		mExpId = experimentId;
		mEventKey = event.getEventKey();
		mComponent = componentKey;
		mEventValue = event.getEventValue();
		mOccurMills = occurMills;
	}

	
	/**
	 * Joins the id and key with no separator, e.g. 12 and "click" give "12click", the same string
	 * that hashCode hashes.
	 */
	public static String generateEventKey(int experimentId, String eventKey) {
		return String.valueOf(experimentId) + eventKey;
	}

	/**
	 * Component, value and time are ignored, so two records for the same experiment and key are
	 * equal even if they come from different components.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (this == o) {
			return true;
		} else if (o instanceof EventStatic) {
			EventStatic another = (EventStatic) o;
			if (mExpId == another.mExpId && TextUtils.equals(mEventKey, another.mEventKey)) {
				return true;
			}
		}
		return false;
	}

	public int getComponent() {
		return mComponent;
	}

	public String getEvent() {
		return mEventKey;
	}

	public int getEventValue() {
		return mEventValue;
	}

	public int getExpId() {
		return mExpId;
	}

	public long getOccurMills() {
		return mOccurMills;
	}

	@Override
	public int hashCode() {
		return (mExpId + mEventKey).hashCode();
	}

	/**
	 * The PV cache uses this to count repeats of an event that is already cached.
	 */
	public void incrementCount() {
		mEventValue += 1;
	}

	public void updateEventValue(int eventValue) {
		mEventValue = eventValue;
	}

	public void updateOccurMills(long occurMills) {
		mOccurMills = occurMills;
	}
}
