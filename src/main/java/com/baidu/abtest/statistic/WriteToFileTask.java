/*
 * Background thread that turns a batch of cached events into JSON and appends them to a cache
 * file. The file sits in the app's file cache directory and is named after the client id, or a
 * generated name when that id is empty. When an upload is forced, or the file grows past the
 * configured size limit, the file is moved for upload. Finally the result is posted back to the
 * handler given at construction, which is held only weakly.
 */
package com.baidu.abtest.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.abtest.ExperimentManager;
import com.baidu.abtest.common.CommUtils;
import com.baidu.abtest.common.FileUtils;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.statistic.event.EventStatic;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 异步将事件存储任务类
 * 
 */
public class WriteToFileTask extends Thread {

	/**
	 * log tag
	 */
	private static final String TAG = "WriteToFileTask";

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 任务完成回调Handler弱引用
	 */
	private WeakReference<Handler> mDispatcherRef;

	/**
	 * 是否强制上传
	 */
	private boolean mForceUpload;

	/**
	 * 待存储至文件的数据集合
	 */
	private Collection<EventStatic> mDataSet;

	/**
	 * 实验管理类，用来获取统计配置
	 */
	private ExperimentManager mExperimentManager;

	/**
	 * 构造函数需包含各类数据参数
	 * 
	 * @param context
	 * @param dispatcher
	 * @param dataSet
	 * @param forceUpload
	 */
	public WriteToFileTask(Context context, Handler dispatcher,
			Collection<EventStatic> dataSet, boolean forceUpload) {
		mContext = context;
		mDispatcherRef = new WeakReference<Handler>(dispatcher);
		mDataSet = dataSet;
		mForceUpload = forceUpload;
		mExperimentManager = ExperimentManager.getInstance(mContext);
	}

	/**
	 * Parses the old file content as a JSON array and appends each new entry as a nested array.
	 * Null or unparseable old content is replaced by a fresh array, so the result then holds only
	 * the new entries.
	 */
	private String buildNewSaveData(String oldSaveData, ArrayList<JSONArray> newLogList) {
		JSONArray saveLog = null;
		if (oldSaveData != null) {
			try {
				saveLog = new JSONArray(oldSaveData);
			} catch (JSONException e) {
				LogUtils.w(TAG, "writeDataToFile, create savedData to Json, JSONException!", e);
			}
		}
		if (saveLog == null) {
			saveLog = new JSONArray();
		}
		for (JSONArray newLogItem : newLogList) {
			saveLog.put(newLogItem);
		}
		return saveLog.toString();
	}

	private ArrayList<JSONArray> buildStatisticList() {
		// Each event becomes a positional array: [experiment id, component, occurrence time, event
		// key, value]. A JSONException stops the loop but keeps the entries already built.
		ArrayList<JSONArray> logList = new ArrayList<JSONArray>(mDataSet.size());
		try {
			for (EventStatic item : mDataSet) {
				JSONArray logItem = new JSONArray();
				logItem.put(0, item.getExpId());
				logItem.put(1, item.getComponent());
				logItem.put(2, item.getOccurMills());
				logItem.put(3, item.getEvent());
				logItem.put(4, item.getEventValue());
				logList.add(logItem);
			}
		} catch (JSONException e) {
			LogUtils.w(TAG, "create save logItem failure!", e);
		}
		return logList;
	}

	private void notifyTaskFinished(boolean forceUploadSucc) {
		Handler dispatcher = mDispatcherRef.get();
		if (dispatcher != null) {
			// Posts the Boolean result as the message object. Nothing is sent if the handler is no
			// longer reachable.
			dispatcher.sendMessage(dispatcher.obtainMessage(5002,
					forceUploadSucc));
		}
	}

	/**
	 * 将待存储集合中的数据写入待发送文件中
	 * 
	 * @param forceUpload
	 */
	private boolean saveDataToFile(ArrayList<JSONArray> newLogList, boolean forceUpload) {
		boolean succFlag = false;
		File cacheRootDir = CommUtils.getFileCacheDir(mContext);
		FileUtils.ensureDirExist(cacheRootDir);
		String saveFileName =
				ExperimentManager.getInstance(mContext).getClientId();
		if (TextUtils.isEmpty(saveFileName)) {
			saveFileName = CommUtils.generateSaveFileName();
		}
		File cacheFile = new File(cacheRootDir, saveFileName);

		if (newLogList != null && newLogList.size() > 0) {
			saveNewDataToFile(newLogList, cacheFile);
		}
		// The size is checked after appending, so the batch that crosses the limit is still
		// included in the file that gets moved.
		boolean reachSizeLimit = cacheFile.length() >= mExperimentManager
				.getStatisticOptions().getFileSizeLimit();
		LogUtils.d(TAG, " save data to file forceUpload: " + forceUpload
				+ " reach file size limit: " + reachSizeLimit);
		// A forced request moves the file only if it holds data, while reaching the size limit
		// moves it even without a force.
		if ((forceUpload && cacheFile.length() > 0) || reachSizeLimit) {
			if (FileUtils.moveFileToUploadFile(cacheRootDir, cacheFile, saveFileName)) {
				succFlag = true;
			}
		}
		// Returns true when the move succeeded, and also whenever an upload was forced, whether or
		// not a file was moved.
		return succFlag || forceUpload;
	}

	private void saveNewDataToFile(ArrayList<JSONArray> newLogList, File cacheFile) {
		if (FileUtils.ensureFileExist(cacheFile)) {
			LogUtils.d(TAG, "start write to file, file path = " + cacheFile.getAbsolutePath());
			String savedData = FileUtils.readDataFromFile(cacheFile, true);
			String newData = buildNewSaveData(savedData, newLogList);
			FileUtils.writeAllDataToFile(cacheFile, newData, true);
		} else {
			LogUtils.w(TAG, "create save file failure!");
		}
	}

	@Override
	public void run() {
		ArrayList<JSONArray> newLogList = null;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// 将数据集合内容构造成List
		if (mDataSet != null && mDataSet.size() > 0) {
			newLogList = buildStatisticList();
		}

		// 是否有数据,或者需要强制上传,才需要写入文件
		boolean forceUploadSucc = false;
		// With no data and no force there is nothing to write, but the handler is still notified,
		// with false.
		if (mForceUpload || (newLogList != null && newLogList.size() > 0)) {
			forceUploadSucc = saveDataToFile(newLogList, mForceUpload);
			LogUtils.d(TAG, " has upload file: " + forceUploadSucc);
		}
		//不论是否需要强制上传，写文件完成后都需要执行回调
		notifyTaskFinished(forceUploadSucc);
	}
}
