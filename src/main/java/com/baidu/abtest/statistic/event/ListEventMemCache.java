/*
 * Keeps every saved event as its own record, in arrival order, with no merging.
 */
package com.baidu.abtest.statistic.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 使用列表缓存各种事件的实现类
 * 
 */
public class ListEventMemCache implements IEventMemCache {

	/**
	 * 一秒的毫秒值
	 */
	private static final int SECOND_MILLS = 1000;

	/**
	 * 未合并的事件
	 */
	private List<EventStatic> mEventStaticList;

	public ListEventMemCache() {
		mEventStaticList = new ArrayList<EventStatic>();
	}

	/**
	 * 将事件逐条保存至列表
	 * 
	 * @param experimentId
	 * @param componentKey
	 * @param event
	 */
	public void saveEvent(int experimentId, int componentKey, Event event) {
		// A null event is ignored.
		if (event != null) {
			EventStatic newEventStatic = new EventStatic(
					experimentId , componentKey, event, System.currentTimeMillis()/SECOND_MILLS);
			mEventStaticList.add(newEventStatic);
		}
	}

	/**
	 * 得到事件缓存量
	 * 
	 * @return
	 */
	public int getMemEventSize() {
		return mEventStaticList != null ? mEventStaticList.size() : 0;
	}

	/**
	 * 返回缓存的事件集合
	 * 
	 * @return
	 */
	public Collection<EventStatic> getMemEventValues() {
		// Returns the live list, which recycle() empties, so callers must copy it before
		// recycling.
		return mEventStaticList;
	}

	/**
	 * 事件保存后，清理事件缓存
	 */
	public void recycle() {
		if (mEventStaticList != null) {
			mEventStaticList.clear();
		}
	}

}
