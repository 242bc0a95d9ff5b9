/*
 * Moves experiment events from any thread onto a handler bound to the main looper, so every cache
 * and scheduling step runs on that one thread. dispatchEvent packs the experiment id, component
 * key and event into a message. The handler then caches the event and either saves at once or
 * schedules a single delayed save. A save copies the cached entries, empties the cache and passes
 * the copy to FileCacheWriter, optionally forcing an upload. generateUploadFile skips the cache
 * step and requests a forced save directly.
 */
package com.baidu.abtest.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.abtest.ExperimentStatisticPoster;
import com.baidu.abtest.StatisticOptions;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.statistic.event.CombEventMemCache;
import com.baidu.abtest.statistic.event.Event;
import com.baidu.abtest.statistic.event.EventStatic;
import com.baidu.abtest.statistic.event.IEventMemCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 事件数据分发处理类
 * 
 */
public class EventStatisticDispatcher {

	/**
	 * log tag
	 */
	private static final String TAG = "EventStatisticDispatcher";

	/**
	 * 向DispatchHandler post时的msg标识，仅进行数据缓存
	 */
	private static final int JUST_SAVE = 0;

	/**
	 * 向DispatchHandler post时的msg标识, 强制进行数据上传
	 */
	private static final int FORCE_UPLOAD = 1;

	/**
	 * "事件状态信息的存储"方法的调用请使用此msg标识
	 */
	private static final int MSG_SAVE_EVENT = 5003;

	/**
	 * "将事件添加至内存缓存"方法的调用请使用此msg标识
	 */
	private static final int MSG_EVENT_RECEIVED = 5001;

	/**
	 * "强制进行待发送文件的生成"方法的调用请使用此msg标识
	 */
	private static final int MSG_FORCE_UPLOAD = 5002;

	/**
	 * 一秒的毫秒值
	 */
	private static final int SECOND_MILLS = 1000;

	/**
	 * dispatch event处理Handler，始终运行在主线程中
	 */
	private final EventDispatchHandler mEventDispatchHandler;

	/**
	 * 事件内存缓存提供类
	 */
	private IEventMemCache mEventMemCache;

	/**
	 * 触发内部事件写入文件提供类
	 */
	private final FileCacheWriter mFileCacheWriter;

	/**
	 * 统计配置
	 */
	private StatisticOptions mStatOptions;

	/**
	 * 构造函数中实例化事件内存缓存，当前使用{@link CombEventMemCache}
	 * 
	 * @param context
	 * @param postInterface
	 * @param options
	 */
	public EventStatisticDispatcher(Context context, ExperimentStatisticPoster postInterface, StatisticOptions options) {
		mStatOptions = options;
		// PV events are merged per experiment and key, while other events are kept one entry each.
		// The size compared against the memory limit therefore counts each merged PV entry once.
		mEventMemCache = new CombEventMemCache();
		mFileCacheWriter = new FileCacheWriter(context, postInterface);
		// The handler uses the main looper whatever thread builds the dispatcher, and it keeps
		// only a weak reference back to it.
		mEventDispatchHandler = new EventDispatchHandler(this, Looper.getMainLooper());
	}

	/**
	 * handle实现类{@link EventDispatchHandler}接收到MSG_EVENT_RECEIVED
	 * 或MSG_FORCE_UPLOAD后，通过此方法进行事件的初次缓存
	 * 
	 * @param msg
	 * @param forceUpload
	 */
	private void handleEventReceived(Message msg, boolean forceUpload) {
		int experimentId = msg.arg1;
		int componentKey = msg.arg2;
		Event event = (Event) msg.obj;
		mEventMemCache.saveEvent(experimentId, componentKey, event);
		saveToFileIfNeed(forceUpload);
	}

	/**
	 * 在待发送文件中保存当前缓存的事件信息，调用{@link WriteToFileTask}
	 * 
	 * @param forceUpload
	 */
	private void handleSaveEvent(boolean forceUpload) {
		LogUtils.d(TAG, " handleSaveEvent forceUpload: " + forceUpload);
		if (mEventMemCache.getMemEventSize() > 0) {
			// The entries are copied before recycle() so that emptying the cache cannot also empty
			// the collection passed to the writer, whatever kind of collection the cache returns.
			Collection<EventStatic> collection =
					new ArrayList<EventStatic>(mEventMemCache.getMemEventValues());
			mEventMemCache.recycle();
			LogUtils.d(TAG, "save memory data, after clean size = " + collection.size());
			mFileCacheWriter.saveStatisticData(collection, forceUpload);
		} else if (forceUpload) {
			// With an empty cache, a forced request still reaches the writer with null data, so an
			// upload is requested even when there is nothing new to save.
			mFileCacheWriter.saveStatisticData(null, true);
		}
	}

	/**
	 * 通过forceUpload、当前缓存的事件数、指定的缓存事件数以及缓存定时保存间隔决定事件信息是否保存
	 * 
	 * @param forceUpload
	 */
	private void saveToFileIfNeed(boolean forceUpload) {
		// Example: with a memory limit of 20, the twentieth cached entry triggers an immediate
		// save. Any save already scheduled is removed first, so only one save message stays
		// queued.
		if (forceUpload || mEventMemCache.getMemEventSize() >= mStatOptions.getMemoryCacheLimit()) {
			mEventDispatchHandler.removeMessages(MSG_SAVE_EVENT);
			Message saveMsg = mEventDispatchHandler.obtainMessage(MSG_SAVE_EVENT);
			saveMsg.arg1 = forceUpload ? FORCE_UPLOAD : JUST_SAVE;
			mEventDispatchHandler.sendMessage(saveMsg);
		} else {
			// Only the first unsaved event schedules a timer, and later events leave it alone. The
			// save therefore happens one interval after that first event and is not pushed back by
			// each new one.
			if (!mEventDispatchHandler.hasMessages(MSG_SAVE_EVENT)) {
				Message saveMsg = mEventDispatchHandler.obtainMessage(MSG_SAVE_EVENT);
				saveMsg.arg1 = JUST_SAVE;
				mEventDispatchHandler.sendMessageDelayed(saveMsg, mStatOptions.getGritInterval());
			}
		}
	}

	/**
	 * 将各组事件数据生成Message，等待异步处理
	 * 
	 * @param experimentId
	 * @param componentKey
	 * @param event
	 * @param forceUpload
	 */
	public void dispatchEvent(int experimentId, int componentKey, Event event,
			boolean forceUpload) {
		// Forced events use their own message code so the handler knows to save immediately, with
		// an upload, after caching the event.
		int msgCmd = forceUpload ? MSG_FORCE_UPLOAD : MSG_EVENT_RECEIVED;
		Message message =
				mEventDispatchHandler.obtainMessage(msgCmd, experimentId, componentKey, event);
		mEventDispatchHandler.sendMessage(message);
	}

	/**
	 * 立即保存缓存事件并强制生成待上传文件
	 */
	public void generateUploadFile() {
		Message saveMsg = mEventDispatchHandler.obtainMessage(MSG_SAVE_EVENT);
		saveMsg.arg1 = FORCE_UPLOAD;
		// Removing queued saves before sending leaves exactly this forced save in the queue. The
		// message was obtained but not yet queued, so it is not removed.
		mEventDispatchHandler.removeMessages(MSG_SAVE_EVENT);
		mEventDispatchHandler.sendMessage(saveMsg);
	}

	public static class EventDispatchHandler extends Handler {

		private WeakReference<EventStatisticDispatcher> mDispatcherRef;

		private EventDispatchHandler(EventStatisticDispatcher dispatcher, Looper looper) {
			super(looper);
			mDispatcherRef = new WeakReference<EventStatisticDispatcher>(dispatcher);
		}

		@Override
		public void handleMessage(Message msg) {
			// 在主线程中对执行对分发事件的处理操作
			LogUtils.d(TAG, "event dispatch, message = " + msg.what);
			// If the dispatcher has been garbage collected, queued messages are dropped without
			// effect.
			EventStatisticDispatcher dispatcher = mDispatcherRef.get();
			if (dispatcher != null) {
				switch (msg.what) {
					case MSG_EVENT_RECEIVED:
						dispatcher.handleEventReceived(msg, false);
						break;
					case MSG_FORCE_UPLOAD:
						dispatcher.handleEventReceived(msg, true);
						break;
					case MSG_SAVE_EVENT:
						dispatcher.handleSaveEvent(msg.arg1 == FORCE_UPLOAD);
						break;
					default:
						super.handleMessage(msg);
				}
			}
		}

	}

}
