/*
 * Supplies the capture SDK's report callbacks, with every report method left with an empty body so
 * that nothing is recorded. A single lazily created instance is shared: CaptureManager.report()
 * returns it, and UgcPoxy hands that result to the SDK as its report callback.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.ugc.api.IReport;

import java.util.List;
import java.util.Map;

/**
 * Report callbacks for the capture SDK; reports are not sent anywhere.
 */

public class ReportProvided implements IReport {
	/**
	 * volatile makes sure that a thread reading a non-null value sees a fully constructed
	 * instance, which the double-checked lock in getInstance relies on.
	 */
	private static volatile ReportProvided sInstance;
	private long startMixtureTime;

	public static ReportProvided getInstance() {
		// The first check avoids taking the lock once the instance exists. The second check, made
		// inside the lock, stops two threads that both saw null from each creating an instance.
		if (sInstance == null) {
			synchronized (ReportProvided.class) {
				if (sInstance == null) {
					sInstance = new ReportProvided();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void doClickReport(String page, String tab, String earea, String extra, String des_type, String loc, String _t, List<? extends Map.Entry<String, String>> arrStatItemExt) {

	}

	@Override
	public void doOtherKeyReport(String page, String tab, String area, String ext, String des_type, String loc, String _t, String clsType, List<? extends Map.Entry<String, String>> arrRelationType) {
	}

	@Override
	public void doReport(int type, Activity activity, final String operate, final String page, final String module, final String area, final String extra) {
		if (activity != null) {
			activity.getClass().getSimpleName();
		}
	}

	@Override
	public void doReport(int type, String page) {
	}

	@Override
	public void doReport(int type, String page, String module, String area, String extra, String des_type, String loc) {
	}

	@Override
	public void doReport(int type, final String page, final String module, final String area, final String extra, final String des_type, final String loc, final String _t, final String appType, String customExtra, final List<? extends Pair<String, ?>> extAbTags) {
	}

	@Override
	public void sendPublishPerformance(String key, long json){
	}

	@Override
	public void sendPublishStabilityLogForSucc(String code, String receiveStr, String mReason1, String mResponseHead, String mResponseStr, String mReason2, String mReason3, String errorUrl) {
	}
	@Override
	public void resetTabTag(Context context, String fromPage, String fromTab, String toPage, String toTab) {
	}

	@Override
	public void sendPublishPerformanceBySteps(String stepName, long duration, boolean isPrevious, boolean firstDeal, String extraLog){

	}

	@Override
	public void sendSyncPublishCostTime(String stepName, long costTime, String mSource, String haokanSource) {

	}
}
