/*
 * Routes each event by type. PV events go to a map cache that merges repeats per experiment and
 * key and counts them, and all other events go to a list cache that keeps every occurrence. Size,
 * values and recycle combine both caches.
 */
package com.baidu.abtest.statistic.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 组合列表缓存与PV事件哈希缓存的实现
 * 
 */
public class CombEventMemCache implements IEventMemCache {

	private ListEventMemCache mListEventCache;

	private PvEventMemCache mPvEventCache;

	public CombEventMemCache() {
		mListEventCache = new ListEventMemCache();
		mPvEventCache = new PvEventMemCache();
	}

	@Override
	public int getMemEventSize() {
		// The size is one per list entry plus one per merged PV key.
		return mListEventCache.getMemEventSize() + mPvEventCache.getMemEventSize();
	}

	@Override
	public Collection<EventStatic> getMemEventValues() {
		// Builds a new list with PV entries first, so clearing the caches later does not affect
		// it.
		List<EventStatic> allEvents = new ArrayList<EventStatic>(getMemEventSize());
		if (mPvEventCache.getMemEventValues() != null) {
			allEvents.addAll(mPvEventCache.getMemEventValues());
		}
		if (mListEventCache.getMemEventValues() != null) {
			allEvents.addAll(mListEventCache.getMemEventValues());
		}
		return allEvents;
	}

	@Override
	public void recycle() {
		mPvEventCache.recycle();
		mListEventCache.recycle();
	}

	@Override
	public void saveEvent(int experimentId, int componentKey, Event event) {
		if (event != null) {
			switch (event.getEventType()) {
				case COMMON:
					mListEventCache.saveEvent(experimentId, componentKey, event);
					break;
				case PV:
					mPvEventCache.saveEvent(experimentId, componentKey, event);
					break;
				default:
					mListEventCache.saveEvent(experimentId, componentKey, event);
			}

		}
	}

}
