/*
 * Implements the capture SDK's host callback by answering its queries with fixed values or with
 * host app state, such as the API base, the current user id and the location JSON, and by handing
 * image loading to Glide-based helpers. UgcPoxy creates a new instance each time the SDK asks for
 * its callback, so the class keeps no state of its own. The navigation, login, scheme and player
 * callbacks have empty bodies.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.ui.videocapture.ApiConstant;
import com.baidu.fortunecat.ui.videocapture.login.UserEntity;
import com.baidu.fortunecat.ui.videocapture.util.ImageLoaderUtil;
import com.baidu.ugc.api.UgcSdkCallback;
import com.baidu.ugc.utils.HaokanGlide;
import com.bumptech.glide.request.RequestOptions;

import common.lbs.LocationManager;

import org.json.JSONObject;

public class CaptureProvided implements UgcSdkCallback {
	private final static String TAG = "CaptureBrige";

	@Override
	public String getApiBase() {
		return ApiConstant.getApiBase();
	}


	/**
	 * Returns true whatever the user's state, so the SDK treats every user as logged in.
	 */
	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public String getUserId() {
		// A missing uid becomes the empty string, so the SDK never gets null here.
		// UserEntity.get() is read twice, once for the check and once for the value.
		return UserEntity.get().uid == null ? "" : UserEntity.get().uid;
	}

	@Override
	public String getUserUK() {
		return null;
	}

	@Override
	public String getLocationJson() {
		// Hands back whatever JSON string the location manager holds for the application context.
		return LocationManager.get(FortuneCatApplication.Companion.getContext()).getLocationJson();
	}

	@Override
	public String getGoSettingKillProcessKey() {
		// Fixed preference key that the SDK is given for its go-to-settings kill-process flag.
		return "go_setting_kill_process";
	}

	@Override
	public void toLogin(Context context, int requestCode) {
	}

	@Override
	public void toLogin(Context context, int requestCode, String extra) {
	}

	@Override
	public void logout() {

	}

	@Override
	public void login(Context context) {
	}

	@Override
	public void jumpToWebView(Context context, String url, String typeStr) {
	}

	@Override
	public void schemeJumpToHome(Context context, int index) {
	}

	@Override
	public void schemeJump(String scheme, Context context) {
	}

	@Override
	public void schemeJump(String scheme, Context context, Bundle bundle) {
	}

	@Override
	public void releaseMiniVideoPlayer() {
	}

	@Override
	public void updateVideoCover(Context context, String url, RequestOptions mCfg, ImageView iv) {
		// thumbnail(0.1f) first shows a preview at a tenth of full size and then swaps in the full
		// image.
		HaokanGlide.with(context).load(url).apply(mCfg).thumbnail(0.1f).into(iv);
	}

	@Override
	public SpannableString parseEmotion(Context mContext, CharSequence title, TextView mContentTv) {
		// No emotion parsing is done: the title comes back as a SpannableString with no spans.
		return new SpannableString(title);
	}

	@Override
	public void displayImage(Context mContext, String url, ImageView mAvatarImg, RequestOptions mOptions) {
		// Delegates to the app's shared image loader, so avatar loading follows the same options
		// the rest of the app uses.
		ImageLoaderUtil.displayImage(mContext, url, mAvatarImg, mOptions);
	}


	@Override
	public void saveHasShoot() {
	}

	@Override
	public String executeNetworkRequest(String url, JSONObject extendParams, boolean isUpdateClientInfo) {
		// Returns null for every request, so the SDK gets no response body through this path.
		return null;
	}
}
