/*
 * Sends at most one "visit" event per visit id. send() compares the last sent id with the static
 * visitId, which resetVisitId sets to the current time, so repeated sends within one visit do
 * nothing. The entry tab, tag and source stored by setEntrySource are used by the next send and
 * cleared either way. An empty cached "cuid" marks the visit as a first visit.
 */
package common.log;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.data.BaseData;

import common.db.Shared;

import org.json.JSONException;
import org.json.JSONObject;

public class LogVisit extends BaseData {
	private static final long serialVersionUID = -7241192966157773023L;
	private static LogVisit _instance = null;
	
	private String mOldVisitId = "";
	private String mOldTab = "";
	private String mOldTag = "";
	private String mOldSource = "";
	
	private static long visitId = 0;
	/**
	 * Process-wide flag: the first getStypeValue call returns "cold" and sets the flag, and every
	 * later call returns "hot".
	 */
	private static boolean sIsHotLaunch = false;
	
	private LogVisit() {
		resetVisitId();
	}
	
	public static LogVisit get() {
		if (_instance == null) {
			synchronized (LogVisit.class) {
				if (_instance == null) {
					_instance = new LogVisit();
				}
			}
		}
		return _instance;
	}

	public static long getVisitId() {
		return visitId;
	}

	private boolean isHotLaunch() {
		if (sIsHotLaunch) {
			return true;
		} else {
			sIsHotLaunch = true;
			return false;
		}
	}

	public static void resetVisitId() {
		visitId = System.currentTimeMillis();
	}

	private void sendVisitLog(Context context, String pretab, String style, String source, String deepMark) {
		JSONObject json = new JSONObject();
		try {
			json.put("k", "visit");
			json.put("pretab", pretab);
			json.put("style", style);
			json.put("pretag", deepMark);
			json.put("source", source);
			// Reading stype uses up the cold flag, so only the first caller of getStypeValue in
			// the process gets "cold".
			json.put("stype", get().getStypeValue());
		} catch (JSONException e) {
		}
		LogBaseUtils.logOnEvent(context, json, false, LogCloudConfig.getLogVisitSwitch());
	}

	public String getStypeValue() {
		return isHotLaunch() ? "hot" : "cold";
	}

	public void send(Context c) {
		// The initial empty id never equals a numeric id, so the first send always goes through.
		if (mOldVisitId.equals("" + visitId)) {
			mOldTab = "";
			mOldTag = "";
			mOldSource = "";
			return;
		}

		mOldVisitId = "" + visitId;
		String pretab = "user";

		// An empty cached cuid gives style "first" and a "firstvisit" stat event; otherwise the
		// style is empty and the stat event is "visit".
		if (TextUtils.isEmpty(Shared.get(c).getCacheString("cuid", ""))) {
			LogBaseUtils.mtjStatOnEvent(c, "firstvisit");
			// pretab falls back to "user" when no entry tab was set.
			pretab = !TextUtils.isEmpty(mOldTab) ? mOldTab : pretab;
			sendVisitLog(c, pretab, "first", mOldSource, mOldTag);
		} else {
			LogBaseUtils.mtjStatOnEvent(c, "visit");
			pretab = !TextUtils.isEmpty(mOldTab) ? mOldTab : pretab;
			sendVisitLog(c, pretab, "", mOldSource, mOldTag);
		}
		mOldTag = "";
		mOldTab = "";
		mOldSource = "";
	}

	public void setEntrySource(String tab, String tag, String source) {
		mOldTab = tab;
		mOldTag = tag;
		mOldSource = source;
	}
}
