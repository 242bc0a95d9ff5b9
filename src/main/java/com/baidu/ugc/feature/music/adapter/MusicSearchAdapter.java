/*
 * A RecyclerView adapter that lists music search results plus one trailing load-more row, and
 * handles taps on each result: preview playback, download with a progress dialog, opening the
 * capture, preview or clip screen, and toggling collection. addSearchList fills mSearchList.
 * onItemClick records the tapped entry in mCurrentMusicPosition and the pending action in
 * mClickItemId, then starts a MusicDownloadManager download with this adapter as its
 * DownloadStatus. onCompleted reads those two fields back to play the track and open the next
 * screen. setManager must be called before addSearchList receives a non-empty list, and
 * setPageInfo must be called before any click. The host forwards onResume and onPause, so a
 * collect tap made while logged out is replayed after login and active downloads are cancelled.
 */
package com.baidu.ugc.feature.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.api.IReport;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.feature.music.MusicMessageEvents;
import com.baidu.ugc.feature.music.OnItemClickListener;
import com.baidu.ugc.feature.music.OnItemViewDisplayListener;
import com.baidu.ugc.feature.music.bean.MusicRecommendDesBean;
import com.baidu.ugc.feature.music.holder.MusicBaseHolder;
import com.baidu.ugc.feature.music.holder.MusicCommonHolder;
import com.baidu.ugc.feature.music.holder.MusicMoreHolder;
import com.baidu.ugc.feature.music.holder.MusicStyle;
import com.baidu.ugc.feature.music.manager.MusicDownloadManager;
import com.baidu.ugc.feature.music.manager.MusicPostBackManager;
import com.baidu.ugc.feature.music.manager.MusicSearchManager;
import com.baidu.ugc.feature.music.net.DataCallback;
import com.baidu.ugc.feature.music.net.MusicCollectRequester;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.MusicClipActivity;
import com.baidu.ugc.ui.activity.UgcVideoCaptureActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.dialog.DownloadFileProgressDialog;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MusicPlayManager;
import com.baidu.ugc.utils.NetUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * search
 */
public class MusicSearchAdapter extends RecyclerView.Adapter<MusicBaseHolder> implements OnItemClickListener, OnItemViewDisplayListener, MusicDownloadManager.DownloadStatus {
	/**
	 * Used to inflate holders, build the progress dialog and resolve the real Activity for screen
	 * launches.
	 */
	private Context mContext;
	private MusicSearchManager manager;
	/**
	 * Action codes stored in mClickItemId, so onCompleted knows which screen to open once a
	 * download finishes.
	 */
	private int VALUE_ITEM_ID_MUSIC_ITEM_START_SHOOT = 1;// 录制
	private int VALUE_ITEM_ID_MUSIC_MUSIC_ITEM_CLIP = 2; // 剪辑
	private List<MusicBaseBean> mSearchList = new ArrayList<>();
	private DownloadFileProgressDialog mProgressDialog;
	private MusicDownloadManager.DownloadStatus mDownloadStatusListener;
	/**
	 * Index into mSearchList of the entry last selected for preview. It starts at 0 and
	 * resetAdapterData sets it back to 0; when a description bean sits at index 0, the instanceof
	 * checks below skip it.
	 */
	private int mCurrentMusicPosition; // 当前播放的是哪首歌
	/**
	 * Set when the user closes the progress dialog; the next shoot or clip tap then goes through
	 * retryDownloadMusic instead of checking the local file.
	 */
	private boolean mIsClickCancelDownload = false;
	/**
	 * 0 means no pending action; onCompleted resets it to 0 after acting on it.
	 */
	private int mClickItemId = 0;
	private String mPageTab;
	private String mPreTab;
	private String catName;//分类名称
	/**
	 * 1 opens UgcVideoCaptureActivity after a successful pick; any other value opens
	 * UgcVideoPreviewActivity. It is also passed on to MusicClipActivity.
	 */
	private int mSourceType;
	private MusicDownloadManager.OnCancelDownloadListener mOnCancelDownloadListener;

	/////////////////歌曲收藏////////////////////////////
	private MusicCollectRequester mCollectRequester;
	/**
	 * Set when collect is tapped while logged out, so onResume can send the request after login.
	 */
	private boolean mIsClickCollect = false;
	private int mPosition;//点击item的位置
	/**
	 * Set to true by a successful collect response; only resetAdapterData clears it.
	 */
	public boolean mIsCollectSuccess = false;//是否收藏成功

	public MusicSearchAdapter(Context context) {
		mContext = context;

	}

	/**
	 * Only common holders get the click and display listeners; a view type that is none of the
	 * three yields null.
	 */
	@Override
	public MusicBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == MusicStyle.DESCRIBE.value()) {
			return MusicBaseHolder.createDesHolder(mContext, parent);
		} else if (viewType == MusicStyle.COMMON.value()) {
			MusicCommonHolder commonHolder = MusicBaseHolder.createCommonHolder(mContext, parent);
			commonHolder.setOnItemClickListener(this);
			commonHolder.setOnItemViewDisplayListener(this);
			return commonHolder;
		} else if (viewType == MusicStyle.MORE.value()) {
			return MusicBaseHolder.createMoreHolder(mContext, parent);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(MusicBaseHolder holder, int position) {
		// Every position before the last binds a list entry. The last position is always the more
		// row: it shows no-more only when a manager exists and reports no further pages, and shows
		// load-more otherwise, including when no manager is set.
		if (position < getItemCount() - 1) {
			holder.bind(position, mSearchList.get(position));
		} else {
			if (manager != null && !manager.isCanLoadMore()) {
				((MusicMoreHolder)holder).setNoMoreStatus();
			} else {
				((MusicMoreHolder)holder).setLoadMoreStatus();
			}
		}
	}

    @Override
	public void onViewAttachedToWindow(MusicBaseHolder holder) {
		holder.onViewAttached();
    }

    @Override
	public void onViewDetachedFromWindow(MusicBaseHolder holder) {
		holder.onViewDetached();
	}
	/**
	 * assemble the list of search
	 */
	public void addSearchList(List<MusicBaseBean> searchList) {
		// Null or empty input leaves the current list untouched; otherwise the contents are
		// replaced. With category 1 a description bean is prepended, shifting every result by one:
		// 10 results become 11 entries and getItemCount returns 12.
		if (searchList != null && searchList.size() > 0) {
			mSearchList.clear();
			mSearchList.addAll(searchList);

			if (manager.mCategory == 1) {
				mSearchList.add(0, new MusicRecommendDesBean());
			}

			notifyDataSetChanged();
		}
	}

	public int getCurrentPosition() {
		return mCurrentMusicPosition;
	}

	// 获取数据的数量
	@Override
	public int getItemCount() {
		//增加一个消息提示
		return mSearchList.size() + 1;
	}

	/**
	 * Entries report their own type field; the single extra index equal to the list size is the
	 * more row. With 3 entries, positions 0 to 2 use bean types and position 3 is MORE.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType;
		if (position < mSearchList.size()) {
			viewType = mSearchList.get(position).type;
		} else {
			viewType = MusicStyle.MORE.value();
		}
		return viewType;
	}

	@Override
	public void onItemClick(View view, int position) {
		int id = view.getId();
		final int itemPosition = position;
		// Kept so onResume can replay a collect request for this entry.
		mPosition = itemPosition;
		MusicBaseBean bean = mSearchList.get(position);
		final MusicData data;
		if (bean instanceof MusicData) {
			data = (MusicData) bean;
		} else {
			data = null;
		}
		// Non-music entries, such as the description row, ignore every click.
		if (data == null) {
			return;
		}

		// Tapping the info row selects the entry and starts or toggles its preview.
		if (id == R.id.music_item_info_layout) {
			data.mIsUsing = true;
			mIsClickCancelDownload = false;

			if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
				//上报点击事件
				List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
				ext.add(new AbstractMap.SimpleEntry<String, String>("name", data.title + "_" + data.singer));
				ext.add(new AbstractMap.SimpleEntry<String, String>("otherid", data.id));
				// Class pages add the category name as an extra type field; mPageTab must already
				// be set here.
				if (mPageTab.equals("video_music_class")) {
					ext.add(new AbstractMap.SimpleEntry<String, String>("type", catName));
				}
				IReport ugcReportCallback = UgcSdk.getInstance().getUgcSdkReportCallback();
				// The source field is null on class pages; otherwise category 2 reports
				// "search_result" and any other category "search_null".
				ugcReportCallback.doClickReport("music_play",
						mPageTab,
						null,
						mPageTab.equals("video_music_class") ? null : data.category == 2 ? "search_result" : "search_null",
						mPreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, ext);
			}


			// When switching to a different entry, the previous one is deselected, playback stops
			// and its unfinished download (progress below 100) is cancelled before the new index
			// is recorded. The size check guards against an index left over from a longer list.
			// Tapping the same entry keeps the index, so startToPlay toggles it.
			if (mCurrentMusicPosition != position && mSearchList.size() > mCurrentMusicPosition) {
				if (mSearchList.get(mCurrentMusicPosition) instanceof MusicData) {
					MusicData preData = (MusicData) mSearchList.get(mCurrentMusicPosition);
					preData.mIsUsing = false;
					preData.mIsPlaying = false;
					MusicPlayManager.getInstance().stop();
					if(preData.mProgress < 100){
						MusicDownloadManager.cancelDownloadMusic(preData);
					}
				}
				mCurrentMusicPosition = position;
			}

			// With an sk, the local path is derived from it and an existing file plays at once.
			// Otherwise, or without an sk, a download starts and reports back through this
			// adapter.
			if (!TextUtils.isEmpty(data.sk)) {
				data.localPath = UgcFileManager.getDetailDraftFilePath(data.sk);
				if (new File(data.localPath).exists()) {
					startToPlay(data);
				} else {
					MusicDownloadManager.startDownload(data, view, this);
				}
			} else {
				MusicDownloadManager.startDownload(data, view, this);
			}
			notifyDataSetChanged();
		} else if (id == R.id.music_item_start_shoot) {
			// Remembered so onCompleted continues to the capture or preview screen if the download
			// is still running.
			mClickItemId = VALUE_ITEM_ID_MUSIC_ITEM_START_SHOOT;
			if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {

				//上报点击事件
				List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
				ext.add(new AbstractMap.SimpleEntry<String, String>("name", data.title + "_" + data.singer));
				ext.add(new AbstractMap.SimpleEntry<String, String>("otherid", data.id));
				// is_follow comes from the music stored in the current draft, and is "0" when the
				// draft has none.
				MusicData musicData = getMusicBeanFromDb();
				if (musicData != null) {
					ext.add(new AbstractMap.SimpleEntry<String, String>("is_follow", musicData.isFollow?"1":"0"));
				} else {
					ext.add(new AbstractMap.SimpleEntry<String, String>("is_follow", "0"));
				}

				//添加type 分类名称
				if (mPageTab.equals("video_music_class")) {
					ext.add(new AbstractMap.SimpleEntry<String, String>("type", catName));
				}
				IReport ugcReportCallback = UgcSdk.getInstance().getUgcSdkReportCallback();
				ugcReportCallback.doClickReport("music_confirm",
						mPageTab,
						null,
						mPageTab.equals("video_music_class") ? null : data.category == 2 ? "search_result" : "search_null",
						mPreTab, null, UgcSdk.getInstance().getStartData().mPreLoc,
						ext);
			}

			// 用户取消过下载，重新下载
			if (mIsClickCancelDownload) {
				retryDownloadMusic(data, view);
			} else {
				// The file is used only when the path is set, the file exists and progress reached
				// 100. In any other case the progress dialog is shown, which then tracks the
				// download already started from the info tap, or a network error toast appears.
				if (!TextUtils.isEmpty(data.sk) && !TextUtils.isEmpty(data.localPath) && new File(data.localPath).exists()) {
					if (data.mProgress == 100) {
						downloadSuccessToAct(data);
					} else {
						showToastNotice(view);
					}
				} else {
					showToastNotice(view);
				}
			}

		} else if (id == R.id.music_item_clip) {
			// Same flow as the shoot button, but the final step opens the clip screen.
			mClickItemId = VALUE_ITEM_ID_MUSIC_MUSIC_ITEM_CLIP;
			if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {

				//上报点击事件
				List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
				// The type field is always sent here, empty outside class pages.
				ext.add(new AbstractMap.SimpleEntry<String, String>("type", "video_music_class".equals(mPageTab) ? catName : ""));
				
				IReport ugcReportCallback = UgcSdk.getInstance().getUgcSdkReportCallback();
				ugcReportCallback.doClickReport("music_edit",
						mPageTab,
						"search",
						"video_music_class".equals(mPageTab) ? null : data.category == 2 ? "search_result" : "search_null",
						mPreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, ext);
			}




			// 用户取消过下载，重新下载
			if (mIsClickCancelDownload) {
				retryDownloadMusic(data, view);

			} else {
				if (!TextUtils.isEmpty(data.sk) && !TextUtils.isEmpty(data.localPath) && new File(data.localPath).exists()) {
					if (data.mProgress == 100) {
						MusicClipActivity.launchActivity(BaseActivity.toRealActivity(mContext),
								data,
								mPageTab,
								mSourceType);
					} else {
						showToastNotice(view);
					}
				} else {
					showToastNotice(view);
				}
			}

		} else if (id == R.id.music_item_collect) {
			// A new requester is made on each collect tap; its callback captures itemPosition, not
			// mPosition.
			mCollectRequester = new MusicCollectRequester();
			//给请求收藏音乐设置回调
			mCollectRequester.setRequestMusicCollectCallback(new DataCallback() {

				@Override
				public void success(String result) {
					// Any result other than "1" is ignored without feedback.
					if (!result.equals("1")) {
						return;
					}
					mIsCollectSuccess = true;
					if (mSearchList.get(itemPosition) instanceof MusicData) {
						MusicData data = (MusicData) mSearchList.get(itemPosition);
						// The local status flips between "1" and "0" only after success, and an
						// event of type 101 is posted for other listeners.
						if ("1".equals(data.collectStatus)) {// 已收藏
							data.collectStatus = "0";
							MToast.showToastMessage(R.string.ugc_music_not_collect_success);
						} else {
							data.collectStatus = "1";
							MToast.showToastMessage(R.string.ugc_music_collect_success);
						}
						notifyDataSetChanged();
						EventBus.getDefault().post(new MusicMessageEvents().setType(101));
					}
				}

				@Override
				public void fail(int code, String msg) {
					MToast.showToastMessage(R.string.ugc_capture_network_error);
					notifyDataSetChanged();
				}
			});

			// When logged out, the host is asked to log in and the flag defers the request to
			// onResume, using the requester created above.
			if (!UgcSdk.isLogin()) {
				if (UgcSdk.getInstance().getUgcSdkCallback() != null){
					UgcSdk.getInstance().getUgcSdkCallback().toLogin(mContext, 2, "collection_music_login");
				}
				mIsClickCollect = true;
			} else {
				// The current status is sent; the local value changes only in the success
				// callback.
				mCollectRequester.request(data.id, data.collectStatus);
			}
		}
	}

	@Override
	public void onItemViewDisplay(View view, int position) {
		int id = view.getId();
		// Only the clip button reports a display event.
		if (id == R.id.music_item_clip) {
			MusicBaseBean bean = mSearchList.get(position);
			if (bean == null) {
				return;
			}
			if (bean instanceof MusicData) {
				MusicData data = (MusicData) bean;
				if (data == null){
					return;
				}
				if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {

					//上报展示事件
					List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
					ext.add(new AbstractMap.SimpleEntry<String, String>("type", "video_music_class".equals(mPageTab) ? catName : ""));
					IReport ugcReportCallback = UgcSdk.getInstance().getUgcSdkReportCallback();
					ugcReportCallback.doOtherKeyReport("display",
							"music_edit",
							mPageTab,
							null,
							"video_music_class".equals(mPageTab) ? null : data.category == 2 ? "search_result" : "search_null",
							mPreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, ext);
				}
			}
		}
	}

	public void setPageInfo(String pageTab, String preTab, int sourceType) {
		mPageTab = pageTab;
		mPreTab = preTab;
		mSourceType = sourceType;
	}

	/**
	 * Closes the dialog, forwards to the external listener, then plays the current entry and
	 * carries out the action recorded in mClickItemId. Resetting mClickItemId to 0 means later
	 * completions only play.
	 */
	@Override
	public void onCompleted(String path) {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
		if (mDownloadStatusListener != null) {
			mDownloadStatusListener.onCompleted(path);
		}

		// The size check keeps the stored index inside a list that may have been replaced since
		// the download started.
		if (mSearchList != null && mSearchList.size() > mCurrentMusicPosition) {
			if (mSearchList.get(mCurrentMusicPosition) instanceof MusicData) {
				startToPlay((MusicData) mSearchList.get(mCurrentMusicPosition));
			}
			MusicBaseBean dataBean = mSearchList.get(mCurrentMusicPosition);
			if (dataBean instanceof MusicData) {
				MusicData data = (MusicData) dataBean;
				if (VALUE_ITEM_ID_MUSIC_ITEM_START_SHOOT == mClickItemId) {
					downloadSuccessToAct(data);
				} else if (VALUE_ITEM_ID_MUSIC_MUSIC_ITEM_CLIP == mClickItemId) {
					MusicClipActivity.launchActivity(BaseActivity.toRealActivity(mContext),
							data,
							mPageTab,
							mSourceType);
				}
			}
		}
		mClickItemId = 0;


	}

	@Override
	public void onProgress(long current, long total, int percent) {
		// Progress is the byte ratio, for example 512 of 2048 gives 0.25; when total is 0 or less
		// the update is skipped.
		if (total > 0 && mProgressDialog != null) {
			mProgressDialog.setRoundProgress(current * 1.0f / total);
		}
	}

	@Override
	public void onFailed(DownloadException error) {
		// Rows are refreshed so their download state is redrawn after the failure.
		notifyDataSetChanged();
		MToast.showToastMessage(R.string.ugc_capture_download_fail);
	}

	private void showToastNotice(View view) {
		// Connected: show the dialog and wait for the download. Offline: show only a network error
		// toast.
		if (NetUtils.isNetworkConnected(view.getContext())) {
			showDownloadDialog();
		} else {
			MToast.showToastMessage(R.string.ugc_capture_network_error);
		}
	}

	private void downloadSuccessToAct(MusicData data) {
		// Preview playback stops before leaving. The chosen music is passed as JSON under the
		// "musicdata" extra.
		MusicPlayManager.getInstance().stop();
		Activity activity = BaseActivity.toRealActivity(mContext);
		Intent intent;

		if (mSourceType == 1) {
			intent = new Intent(activity, UgcVideoCaptureActivity.class);
		} else {
			intent = new Intent(activity, UgcVideoPreviewActivity.class);
		}
		intent.putExtra("musicdata", MusicData.toJSON(data));
		activity.startActivity(intent);

	}

	/**
	 * Unlike the info-row tap, this neither deselects the previous entry nor changes
	 * mCurrentMusicPosition, and it shows the dialog as soon as a download starts. It clears the
	 * cancel flag afterwards.
	 */
	private void retryDownloadMusic(MusicData data, View item) {
		data.mIsUsing = true;
		if (mSearchList.size() > mCurrentMusicPosition && mSearchList.get(mCurrentMusicPosition) instanceof MusicData) {
			MusicData preData = (MusicData) mSearchList.get(mCurrentMusicPosition);
			preData.mIsPlaying = false;
		}
		if (!TextUtils.isEmpty(data.sk)) {
			data.localPath = UgcFileManager.getDetailDraftFilePath(data.sk);
			if (new File(data.localPath).exists()) {
				startToPlay(data);
			} else {
				MusicDownloadManager.startDownload(data, item, this);
				showDownloadDialog();
			}
		} else {
			MusicDownloadManager.startDownload(data, item, this);
			showDownloadDialog();
		}
		mIsClickCancelDownload = false;
		notifyDataSetChanged();
	}

	private void showDownloadDialog() {
		// The dialog is created once and reused. Its close button cancels the current download and
		// sets the flag that routes the next shoot or clip tap through a retry.
		if (mProgressDialog == null) {
			mProgressDialog = new DownloadFileProgressDialog(mContext, new DownloadFileProgressDialog.ProgressDialogListener() {
				@Override
				public void onCloseClick() {
					cancelDownload();
					mIsClickCancelDownload = true;
					if (mOnCancelDownloadListener != null) {
						mOnCancelDownloadListener.cancelDownload();
					}
				}
			});
			mProgressDialog.setTitleText(R.string.music_downloading);
		}
		mProgressDialog.show();
	}

	public void setCancelDownloadListener(MusicDownloadManager.OnCancelDownloadListener listener) {
		mOnCancelDownloadListener = listener;
	}

	public void setDownloadStatusListener(MusicDownloadManager.DownloadStatus listener) {
		mDownloadStatusListener = listener;
	}

	public void setManager(MusicSearchManager manager) {
		this.manager = manager;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void onResume() {
		//用于处理，第一次未登录进行收藏操作进行返回应用
		if (mIsClickCollect && UgcSdk.isLogin()) {
			mIsClickCollect = false;
			// Relies on mPosition still indexing the same list as when collect was tapped.
			MusicBaseBean bean = mSearchList.get(mPosition);
			if (bean == null) {
				return;
			}
			if (bean instanceof MusicData) {
				MusicData data = (MusicData) bean;

				if (mCollectRequester != null) {
					mCollectRequester.request(data.id, data.collectStatus);
				}
			}
		}
	}

	public void onPause(){
		// With an empty list there is nothing to stop or cancel.
		if (mSearchList.size() == 0) {
			return;
		}
		cancelDownload();
	}

	/**
	 * 取消下载
	 */
	private void cancelDownload() {
		// Stops preview and deselects the current entry. An unfinished download is cancelled and
		// its progress reset to 0, so later checks no longer treat it as partly done.
		MusicPlayManager.getInstance().stop();
		if (mSearchList != null && mSearchList.size() > mCurrentMusicPosition) {
			MusicBaseBean baseBean = mSearchList.get(mCurrentMusicPosition);
			if (baseBean != null && baseBean instanceof MusicData) {
				MusicData musicData = (MusicData) baseBean;
				musicData.mIsUsing = false;
				musicData.mIsPlaying = false;
				if (musicData.mProgress < 100) {
					MusicDownloadManager.cancelDownloadMusic(musicData);
					musicData.mProgress = 0;
				}
			}
		}
	}

	/**
	 * 音乐回传
	 */
	private void musicDataPostBack(MusicData data) {
		// Entries without an id are not posted back.
		if (data == null || TextUtils.isEmpty(data.id)) {
			return;
		}
		LogUtils.d("musicPostBack", "音乐数据回传: id = " + data.id);
		MusicPostBackManager.doMusicPostBack(data.id);
	}


	/**
	 * 开始播放
	 */
	private void startToPlay(final MusicData data) {
		// Progress is marked 100 because callers reach this only with the file present or the
		// download finished. For a selected entry, a stopped track starts if its file exists; a
		// playing track stops and the entry is deselected.
		data.mProgress = 100;
		if (data.mIsUsing) {
		    if (!data.mIsPlaying) {
		        if (!TextUtils.isEmpty(data.sk)) {
		            String path = UgcFileManager.getDetailDraftFilePath(data.sk);
		            File file = new File(path);
		            if (file.exists()) {
		            	   // 上报播放音乐曝光
						if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
							List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
							ext.add(new AbstractMap.SimpleEntry<String, String>("name", data.title + "_" + data.singer));
							ext.add(new AbstractMap.SimpleEntry<String, String>("otherid", data.id));
							if (mPageTab.equals("video_music_class")) {
								ext.add(new AbstractMap.SimpleEntry<String, String>("type", catName));
							}
							IReport ugcReportCallback = UgcSdk.getInstance().getUgcSdkReportCallback();
							ugcReportCallback.doOtherKeyReport("notice",
									"music_play_start",
									mPageTab,
									null,
									mPageTab.equals("video_music_class") ? null : data.category == 2 ? "search_result" : "search_null",
									mPreTab,
									null,
									UgcSdk.getInstance().getStartData().mPreLoc, ext);
						}
		                // The completion listener restarts the same player and posts back again,
		                // so each full play is counted in addition to the post-back at start.
		                MusicPlayManager.getInstance().playNoLoop(path, 0, new MediaPlayer.OnCompletionListener() {
		                    @Override
		                    public void onCompletion(MediaPlayer player) {
		                        if (player != null) {
		                            try {
		                                player.start();
		                            } catch (Exception e) {
		                            }
		                        }
		                        musicDataPostBack(data);
		                    }
		                });
		                musicDataPostBack(data);
		                data.mIsPlaying = true;
		            }
		        }
		    } else {
		        MusicPlayManager.getInstance().stop();
		        data.mIsPlaying = false;
		        data.mIsUsing = false;
		    }
		}
	}

	/**
	 * 获取草稿中选择的音乐信息
	 */
	private MusicData getMusicBeanFromDb() {
		// enterFrom 1 reads the draft being edited and 2 its backup; any other value, or a draft
		// with no music, yields null.
		VideoDraftBean videoDraft = null;
		if (UgcStartDataManager.enterFrom == 1) {
			videoDraft = DraftManager.getInstance().getCurrentEditDraft();
		} else if (UgcStartDataManager.enterFrom == 2) {
			videoDraft = DraftManager.getInstance().getCurrentEditDraftBackUp();
		}
		if (videoDraft != null && (!TextUtils.isEmpty(videoDraft.getMusicData()))) {
			return MusicData.parse(videoDraft.getMusicData());
		}
		return null;
	}

	// 音乐恢复到未选择的初始状态
	public void resetAdapterData() {
		// Only the selection index and the collect flag are reset; list contents and per-entry
		// flags stay as they are.
		mCurrentMusicPosition = 0;
		mIsCollectSuccess = false;
	}
}
