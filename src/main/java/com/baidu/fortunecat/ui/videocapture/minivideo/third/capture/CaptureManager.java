/*
 * Acts as the app's single entry point to the capture plugin. Its setters gather launch settings
 * into fields: album visibility, publish hint, topic, previous tab and loc, publish button text,
 * ad info and update data. Later calls such as initStartData, the startCaptureActivity overloads
 * and getStartData pass those fields to CapturePlugin or UgcStartDataManager, so the setters have
 * to run before the launch or query they should affect. The other methods mostly forward straight
 * to CapturePlugin. The muxer callbacks wrap their status into a JSON string first.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture;

import android.app.Activity;
import android.content.Context;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture.ReportProvided;
import com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture.UgcPoxy;
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.db.UgcSharedPreferences;
import com.baidu.ugc.Capture;
import com.baidu.ugc.bean.TopicSelect;
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capture Plugin Interface Collector
 *
 *
 */

public class CaptureManager {
	private static final String TAG = "CaptureManagerTag";
	/**
	 * Held in a volatile field so the double-checked locking in getInstance publishes a fully
	 * built instance.
	 */
	private static volatile CaptureManager sInstance;
	private boolean isHideAlbum = false;
	private String mPublishHint;
	private TopicSelect mTopicSelect = null;
	private String mShowInCameraEntrance;
	private String mPublishBtnTxt;
	private String mAdExtInfo;
	private String mUpdateData;
	private String mPreTab;
	private String mPreLoc;
	private int mOpenCaptureSource;
	/**
	 * Static fields, so every caller in the process shares them, not just the singleton.
	 */
	public static boolean DEBUG = false;
	/**
	 * Only read in initStartData, where it goes through as the camera direction.
	 */
	public static String mSchemeCameraDirection;

	public void setIndexSyncIconCloseTimes() {
		CapturePlugin.setIndexSyncIconCloseTimes();
	}

	public void setFollowSyncIconCloseTimes() {
		// isCapturePluginInstalled returns true, so this guard, like the others in this class,
		// always lets the call through.
		if (isCapturePluginInstalled()) {
			CapturePlugin.setFollowSyncIconCloseTimes();
		}
	}

	private CaptureManager() {
	}

	public static CaptureManager getInstance() {
		// Same double-checked pattern as ReportProvided: the lock is taken only while the instance
		// is still null.
		if (sInstance == null) {
			synchronized (CaptureManager.class) {
				if (sInstance == null) {
					sInstance = new CaptureManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Start time in milliseconds of the previous measurement; 0 means nothing has been measured
	 * yet.
	 */
	private static long sStartSoloaderTime = 0;

	/**
	 * Returns the milliseconds since the previous call and then restarts the clock. The first call
	 * returns 0; a call 250 ms after that returns 250.
	 */
	private static long getSoloaderDiffTime() {
		long soloaderDiffTime;
		if (sStartSoloaderTime > 0) {
			soloaderDiffTime = System.currentTimeMillis() - sStartSoloaderTime;
		} else {
			soloaderDiffTime = 0;
		}
		sStartSoloaderTime = System.currentTimeMillis();
		return soloaderDiffTime;
	}

	public boolean isCapturePluginInstalled() {
		return true;
	}

	public void init() {
		// Registers a new UgcPoxy with the SDK, which is how the SDK gets its host callbacks and
		// report instance.
		Capture.init(FortuneCatApplication.Companion.getContext(), new UgcPoxy());
	}

	public void startCapture(Activity activity, String playerType, boolean updateTitle, boolean showToast) {

	}

	public void setHideAlbum(boolean hideAlbum) {
		isHideAlbum = hideAlbum;
	}

	public void setmPublishHint(final String mPublishHint) {
		this.mPublishHint = mPublishHint;
	}

	public void setTopicSelect(TopicSelect topicSelect) {
		mTopicSelect = topicSelect;
	}

	public void initStartData() {
		// The topic is sent as its JSON string, or null when none has been set. 1 is passed as a
		// fixed argument in the same position that getStartData and the startCaptureActivity
		// overloads use.
		CapturePlugin.initStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1,
				mTopicSelect != null ? mTopicSelect.toJson().toString() : null, mPublishBtnTxt, mAdExtInfo,
				mSchemeCameraDirection, mShowInCameraEntrance, mUpdateData);
	}

	/**
	 * Sync display
	 */
	public boolean isSyncShowHome() {
		// Rebuilds the start data on each of the two calls. syncShowWhere 3 or 1 gives true; any
		// other value gives false.
		return getSyncShowWhere() == 3 ||
				getSyncShowWhere() == 1;
	}

	/**
	 * Both display, home page display, concern only display
	 *
	 * @return where sync is shown, 3 when there is no start data
	 */
	public int getSyncShowWhere() {
		UgcStartDataManager.StartData startData = getStartData();
		// Falls back to 3 when the parsed start data is null, so with no start data the sync is
		// shown on the home page.
		return startData != null ? startData.syncShowWhere : 3;
	}

	/**
	 * Whether pop-up limit is required for sync display
	 *
	 * @return popLimit
	 */
	public int getPopLimit() {
		// Builds the start data the same way as getStartData, but reads popLimit without the null
		// check the other getters use.
		UgcStartDataManager.StartData startData = UgcStartDataManager.StartData.parseJSON(UgcStartDataManager.structureStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1));
		return startData.popLimit;
	}

	public UgcStartDataManager.StartData getStartData() {
		// Built anew from the current fields on each call, so a setter's change shows up on the
		// next call.
		return UgcStartDataManager.StartData.parseJSON(UgcStartDataManager.structureStartData(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1));
	}

	/**
	 * Get sync parameters, suspense window time
	 *
	 * @return Duration
	 */
	public int getSyncTopWindowDuration() {
		UgcStartDataManager.StartData startData = getInstance().getStartData();
		// Defaults to 5 when no start data can be parsed.
		return startData != null ? startData.topWindowDuration : 5;
	}

	public void setUpdateData(String data) {
		mUpdateData = data;
	}

	public void startDrafListActivity(Context context, String from) {
		// Passes the update data last stored by setUpdateData, which may still be null.
		CapturePlugin.startDrafListActivity(context, from, mUpdateData);
	}

	public void setCaptureData(String key, String value, String value1) {
	}

	public void startCaptureActivity(MusicData musicData, FaceItem faceItem) {
		// Music data and face item become JSON strings, and a null face item becomes null. The
		// three nulls take the place of the text hint, from and _t that the other overload
		// supplies.
		CapturePlugin.startCaptureActivity(isHideAlbum, mPublishHint, mPreTab, mPreLoc, 1,
				mTopicSelect != null ? mTopicSelect.toJson().toString() : null, MusicData.toJSON(musicData), faceItem != null ? faceItem.toJson().toString() : null,
				null, null, null, ArBrandConfig.getArBrandType(), mPublishBtnTxt, mAdExtInfo);
	}

	public void startCaptureActivity(String textHint, String loc, String from, String _t) {

		// This overload uses the loc argument in place of the stored mPreLoc and sends null for
		// topic, music and face item.
		CapturePlugin.startCaptureActivity(isHideAlbum, mPublishHint, mPreTab, loc, 1, null, null,
				null, textHint, from, _t, ArBrandConfig.getArBrandType(), mPublishBtnTxt, mAdExtInfo);
	}

	public void startCaptureActivity(boolean openMusicSelect, MusicData musicData) {
		// Unlike the other overloads, this one hands over the topic and music objects themselves,
		// not JSON strings.
		CapturePlugin.startCaptureActivity(openMusicSelect, musicData, isHideAlbum, mPublishHint, mPreTab, mTopicSelect == null ? null : mTopicSelect, ArBrandConfig.getArBrandType(), mPublishBtnTxt, mAdExtInfo);
	}

	public void startVideoClipActivity(String filePath) {
		CapturePlugin.startVideoClipActivity(filePath);

	}
	public void startVideoClipActivity(String filePath, String style) {
		CapturePlugin.startVideoClipActivity(filePath,style);
	}


	public ReportProvided report() {
		return ReportProvided.getInstance();
	}

	public int getOpenCaptureSource() {
		return mOpenCaptureSource;
	}

	public void setOpenCaptureSource(int openCaptureSource) {
		mOpenCaptureSource = openCaptureSource;
	}

	public void authorityUpdateConfig() {
		if (isCapturePluginInstalled()) {
			CapturePlugin.authorityUpdateConfig();
		}
	}

	public void setAuthorityAlbumResult(boolean result) {
		if (isCapturePluginInstalled()) {
			CapturePlugin.setAuthorityAlbumResult(result);
		}
	}

	public void openAppDetailPage(Context context) {

		PermissionSettingUtils.openAppDetailPage(context);


	}

	public void initPostManager(final String sCommonParamsFolder) {
		if (isCapturePluginInstalled()) {
			CapturePlugin.initPostManager(sCommonParamsFolder);
		}
	}

	public void retryOfPostManager() {
		CapturePlugin.retryOfPostManager();
	}

	/**
	 * Destroy Method
	 */
	public void releaseOfPostManager() {
		if (isCapturePluginInstalled()) {
			CapturePlugin.releaseOfPostManager();
		}
	}

	/**
	 * Convert Progress Report
	 */
	public void onConvertProgress(int progress) {
		CapturePlugin.onConvertProgress(progress);
	}

	public void onConvertSuccess() {
		CapturePlugin.onConvertSuccess();
	}

	public void onConvertFailed() {
		CapturePlugin.onConvertFailed();
	}

	public void onConvertAborted() {
		CapturePlugin.onConvertAborted();
	}

	/**
	 * Reports a successful mux together with the output path.
	 *
	 * @param path
	 */
	public void onMuxerSuccess(String path) {
		// Every muxer callback builds a JSON object holding a status code and sends its string
		// form to onMuxerStatus. A success with path "/a.mp4" sends a status of STATUS_SUC and a
		// path of "/a.mp4".
		JSONObject jo = new JSONObject();
		try {
			jo.put("status", CapturePlugin.STATUS_SUC);
			jo.put("path", path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CapturePlugin.onMuxerStatus(jo.toString());
	}

	public void onMuxerFail() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("status", CapturePlugin.STATUS_FAIL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CapturePlugin.onMuxerStatus(jo.toString());
	}

	public void onMuxerAbort() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("status", CapturePlugin.STATUS_ABORT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CapturePlugin.onMuxerStatus(jo.toString());
	}

	/*Muxer progress callback*/
	public void onMuxerProgress(int progress) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("status", CapturePlugin.STATUS_PROGRESS);
			// A call with progress 40 sends a status of STATUS_PROGRESS with a progress of 40.
			jo.put("progress", progress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CapturePlugin.onMuxerStatus(jo.toString());
	}


	public void revertBackUp() {
		if (isCapturePluginInstalled()) {
			CapturePlugin.revertBackUp();
		}
	}

	public void insertDbDraftBackUp(String fsid, boolean flag) {
		CapturePlugin.insertDbDraftBackUp(fsid, flag);
	}

	public void queryByDraftNameAndUserId(String fsid, String uk) {
		if (isCapturePluginInstalled()) {
			CapturePlugin.queryByDraftNameAndUserId(fsid, uk);
		}
	}

	public void setDraftFilePath(String path) {
		CapturePlugin.setDraftFilePath(path);
	}

	public void onLiginChanged(boolean isLoginIn) {
		CapturePlugin.onLiginChanged(isLoginIn);
	}

	public void setShowInCameraEntrance(final String showInCameraEntrance) {
		mShowInCameraEntrance = showInCameraEntrance;
	}

	public void stopMusic() {
		CapturePlugin.stopMusic();
	}

	public void loginForFirstlyShootGuide(boolean is_login, int from, String scheme) {
		CapturePlugin.loginForFirstlyShootGuide(is_login, from, scheme);
	}

	public void updateDraftwithUserId(Context context, String uk) {
		CapturePlugin.updateDraftwithUserId(context, uk);
	}


	public String getMergedUpdateData() {
		// The sync publish setting is added to the stored capture config under the key
		// "videoPublishAsync".
		String captureConfig = UgcSharedPreferences.getCaptureConfig();
		String syncVideoPublishConfig = UgcSharedPreferences.getSyncVideoPublishConfig();
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(captureConfig);
			jsonObject.put("videoPublishAsync", syncVideoPublishConfig);
			result = jsonObject.toString();
		} catch (JSONException e) {
		}
		return result;
	}

	public void setPublishBtnTxt(String publishBtnTxt) {
		mPublishBtnTxt = publishBtnTxt;
	}

	public String getPublishBtnTxt() {
		return mPublishBtnTxt;
	}

	public void resetFirstlyShootGuideHttpStatus() {
		CapturePlugin.resetFirstlyShootGuideHttpStatus();
	}

	public void setPreTab(final String preTab) {
		mPreTab = preTab;
	}

	public void setPreLoc(final String preLoc) {
		mPreLoc = preLoc;
	}

	public void updateSelectTopic(final String topic, final String publishDialogTopic) {
		CapturePlugin.updateSelectTopic(topic, publishDialogTopic);
	}

	public void startPreviewActivity(final String localVideoFile, final String data) {
		CapturePlugin.startPreviewActivity(localVideoFile, data);

	}

	public void startArSetting(final String ugcJSon) {
		CapturePlugin.startVideoClipActivity(ugcJSon);
	}

	public String getAdExtInfo() {
		return mAdExtInfo;
	}

	public void setAdExtInfo(String adExtInfo) {
		mAdExtInfo = adExtInfo;
	}

	public void setAsyncPublish(final String publishType) {
		CapturePlugin.setAsyncPublish(publishType);
	}

	public void clearPublishedFolder() {
		if (isCapturePluginInstalled()) {
			CapturePlugin.clearPublishedFolder();
		}
	}

	public void finishAllActivity() {
		if (isCapturePluginInstalled()) {
			CapturePlugin.finishAllActivity();
		}
	}

}
