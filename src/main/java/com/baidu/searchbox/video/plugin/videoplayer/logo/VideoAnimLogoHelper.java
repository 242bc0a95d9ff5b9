/*
 * Decides when to show an animated Lottie logo during video playback, downloads the logo's
 * resource package, and places and plays the animation in a player container. Settings are stored
 * in shared preferences and cached in static fields, so every helper instance shares one switch,
 * one daily count and one show position. A pending "next" configuration is downloaded when
 * showAble(index, total) reaches its load position, and after a successful unzip
 * setAnimLogoCurData makes it the current one. An instance calls addLogoAnim to attach the view
 * and load the animation, calls play to start it, and calls removeAnimLogo to detach it.
 */
package com.baidu.searchbox.video.plugin.videoplayer.logo;

import android.animation.Animator;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.android.util.io.FileUtils;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.callback.IDownloadCallback;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Helper tool for controlling Lottie Animation.
 * <p/>
 * Core Logic are: 1. load if exist new res 2. parse logo info 3. add animation
 * to container. 4. start animation with video.
 *
 */
public final class VideoAnimLogoHelper {
	private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;
	public static final String TAG = "VideoLogo";
	/**
	 * Fallback fraction of the list at which the pending resource download starts when no show
	 * percentage is set; with 30 items the download fires at index 3.
	 */
	private static final float DEFAULT_LOAD_RES_PERSENt = 0.1f;
	private static final String NAME = "#_VideoLogoHelper_# ";

	public static final String KEY_VIDEO_ANIM_LOGO_DATA = "video_anim_logo_data";
	public static final String KEY_VIDEO_ANIM_LOGO_VERSION = "video_anim_logo_version";
	public static final String KEY_VIDEO_ANIM_LOGO_NEXT_DATA = "video_anim_logo_next_data";
	public static final String KEY_VIDEO_ANIM_LOGO_NEXT_VERSION = "video_anim_logo_next_version";
	public static final String KEY_VIDEO_ANIM_LOGO_START_TIME = "video_anim_logo_start_time";
	public static final String KEY_VIDEO_ANIM_LOGO_ENABLE = "video_anim_logo_enable";
	public static final String KEY_ANIM_LOGO_RES_PATH = "video_anim_logo_res_path";
	public static final String KEY_ANIM_LOGO_CUR_NUM = "video_anim_logo_show_num";
	public static final String KEY_ANIM_LOGO_MAX_NUM = "video_anim_logo_max_num";
	public static final String KEY_ANIM_LOGO_PERSENT_SHOW = "video_anim_logo_persent_show";

	public static final String DEFAULT_VERSION = "0";
	public static final String ENABLE_VALUE = "1";
	public static final String DISABLE_VALUE = "0";
	/**
	 * Negative sentinel meaning a cached value has not been read yet; the lazy getters read from
	 * preferences while their field is below zero.
	 */
	public static final int UNINIT_VALUE_I = -1;
	/**
	 * 86,400,000 milliseconds; the daily show counter resets once more than this has passed since
	 * the stored start time.
	 */
	public static final long ONE_DAY_MS = 60 * 60 * 24 * 1000;

	public static final String COLUMN_FILE_NAME_HINT = "hint";
	// File Info.
	public static final String LOTTIE_JSON_FILE_NAME = "videoAnimation.json";

	/**
	 * Cached current version; null means it has not been read yet, and setAnimLogoCurData
	 * overwrites it together with the stored value.
	 */
	private static String sVersion;
	private static SharedPrefsWrapper mSharedPrefsWrapper;
	private static boolean sTotalSwitch = false;
	private static int sMaxNum = UNINIT_VALUE_I;
	private static int sCurNum = UNINIT_VALUE_I;
	private static float sPercentOfShow = UNINIT_VALUE_I;
	private static long sStartTime = UNINIT_VALUE_I;
	/**
	 * True while a next version is stored and its package has not been requested yet;
	 * showAble(index, total) checks it before starting the download.
	 */
	private static boolean sNeedDownloadNextRes;

	private LottieAnimationView mLogoLottieAnimationView;

	private VideoAnimLogoInfo mVideoAnimLogoInfo;

	static {
		mSharedPrefsWrapper = new SharedPrefsWrapper("");
		sTotalSwitch = mSharedPrefsWrapper.getBoolean(KEY_VIDEO_ANIM_LOGO_ENABLE, false);
		sNeedDownloadNextRes = !TextUtils.isEmpty(getAnimLogoNextVersion());
		if (DEBUG) {
			BdVideoLog.d(TAG, NAME + " init sTotalSwitch=" + sTotalSwitch + ", next_V=" + sNeedDownloadNextRes);
		}
	}

	public static boolean isAnimLogoEnable() {
		return sTotalSwitch;
	}

	public static String getAnimLogoCurVersion() {
		if (sVersion == null) {
			sVersion = mSharedPrefsWrapper.getString(KEY_VIDEO_ANIM_LOGO_VERSION, "");
		}
		return sVersion;
	}

	public static String getAnimLogoJsonPath() {
		return mSharedPrefsWrapper.getString(KEY_ANIM_LOGO_RES_PATH, null);
	}

	public static String getAnimLogoCurData() {
		return mSharedPrefsWrapper.getString(KEY_VIDEO_ANIM_LOGO_DATA, null);
	}

	public static String getAnimLogoNextData() {
		return mSharedPrefsWrapper.getString(KEY_VIDEO_ANIM_LOGO_NEXT_DATA, null);
	}

	public static float getAnimLogoPercentOfShow() {
		if (sPercentOfShow < 0) {
			sPercentOfShow = mSharedPrefsWrapper.getFloat(KEY_ANIM_LOGO_PERSENT_SHOW, 0);
		}
		return sPercentOfShow;
	}

	public static int getAinmLogoMaxNum() {
		if (sMaxNum < 0) {
			sMaxNum = mSharedPrefsWrapper.getInt(KEY_ANIM_LOGO_MAX_NUM, 0);
		}
		return sMaxNum;
	}

	public static int getAnimLogoCurNum() {
		if (sCurNum < 0) {
			sCurNum = mSharedPrefsWrapper.getInt(KEY_ANIM_LOGO_CUR_NUM, 0);
		}
		return sCurNum;
	}

	public static long getAnimLogoStartTime() {
		if (sStartTime < 0) {
			sStartTime = mSharedPrefsWrapper.getLong(KEY_VIDEO_ANIM_LOGO_START_TIME, 0);
		}
		return sStartTime;
	}

	public static String getAnimLogoNextVersion() {
		return mSharedPrefsWrapper.getString(KEY_VIDEO_ANIM_LOGO_NEXT_VERSION, null);
	}

	public VideoAnimLogoInfo getAnimLogoInfo() {
		// Returns null when the current data does not parse, and addLogoAnim then falls back to
		// its default size; on success it attaches the recorded unzip directory.
		VideoAnimLogoInfo info = VideoAnimLogoInfo.parseContent(getAnimLogoCurData(), getAnimLogoCurVersion());
		if (info != null) {
			info.setLocalPatch(getAnimLogoJsonPath());
		}
		return info;
	}

	public static void setAnimLogoEnable(boolean enable) {
		if (sTotalSwitch != enable) {
			sTotalSwitch = enable;
			mSharedPrefsWrapper.putBoolean(KEY_VIDEO_ANIM_LOGO_ENABLE, enable);
		}
	}

	/**
	 * @param path    Local patch to unzip json resource.
	 */
	public static boolean setAnimLogoCurData(String version, String jsonData, String path) {
		if (DEBUG) {
			BdVideoLog.d(TAG, NAME + " setAnimLogoCurData " + getAnimLogoCurVersion() + " -> " + version + ", \n-> "
					+ jsonData + ", \n->path: " + path);
		}
		// A null version never matches, so it always rewrites the stored data; an equal version
		// changes nothing and returns false.
		if (version != null && version.equals(getAnimLogoCurVersion())) {
			return false;
		} else {
			sVersion = version;
			mSharedPrefsWrapper.putString(KEY_VIDEO_ANIM_LOGO_VERSION, version);
			mSharedPrefsWrapper.putString(KEY_VIDEO_ANIM_LOGO_DATA, jsonData);
			mSharedPrefsWrapper.putString(KEY_ANIM_LOGO_RES_PATH, path);//unzip path.

			VideoAnimLogoInfo info = VideoAnimLogoInfo.parseContent(jsonData, version);
			// Only a configuration that parses updates the switch, the daily limit and the show
			// fraction; the count already shown today is kept.
			if (info != null) {
				setAnimLogoEnable(info.isTotalSwitch());
				setAnimLogoMaxNum(info.getMaxNumPerDay());
				setAnimLogoPercentOfShow(info.getPercentOfShow());
			} else {
				// Unparseable data turns the logo off and zeroes both the counter and the start
				// time, so the next showAble call opens a new day.
				setAnimLogoEnable(false);
				setAnimLogoCurNum(0);
				setAnimLogoStartTime(0);
				// invalid param
			}
			return true;
		}
	}

	public static boolean setAnimLogoNextData(String version, String jsonData) {
		if (DEBUG) {
			BdVideoLog.d(
					TAG,
					NAME + " setAnimLogoNextData " + getAnimLogoNextVersion() + "\n-> " + version + ", " + jsonData);
		}

		if (version != null && version.equals(getAnimLogoNextVersion())) {
			return false;
		} else {
			// An empty or null version clears the download flag; deleteTempData relies on this to
			// stop further download attempts.
			sNeedDownloadNextRes = !TextUtils.isEmpty(version);
			mSharedPrefsWrapper.putString(KEY_VIDEO_ANIM_LOGO_NEXT_VERSION, version);
			mSharedPrefsWrapper.putString(KEY_VIDEO_ANIM_LOGO_NEXT_DATA, jsonData);
			return true;
		}
	}

	public static void setAnimLogoCurNum(int num) {
		if (sCurNum != num || sCurNum == UNINIT_VALUE_I) {
			sCurNum = num;
			mSharedPrefsWrapper.putInt(KEY_ANIM_LOGO_CUR_NUM, num);
		}
	}

	public static void setAnimLogoMaxNum(int num) {
		if (sMaxNum != num || sMaxNum == UNINIT_VALUE_I) {
			sMaxNum = num;
			mSharedPrefsWrapper.putInt(KEY_ANIM_LOGO_MAX_NUM, num);
		}
	}

	public static void setAnimLogoPercentOfShow(float num) {
		sPercentOfShow = num;
		mSharedPrefsWrapper.putFloat(KEY_ANIM_LOGO_PERSENT_SHOW, num);
	}

	public static void setAnimLogoStartTime(long num) {
		sStartTime = num;
		mSharedPrefsWrapper.putLong(KEY_VIDEO_ANIM_LOGO_START_TIME, num);
	}

	public static String getResPath(String version) {
		// Each version unzips into its own subfolder of the app cache, for example
		// .../animlogores/5 for version 5; isInResDir checks paths against the parent folder.
		return FileUtils.getCacheDir(AppRuntime.getAppContext()) + "/animlogores" + "/" + version;
	}

	public static String getLoadZipName(String versionName) {
		// For version 5 the downloaded package is named animlogores_5.zip.
		return "animlogores_" + versionName + ".zip";
	}

	public static boolean showAble() {
		if (!isAnimLogoEnable()) {
			return false;
		}
		// Opens a new one-day window when the old one has expired; because the stored start time
		// defaults to 0, the first call always does this.
		if ((System.currentTimeMillis() - getAnimLogoStartTime()) > ONE_DAY_MS) {
			setAnimLogoStartTime(System.currentTimeMillis());
			setAnimLogoCurNum(0);
		}
		// With a limit of 3 and 3 shows already counted this stays false until the window rolls
		// over; a limit of 0 never allows a show.
		return getAnimLogoCurNum() < getAinmLogoMaxNum();
	}

	/**
	 * Starts loading pending resources at the configured position; otherwise
	 * returns whether the logo should show at index == percentOfShow * total.
	 */
	public static boolean showAble(int index, int total) {
		if (sNeedDownloadNextRes) {
			// The int cast truncates the product: with 30 items and fraction 0.5 the download
			// fires at index 15, and with fraction 0 it falls back to 0.1 and fires at index 3.
			boolean show = ((getAnimLogoPercentOfShow() != 0) && (index == (int) (getAnimLogoPercentOfShow() * total)))
					|| ((getAnimLogoPercentOfShow() == 0)
					&& (index == (int) (DEFAULT_LOAD_RES_PERSENt * total)));
			if (show) {
				// The item that starts a download shows no logo; if loadLottieRes returns false
				// the flag stays set and the check repeats at the next matching index.
				if (loadLottieRes()) {
					sNeedDownloadNextRes = false;
					return false;
				}
			}
		}
		// With a fraction of 0 the logo can only show at index 0.
		return showAble() && index == (int) (getAnimLogoPercentOfShow() * total);
	}

	/*********************************** For Download ****************************************/
	private static boolean loadLottieRes() {
		// Returns true when the pending configuration needs no further attempts: the download was
		// handed off, or the stored data has no URL or does not parse. It returns false, so the
		// caller tries again later, when there is no application context or the download context
		// returns no values.
		Context appContext = AppRuntime.getAppContext();
		if (appContext == null) {
			return false;
		}
		VideoAnimLogoInfo logoInfo = VideoAnimLogoInfo
				.parseContent(getAnimLogoNextData(), getAnimLogoNextVersion());
		boolean isTaskShow;
		if (logoInfo == null) {
			isTaskShow = true;
		} else {
			String url = logoInfo.getLottieUrl();
			final String nextVersionName = logoInfo.getVersion();
			if (!TextUtils.isEmpty(url)) {
				// Held weakly because the download completion may run long after this call.
				final WeakReference<Context> contextRef = new WeakReference<Context>(appContext.getApplicationContext());
				final String pkgFileName = getLoadZipName(nextVersionName);
				if (DEBUG) {
					BdVideoLog.d(TAG, NAME + " loadLottieRes: " + pkgFileName + ", from: " + url);
				}

				ContentValues values = new ContentValues();
				values.put(COLUMN_FILE_NAME_HINT, pkgFileName);
				// The download context may replace or reject the values; a null result gives up
				// this attempt without clearing the pending data.
				values = VideoPlayerRuntime.getVideoPlayerContext().buildDownloadEndToastHide(values);
				if (values != null) {
					VideoPlayerRuntime.getVideoPlayerContext().startDownload(url, values, new IDownloadCallback() {
						@Override
						public void onSuccess(Uri uri) {
							if (DEBUG) {
								BdVideoLog.d(TAG, NAME + " loadLottieRes onSuccess : " + uri);
							}
							// Moves the file query and unzip work onto the RxJava io scheduler.
							Observable.just(uri)
									.subscribeOn(Schedulers.io())
									.subscribe(new Action1<Uri>() {
										@Override
										public void call(Uri nameUri) {
											// A missing URI, or one whose parsed id is negative,
											// clears the pending configuration so it is not
											// downloaded again.
											if (nameUri == null) {
												deleteTempData(null);
												return;
											}
											final long downLoadId = ContentUris.parseId(nameUri);
											if (downLoadId < 0) {
												deleteTempData(null);
												return;
											}
											Context context = contextRef.get();
											if (context == null) {
												deleteTempData(null);
											}
											String path = VideoPlayerRuntime.getVideoPlayerContext().queryFilePathByDownloadID(context, String.valueOf(downLoadId));
											if (DEBUG) {
												BdVideoLog.d(TAG, NAME + " loaded Path : " + path + ", exist " + new File(path).exists());
											}
											// The unzip target comes from the pending version, so
											// it must pass the canonical-path check in isInResDir
											// before anything is extracted.
											String unzipPath = getResPath(nextVersionName);
											boolean result = isInResDir(unzipPath) && FileUtils.unzipFile(path, unzipPath);
											if (DEBUG) {
												BdVideoLog.d(TAG, NAME + " loadLottieRes unzip : " + result + ", to " + unzipPath);
											}
											// Only a successful unzip makes the pending data
											// current; in both outcomes the pending data, the zip
											// file and the download record are removed afterwards.
											if (result) {
												setAnimLogoCurData(getAnimLogoNextVersion(),
														getAnimLogoNextData(), unzipPath);
											}
											deleteTempData(path);
											VideoPlayerRuntime.getVideoPlayerContext().deleteDownload(true, downLoadId);
										}
									});
						}

						@Override
						public void onPause(Uri uri, int type) {
						}

						@Override
						public void onProgress(Uri uri, long progress, long finishSize) {
						}

						@Override
						public void onProgressChanged(Uri uri, int progress) {
						}
					});
				} else {
					return false;
				}
				return true;
			} else {
				// invalid param
				isTaskShow = true;
			}
		}
		return isTaskShow;
	}

	private static boolean isInResDir(String path) {
		try {
			// Both paths are made canonical, which removes segments such as "..", and only a path
			// strictly below the root passes; the root itself or a sibling such as animlogores2
			// fails the separator prefix test. Any IOException counts as outside.
			File base = new File(FileUtils.getCacheDir(AppRuntime.getAppContext()) + "/animlogores").getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static void deleteTempData(String filePath) {
		// Clearing the next version also clears sNeedDownloadNextRes through setAnimLogoNextData.
		setAnimLogoNextData(null, null);
		if (filePath != null) {
			FileUtils.deleteFile(filePath);
		}
	}

	/*********************************** For Content ****************************************/
	public void setAnimLogoVisibility(boolean isVisible) {
		if (mLogoLottieAnimationView != null) {
			// INVISIBLE rather than GONE, so the view keeps its place in the layout.
			mLogoLottieAnimationView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void removeAnimLogo() {
		if (DEBUG) {
			BdVideoLog.d(TAG, NAME + " removeAnimLogo " + mLogoLottieAnimationView);
		}
		LottieAnimationView animationView = mLogoLottieAnimationView;
		// The field is cleared first, so a composition load still in progress sees null and only
		// closes its stream.
		mLogoLottieAnimationView = null;
		if (animationView == null) {
			return;
		}
		if (animationView.isAnimating()) {
			animationView.cancelAnimation();
		}
		ViewParent parent = animationView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(animationView);
		}
	}

	public boolean addLogoAnim(final ViewGroup container, final boolean fullScreen,
			OnCompositionLoadedListener listener, Animator.AnimatorListener animatorListener,
			View.OnClickListener logoClickListener) {
		if (DEBUG) {
			BdVideoLog.d(TAG, NAME + " addLogoAnim ...");
		}
		// Counts against the daily limit as soon as an attach is attempted, even if the JSON file
		// turns out to be missing and false is returned.
		setAnimLogoCurNum(getAnimLogoCurNum() + 1);
		// The view is created once per helper, so the animator and click listeners passed on later
		// calls are never attached.
		if (mLogoLottieAnimationView == null) {
			mLogoLottieAnimationView = new LottieAnimationView(container.getContext());
			mLogoLottieAnimationView.addAnimatorListener(animatorListener);
			mLogoLottieAnimationView.setOnClickListener(logoClickListener);
		}
		ViewParent parent = mLogoLottieAnimationView.getParent();
		// Re-parenting and sizing happen only when the view moves to a different container; a
		// repeat call on the same container keeps the existing layout.
		if (parent != container) {
			if (parent != null) {
				((ViewGroup) parent).removeView(mLogoLottieAnimationView);
			}
			int widthInDP = 132;
			int heightInDP = 51;
			int topMarginInDP = 8;
			int rightMarginInDP = 8;
			mVideoAnimLogoInfo = getAnimLogoInfo();
			// The configured size and margins are used only when both width and height are
			// nonzero; otherwise the view is 132x51 dp with 8 dp margins.
			if (mVideoAnimLogoInfo != null && mVideoAnimLogoInfo.getWidth() != 0
					&& mVideoAnimLogoInfo.getHeight() != 0) {
				widthInDP = mVideoAnimLogoInfo.getWidth();
				heightInDP = mVideoAnimLogoInfo.getHeight();
				topMarginInDP = mVideoAnimLogoInfo.getMarginTop();
				rightMarginInDP = mVideoAnimLogoInfo.getMarginRight();
			}
			if (fullScreen) {
				float displayHeight = (float) DeviceUtil.ScreenInfo.getDisplayWidth(container.getContext()) * 9
						/ 16;
				// diff is the width divided by width*9/16, about 1.78, and the compound
				// assignments truncate to int, so 132 becomes 234, 51 becomes 90 and 8 becomes 14
				// dp.
				float diff = DeviceUtil.ScreenInfo.getDisplayWidth(container.getContext()) / displayHeight;
				widthInDP *= diff;
				heightInDP *= diff;
				topMarginInDP *= diff;
				rightMarginInDP *= diff;
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					DeviceUtil.ScreenInfo.dp2px(container.getContext(), widthInDP),
					DeviceUtil.ScreenInfo.dp2px(container.getContext(), heightInDP));
			// The view is anchored to the right edge, so rightMargin is its offset from that edge.
			lp.gravity = Gravity.RIGHT;
			lp.topMargin = DeviceUtil.ScreenInfo.dp2px(container.getContext(), topMarginInDP);
			lp.rightMargin = DeviceUtil.ScreenInfo.dp2px(container.getContext(), rightMarginInDP);
			mLogoLottieAnimationView.setLayoutParams(lp);
			container.addView(mLogoLottieAnimationView);
		}
		FileInputStream fileInputStream = null;
		final String lottieResDir = getAnimLogoJsonPath();
		final String lottieJsonPath = lottieResDir + "/" + LOTTIE_JSON_FILE_NAME;
		// The JSON path comes from the directory recorded with the current data; if the file is
		// absent, false is returned while the view stays attached.
		if (!new File(lottieJsonPath).exists()) {
			return false;
		}
		try {
			if (DEBUG) {
				BdVideoLog.d(TAG, NAME + " lottie_json " + lottieJsonPath + " exist is "
						+ new File(lottieJsonPath).exists());
			}
			fileInputStream = new FileInputStream(lottieJsonPath);
			final FileInputStream finalFileInputStream = fileInputStream;
			// The composition loads asynchronously, so returning true only means loading has
			// started; the stream is closed inside the callback, not here.
			LottieComposition.Factory.fromInputStream(fileInputStream,
					new OnCompositionLoadedListener() {
						@Override
						public void onCompositionLoaded(@Nullable LottieComposition composition) {
							// The view may have been removed during loading; in that case the
							// stream is closed and nothing else happens.
							LottieAnimationView animationView = mLogoLottieAnimationView;
							if (animationView == null) {
								try {
									finalFileInputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return;
							}
							animationView.setComposition(composition);
							animationView.setImageAssetDelegate(new ImageAssetDelegate() {
								@Override
								public Bitmap fetchBitmap(LottieImageAsset asset) {
									Bitmap bitmap = null;
									// Image paths join the resource directory with the asset's
									// folder and file name; a decode failure gives a null bitmap
									// instead of throwing.
									String imagePath = lottieResDir + "/" + asset.getDirName() + asset.getFileName();
									try {
										if (DEBUG) {
											BdVideoLog.d(TAG, NAME + " lottie_bmp " + imagePath + " exist is "
													+ new File(imagePath).exists());
										}
										bitmap = BitmapFactory.decodeFile(imagePath);
									} catch (Exception e) {
										if (DEBUG) {
											BdVideoLog.w(TAG, NAME + " lottie_bmp " + imagePath + " exist="
													+ new File(imagePath).exists() + "\nwith: " + e.getMessage());
										}
									}
									return bitmap;
								}
							});
							// The caller's listener runs only after the composition and the image
							// delegate are set on the view.
							if (listener != null) {
								listener.onCompositionLoaded(composition);
							}
							if (finalFileInputStream != null) {
								try {
									finalFileInputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Does nothing before addLogoAnim has created the view or after removeAnimLogo; the given
	 * progress is set before playback starts.
	 */
	public void play(float progress) {
		if (DEBUG) {
			BdVideoLog.d(TAG, NAME + " to play " + mLogoLottieAnimationView);
		}
		if (mLogoLottieAnimationView != null) {
			mLogoLottieAnimationView.setProgress(progress);
			mLogoLottieAnimationView.playAnimation();
		}
	}
}
