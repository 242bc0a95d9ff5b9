/*
 * Runs a music picker screen with three views. The first is a four-column grid of music entries
 * that MusicDataManager loads page by page. The second is a suggestion list that MusicSugManager
 * fills as the user types in the search box. The third is a MusicSearchLayout for submitted
 * searches and tapped suggestions. changeViewStatus switches between the error layer, grid,
 * suggestion list and search layout, and always ends by hiding the loading view. Adapter download
 * and cancel callbacks update the on-screen holder at the adapter's current position. EventBus
 * messages refresh the list or re-issue collect requests. When the SDK report callback is set,
 * search-box and tab actions send analytics reports through it.
 */
package com.baidu.ugc.feature.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.utils.OSUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcMessageEvents;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.feature.music.adapter.MusicMenuAdapter;
import com.baidu.ugc.feature.music.adapter.MusicSugAdapter;
import com.baidu.ugc.feature.music.bean.MusicSugBean;
import com.baidu.ugc.feature.music.holder.MenuSelectHolder;
import com.baidu.ugc.feature.music.holder.MusicCommonHolder;
import com.baidu.ugc.feature.music.holder.MusicMoreHolder;
import com.baidu.ugc.feature.music.manager.MusicDataManager;
import com.baidu.ugc.feature.music.manager.MusicDownloadManager;
import com.baidu.ugc.feature.music.manager.MusicSugManager;
import com.baidu.ugc.feature.music.net.EventListener;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.utils.MToast;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐列表页
 */
public class MusicMenuActivity extends BaseActivity implements OnItemClickListener, MusicDownloadManager.DownloadStatus, MusicDownloadManager.OnCancelDownloadListener, MenuSelectHolder.OnSelectClickListener {

    public static final String TAG = "MusicMenuTag";
    public static final String PAGE_TAB = "video_music";
    public static final String PAGE_TAG_HOT = "hot";
    public static final String PAGE_TAG_COLLECT = "collect";
    public static final String PAGE_TAG_SEARCH = "search";
    /**
     * Status codes for changeViewStatus; mEventListener maps response status 1, 2 and 3 onto
     * STATUS_NO_NET, STATUS_NO_RESULT and STATUS_SHOW_RECOMMEND.
     */
    public static final int STATUS_NO_NET = 1;
    public static final int STATUS_NO_RESULT = 2;
    public static final int STATUS_SHOW_RECOMMEND = 3;
    public static final int STATUS_SHOW_SUG = 4;
    public static final int STATUS_SHOW_SEARCH = 5;
    public static final int STATUS_SHOW_EMPTY = 6;

    public static final int REQ_CODE_CLIP_MUSIC = 1;
    public static final int REQ_CODE_SORT_MUSIC = 2;

    /**
     * Intent extra key for the source type; onCreate reads it back with a default of 0.
     */
    public static final String SOURCE_TYPE_KEY = "source_type";
    private LinearLayout mErrorRecommend;
    private LinearLayout mSearchLayout;
    private ImageView mCleanView;
    private EditText mEditView;
    private TextView mCancelView;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private MusicDataManager mDataManager;
    private MusicMenuAdapter mAdapter;

    private MusicSearchLayout mMusicSearchLayout;

    private Button mBtnErrorRetry;
    private Button mBtnErrorNetwork;
    private ImageView mBtnSearchCancel;
    private View mSearchLine;

    private RecyclerView mSugRecycler;
    private MusicSugAdapter mSugAdapter;
    private LinearLayoutManager mSugLayoutManager;
    private MusicSugManager mSugDataManager;
    private List<MusicSugBean> mSugList;
    /**
     * One-shot flag: when false, the next text change in the search box is skipped and the flag
     * goes back to true. onItemClick clears it before writing a suggestion into the box, so that
     * write does not start another suggestion request.
     */
    private boolean isDoSugSearch = true;
    /**
     * Read from the launching intent in onCreate and handed to MusicSearchLayout.setPageInfo in
     * onFindView.
     */
    public int mSourceType;

    /**
     * Stores the source type and previous tab as extras; onCreate reads both back under the same
     * keys.
     */
    public static void launchActivity(Activity activity, String preTab, int sourceType) {
        Intent intent = new Intent(activity, MusicMenuActivity.class);
        intent.putExtra(SOURCE_TYPE_KEY, sourceType);
        intent.putExtra("pretab", preTab);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Page tab and tag start at the music page's hot tab; the report calls below pass them
        // along and reset the tag when the user switches tab or search state.
        mPageTab = PAGE_TAB;
        mPageTag = PAGE_TAG_HOT;
        // Without an intent the previous tab stays unset and mSourceType keeps 0.
        if (getIntent() != null) {
            mPagePreTab = getIntent().getStringExtra("pretab");
            mSourceType = getIntent().getIntExtra(SOURCE_TYPE_KEY, 0);
        }
        setContentView(R.layout.ugc_music_activity_menu_layout);
        // Registration lets both onEventMainThread handlers receive events on the main thread;
        // onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        applyTint();
    }

    @Override
    public void onFindView() {
        mBtnSearchCancel = findViewById(R.id.music_search_finish);
        mEditView = findViewById(R.id.search_edit_text);
        mCleanView = findViewById(R.id.music_edit_clean);
        mCancelView = findViewById(R.id.music_search_cancel);
        mSearchLine = findViewById(R.id.search_line);

        mRecyclerView = findViewById(R.id.music_content_recycler);
        mErrorRecommend = findViewById(R.id.layer_error_recommend);
        mSearchLayout = findViewById(R.id.search_layout);
        mBtnErrorRetry = findViewById(R.id.recommend_error_btn_retry);
        mBtnErrorNetwork = findViewById(R.id.recommend_error_btn_network);
        // The grid stays hidden until a successful response calls
        // changeViewStatus(STATUS_SHOW_RECOMMEND).
        mRecyclerView.setVisibility(View.GONE);
        mMusicSearchLayout = findViewById(R.id.music_search_layout);
        // Passes the previous tab and the source type read from the intent in onCreate.
        mMusicSearchLayout.setPageInfo(getPreTab(), mSourceType);
        mSugRecycler = findViewById(R.id.music_sug_recycler);
    }

    /**
     * Needs the views looked up in onFindView, since every listener and adapter below is attached
     * to them.
     */
    @Override
    public void onApplyData() {
        // An existing data manager is reused; request() below empties its loaded list and starts
        // again from page 1.
        if(mDataManager == null){
            mDataManager = new MusicDataManager();
        }
        // Four columns per row; the lookup gives each position the span stored on the matching
        // entry of getMusicTypeList. An entry with span 4 fills a row, while span 1 takes a
        // quarter of it. The list is indexed by adapter position, so its order must match the
        // adapter's items.
        mLayoutManager = new GridLayoutManager(getActivity(), 4);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mDataManager.getMusicTypeList().get(position).getSpanSize();
            }
        });
        mAdapter = new MusicMenuAdapter(this, mDataManager, getPreTab());
        mAdapter.setDownloadStatusListener(this);
        mAdapter.setCancelDownloadListener(this);
        mAdapter.setOnSelectClickListener(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a 10 px top offset to adapter positions 0 to 3, so positions 0 through 3 get the
        // gap and position 4 gets none, whatever their span sizes.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                mDataManager.getExpandedStatus();
                if(parent.getChildAdapterPosition(view) < 4){
                    outRect.top = 10;
                }
            }
        });
        mRecyclerView.addOnScrollListener(mScrollListener);
        mDataManager.setEventListener(mEventListener);
        mDataManager.setMyMusicEventListener(mMyMusicEventListener);
        // Offline start shows the error layer with its network button and sends no request;
        // otherwise request() fires mEventListener, whose first-page callback shows loading.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            changeViewStatus(STATUS_NO_NET);
        } else {
            mDataManager.request();
        }
        mBtnErrorNetwork.setOnClickListener(mClickListener);
        mBtnErrorRetry.setOnClickListener(mClickListener);
        mBtnSearchCancel.setOnClickListener(mClickListener);
        mCleanView.setOnClickListener(mClickListener);
        mCancelView.setOnClickListener(mClickListener);
        // Focus is cleared before the focus listener is attached two lines down, so this call does
        // not trigger the search-state switch or its report.
        mEditView.clearFocus();
        mEditView.addTextChangedListener(mTextWatcher);
        mEditView.setOnFocusChangeListener(mFocusChangeListener);
        mEditView.setOnEditorActionListener(editorActionListener);
        mSugAdapter = new MusicSugAdapter(getActivity());
        mSugAdapter.setOnItemClickListener(this);
        mSugLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mSugRecycler.setAdapter(mSugAdapter);
        mSugRecycler.addOnScrollListener(mSugScrollListener);
        mSugRecycler.setLayoutManager(mSugLayoutManager);
        // Suggestion results arrive in mSugDataListener.
        mSugDataManager = new MusicSugManager(mSugDataListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every grid row on return to the screen, then passes the resume on to the search
        // layout.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mMusicSearchLayout != null) {
            mMusicSearchLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdapter != null) {
            mAdapter.onPause();
        }
        if (mMusicSearchLayout != null) {
            mMusicSearchLayout.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are dropped and the main listener detached, so a response arriving
        // after destroy is not delivered to this activity's views.
        if(mDataManager != null){
            mDataManager.clearRequest();
            mDataManager.setEventListener(null);
        }
        if (mSugDataManager != null) {
            mSugDataManager.clearRequest();
            mSugDataManager.onDestroy();
        }
        if (mMusicSearchLayout != null) {
            mMusicSearchLayout.onDestroy();
        }
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The two error states act only while the error layer is GONE. After STATUS_NO_NET, a later
     * STATUS_NO_RESULT leaves the network button showing until STATUS_SHOW_RECOMMEND hides the
     * layer. The suggestion, search and empty states use INVISIBLE, so hidden views keep their
     * layout space. Every branch reaches hideLoading.
     */
    private void changeViewStatus(int status){
        switch (status){
            case STATUS_NO_NET:
                if (mErrorRecommend.getVisibility() == View.GONE) {
                    mErrorRecommend.setVisibility(View.VISIBLE);
                    mBtnErrorNetwork.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mSearchLayout.setVisibility(View.GONE);
                }
                break;
            case STATUS_NO_RESULT:
                if (mErrorRecommend.getVisibility() == View.GONE) {
                    mErrorRecommend.setVisibility(View.VISIBLE);
                    mBtnErrorNetwork.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mSearchLayout.setVisibility(View.GONE);
                }
                break;
            case STATUS_SHOW_RECOMMEND:
                mErrorRecommend.setVisibility(View.GONE);
                mBtnErrorNetwork.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.VISIBLE);
                break;
            case STATUS_SHOW_SUG:
                if (mMusicSearchLayout.getVisibility() == View.VISIBLE) {
                    mMusicSearchLayout.setVisibility(View.INVISIBLE);
                }
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
                if (mSugRecycler.getVisibility() != View.VISIBLE) {
                    mSugRecycler.setVisibility(View.VISIBLE);
                }
                if (mErrorRecommend.getVisibility() != View.GONE) {
                    mErrorRecommend.setVisibility(View.GONE);
                }
                // Each switch to the suggestion list sends one display report when a report
                // callback is set.
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "music_sug", PAGE_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
                }
                break;
            case STATUS_SHOW_SEARCH:
                if (mSugRecycler.getVisibility() == View.VISIBLE) {
                    mSugRecycler.setVisibility(View.INVISIBLE);
                }
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
                if (mMusicSearchLayout.getVisibility() != View.VISIBLE) {
                    mMusicSearchLayout.setVisibility(View.VISIBLE);
                }
                break;
            case STATUS_SHOW_EMPTY:
                if (mSugRecycler.getVisibility() == View.VISIBLE) {
                    mSugRecycler.setVisibility(View.INVISIBLE);
                }
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }
                if (mMusicSearchLayout.getVisibility() == View.VISIBLE) {
                    mMusicSearchLayout.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        hideLoading();
    }

    /**
     * Resets the play status of the adapter's current item to 0. findViewHolderForAdapterPosition
     * gives null for a row not laid out, so an off-screen row is left unchanged.
     */
    public void stopCurrentPlayStatus() {
        RecyclerView.ViewHolder holder = getCurrentHolder();
        if(holder != null && holder instanceof MusicCommonHolder){
            ((MusicCommonHolder)holder).changePlayStatus(0);
        }
    }

    /**
     * A negative current position from the adapter means no current item and yields null.
     */
    private RecyclerView.ViewHolder getCurrentHolder(){
        if(mAdapter != null) {
            int currentPosition = mAdapter.getCurrentPosition();
            LogUtils.info(TAG, "getCurrentHolder = " + currentPosition);
            if(currentPosition >= 0) {
                return mRecyclerView.findViewHolderForAdapterPosition(currentPosition);
            }
        }
        return null;
    }

    @Override
    public void onProgress(long currentDownloaded, long total, int progress) {
    }

    /**
     * Sets the current on-screen holder's play status to 2 once its download finishes.
     */
    @Override
    public void onCompleted(String path) {
        RecyclerView.ViewHolder holder = getCurrentHolder();
        if(holder != null && holder instanceof MusicCommonHolder){
            ((MusicCommonHolder)holder).changePlayStatus(2);
        }
    }

    @Override
    public void onFailed(DownloadException exception) {

    }

    /**
     * Hides the progress animation on the current on-screen holder when its download is cancelled.
     */
    @Override
    public void cancelDownload() {
        RecyclerView.ViewHolder holder = getCurrentHolder();
        if(holder != null && holder instanceof MusicCommonHolder){
            ((MusicCommonHolder)holder).setMusicProgressAnimVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicMessageEvents messageEvents) {
        // A music event of type 101 reloads the music list through the data manager.
        if (101 == messageEvents.type && mDataManager != null) {
            mDataManager.refreshMusicList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UgcMessageEvents messageEvents) {
        // Shows the first-shoot guide toast only when the event carries "no_first_shoot_user".
        if ("first_shoot_guide".equals(messageEvents.type)) {
            if ("no_first_shoot_user".equals(messageEvents.obj)) {
                MToast.showToastMessage(R.string.ugc_first_shoot_guide, Toast.LENGTH_LONG, Gravity.CENTER);
            }
        } else if (2 == messageEvents.intType) {
            if ("login_error".equals(messageEvents.obj)) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mAdapter.mIsClickCollect) {
                mAdapter.loginSucRequestCollect();
            } else {
                mAdapter.loginSucRequestCollectList();
            }
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == null){
                return;
            }
            // Retry checks the network first and only shows a toast when offline; online it shows
            // loading and restarts the data request from page one.
            if (v == mBtnErrorRetry) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                showLoading();
                mDataManager.request();
            } else if(v == mBtnErrorNetwork) {
                // Opens the system settings screen; an exception, such as no activity to handle
                // the action, is swallowed so the screen stays open.
                try {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    getActivity().startActivity(intent);
                }catch (Exception e){
                }
            } else if (v == mBtnSearchCancel) {
                finish();
            } else if (v == mCleanView) {
                // Clearing the text goes through mTextWatcher, which switches to STATUS_SHOW_EMPTY
                // and hides the clean button. The one exception is when isDoSugSearch is false;
                // then the flag is only reset.
                mEditView.setText("");
                mSugDataManager.clearRequest();
                mSugRecycler.setVisibility(View.GONE);
                mMusicSearchLayout.onPause();
                // The main list is reloaded when the search layout reports collect music. The
                // report below picks the collect or hot tag by the same check.
                if(mMusicSearchLayout.isCollectMusic()){
                    mDataManager.refreshMusicList();
                }
                mMusicSearchLayout.cancelSearchLayout();
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(MusicMenuActivity.this, mPageTab, mMusicSearchLayout.isCollectMusic() ? PAGE_TAG_COLLECT : PAGE_TAG_HOT, mPagePreTab, mPagePreTag);
                }
            } else if (v == mCancelView) {
                // Order matters in this branch. setText("") and clearFocus each lead to
                // STATUS_SHOW_EMPTY, which makes the grid INVISIBLE. The grid is only made visible
                // again at the end, after both have run.
                mCleanView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.GONE);
                OSUtils.hideSoftInput(MusicMenuActivity.this, v);
                mEditView.setText("");
                mEditView.clearFocus();
                mSugDataManager.clearRequest();
                mSugRecycler.setVisibility(View.GONE);
                mMusicSearchLayout.clearRequest();
                mMusicSearchLayout.setVisibility(View.GONE);
                mMusicSearchLayout.onPause();
                if(mMusicSearchLayout.isCollectMusic()){
                    mDataManager.refreshMusicList();
                }
                mMusicSearchLayout.cancelSearchLayout();
                mRecyclerView.setVisibility(View.VISIBLE);
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(MusicMenuActivity.this, mPageTab, mMusicSearchLayout.isCollectMusic() ? PAGE_TAG_COLLECT : PAGE_TAG_HOT, mPagePreTab, mPagePreTag);
                }
            }
        }
    };

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onRequestBefore(boolean isFirst) {
            // Loading is shown only before the first page; later pages rely on the footer row.
            if (isFirst) {
                showLoading();
            }
        }

        @Override
        public void onResponse(int status, ArrayList<MusicBaseBean> list) {
            // Status values outside 1 to 3 leave the screen unchanged.
            switch (status) {
                case 1:
                    changeViewStatus(STATUS_NO_NET);
                    break;
                case 2:
                    changeViewStatus(STATUS_NO_RESULT);
                    break;
                case 3:
                    // An empty page while the last row is visible means the end of the list. For
                    // example, with 20 items and last visible position 19, the holder at 19 is
                    // checked. If it is the more-footer and the my-music tab is not shown, it
                    // switches to its no-more state.
                    if (list == null || list.size() == 0) {
                        if (mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() -1) {
                            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mLayoutManager.getItemCount() -1);
                            if (holder != null && holder instanceof MusicMoreHolder && !mAdapter.mIsShowMyMusicTab) {
                                ((MusicMoreHolder)holder).setNoMoreStatus();
                            }
                        }
                    }
                    changeViewStatus(STATUS_SHOW_RECOMMEND);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * My-music responses only redraw the grid; they never change the view state.
     */
    private EventListener mMyMusicEventListener = new EventListener() {
        @Override
        public void onRequestBefore(boolean isFirst) {
        }

        @Override
        public void onResponse(int status, ArrayList<MusicBaseBean> list) {
            mAdapter.notifyDataSetChanged();
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener(){

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads the next page only when no request is running, more pages remain, and the last
            // visible row is the final adapter position. That row must also be a more-footer not
            // showing retry; in the retry state loading is left to the user.
            if(!mDataManager.isLoading() && mDataManager.isCanLoadMore()){
                int position = mLayoutManager.findLastVisibleItemPosition();
                if(position != RecyclerView.NO_POSITION && position == mLayoutManager.getItemCount() - 1){
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if(holder instanceof MusicMoreHolder){
                        if(!((MusicMoreHolder) holder).isShowRetry()) {
                            mDataManager.loadMore();
                        }
                    }
                }
            }
            // The divider under the search bar shows only while the list can scroll up, that is,
            // when it is scrolled away from the top.
            if (mRecyclerView.canScrollVertically(-1)) {
                mSearchLine.setVisibility(View.VISIBLE);
            } else {
                mSearchLine.setVisibility(View.INVISIBLE);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips exactly one change after onItemClick writes a suggestion, then re-enables
            // suggestion requests.
            if (!isDoSugSearch) {
                isDoSugSearch = true;
                return;
            }
            // Empty text hides the clean button and clears the content area. Any other text shows
            // the clean and cancel buttons and requests suggestions for the whole current text.
            if (s == null || s.length() == 0) {
                mCleanView.setVisibility(View.GONE);
                changeViewStatus(STATUS_SHOW_EMPTY);
            } else {
                if (mCleanView.getVisibility() == View.GONE) {
                    mCleanView.setVisibility(View.VISIBLE);
                }
                if (mCancelView.getVisibility() != View.VISIBLE) {
                    mCancelView.setVisibility(View.VISIBLE);
                }
                mSugDataManager.request(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus sends a search-box click report, clears the content area and hides the
            // keyboard.
            if (!hasFocus) {//取消
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("music_searchbox", PAGE_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
                }
                changeViewStatus(STATUS_SHOW_EMPTY);
                OSUtils.hideSoftInput(MusicMenuActivity.this, v);
            } else {//编辑
                // Gaining focus resets the current item's play status and pauses the adapter
                // before the keyboard opens. The page tag then switches to the search tag.
                mCancelView.setVisibility(View.VISIBLE);
                stopCurrentPlayStatus();
                mAdapter.onPause();
                changeViewStatus(STATUS_SHOW_EMPTY);
                OSUtils.showSoftInput(MusicMenuActivity.this, v);
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(MusicMenuActivity.this, mPageTab, PAGE_TAG_SEARCH, mPagePreTab, mPagePreTag);
                }
            }
        }
    };

    private RecyclerView.OnScrollListener mSugScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Starting to drag the suggestion list hides the keyboard.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                OSUtils.hideSoftInput(MusicMenuActivity.this);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled and consumed (true); other actions return
            // false, so the default handling still applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                OSUtils.hideSoftInput(MusicMenuActivity.this);
                String reportType = "";
                // Blank text sends a "blank" report and runs no search. Other text clears old
                // results and searches for it, then sends a "content" report.
                if (TextUtils.isEmpty(mEditView.getText().toString())) {
                    reportType = "blank";
                } else {
                    reportType = "content";
                    // A suggestion still on its way for the typed text must not cover the results.
                    mSugDataManager.clearRequest();
                    changeViewStatus(STATUS_SHOW_SEARCH);
                    mMusicSearchLayout.clearDatas();
                    mMusicSearchLayout.doMusicSearchByKeyWord(mEditView.getText().toString());
                }
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    List<Map.Entry<String, String>> extParams = new ArrayList<>();
                    extParams.add(new AbstractMap.SimpleEntry<>("type", reportType));
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("music_search", PAGE_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, extParams);
                }
                return true;
            }
            return false;
        }
    };

    private MusicSugManager.MusicSugListener mSugDataListener = new MusicSugManager.MusicSugListener() {
        @Override
        public void onResponse(boolean isSuccess, String keyWord, ArrayList<MusicSugBean> list) {
            // Only a non-empty list changes anything. It replaces mSugList, which onItemClick
            // indexes, refreshes the adapter and shows the suggestion list. An empty or null
            // result keeps the previous suggestions and view state.
            if (list != null && list.size() > 0) {
                mSugList = list;
                mSugAdapter.setSugList(list);
                mSugAdapter.notifyDataSetChanged();
                changeViewStatus(STATUS_SHOW_SUG);
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on a suggestion row are handled.
        if (view.getId() == R.id.sug_item_layout) {
            if (mMusicSearchLayout == null)
                return;
            // Bounds check against the stored suggestions: with 3 suggestions, position 3 returns
            // here.
            if (mSugList == null || mSugList.size() <= position)
                return;
            changeViewStatus(STATUS_SHOW_SEARCH);
            OSUtils.hideSoftInput(MusicMenuActivity.this, view);
            // Clearing isDoSugSearch first makes mTextWatcher skip this setText, so no new
            // suggestion request starts. The cursor is placed at the end of the name. A suggestion
            // with an empty name still switches to the search view but runs no search.
            if (!TextUtils.isEmpty(mSugList.get(position).name)) {
                isDoSugSearch = false;
                mEditView.setText(mSugList.get(position).name);
                mEditView.setSelection(mSugList.get(position).name.length());
                mMusicSearchLayout.doMusicSearchByKeyWord(mSugList.get(position).name);
            }
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("music_sug", PAGE_TAB, null, null, mPagePreTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
        }
    }

    @Override
    public void onHotMusicClick() {
        // Switches the report tag to hot and sends a tag click report, only when a report callback
        // is set.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(MusicMenuActivity.this, mPageTab, PAGE_TAG_HOT, mPagePreTab, mPagePreTag);
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("tag", PAGE_TAB, PAGE_TAG_HOT, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    @Override
    public void onMyMusicClick() {
        // Switches the report tag to collect and sends a tag click report, only when a report
        // callback is set.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(MusicMenuActivity.this, mPageTab, PAGE_TAG_COLLECT, mPagePreTab, mPagePreTag);
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("tag", PAGE_TAB, PAGE_TAG_COLLECT, null, mPagePreTab, mPagePreTag, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }
}
