package com.baidu.abtest.statistic.event;

/**
 * 触发事件数据包装类
 * 
 */
public class Event {

	public enum EventType {
		COMMON,
		PV
	}

	/**
	 * event默认value
	 */
	private static final int INIT_VALUE = 1;
	
	private final EventType mEventType;
	
	/**
	 * 事件名key
	 */
	private final String mEventKey;

	/**
	 * 事件名value
	 */
	private int mEventValue;

	/**
	 * 设置事件的key，类型为PV
	 * @param eventKey
	 */
	public Event(String eventKey) {
		// The single-argument form gives a PV event with value 1, so the first occurrence counts
		// as 1 and each repeat in the PV cache adds one.
		this(eventKey, INIT_VALUE, EventType.PV);
	}
	
	/**
	 * 设置事件的key和需要携带的value，类型为COMMON
	 * @param eventKey
	 * @param initValue
	 */
	public Event(String eventKey, int initValue) {
		// The two-argument form gives a COMMON event that carries its value unchanged.
		this(eventKey, initValue, EventType.COMMON);
	}

	/**
	 * 设置事件的key、需要携带的value、和事件类型
	 * @param eventKey
	 * @param initValue
	 * @param eventType
	 */
	public Event(String eventKey, int initValue, EventType eventType) {
		mEventKey = eventKey;
		mEventValue = initValue;
		mEventType = eventType;
	}

	public String getEventKey() {
		return mEventKey;
	}
	
	/**
	 * 获取当前事件类型，{@link #Event(String, int, com.baidu.abtest.statistic.event.Event.EventType)}
	 * @return
	 */
	public EventType getEventType() {
		return mEventType;
	}

	public int getEventValue() {
		return mEventValue;
	}
}
