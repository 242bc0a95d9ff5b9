/*
 * Measures how long each screen stays in front and sends "staytime" notice events. parceResume
 * closes any open stay, then stores a start time under the new mark together with the tab and tag
 * fields; parcePause sends the elapsed seconds and clears that state. A HandlerThread runnable,
 * re-armed at each resume, fires every 60 s to send the elapsed slice and restart the clock, so
 * long stays arrive in chunks. resetTabTag splits the current stay when the tab or tag changes
 * within the same screen.
 */
package common.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.baidu.hao123.framework.data.BaseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogStayTime extends BaseData {
	private static final String TAG = "LogStayTime";
	private static final long DELAYTIME = 60 * 1000;
	private static final long FORGIVENESS = 500;
	private static final long serialVersionUID = -7241192966157773023L;
	private static LogStayTime _instance = null;
	/**
	 * Start time of the open stay for each mark; an entry is removed on pause and reset to now
	 * whenever a slice is sent.
	 */
	private HashMap<String, Long> items = new HashMap<String, Long>();
	private String mOldActivityName;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private Runnable mRunable;

	/**
	 * Tab and tag context of the open stay, copied into every event for it; set to null on pause.
	 */
	private String oldTab = "";
	private String oldTag = "";
	private String oldPreTab = "";
	private String oldPreTag = "";
	private Context mContext;

	private LogStayTime(Context c) {
		mContext = c;
		mHandlerThread = new HandlerThread("LogStayTime");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mRunable = new Runnable() {

			@Override
			public void run() {
				reportStayTimeLog();
				// Re-posts itself, so reports repeat every DELAYTIME until
				// removeCallbacksAndMessages cancels the chain.
				mHandler.postDelayed(this, DELAYTIME);
			}

		};
	}

	/**
	 * Only the application context from the first call is kept; the contexts passed later are
	 * ignored.
	 */
	public static LogStayTime get(Context c) {
		if (_instance == null) {
			synchronized (LogStayTime.class) {
				if (_instance == null)
					_instance = new LogStayTime(c.getApplicationContext());
			}
		}
		return _instance;
	}

	private void reportStayTimeLog() {
		if (TextUtils.isEmpty(mOldActivityName)) {
			return;
		}

		final String mark = mOldActivityName;
		synchronized (items) {
			if (items.containsKey(mark)) {
				long c = System.currentTimeMillis();
				long t = items.get(mark);
				long d = c - t;

				// Only slices longer than 60 s are sent. The timer fires 60 s after resume, so d
				// is just over 60000, for example 60020 ms, which is sent as 60 seconds before the
				// clock restarts at now.
				if (d > DELAYTIME) {
					items.put(mark, c);
					long seconds = d / 1000;
					String mTab = TextUtils.isEmpty(oldTab) ? mOldActivityName : oldTab;
					sendStayTimeLog(mContext, mTab, oldTag, oldPreTab, oldPreTag, String.valueOf(seconds));
				}
			}
		}
	}

	private void sendStayTimeLog(Context c, String tab, String tag, String pre, String preTag, String time) {
		JSONObject json = new JSONObject();
		try {
			json.put("k", "notice");
			json.put("v", "staytime");
			json.put("tab", tab);
			json.put("tag", tag);
			json.put("time", time);
			json.put("pretab", pre);
			json.put("pretag", preTag);
		} catch (JSONException e) {
		}
		LogBaseUtils.logOnEvent(c, json, false, true);
	}

	public void parcePause(Context c, String name, String tab, String tag, String pre, String preTag) {
		if (TextUtils.isEmpty(name)) {
			return;
		}

		// Stops the periodic reports; the next parceResume re-arms them.
		mHandler.removeCallbacksAndMessages(null);

		final String mark = name;
		long now = System.currentTimeMillis();

		synchronized (items) {
			if (items.containsKey(mark)) {
				long t = items.get(mark);
				long d = now - t;
				items.remove(mark);

				long seconds = d / 1000;
				// Truncates to whole seconds but never below 1: 400 ms becomes 1 and 2999 ms
				// becomes 2.
				seconds = seconds < 1 ? 1 : seconds;
				// The event is built from the stored fields of the stay being closed, with the
				// mark used when no tab was stored.
				String mTab = TextUtils.isEmpty(oldTab) ? mark : oldTab;
				sendStayTimeLog(c, mTab, oldTag, oldPreTab, oldPreTag, "" + seconds);
			}
		}

		// Clearing the name makes the periodic runnable return early and stops a later resume from
		// closing this stay again.
		mOldActivityName = null;
		oldTab = null;
		oldTag = null;
		oldPreTab = null;
		oldPreTag = null;
	}

	public void parceResume(Context c, String mark, String srcName, String andStyle, String copStyle,
			String stype, String deepMark) {
		if (c == null) {
			return;
		}
		// Closes a stay that is still open because no pause arrived before this resume.
		if (!TextUtils.isEmpty(mOldActivityName)) {
			parcePause(c, mOldActivityName, oldTab, oldTag, oldPreTab, oldPreTag);
		}

		if (mHandler != null) {
			// Cancelling before posting restarts the 60 s countdown at every resume.
			mHandler.removeCallbacksAndMessages(null);
			if (mRunable != null) {
				mHandler.postDelayed(mRunable, DELAYTIME);
			}
		}

		long t = System.currentTimeMillis();
		synchronized (items) {
			items.put(mark, t);

			mOldActivityName = mark;
			oldTab = srcName;
			oldTag = andStyle;
			oldPreTab = copStyle;
			oldPreTag = stype;
		}
	}
	
	public void resetTabTag(Context c, String srcName, String andStyle, String copStyle, String stype) {
		if (c == null) {
			return;
		}
		if (TextUtils.isEmpty(mOldActivityName)) {
			return;
		}
		
		// The split path needs c to be the screen whose simple class name was used as the mark in
		// parceResume.
		String mName = c.getClass().getSimpleName();
		if (mOldActivityName.equals(mName)) {
			synchronized (items) {
				if (items.containsKey(mOldActivityName)) {
					long t = items.get(mOldActivityName);
					long c2 = System.currentTimeMillis();
					long d = c2 - t;

					// Within 500 ms of resume and with no tab yet, the new tab values simply
					// replace the old ones and no event is sent. Otherwise the elapsed slice is
					// sent and the clock restarts; for example 3200 ms is sent as "3".
					if (d < FORGIVENESS && TextUtils.isEmpty(oldTab)) {
						// nothing
					} else {
						items.put(mOldActivityName, c2);
						long seconds = d / 1000;
						seconds = seconds < 1 ? 1 : seconds;
						String mTab = TextUtils.isEmpty(oldTab) ? mOldActivityName : oldTab;
						sendStayTimeLog(mContext, mTab, oldTag, oldPreTab, oldPreTag, String.valueOf(seconds));
					}
				}
			}
			
			oldTab = srcName;
			oldTag = andStyle;
			oldPreTab = copStyle;
			oldPreTag = stype;
		}else {
			// Sends only if a start time is stored under mName. In any case it cancels the timer
			// and clears the open stay's fields, so tracking of the current stay ends without its
			// time being sent.
			parcePause(c, mName, srcName, andStyle, copStyle, stype);
		}
	}
}
