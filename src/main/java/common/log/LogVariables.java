/*
 * A singleton that remembers the local day, as epoch seconds of midnight, on which an action was
 * last marked. needSendAction stays true until setActionTimeStamp is called on the current day,
 * and becomes true again once the date changes.
 */
package common.log;

import java.util.Calendar;

public class LogVariables {

	private static LogVariables _instance = null;
	/**
	 * A value of 0 means never set, so the first check on any day is true.
	 */
	private long mActionTimeStamp = 0;

	private LogVariables() {
	}

	public static LogVariables getInstance() {
		if (_instance == null) {
			synchronized (LogVariables.class) {
				if (_instance == null) {
					_instance = new LogVariables();
				}
			}
		}
		return _instance;
	}

	private long getTodayHourTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Milliseconds are not cleared, but they are under 1000, so the division drops them and
		// every call within the hour returns the same value.
		return calendar.getTimeInMillis() / 1000;
	}

	public long getTodayTime() {
		long currentTime = 0;

		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// As above, the leftover milliseconds vanish in the division, which keeps the result
			// stable across calls on the same day, as needSendAction's equality test requires.
			currentTime = calendar.getTimeInMillis() / 1000;
		} catch (NumberFormatException e) {
			return 0;
		}

		return currentTime;
	}

	public boolean needSendAction() {
		long currentTime = getTodayTime();
		if (currentTime != mActionTimeStamp) {
			return true;
		}
		return false;
	}
	
	public void setActionTimeStamp() {
		mActionTimeStamp = getTodayTime(); 
	}
}
