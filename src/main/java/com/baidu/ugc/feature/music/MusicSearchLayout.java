/*
 * Shows music search results for either a category id or a keyword, with loading, error and list
 * states. Each search call records its target and type, shows the loading view and sends a request
 * to MusicSearchManager. The manager answers through searchListener, which keeps only answers for
 * the latest target, replaces or appends to mDatas, and switches between the list and the error
 * layout. Reaching the last row while scrolling asks for the next page, and a failed page puts a
 * retry action on the footer holder. The adapter reports download events back to this view, which
 * updates the holder at the adapter's current position.
 */
package com.baidu.ugc.feature.music;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.feature.music.adapter.MusicSearchAdapter;
import com.baidu.ugc.feature.music.holder.MusicCommonHolder;
import com.baidu.ugc.feature.music.holder.MusicMoreHolder;
import com.baidu.ugc.feature.music.manager.MusicDownloadManager;
import com.baidu.ugc.feature.music.manager.MusicSearchManager;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.widget.LoadingView;
import com.baidu.ugc.utils.MToast;

import java.util.ArrayList;

public class MusicSearchLayout extends FrameLayout implements MusicDownloadManager.DownloadStatus,
        MusicDownloadManager.OnCancelDownloadListener{
    private static final String TAG = "MusicSearchLayout";

    /**
     * Chooses which of the current target fields a response must match in searchListener.
     */
    private static final int SEARCH_TYPE_CAT_ID = 1;
    private static final int SEARCH_TYPE_KEY_WORD = 2;

    /**
     * Values accepted by changeViewStatus; any other value leaves the views unchanged.
     */
    public static final int STATUS_NO_NET = 1;
    public static final int STATUS_NO_RESULT = 2;
    public static final int STATUS_SUCCESS = 3;
    private Context mContext;

    // 当前搜索类型分类id 或者关键词，收到网络之后对数据进行处理
    private int mCurrentType;
    /**
     * Target whose results are currently held in mDatas; a response with a different target
     * replaces the data instead of appending to it.
     */
    private String mCurrentCatId;
    private String mCurrentKeyWord;

    /**
     * Target of the latest search call; after either search method one of these is set and the
     * other is null, and the retry button sends both again.
     */
    private String mCatId;
    private String mKeyWord;

    private String mPageTab;
    /**
     * Set by setPageInfo and passed to the adapter on each search, so setPageInfo must be called
     * before a search for its values to apply.
     */
    private String mPreTab;
    private int mSourceType;

    private RecyclerView mRecyclerView;
    private View mErrorLayout;
    private View mRetry;
    private View mCheckNet;
    private LoadingView mLoadingView;

    private MusicSearchManager mSearchManager;
    private MusicSearchAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<MusicBaseBean> mDatas;

    public MusicSearchLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MusicSearchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicSearchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 切换音乐搜索页面背景
     * @param type
     */
    private void changeViewStatus(final int type) {
        // No-network shows both the retry and the settings buttons; no-result keeps only retry.
        if (type == STATUS_NO_NET) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mRetry.setVisibility(VISIBLE);
            mCheckNet.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
        } else if (type == STATUS_NO_RESULT) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mRetry.setVisibility(VISIBLE);
            mCheckNet.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
        } else if (type == STATUS_SUCCESS) {
            // Success does not touch the two buttons because their parent error layout is hidden.
            mRecyclerView.setVisibility(VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前播放的Holder
     */
    private RecyclerView.ViewHolder getCurrentHolder(){
        // Stays null when there is no adapter or the row at the current position is not laid out.
        RecyclerView.ViewHolder playHolder = null;
        if(mAdapter != null){
            int currentPosition = mAdapter.getCurrentPosition();
            LogUtils.info(TAG, "getCurrentHolder = " + currentPosition);
            playHolder = mRecyclerView.findViewHolderForAdapterPosition(currentPosition);
        }
        return playHolder;
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating into this view must come first so the findViewById calls below find the child
        // views; the listener fields are already assigned because field initializers run before
        // the constructor body.
        LayoutInflater.from(context).inflate(R.layout.ugc_music_view_search_layout, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.music_search_recycler);
        mErrorLayout = findViewById(R.id.music_search_error_layout);
        mRetry = findViewById(R.id.music_search_btn_retry);
        mCheckNet = findViewById(R.id.music_search_btn_network);
        mLoadingView = findViewById(R.id.music_search_loading);

        mRetry.setOnClickListener(mClickListener);
        mCheckNet.setOnClickListener(mClickListener);

        mSearchManager = new MusicSearchManager(searchListener);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new MusicSearchAdapter(mContext);
        // The adapter sends download callbacks to this view, which handles them in cancelDownload
        // and onCompleted.
        mAdapter.setDownloadStatusListener(this);
        mAdapter.setCancelDownloadListener(this);
        mAdapter.setManager(mSearchManager);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * 关闭下载时，隐藏进度动画
     */
    @Override
    public void cancelDownload(){
        RecyclerView.ViewHolder holder = getCurrentHolder();
        // Only MusicCommonHolder has the progress animation; other holder types are left alone.
        if (holder != null && holder instanceof MusicCommonHolder) {
            ((MusicCommonHolder) holder).setMusicProgressAnimVisibility(View.GONE);
            return;
        }
    }

    /**
     * 清除音乐选中状态
     */
    public void cancelSearchLayout() {
        if (mAdapter != null) {
            mAdapter.resetAdapterData();
        }
    }

    /**
     * 清空原来缓存的数据
     */
    public void clearDatas() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * 清除音乐搜索请求
     */
    public void clearRequest(){
        if(mSearchManager != null){
            mSearchManager.clearRequest();
        }
    }

    /**
     * 通过分类id搜索
     *
     * @param catId 分类id
     */
    public void doMusicSearchByCatId(String catId) {
        // An empty id is ignored and no state changes; clearing mKeyWord makes onResponse match on
        // the category id.
        if (!TextUtils.isEmpty(catId)) {
            mCurrentType = SEARCH_TYPE_CAT_ID;
            mCatId = catId;
            mKeyWord = null;
            mLoadingView.setVisibility(View.VISIBLE);
            // An empty keyword marks this as a category request.
            mSearchManager.request(catId, "");
            mPageTab = "video_music_class";
            mAdapter.setPageInfo("video_music_class", mPreTab, mSourceType);
        }
    }

    /**
     * 通过关键词搜索
     *
     * @param keyWord 关键词
     */
    public void doMusicSearchByKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            mCurrentType = SEARCH_TYPE_KEY_WORD;
            mCatId = null;
            mKeyWord = keyWord;
            // 滚动到首位
            mRecyclerView.scrollToPosition(0);
            mLoadingView.setVisibility(View.VISIBLE);
            mSearchManager.request("", keyWord);
            mPageTab = "video_music";
            mAdapter.setPageInfo("video_music", mPreTab, mSourceType);
            // Keyword results have no category, so the adapter's category name is cleared.
            setCatName(null);
        }
    }

    public boolean isCollectMusic(){
        if(mAdapter != null){
            // Reads the adapter's field directly; without an adapter it reports false.
            return mAdapter.mIsCollectSuccess;
        }
        return false;
    }

    @Override
    public void onCompleted(String id) {
        RecyclerView.ViewHolder holder = getCurrentHolder();
        if (holder != null && holder instanceof MusicCommonHolder) {
            ((MusicCommonHolder) holder).changePlayStatus(2);
            return;
        }
    }

    public void onDestroy() {
        if (mSearchManager != null) {
            // Outstanding requests are cleared before the manager is destroyed.
            mSearchManager.clearRequest();
            mSearchManager.onDestroy();
        }
    }

    @Override
    public void onFailed(DownloadException e) {
    }

    @Override
    public void onProgress(long current, long total, int percent) {

    }

    public void onPause() {
        if (mAdapter != null) {
            mAdapter.onPause();
        }
        // The adapter is paused first, then the holder at the current position gets status 0.
        RecyclerView.ViewHolder holder = getCurrentHolder();
        if (holder != null && holder instanceof MusicCommonHolder) {
            ((MusicCommonHolder) holder).changePlayStatus(0);
            return;
        }
    }

    public void onResume() {
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    public void onStart(){
        if(mAdapter != null){
            // Rebinds every visible row from the adapter's data.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置当前分类名称
     * @param catName 当前分类名称
     */
    public void setCatName(String catName){
        if(mAdapter != null){
            mAdapter.setCatName(catName);
        }
    }

    public void setPageInfo(String preTab, int srcType) {
        this.mPreTab = preTab;
        this.mSourceType = srcType;
    }

    private MusicSearchManager.MusicSearchListener searchListener = new MusicSearchManager.MusicSearchListener() {
        @Override
        public void onResponse(boolean isSuccess, int errorCode, String catId, String keyWord, ArrayList<MusicBaseBean> list) {
            // Loading is hidden for every response, whether it succeeded or failed.
            mLoadingView.setVisibility(View.GONE);
            if (isSuccess) {
                // Drops responses for an older target: after searching keyword "a" and then "b", a
                // late response for "a" fails this test because mKeyWord is "b", so mDatas stays
                // as it is, though the view state below is still refreshed.
                if ((mCurrentType == SEARCH_TYPE_CAT_ID && !TextUtils.isEmpty(mCatId) && mCatId.equals(catId))
                        || (mCurrentType == SEARCH_TYPE_KEY_WORD && !TextUtils.isEmpty(mKeyWord) && mKeyWord.equals(keyWord))) {
                    // Replaces the data when there is none yet or the target changed; for example,
                    // the first response for category "5" finds mCurrentCatId different, replaces
                    // and records "5", and later responses for "5" append.
                    if (mDatas == null || (mCurrentType == SEARCH_TYPE_CAT_ID && !TextUtils.isEmpty(catId) && !TextUtils.equals(mCurrentCatId, catId))
                            || (mCurrentType == SEARCH_TYPE_KEY_WORD && !TextUtils.isEmpty(keyWord) && !TextUtils.equals(mCurrentKeyWord, keyWord))) {
                        // mDatas becomes the response list itself, so a null list leads to the
                        // no-result view below.
                        mDatas = list;
                        mCurrentCatId = catId;
                        mCurrentKeyWord = keyWord;
                        mAdapter.resetAdapterData();
                    } else if (list != null) {
                        mDatas.addAll(list);
                    } else if(mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1){
                        // 没有更多数据
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mLayoutManager.getItemCount() - 1);
                        if (holder != null && holder instanceof MusicMoreHolder) {
                            ((MusicMoreHolder) holder).setNoMoreStatus();
                        }
                    }
                }

                if (mDatas == null || mDatas.size() == 0) {
                    changeViewStatus(STATUS_NO_RESULT);
                } else {
                    // The whole accumulated list is handed to the adapter on each successful
                    // response.
                    mAdapter.addSearchList(mDatas);
                    changeViewStatus(STATUS_SUCCESS);
                }
            } else {
                // A failure while results are shown keeps the list and, if the footer is visible,
                // puts a retry on it that loads the next page.
                if (mDatas != null && !mDatas.isEmpty()) {
                    if (mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mLayoutManager.getItemCount() - 1);
                        if (holder != null && holder instanceof MusicMoreHolder) {
                            ((MusicMoreHolder) holder).setRetryStatus(new Runnable() {
                                @Override
                                public void run() {
                                    mSearchManager.loadMore();
                                }
                            });
                        }
                    }
                } else {
                    // A failure with nothing shown picks the full-page error; error code 1 gets
                    // the network view with its settings button.
                    if (errorCode == 1) {
                        changeViewStatus(STATUS_NO_NET);
                    } else {
                        changeViewStatus(STATUS_NO_RESULT);
                    }
                }
            }
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Without a network the retry only shows a toast and sends nothing.
            if (id == R.id.music_search_btn_retry) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                mSearchManager.request(mCatId,mKeyWord);
            } else if (id == R.id.music_search_btn_network) {
                // Settings open only when the context is a BaseActivity; any exception from
                // starting it is ignored.
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * 滚动监听：滚动到底部且未显示重试时加载更多
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads no more while a request is in flight or when the manager reports no further
            // pages, so repeated scroll events do not send duplicate requests.
            if (!mSearchManager.isLoading() && mSearchManager.isCanLoadMore()) {
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // -1 means no row is visible, which also covers an empty list.
                if (lastPosition != -1 && lastPosition == mLayoutManager.getItemCount() - 1) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mLayoutManager.getItemCount() - 1);
                    if (holder instanceof MusicMoreHolder) {
                        // While the footer shows retry, scrolling does not load again; the retry
                        // action must be used.
                        if (!((MusicMoreHolder) holder).isShowRetry()) {
                            mSearchManager.loadMore();
                        }
                    }
                }
            }
        }
    };
}
