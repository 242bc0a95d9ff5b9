/*
 * Merges events that share an experiment id and event key into one record. The record keeps the
 * component of the first occurrence, and its value and time are refreshed on each repeat. How the
 * value is refreshed is left to handleEventStatic.
 */
package com.baidu.abtest.statistic.event;

import java.util.Collection;
import java.util.HashMap;

/**
 * 使用哈希表缓存各种事件的实现类
 * 
 */
public class MapEventMemCache implements IEventMemCache {
	
/**
 * 一秒的毫秒值
 */
private static final int SECOND_MILLS = 1000;

	/**
	 * 按实验id和事件key合并的事件
	 */
	private HashMap<String, EventStatic> mEventStaticHashMap;

	public MapEventMemCache() {
		mEventStaticHashMap = new HashMap<String, EventStatic>();
	}

	/**
	 * 以实验id和事件key为键保存事件，已存在时更新缓存状态
	 * 
	 * @param experimentId
	 * @param componentKey
	 * @param event
	 */
	@Override
	public void saveEvent(int experimentId, int componentKey, Event event) {
		if (event != null) {
			// Entries merge on experiment id plus event key, e.g. "12_click", whatever the
			// component.
			String key = experimentId + "_" + event.getEventKey();
			EventStatic eventStatic = mEventStaticHashMap.get(key);
			
			// On a repeat the value is updated first, then the time is set to now, in seconds.
			if (eventStatic != null) {
				handleEventStatic(eventStatic, event);
				eventStatic.updateOccurMills(System.currentTimeMillis()/SECOND_MILLS);
			} else {
				EventStatic newEventStatic = new EventStatic(
						experimentId, componentKey, event, System.currentTimeMillis()/SECOND_MILLS);
				mEventStaticHashMap.put(key, newEventStatic);
			}
		}
	}

	/**
	 * 处理事件缓存状态,
	 * 通用事件进行原值更新，统计事件进行count加一操作
	 * 
	 * @param eventStatic
	 * @param event
	 */
	public void handleEventStatic(EventStatic eventStatic, Event event) {
		// Replaces the stored value with the latest event's value. PvEventMemCache overrides this
		// to add one instead.
		if (eventStatic != null) {
			eventStatic.updateEventValue(event.getEventValue());
		}
	}
	/**
	 * 得到事件缓存量
	 * 
	 * @return
	 */
	@Override
	public int getMemEventSize() {
		return mEventStaticHashMap != null ? mEventStaticHashMap.size() : 0;
	}

	/**
	 * 返回缓存的事件集合
	 * 
	 * @return
	 */
	@Override
	public Collection<EventStatic> getMemEventValues() {
		// values() is a live view of the map, so recycle() empties anything that was not copied
		// beforehand.
		return mEventStaticHashMap != null ? mEventStaticHashMap.values() : null;
	}

	/**
	 * 事件保存后，清理事件缓存
	 */
	@Override
	public void recycle() {
		if (mEventStaticHashMap != null) {
			mEventStaticHashMap.clear();
		}
	}

}
