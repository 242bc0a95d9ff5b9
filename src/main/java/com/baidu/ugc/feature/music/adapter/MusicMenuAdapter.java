/*
 * Drives the music picker list: each row comes from the data manager's mixed list, and the bean's
 * type picks a holder layout (category tiles, expand/collapse buttons, tab selector, song rows,
 * load-more footer). Tapping a song row selects it. If the audio file at the path derived from its
 * sk key is missing, the tap downloads it; otherwise it toggles playback. The shoot and clip
 * buttons either open the next screen at once or show a progress dialog and wait for onCompleted,
 * onProgress or onFailed, which this adapter receives as the download listener. Shared fields link
 * these paths: mCurrentMusicPosition marks the selected song, mClickItemId records which button is
 * waiting for a download, and mIsClickCancelDownload records a closed dialog so the next button
 * tap retries. Collect taps toggle a song's favourite status through a requester, and the request
 * waits for login when the user is signed out.
 */
package com.baidu.ugc.feature.music.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.feature.music.MusicAssortActivity;
import com.baidu.ugc.feature.music.MusicMenuActivity;
import com.baidu.ugc.feature.music.OnItemClickListener;
import com.baidu.ugc.feature.music.OnItemViewDisplayListener;
import com.baidu.ugc.feature.music.bean.MusicMenuBean;
import com.baidu.ugc.feature.music.holder.MenuSelectHolder;
import com.baidu.ugc.feature.music.holder.MusicBaseHolder;
import com.baidu.ugc.feature.music.holder.MusicCommonHolder;
import com.baidu.ugc.feature.music.holder.MusicMoreHolder;
import com.baidu.ugc.feature.music.holder.MusicStyle;
import com.baidu.ugc.feature.music.manager.MusicDataManager;
import com.baidu.ugc.feature.music.manager.MusicDownloadManager;
import com.baidu.ugc.feature.music.manager.MusicPostBackManager;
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
import java.util.Map;

/**
 * Acts as its own item-click, display, download-status and tab-select listener, so the holders and
 * the download manager report straight back into this adapter's shared state.
 */
public class MusicMenuAdapter extends RecyclerView.Adapter<MusicBaseHolder> implements OnItemClickListener,
        OnItemViewDisplayListener, MusicDownloadManager.DownloadStatus, MenuSelectHolder.OnSelectClickListener {

    private BaseActivity mActivity;
    private MusicDataManager mMusicDataManager;

    /**
     * Values stored in mClickItemId; onCompleted compares against them to decide whether a
     * finished download opens the capture/preview screen or the clip screen.
     */
    private int VALUE_ITEM_ID_MUSIC_ITEM_START_SHOOT = 1;
    private int VALUE_ITEM_ID_MUSIC_MUSIC_ITEM_CLIP = 2;
    /**
     * Zero means no button is waiting for a download; onCompleted resets it to zero after acting
     * on it.
     */
    private int mClickItemId = 0;

    private MusicCollectRequester mCollectRequester;
    private MusicDownloadManager.DownloadStatus mDownloadStatusListener;
    private MenuSelectHolder.OnSelectClickListener mOnSelectClickListener;
    /**
     * Adapter position of the selected song, starting at 0; the expand and collapse handlers shift
     * it, and playback, cancel and reset code all read the bean at this index.
     */
    private int mCurrentMusicPosition;
    private DownloadFileProgressDialog mProgressDialog;
    private String mPreTab;
    /**
     * Position of the last clicked song row, kept so loginSucRequestCollect can send the collect
     * request for the same row after login.
     */
    private int mPosition;
    private MusicDownloadManager.OnCancelDownloadListener mOnCancelDownloadListener;
    /**
     * Set when the user closes the download dialog; while true, the shoot and clip buttons restart
     * the download instead of checking the file.
     */
    private boolean mIsClickCancelDownload = false;
    //当前音乐
    private MusicBaseBean selectMusicData;
    // 是否点击收藏 切换到了登录
    public boolean mIsClickCollect = false;
    // 是否点击我的音乐tab页
    public boolean mIsShowMyMusicTab = false;

    /**
     * preTab is passed as the source tab in the song-row click reports.
     */
    public MusicMenuAdapter(BaseActivity activity, MusicDataManager manager, String preTab) {
        super();
        mActivity = activity;
        mMusicDataManager = manager;
        mPreTab = preTab;
    }

    public int getCurrentPosition() {
        return mCurrentMusicPosition;
    }

    /**
     * Dims a pressed tile to half opacity and restores it on release or cancel; returning false
     * lets the normal click listener still fire.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        }
    };


    /**
     * The bean's own type value is matched against the MusicStyle values in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mMusicDataManager.getMusicTypeList().get(position).getType();
    }

    /**
     * Only the common song holder and the tab-select holder get this adapter as their listener;
     * the other holders are display-only here.
     */
    @Override
    public MusicBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MusicBaseHolder holder = null;
        if (viewType == MusicStyle.MENU.value()) {
            holder = MusicBaseHolder.createMenuHolder(mActivity, parent);
        } else if (viewType == MusicStyle.COMMON.value()) {
            MusicCommonHolder tempHolder = MusicBaseHolder.createCommonHolder(mActivity, parent);
            tempHolder.setOnItemClickListener(this);
            tempHolder.setOnItemViewDisplayListener(this);
            holder = tempHolder;
        } else if (viewType == MusicStyle.MORE.value()) {
            holder = MusicBaseHolder.createMoreHolder(mActivity, parent);
        } else if (viewType == MusicStyle.PACK.value()) {
            holder = MusicBaseHolder.createMenuPackolder(mActivity, parent);
        } else if (viewType == MusicStyle.LINE.value()) {
            holder = MusicBaseHolder.createMenuDividedLine(mActivity, parent);
        } else if (viewType == MusicStyle.SELECT.value()) {
            MenuSelectHolder tempHolder = MusicBaseHolder.createMenuSelect(mActivity, parent);
            tempHolder.setOnSelectClickListener(this);
            holder = tempHolder;
        }
        return holder;
    }

    /**
     * Binds the bean, then wires header clicks by position. The header layout depends on the
     * expanded flag: expanded shows MUSIC_MENU_MORE_LENGTH tiles followed by a collapse button.
     * Collapsed shows MUSIC_MENU_BASE_LENGTH-1 tiles followed by a more button, or BASE_LENGTH
     * tiles and no button when the two lengths are equal.
     */
    @Override
    public void onBindViewHolder(MusicBaseHolder holder, int position) {
        MusicBaseBean musicTypeBase = mMusicDataManager.getMusicTypeList().get(position);
        holder.bind(position, musicTypeBase);
        if (mMusicDataManager.getExpandedStatus()) {// 展开状态全部使用
            // Every position below MUSIC_MENU_MORE_LENGTH is a category tile while expanded; a tap
            // reports the category name and opens the category screen with the activity's source
            // type.
            if (position < MusicDataManager.MUSIC_MENU_MORE_LENGTH) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (musicTypeBase != null && musicTypeBase instanceof MusicMenuBean) {
                            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                                List<Map.Entry<String, String>> value = new ArrayList<>();
                                value.add(new AbstractMap.SimpleEntry<String, String>("type", (((MusicMenuBean) musicTypeBase).getName()) + ""));
                                UgcSdk.getInstance().getUgcSdkReportCallback().
                                        doClickReport("music_class",
                                                "video_music",
                                                null,
                                                null,
                                                mActivity.getPreTab(),
                                                null,
                                                UgcSdk.getInstance().getStartData().mPreLoc,
                                                value);
                            }

                            if (mActivity instanceof MusicMenuActivity) {
                                MusicMenuActivity act = (MusicMenuActivity) mActivity;
                                MusicAssortActivity.launchActivity(act.getActivity(), musicTypeBase,
                                        act.mSourceType);
                            }
                        }
                    }
                });
                holder.itemView.setOnTouchListener(mOnTouchListener);
            } else if (position == MusicDataManager.MUSIC_MENU_MORE_LENGTH) {//收起按钮
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            UgcSdk.getInstance().getUgcSdkReportCallback().
                                    doClickReport("music_pack",
                                            "video_music",
                                            null,
                                            null,
                                            mActivity.getPreTab(),
                                            null,
                                            UgcSdk.getInstance().getStartData().mPreLoc,
                                            null);
                        }
                        // Collapsing removes header rows, so a selected song below them moves up.
                        // The expanded header holds MORE+1 rows and the collapsed header holds
                        // BASE rows, so the song moves up by MORE-BASE+1; with MORE 8 and BASE 4,
                        // a song at 12 moves to 7.
                        mMusicDataManager.setExpandedStatus(false);
                        //更新当前点击的音乐的新位置
                        if (mCurrentMusicPosition > 0) {
                            mCurrentMusicPosition = mCurrentMusicPosition - (MusicDataManager.MUSIC_MENU_MORE_LENGTH - MusicDataManager.MUSIC_MENU_BASE_LENGTH + 1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        } else {// 非展开状态
            // When both lengths are equal, every base row is a tile and no more button exists;
            // otherwise the last base row is kept for the more button.
            if (position < (MusicDataManager.MUSIC_MENU_BASE_LENGTH == MusicDataManager.MUSIC_MENU_MORE_LENGTH ? MusicDataManager.MUSIC_MENU_BASE_LENGTH : MusicDataManager.MUSIC_MENU_BASE_LENGTH - 1)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (musicTypeBase != null && musicTypeBase instanceof MusicMenuBean) {
                            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                                List<Map.Entry<String, String>> value = new ArrayList<>();
                                value.add(new AbstractMap.SimpleEntry<String, String>("type", (((MusicMenuBean) musicTypeBase).getName()) + ""));
                                UgcSdk.getInstance().getUgcSdkReportCallback().
                                        doClickReport("music_class",
                                                "video_music",
                                                null,
                                                null,
                                                mActivity.getPreTab(),
                                                null,
                                                UgcSdk.getInstance().getStartData().mPreLoc,
                                                value);
                            }

                            if (mActivity instanceof MusicMenuActivity) {
                                MusicMenuActivity act = (MusicMenuActivity) mActivity;
                                MusicAssortActivity.launchActivity(act.getActivity(), musicTypeBase,
                                        act.mSourceType);
                            }
                        }
                    }
                });
                holder.itemView.setOnTouchListener(mOnTouchListener);
            } else if (MusicDataManager.MUSIC_MENU_BASE_LENGTH != MusicDataManager.MUSIC_MENU_MORE_LENGTH && position == MusicDataManager.MUSIC_MENU_BASE_LENGTH - 1) {
                holder.itemView.setTag(Boolean.TRUE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                            UgcSdk.getInstance().getUgcSdkReportCallback().
                                    doClickReport("music_more",
                                            "video_music",
                                            null,
                                            null,
                                            mActivity.getPreTab(),
                                            null,
                                            UgcSdk.getInstance().getStartData().mPreLoc,
                                            null);
                        }
                        mMusicDataManager.setExpandedStatus(true);
                        //更新当前点击的音乐的新位置
                        if (mCurrentMusicPosition > 0) {
                            // The inverse of the collapse shift: the selected song moves down by
                            // MORE-BASE+1, e.g. from 7 back to 12 with MORE 8 and BASE 4.
                            mCurrentMusicPosition = mCurrentMusicPosition + (MusicDataManager.MUSIC_MENU_MORE_LENGTH - MusicDataManager.MUSIC_MENU_BASE_LENGTH + 1);
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.itemView.setOnTouchListener(mOnTouchListener);
            }
        }

        // The last row, when it is the footer holder, shows one of three states: empty favourites
        // on the My Music tab, no more pages, or load more.
        if (position == getItemCount() - 1 && holder instanceof MusicMoreHolder) {
            if (mIsShowMyMusicTab && mMusicDataManager.myMusicListIsEmpty()) {
                ((MusicMoreHolder) holder).setNotKeepStatus();
            } else {
                if (!mMusicDataManager.isCanLoadMore()) {
                    ((MusicMoreHolder) holder).setNoMoreStatus();
                } else {
                    ((MusicMoreHolder) holder).setLoadMoreStatus();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = mMusicDataManager.getMusicTypeList().size();
        return count;
    }

    /**
     * Handles the buttons inside a song row, dispatching on the clicked view's id; rows whose bean
     * is not MusicData are ignored.
     */
    @Override
    public void onItemClick(View view, final int position) {
        // Saved for a collect request that has to wait for login.
        this.mPosition = position;
        int id = view.getId();
        // Any click clears the pending-collect flag, so a later login is only treated as a collect
        // login when the collect branch sets it again.
        mIsClickCollect = false;

        MusicBaseBean musicTypeBase = mMusicDataManager.getMusicTypeList().get(position);
        MusicData bean = null;
        if (musicTypeBase instanceof MusicData) {
            bean = (MusicData) musicTypeBase;
        }
        if (bean == null) {
            return;
        }
        // Row body: select this song, then play it or download it.
        if (id == R.id.music_item_info_layout) {//点击播放音乐
            bean.mIsUsing = true;
            // Selecting a song again clears any earlier dialog cancel, so the buttons go back to
            // checking the file.
            mIsClickCancelDownload = false;
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Map.Entry<String, String>> value = new ArrayList<>();
                value.add(new AbstractMap.SimpleEntry<String, String>("name", bean.title + "_" + bean.singer));
                value.add(new AbstractMap.SimpleEntry<String, String>("otherid", bean.id));
                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doClickReport("music_play",
                                "video_music",
                                null,
                                "default",
                                mPreTab,
                                null,
                                UgcSdk.getInstance().getStartData().mPreLoc,
                                value);
            }
            // Switching songs stops the old one, clears its flags and cancels its download if it
            // had not reached 100, before the new position is stored.
            if (mCurrentMusicPosition != position) {
                //处理结束当前播放的音乐
                if (mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition) instanceof MusicData) {
                    MusicData currentMusicData = (MusicData) mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition);
                    currentMusicData.mIsUsing = false;
                    currentMusicData.mIsPlaying = false;
                    MusicPlayManager.getInstance().stop();
                    if (currentMusicData.mProgress < 100) {
                        MusicDownloadManager.cancelDownloadMusic(currentMusicData);
                    }
                }
                mCurrentMusicPosition = position;
            }
            //本地文件不存在时开始下载
            if (!TextUtils.isEmpty(bean.sk)) {
                String localPath = UgcFileManager.getDetailDraftFilePath(bean.sk);
                bean.localPath = localPath;
                File voiceFile = new File(localPath);
                if (voiceFile.exists()) {
                    // An existing file goes to startToPlay, which toggles playback: a second tap
                    // on the playing song stops it.
                    startToPlay(bean);
                } else {// 下载
                    // Passing this adapter as the listener makes onCompleted start playback once
                    // the file arrives.
                    MusicDownloadManager.startDownload(bean, view, this);
                }
            } else {//下载
                MusicDownloadManager.startDownload(bean, view, this);
            }
            // Redraws every row so the playing and using flags show on both the old and the new
            // song.
            notifyDataSetChanged();
        } else if (id == R.id.music_item_start_shoot) {//开始拍摄
            mClickItemId = VALUE_ITEM_ID_MUSIC_ITEM_START_SHOOT;
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Map.Entry<String, String>> value = new ArrayList<>();
                value.add(new AbstractMap.SimpleEntry<String, String>("name", bean.title + "_" + bean.singer));
                value.add(new AbstractMap.SimpleEntry<String, String>("otherid", bean.id));
                // The follow flag in the report comes from the music saved in the current draft,
                // and is 0 when no draft music exists.
                MusicData data = getMusicBeanFromDb();
                if (data != null) {
                    value.add(new AbstractMap.SimpleEntry<String, String>("is_follow", data.isFollow ? "1" : "0"));
                } else {
                    value.add(new AbstractMap.SimpleEntry<String, String>("is_follow", "0"));
                }

                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doClickReport("music_confirm",
                                "video_music",
                                null,
                                "default",
                                mPreTab,
                                null,
                                UgcSdk.getInstance().getStartData().mPreLoc,
                                value);
            }
            // After the user closed the download dialog, this tap restarts the download with the
            // dialog instead of checking the file.
            if (mIsClickCancelDownload) {
                retryDownloadMusic(bean, view);
                return;
            }
            // 跳转页面使用音乐开拍
            if (!TextUtils.isEmpty(bean.sk)) {
                String localPath = bean.localPath;
                if (!TextUtils.isEmpty(localPath)) {
                    File voiceFile = new File(localPath);
                    if (voiceFile.exists()) {
                        // A file that exists but is not marked 100 is treated as still
                        // downloading, so the progress dialog is shown and onCompleted will
                        // navigate.
                        if (bean.mProgress == 100) {
                            downloadSuccessToAct(bean);
                        } else {
                            showToastNotice(view);
                        }
                    } else {
                        showToastNotice(view);
                    }
                } else {// 下载
                    showToastNotice(view);
                }
            } else {// 下载
                showToastNotice(view);
            }
        } else if (id == R.id.music_item_clip) {//点击片段
            mClickItemId = VALUE_ITEM_ID_MUSIC_MUSIC_ITEM_CLIP;
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Map.Entry<String, String>> value = new ArrayList<>();
                // The report type reflects the current collect status: "1" means collected, so the
                // reported action is to_cancel.
                String clcikType = "1".equals(bean.collectStatus) ? "to_cancel" : "to_collect";
                value.add(new AbstractMap.SimpleEntry<String, String>("type", clcikType));
                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doClickReport("music_edit",
                                "video_music",
                                mIsShowMyMusicTab ? "collect" : "hot",
                                null,
                                mPreTab,
                                null,
                                null,
                                null);
            }
            if (mIsClickCancelDownload) {
                retryDownloadMusic(bean, view);
                return;
            }
            // 跳转音乐片段剪辑页面
            if (!TextUtils.isEmpty(bean.sk)) {
                String localPath = bean.localPath;
                if (!TextUtils.isEmpty(localPath)) {
                    File voiceFile = new File(localPath);
                    if (voiceFile.exists()) {
                        if (bean.mProgress == 100) {
                            if (mActivity instanceof MusicMenuActivity) {
                                MusicMenuActivity act = (MusicMenuActivity) mActivity;
                                MusicClipActivity.launchActivity(act.getActivity(), bean,
                                        "video_music", act.mSourceType);
                            }
                        } else {
                            showToastNotice(view);
                        }
                    } else {
                        showToastNotice(view);
                    }
                } else {// 下载
                    showToastNotice(view);
                }
            } else {// 下载
                showToastNotice(view);
            }

        } else if (id == R.id.music_item_collect) {//点击收藏
            // The success callback reads the bean captured here, so a later collect click does
            // not change which song an earlier response updates.
            selectMusicData = mMusicDataManager.getMusicTypeList().get(position);
            // The collect flow creates a new requester on every tap; loginSucRequestCollect reuses
            // the latest one after login.
            final MusicBaseBean collectMusicData = selectMusicData;
            mCollectRequester = new MusicCollectRequester();
            mCollectRequester.setRequestMusicCollectCallback(new DataCallback() {
                @Override
                public void fail(int errorCode, String msg) {
                    MToast.showToastMessage(R.string.ugc_capture_network_error);
                    notifyDataSetChanged();
                }

                @Override
                public void success(String data) {
                    // Only a response body of "1" counts as success; any other body changes
                    // nothing.
                    if (!data.equals("1")) {
                        return;
                    }
                    if (collectMusicData instanceof MusicData) {
                        MusicData bean = ((MusicData) collectMusicData);
                        // The local status flips only after the server confirms: "1" becomes "0"
                        // and anything else becomes "1".
                        if ("1".equals(bean.collectStatus)) {
                            bean.collectStatus = "0";
                            MToast.showToastMessage(R.string.ugc_music_not_collect_success);
                        } else {
                            //进行收藏操作
                            bean.collectStatus = "1";
                            //使用Toast在用户界面告知用户已经收藏
                            MToast.showToastMessage(R.string.ugc_music_collect_success);
                        }
                        //更新我的收藏page
                        if (mIsShowMyMusicTab) {
                            if ("1".equals(bean.collectStatus)) {//添加到我的收藏page中
                                mMusicDataManager.addMusic2MyMusic(bean);
                            } else {//从我的收藏page中删除
                                cancelDownload();
                            }
                        } else {
                            //应该刷新获取音乐数据
                            mMusicDataManager.requestMyMusic();
                        }
                        // Copies the new status to every list entry with the same id, so duplicate
                        // rows of one song stay consistent.
                        mMusicDataManager.changeCollectStatusById(bean.id, bean.collectStatus);
                        notifyDataSetChanged();
                    }
                }
            });

            // Reported only outside the My Music tab, using the status from before the request.
            if (!mIsShowMyMusicTab && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                List<Map.Entry<String, String>> value = new ArrayList<>();
                String clcikType = "1".equals(bean.collectStatus) ? "to_cancel" : "to_collect";
                value.add(new AbstractMap.SimpleEntry<String, String>("type", clcikType));
                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doClickReport("music_collect",
                                "video_music",
                                "hot",
                                null,
                                mPreTab,
                                null,
                                null,
                                value);
            }
            // A signed-out user is sent to login and the flag is raised; the host is expected to
            // call loginSucRequestCollect after login. A signed-in user sends the request right
            // away with the current status.
            if (!UgcSdk.isLogin()) {
                if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkCallback().toLogin(mActivity, 2, "collection_music_login");
                }
                mIsClickCollect = true;
            } else {
                mCollectRequester.request(bean.id, bean.collectStatus);
            }
        }
    }

    /**
     * Reports a display event when a song row's clip button becomes visible; other views and
     * non-song rows are ignored.
     */
    @Override
    public void onItemViewDisplay(View view, final int position) {
        int viewId = view.getId();
        if (viewId == R.id.music_item_clip) {// 片段按钮展示统计
            MusicBaseBean holder = mMusicDataManager.getMusicTypeList().get(position);
            if (holder == null || (!(holder instanceof MusicData))) {
                return;
            }
            MusicData bean = null;
            if (holder instanceof MusicData) {
                bean = (MusicData) holder;
            }

            if (bean == null) {
                return;
            }
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doOtherKeyReport("display",
                                "music_edit",
                                "video_music",
                                null,
                                "default",
                                mPreTab,
                                null,
                                null,
                                null);
            }
        }
    }

    /**
     * Download-finished callback. It closes the dialog, forwards the event, starts playback of the
     * selected song, and then performs the navigation that mClickItemId is waiting for. It uses
     * the song at mCurrentMusicPosition, not the path argument.
     */
    @Override
    public void onCompleted(String path) {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        if (mDownloadStatusListener != null) {
            mDownloadStatusListener.onCompleted(path);
        }
        if (mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition) instanceof MusicData) {
            // startToPlay first marks the song's progress as 100, which is what lets later shoot
            // and clip taps pass their progress check.
            startToPlay(((MusicData) mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition)));
        }

        MusicBaseBean holder = mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition);

        if (holder instanceof MusicData) {
            MusicData bean = (MusicData) holder;

            if (VALUE_ITEM_ID_MUSIC_ITEM_START_SHOOT == mClickItemId) {// 使用音乐开拍
                downloadSuccessToAct(bean);
            } else if (VALUE_ITEM_ID_MUSIC_MUSIC_ITEM_CLIP == mClickItemId) {// 跳转音乐片段剪辑页面
                if (mActivity instanceof MusicMenuActivity) {
                    MusicMenuActivity act = (MusicMenuActivity) mActivity;
                    MusicClipActivity.launchActivity(act.getActivity(), bean,
                            "video_music", act.mSourceType);
                }
            }
        }
        // Cleared so a later download started only for playback does not navigate again.
        mClickItemId = 0;
    }

    /**
     * Turns byte counts into a 0–1 fraction for the dialog, e.g. 512 of 2048 gives 0.25. A zero or
     * negative total is skipped to avoid a NaN or infinite fraction.
     */
    @Override
    public void onProgress(long progress, long total, int perbytes) {
        if (total > 0) {
            if (mProgressDialog != null) {
                mProgressDialog.setRoundProgress((float) (progress * 1.0f / total));
            }
        }
    }

    public void setDownloadStatusListener(MusicDownloadManager.DownloadStatus downloadStatusListener) {
        this.mDownloadStatusListener = downloadStatusListener;
    }

    public void setOnSelectClickListener(MenuSelectHolder.OnSelectClickListener mOnSelectClickListener) {
        this.mOnSelectClickListener = mOnSelectClickListener;
    }

    /**
     * Closes the dialog and shows a failure toast; mClickItemId stays set, so a later successful
     * download still navigates.
     */
    @Override
    public void onFailed(DownloadException e) {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        MToast.showToastMessage(R.string.ugc_capture_download_fail);
    }

    /**
     * Stops playback and abandons any partial download of the selected song when the screen
     * pauses; an empty list is skipped.
     */
    public void onPause() {
        if (mMusicDataManager.getMusicTypeList().size() == 0) {
            return;
        }
        cancelDownload();
    }

    public void setCancelDownloadListener(MusicDownloadManager.OnCancelDownloadListener onCancelDownloadListener) {
        this.mOnCancelDownloadListener = onCancelDownloadListener;
    }

    //停止播放，并取消当前音乐未完成的下载
    private void cancelDownload() {
        MusicPlayManager.getInstance().stop();
        if (mMusicDataManager.getMusicTypeList().size() <= mCurrentMusicPosition) {
            return;
        }
        MusicBaseBean holder = mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition);
        if (holder == null) {
            return;
        }
        if (holder instanceof MusicData) {
            MusicData newBean = (MusicData) holder;
            newBean.mIsUsing = false;
            newBean.mIsPlaying = false;
            // An unfinished download is cancelled and its progress reset to 0, so shoot and clip
            // taps no longer treat the song as downloaded.
            if (newBean.mProgress < 100) {
                MusicDownloadManager.cancelDownloadMusic(newBean);
                newBean.mProgress = 0;
            }
        }
    }

    /**
     * Toggles playback of a song whose file is on disk. It always sets progress to 100 first, even
     * when it returns early. It plays only when the song is marked using and not already playing;
     * otherwise it stops playback and clears both flags.
     */
    private void startToPlay(final MusicData bean) {
        bean.mProgress = 100;
        if (!bean.mIsUsing) {
            return;
        }
        if (!bean.mIsPlaying) {//播放音乐
            if (TextUtils.isEmpty(bean.sk)) {
                return;
            }
            // The path is rebuilt from sk rather than read from bean.localPath; a missing file
            // leaves mIsPlaying false.
            String localPath = UgcFileManager.getDetailDraftFilePath(bean.sk);
            File voiceFile = new File(localPath);
            if (voiceFile.exists()) {
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    List<Map.Entry<String, String>> value = new ArrayList<>();
                    value.add(new AbstractMap.SimpleEntry<String, String>("name", bean.title + "_"
                            + bean.singer));
                    value.add(new AbstractMap.SimpleEntry<String, String>("otherid", bean.id));
                    UgcSdk.getInstance().getUgcSdkReportCallback().
                            doOtherKeyReport("notice",
                                    "music_play_start",
                                    "video_music",
                                    null,
                                    "default",
                                    mPreTab,
                                    null,
                                    UgcSdk.getInstance().getStartData().mPreLoc,
                                    value);
                }
                // When the track ends, the completion listener restarts the same player to repeat
                // the track. Exceptions from that restart are ignored, and each completion sends
                // the play post-back again.
                MusicPlayManager.getInstance().playNoLoop(localPath, 0, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (mp != null) {
                                mp.start();
                            }
                        } catch (Exception e) {
                        }
                        musicDataPostBack(bean);
                    }
                });
                // The first post-back goes out when playback starts; later ones follow each
                // completed pass.
                musicDataPostBack(bean);
                bean.mIsPlaying = true;
            }
        } else {//停止音乐
            MusicPlayManager.getInstance().stop();
            bean.mIsPlaying = false;
            bean.mIsUsing = false;
        }
    }

    //下载成功后启动页面跳转
    private void downloadSuccessToAct(MusicData bean) {
        if (mActivity instanceof MusicMenuActivity) {
            MusicPlayManager.getInstance().stop();
            MusicMenuActivity act = (MusicMenuActivity) mActivity;
            if (act.mSourceType == 1) { // 跳转到拍摄页
                Intent intent = new Intent(act, UgcVideoCaptureActivity.class);
                intent.putExtra("musicdata", MusicData.toJSON(bean));
                act.getActivity().startActivity(intent);
            } else if (act.mSourceType == 2) { // 跳转到预览页
                Intent intent = new Intent(act, UgcVideoPreviewActivity.class);
                intent.putExtra("musicdata", MusicData.toJSON(bean));
                act.getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Reads the music saved in a draft: entry mode 1 uses the current edit draft and mode 2 its
     * backup. Any other mode, a missing draft or empty music data returns null.
     */
    private MusicData getMusicBeanFromDb() {
        VideoDraftBean draftBean = null;
        if (UgcStartDataManager.enterFrom == 1) {
            draftBean = DraftManager.getInstance().getCurrentEditDraft();
        } else if (UgcStartDataManager.enterFrom == 2) {
            draftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        }
        if (draftBean != null && !TextUtils.isEmpty(draftBean.getMusicData())) {
            return MusicData.parse(draftBean.getMusicData());
        }

        return null;
    }

    //音乐数据回传
    private void musicDataPostBack(MusicData data) {
        if (data == null || TextUtils.isEmpty(data.id)) {
            return;
        }
        LogUtils.d("musicPostBack", "音乐数据回传: id = " + data.id);
        MusicPostBackManager.doMusicPostBack(data.id);
    }

    @Override
    public void onMyMusicClick() {
        if (!UgcSdk.isLogin()) {
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                UgcSdk.getInstance().getUgcSdkCallback().toLogin(mActivity, 2, "collection_music_tab_login");
            }
            mIsClickCollect = false;
        }
        mIsShowMyMusicTab = true;
        mMusicDataManager.isShowMyMusic(true);
        resetUI();
        if (mOnSelectClickListener != null) {
            mOnSelectClickListener.onMyMusicClick();
        }
    }

    /**
     * 登录成功后刷新我的歌曲列表数据
     */
    public void loginSucRequestCollectList() {
        if (mMusicDataManager != null) {
            mMusicDataManager.requestMyMusic();
        }
    }

    /**
     * 登录成功后对当前音乐发起收藏请求
     */
    public void loginSucRequestCollect() {
        mIsClickCollect = false;
        MusicBaseBean bean = mMusicDataManager.getMusicTypeList().get(mPosition);
        if (bean == null) {
            return;
        }
        if (bean instanceof MusicData) {
            MusicData musicData = (MusicData) bean;
            if (mCollectRequester != null) {
                mCollectRequester.request(musicData.id, musicData.collectStatus);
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
     * Stops the selected song, cancels its unfinished download and redraws. Unlike cancelDownload,
     * it keeps mProgress.
     */
    private void resetUI() {
        if (mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition) instanceof MusicData) {
            MusicData musicData = (MusicData) mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition);
            musicData.mIsUsing = false;
            musicData.mIsPlaying = false;
            MusicPlayManager.getInstance().stop();
            if (musicData.mProgress < 100) {
                MusicDownloadManager.cancelDownloadMusic(musicData);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onHotMusicClick() {
        mIsShowMyMusicTab = false;
        mMusicDataManager.isShowMyMusic(false);
        //去掉我的收藏中的数据
        mMusicDataManager.deleteMusicDataByCollectStatus();
        resetUI();
        if (mOnSelectClickListener != null) {
            mOnSelectClickListener.onHotMusicClick();
        }
    }

    /**
     * 重新下载
     */
    private void retryDownloadMusic(MusicData bean, View view) {
        bean.mIsUsing = true;
        if (mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition) instanceof MusicData) {
            ((MusicData) mMusicDataManager.getMusicTypeList().get(mCurrentMusicPosition)).mIsPlaying = false;
        }
        //本地文件不存在时开始下载
        if (!TextUtils.isEmpty(bean.sk)) {
            String localPath = UgcFileManager.getDetailDraftFilePath(bean.sk);
            bean.localPath = localPath;
            File voiceFile = new File(localPath);
            if (voiceFile.exists()) {
                startToPlay(bean);
            } else {// 下载
                MusicDownloadManager.startDownload(bean, view, this);
                showDownloadDialog();
            }
        } else {//下载
            MusicDownloadManager.startDownload(bean, view, this);
            showDownloadDialog();
        }
        // Cleared so the next shoot or clip tap goes back to the normal file checks.
        mIsClickCancelDownload = false;
        notifyDataSetChanged();
    }

    /**
     * 显示下载音乐dialog
     */
    private void showDownloadDialog() {
        if (null == mProgressDialog) {
            mProgressDialog = new DownloadFileProgressDialog(mActivity.getActivity(), new DownloadFileProgressDialog.ProgressDialogListener() {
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

    /**
     * 网络判断，有网络时显示下载dialog
     *
     * @param itemView
     */
    private void showToastNotice(View itemView) {
        // Despite the name, a toast appears only when there is no network; with a connection, the
        // progress dialog is shown to wait for the download.
        if (!NetUtils.isNetworkConnected(itemView.getContext())) {
            MToast.showToastMessage(R.string.ugc_capture_network_error);
            return;
        }
        showDownloadDialog();
    }
}
