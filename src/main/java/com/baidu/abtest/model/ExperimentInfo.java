/*
 * Mutable holder pairing an experiment id with the component and event it reports on, an expiry
 * timestamp and a flag saying whether its statistics should be uploaded. The three constructors
 * differ only in how many fields they fill in. Fields left out keep their defaults, and every
 * field can be changed later through its setter.
 */
package com.baidu.abtest.model;

/**
 * 实验融合数据模型类
 * 
 */
public class ExperimentInfo {

	/**
	 * 表示此条数据不需要统计上传
	 */
	public static final int NO_NEED_UPLOAD_KEY = 0;

	/**
	 * 实验id
	 */
	private int mExperimentId;

	/**
	 * 响应组件key
	 */
	private int mComponentKey;

	/**
	 * 数据过期时间戳
	 */
	private long mExpiredTime;

	/**
	 * 是否需要统计，不指定组件时componentKey为0
	 */
	private boolean mNeedUpload;

	/**
	 *事件key
	 */
	private String mEventKey;

	public ExperimentInfo(int experimentId, long expiredTime, boolean needUpload) {
		this.mExperimentId = experimentId;
		this.mExpiredTime = expiredTime;
		this.mNeedUpload = needUpload;
		// Without a component argument the key is set to NO_NEED_UPLOAD_KEY, which is 0, and the
		// event key stays null.
		this.mComponentKey = NO_NEED_UPLOAD_KEY;
	}

	public ExperimentInfo(int experimentId, int componentKey, long expiredTime, boolean needUpload) {
		this.mExperimentId = experimentId;
		this.mExpiredTime = expiredTime;
		this.mNeedUpload = needUpload;
		// This constructor does not set the event key, so it stays null.
		this.mComponentKey = componentKey;
	}

	public ExperimentInfo(int experimentId, int componentKey, String eventKey, long expiredTime, boolean needUpload) {
		this.mExperimentId = experimentId;
		this.mExpiredTime = expiredTime;
		this.mNeedUpload = needUpload;
		this.mComponentKey = componentKey;
		this.mEventKey = eventKey;
	}
	
	public int getComponentKey() {

		return mComponentKey;
	}

	public String getEventKey() {
		
		return mEventKey;
		
	}

	public int getExperimentId() {
		return mExperimentId;
	}

	public long getExpiredTime() {
		return mExpiredTime;
	}

	public boolean isNeedUpload() {
		return mNeedUpload;
	}

	public void setComponentKey(int mComponentKey) {
		this.mComponentKey = mComponentKey;
	}

	public void setEventKey(String mEventKey) {
		this.mEventKey = mEventKey;
	}

	public void setExperimentId(int experimentId) {
		this.mExperimentId = experimentId;
	}

	public void setExpiredTime(long expiredTime) {
		this.mExpiredTime = expiredTime;
	}

	public void setNeedUpload(boolean needUpload) {
		this.mNeedUpload = needUpload;
	}

}
