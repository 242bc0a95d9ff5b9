package com.baidu.abtest.statistic.event;

/**
 * 使用哈希表缓存PV统计事件的实现类
 * 
 */
public class PvEventMemCache extends MapEventMemCache {

	/**
	 * 统计事件进行count加一操作
	 * 
	 * @param eventStatic
	 * @param event
	 */
	@Override
	public void handleEventStatic(EventStatic eventStatic, Event event) {
		// Each repeat adds one, ignoring the repeated event's own value. Unlike the base class,
		// there is no null check.
		eventStatic.incrementCount();
	}
}
