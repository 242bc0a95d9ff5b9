/*
 * Lets the user pick a location, either from recommended nearby places or from keyword search
 * results, and returns the choice to the caller as JSON in a RESULT_OK intent.
 * startActivityForResult packs the caller's recommend list, selection, region and paging flag into
 * extras; onApplyData reads them, builds the adapter and LocationSearchManager, then calls
 * initRecommendList. Typing in the search box switches between the recommend path (location fix,
 * then a POST request) and the search path (LocationSearchManager). Both paths share mPageNum,
 * mHasMore, mIsLoadMore and mCurrentRequestType, which the scroll, retry and footer handlers read
 * to continue the right request. Every exit (item tap, the no-display header, close button, back
 * key) goes through goBack.
 */
package com.baidu.ugc.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.utils.OSUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.publish.utils.StringUtils;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.widget.LoadMoreView;
import com.baidu.ugc.ui.widget.LoadingView;
import com.baidu.ugc.utils.MToast;

import common.lbs.LocationEntity;
import common.lbs.LocationManager;
import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：地址选择
 **/
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener, SelectLocationAdapter.OnLocationSelectedListener {
    /**
     * Result and launch extra key; it carries the selected model as a JSON string in both
     * directions.
     */
    public static final String EXTRA_SELECTED_MODEL = "selected_location_model";
    public static final String EXTRA_BUNDLE = "bundle";
    /**
     * Result extra that is true when the page closed through a selection (an item or the
     * no-display header) and false on close or back.
     */
    public static final String EXTRA_HIDDEN_LOCATION_TAG = "hidden_location_tag";
    public static final int SELECT_REQUEST_CODE = 1;  //requestCode

    /**
     * The four page states are distinct values; setPageStatus shows exactly the view that matches
     * one of them and hides the other three.
     */
    public static final int PAGE_STATUS_LOADING = 0xff01;//页面状态-加载中
    private static final int PAGE_STATUS_SUCCESS = 0xff03;//页面状态-加载成功
    private static final int PAGE_STATUS_EMPTY = 0xff02;//页面状态-为空
    private static final int PAGE_STATUS_ERROR = 0xff04;//页面状态-有错误

    private static final String EXTRA_REGION = "region";
    /**
     * Key inside the EXTRA_BUNDLE bundle, not a top-level intent extra; the list is stored there
     * as one JSON string.
     */
    public static final String EXTRA_RECOMMEND_LIST = "recommend_list";
    private static final String EXTRA_PAGE_PRE_TAB = "page_pre_tab";
    private static final String EXTRA_RECOMMEND_HAS_MORE = "has_more";

    /**
     * Values for mCurrentRequestType; retry, footer error taps and scroll load-more read it to
     * decide which request to repeat.
     */
    private static final int TYPE_REQUEST_RECOMMEND = 0;  //请求推荐
    private static final int TYPE_REQUEST_SEARCH = 1; //请求搜索

    private ImageView mIvClose;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private LinearLayout mLlErrorLayout;
    private Button mBtnErrorRetry;
    private Button mBtnCheckNetwork;
    private LinearLayout mLlEmptyLayout;
    private ListView mListView;
    private LoadMoreView mLoadMoreView;
    private TextView mTvNoDisplayLocation;
    private LoadingView mLoadingView;
    private View mDivideLine;

    /**
     * Number of pages already shown for the current request type, and also the index sent with the
     * next request. For example, after the first page is shown it becomes 1, so the next load-more
     * asks for page 1. Zero means the first page is still pending, and several branches use that
     * test to decide between replacing and appending.
     */
    private int mPageNum = 0;//页码数
    private boolean mHasMore;//是否还有更多数据
    /**
     * Paging flag for page 0 of the recommend list; initRecommendList restores mHasMore from it
     * when it redisplays the cached list after the search box is cleared.
     */
    private boolean mExtraHasMore;//传递的入参，是否还有更多数据
    /**
     * Set once the city entry has been inserted into the recommend list. Because mRecommendList is
     * kept and passed through dealRecommendList again when the search box is cleared, this flag
     * prevents the city from being inserted a second time.
     */
    private boolean mIsAddCity;//是否添加了当前城市
    /**
     * Guards against firing a second load-more while one is in flight; the scroll listener sets
     * it, and each success or failure handler clears it.
     */
    private boolean mIsLoadMore;//是否正在加载更多数据

    private LocationSearchManager mSearchManager;
    private SelectLocationAdapter mAdapter;

    /**
     * Cached location fix; while it is set and non-empty, later recommend requests skip fetching a
     * new location.
     */
    private LocationEntity mLbsLocationInfo;//定位得到的经纬度等信息

    private String mRegion;//地区
    private LocationInfoModel mSelectedLocationModel;//预选中的地点，可能为空
    /**
     * Page 0 of the recommend list. Once a page 0 response arrives it is replaced by that
     * response's list, and later dealRecommendList calls add entries to it in place.
     */
    private List<LocationInfoModel> mRecommendList = new ArrayList<>();//传递进来的推荐列表，可能为空

    private int mCurrentRequestType = TYPE_REQUEST_RECOMMEND;  //当前加载类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        applyTint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchManager != null) {
            // Releases pending search requests held by the manager so they stop once the page is
            // gone.
            mSearchManager.clearRequest();
        }
    }

    @Override
    public void onFindView() {
        mIvClose = findViewById(R.id.close);
        mEtSearch = findViewById(R.id.search_edit_text);
        mIvClear = findViewById(R.id.iv_clear);
        mLlErrorLayout = findViewById(R.id.ll_error_layout);
        mBtnErrorRetry = findViewById(R.id.btn_error_retry);
        mBtnCheckNetwork = findViewById(R.id.btn_check_network);
        mLlEmptyLayout = findViewById(R.id.ll_empty_layout);
        mListView = findViewById(R.id.list_view);
        mLoadingView = findViewById(R.id.loading_view);
        mDivideLine = findViewById(R.id.view_divide);
        // Header and footer must be added before onApplyData calls setAdapter, since the ListView
        // counts them in its positions.
        initHeaderAndFooter();
    }

    /**
     * 初始化 header 和 footer
     */
    private void initHeaderAndFooter() {
        // The header holds the no-display option, so it sits at list position 0 ahead of every
        // adapter item.
        View headerView = View.inflate(getActivity(), R.layout.header_location_no_diaplay, null);
        mTvNoDisplayLocation = headerView.findViewById(R.id.tv_no_display_location);
        mTvNoDisplayLocation.setOnClickListener(this);
        mListView.addHeaderView(headerView);

        View footerView = View.inflate(getActivity(), R.layout.footer_no_more_location, null);
        mLoadMoreView = footerView.findViewById(R.id.load_more_view);
        mListView.addFooterView(footerView);
        // Runs when the user taps the footer while it shows the error label. It repeats the last
        // request type as a load-more, so mPageNum is kept and the failed page is asked for again.
        mLoadMoreView.setLoadMoreErrorListener(new LoadMoreView.OnLoadMoreErrorListener() {
            @Override
            public void loadMoreError() {
                if (!NetworkUtil.isNetworkAvailable(SelectLocationActivity.this)) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                // Puts the footer back into its loading state before the request is resent.
                mLoadMoreView.reset();
                if (mCurrentRequestType == TYPE_REQUEST_RECOMMEND) {
                    getLongitudeAndLatitude(true);
                } else {
                    doSearch(true);
                }
            }
        });
    }

    @Override
    public void onBindListener() {
        mIvClose.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mBtnErrorRetry.setOnClickListener(this);
        mBtnCheckNetwork.setOnClickListener(this);
        mListView.setOnScrollListener(mScrollListener);
        mEtSearch.addTextChangedListener(mTextWatcher);
        mEtSearch.setOnFocusChangeListener(mFocusChangeListener);
        mEtSearch.setOnEditorActionListener(mEditorActionListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and turned into a normal result with the current selection and the
            // hidden tag false, so the caller always gets RESULT_OK.
            goBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onApplyData() {
        // Any parse failure is caught here. Fields keep whatever values they already had, and the
        // adapter and search manager below are still built.
        try {
            Intent intent = getActivity().getIntent();
            mPagePreTab = intent.getStringExtra(EXTRA_PAGE_PRE_TAB);
            mRegion = intent.getStringExtra(EXTRA_REGION);
            mExtraHasMore = intent.getBooleanExtra(EXTRA_RECOMMEND_HAS_MORE, false);
            mHasMore = mExtraHasMore;
            String lastSelectedModel = intent.getStringExtra(EXTRA_SELECTED_MODEL);
            // The model is created before parsing, so it is non-null even when the extra is
            // missing. Later code checks isEmpty() on it as well as null.
            mSelectedLocationModel = new LocationInfoModel();
            mSelectedLocationModel.parse(lastSelectedModel);
            // This literal matches EXTRA_BUNDLE, the key startActivityForResult writes the bundle
            // under.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                String listStr = bundle.getString(EXTRA_RECOMMEND_LIST);
                mRecommendList = LocationInfoModel.parseArray(listStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPageTab = "video_location";
        // The adapter gets the preselected model; item taps come back through onSelectedItem on
        // this activity.
        mAdapter = new SelectLocationAdapter(getActivity(), mSelectedLocationModel, this);
        mListView.setAdapter(mAdapter);
        // The region given here is the starting region; a recommend response that carries a region
        // replaces it through setRegion.
        mSearchManager = new LocationSearchManager(mLoadListener, getActivity(), mRegion);
        initRecommendList();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Every branch compares by view identity, so the header's no-display text is matched here
        // as well as the top-level buttons.
        if (v == mIvClose) {
            //返回上一页面
            goBack(false);
        } else if (v == mIvClear) {
            //清空输入框
            mEtSearch.setText("");
        } else if (v == mBtnErrorRetry) {
            //加载错误，一般是接口错误导致，进行页面重新加载
            if (!NetworkUtil.isNetworkAvailable(this)) {
                MToast.showToastMessage(R.string.no_network);
                return;
            }
            // Retry repeats from page 0 of whichever request type failed, unlike the footer error
            // listener, which continues the current page.
            if (mCurrentRequestType == TYPE_REQUEST_RECOMMEND) {
                initRecommendList();
            } else {
                doSearch(false);
            }
        } else if (v == mBtnCheckNetwork) {
            //检查网络，跳转系统网络设置
            openSystemSetting();
        } else if (v == mTvNoDisplayLocation) {
            //不显示位置
            mSelectedLocationModel = null;
            goBack(true);
        }
    }

    @Override
    public void onSelectedItem(LocationInfoModel model) {
        //选择了某个位置
        mSelectedLocationModel = model;
        goBack(true);
    }

    /**
     * 初始化推荐列表
     */
    private void initRecommendList() {
        // A non-empty cached list is redisplayed with no network call. mLbsLocationInfo is
        // refreshed from LocationManager so getCity can read it, and the paging state is reset to
        // page 0 using mExtraHasMore.
        if (mRecommendList != null && !mRecommendList.isEmpty()) {
            //已经有推荐列表，无需再次请求
            setPageStatus(PAGE_STATUS_SUCCESS);
            mCurrentRequestType = TYPE_REQUEST_RECOMMEND;
            mIsLoadMore = false;
            mPageNum = 0;
            mLbsLocationInfo = LocationManager.get(getActivity()).getCurrentLocation();
            mHasMore = mExtraHasMore;
            refreshLoadMoreView(true, mHasMore);
            dealRecommendList(mRecommendList);
            return;
        }
        //请求推荐列表
        getLongitudeAndLatitude(false);
    }

    /**
     * 发起获取经纬度的请求，或者直接请求
     */
    private void getLongitudeAndLatitude(final boolean fromLoadMore) {
        // fromLoadMore false resets paging and the footer for a new page 0 request; true keeps
        // mPageNum so the next page is fetched.
        mCurrentRequestType = TYPE_REQUEST_RECOMMEND;
        if (!fromLoadMore) {
            mPageNum = 0;
            mIsLoadMore = false;
            mHasMore = false;
            mLoadMoreView.reset();
        }
        // Reuses the cached fix; a new location is fetched only when none is held yet.
        if (mLbsLocationInfo != null && !mLbsLocationInfo.isEmpty()) {
            //已经获取定位信息，直接请求推荐列表
            loadRecommendLocation(mLbsLocationInfo);
        } else {
            //无网络则直接提示错误
            if (!NetworkUtil.isNetworkAvailable(SelectLocationActivity.this)) {
                // Without a network connection the full error page is shown right away, whatever
                // page is loaded, and mIsLoadMore is left unchanged.
                setPageStatus(PAGE_STATUS_ERROR);
                return;
            }
            //发起定位
            LocationManager.get(getActivity()).fetchLocation(new LocationManager.LocationCallback() {
                @Override
                public void onFail(String msg) {
                    //定位失败，提示错误
                    dealFail();
                }

                @Override
                public void onSuccess(LocationEntity locationInfo) {
                    // The callback can arrive after the page has closed, so results are dropped
                    // then.
                    if (isFinishing()) {
                        return;
                    }
                    if (locationInfo != null && !locationInfo.isEmpty()) {
                        //定位成功，请求推荐列表
                        mLbsLocationInfo = locationInfo;
                        loadRecommendLocation(mLbsLocationInfo);
                    } else {
                        //定位错误，提示错误
                        dealFail();
                    }
                }
            });
        }
    }

    /**
     * 请求推荐列表
     *
     * @param locationInfo
     */
    private void loadRecommendLocation(LocationEntity locationInfo) {
        // With no API base from the SDK callback nothing is sent, so no success or failure handler
        // runs.
        String apiUrl = "";
        if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
            apiUrl = UgcSdk.getInstance().getUgcSdkCallback().getApiBase();
        }
        if (TextUtils.isEmpty(apiUrl)) {
            return;
        }
        // Builds the form body. For example, latitude 1.5, longitude 2.5 and mPageNum 0 give
        // "lat=1.5&lng=2.5&page_num=0".
        String postContent = String.format("lat=%s&lng=%s&page_num=%s",
                String.valueOf(locationInfo.getLatitude()),
                String.valueOf(locationInfo.getLongitude()),
                String.valueOf(mPageNum));
        HttpPool.getInstance().submitPost(this, apiUrl,
                HttpPool.makePostParams("poisByLocation", postContent),
                new HttpCallback() {
                    @Override
                    public void onFailed(String errorMsg) {
                        dealFail();
                    }

                    @Override
                    public void onload(JSONObject jsonObject) {
                        try {
                            if (isFinishing()) {
                                return;
                            }
                            // Text in the search box means the user moved to search while this
                            // request was in flight, so the recommend result is discarded to avoid
                            // overwriting search results.
                            if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                                return;
                            }
                            mIsLoadMore = false;
                            // Paging is updated before the success check so the footer reflects
                            // the response even when it carries no items.
                            mHasMore = LocationParseJsonHelper.recommendHasMore(jsonObject);
                            if (mPageNum == 0) {
                                // Stores page 0's paging flag so initRecommendList can restore it
                                // later.
                                mExtraHasMore = mHasMore;
                            }
                            refreshLoadMoreView(true, mHasMore);
                            // The list is shown first and then hidden again on page 0 when the
                            // response reports failure or has no items. Later pages keep what is
                            // already shown.
                            setPageStatus(PAGE_STATUS_SUCCESS);
                            if (!LocationParseJsonHelper.isRecommendSuccess(jsonObject)) {
                                if (mPageNum == 0) {
                                    mListView.setVisibility(View.GONE);
                                }
                                return;
                            }
                            String region = LocationParseJsonHelper.parseRegion(jsonObject);
                            if (!TextUtils.isEmpty(region)) {
                                // A region from the server overrides the launch region for later
                                // searches too.
                                mRegion = region;
                                if (mSearchManager != null) {
                                    mSearchManager.setRegion(mRegion);
                                }
                            }
                            List<LocationInfoModel> recommendList = LocationParseJsonHelper.parseRecommendList(jsonObject);
                            if (recommendList == null || recommendList.isEmpty()) {
                                if (mPageNum == 0) {
                                    mListView.setVisibility(View.GONE);
                                }
                                return;
                            }
                            if (mPageNum == 0) {
                                // Only page 0 is cached; load-more pages are appended to the
                                // adapter but not kept here.
                                mRecommendList = recommendList;
                            }
                            dealRecommendList(recommendList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 处理成功加载的数据
     */
    private void dealRecommendList(List<LocationInfoModel> recommendList) {
        // Removes the preselected model from the list first, so re-inserting it at the top does
        // not show it twice. For example, [A, B, S] with S equal to the selection becomes [A, B],
        // then [S, A, B]; with a city C different from S it ends as [S, C, A, B].
        dealInvalidList(recommendList);
        if (mPageNum == 0) {
            if (mSelectedLocationModel != null && !mSelectedLocationModel.isEmpty()) {
                recommendList.add(0, mSelectedLocationModel);
            }
            if (!mIsAddCity) {
                if (mSelectedLocationModel != null && !mSelectedLocationModel.isEmpty()) {
                    // The city goes right after the selection unless it equals the selection. With
                    // no selection it goes first. getCity returning null adds nothing and leaves
                    // mIsAddCity false, so a later page 0 pass can try again.
                    if (getCity() != null && !mSelectedLocationModel.equals(getCity())) {
                        recommendList.add(1, getCity());
                        mIsAddCity = true;
                    }
                } else {
                    if (getCity() != null) {
                        recommendList.add(0, getCity());
                        mIsAddCity = true;
                    }
                }
            }
            mAdapter.setList(recommendList);
        } else {
            // Pages after the first are appended without the selection or city entries.
            mAdapter.addList(recommendList);
        }
        mAdapter.notifyDataSetChanged();
        // Advanced only after items are shown, so mPageNum counts pages displayed and is the index
        // of the next page.
        mPageNum++;
    }

    /**
     * 刷新列表
     * 数据加载成功时，如果有更多数据，则显示继续加载
     * 如果无更多数据，则显示无更多，同时显示无更多数据的样式
     * 数据加载失败时，在列表底部显示加载失败的样式
     *
     * @param success
     * @param hasMore
     */
    private void refreshLoadMoreView(boolean success, boolean hasMore) {
        if (success) {
            if (hasMore) {
                // With more data the footer goes back to its loading look, ready for the next
                // scroll-triggered load.
                mLoadMoreView.reset();
            } else {
                mLoadMoreView.setAnimViewVisibility(View.GONE);
                mLoadMoreView.setLoadMoreLabel(R.string.ugc_no_more_label);
            }
        } else {
            mLoadMoreView.setAnimViewVisibility(View.GONE);
            mLoadMoreView.setLoadMoreLabel(R.string.ugc_error_label);
        }

    }

    private void closeAnim() {
    }

    /**
     * 获取返回键数据并返回
     */
    private void goBack(boolean hiddenLocation) {
        Intent intent = new Intent();
        // A null selection, as set by the no-display path, is sent back as an empty string instead
        // of JSON.
        intent.putExtra(EXTRA_SELECTED_MODEL, mSelectedLocationModel != null ? mSelectedLocationModel.toJson().toString() : "");
        intent.putExtra(EXTRA_HIDDEN_LOCATION_TAG, hiddenLocation);
        setResult(Activity.RESULT_OK, intent);
        finish();
        closeAnim();
    }

    /**
     * 打开系统设置页面
     */
    private void openSystemSetting() {
        try {
            Intent networkSettings = new Intent(Settings.ACTION_SETTINGS);
            // Opens the general system settings screen; any exception from the launch is caught
            // here.
            mContext.startActivity(networkSettings);
        } catch (Exception e) {
        }
    }

    private void doSearch(boolean isLoadMore) {
        // Search shares the paging fields with the recommend path, so switching types resets them
        // unless this is a load-more.
        mCurrentRequestType = TYPE_REQUEST_SEARCH;
        String searchKey = mEtSearch.getText().toString();
        if (!isLoadMore) {
            mPageNum = 0;
            mIsLoadMore = false;
            mHasMore = false;
            mLoadMoreView.reset();
            // Page 0 search sends only the keyword; results come back through mLoadListener, which
            // checks the keyword against the box.
            mSearchManager.request(searchKey);
        } else {
            // Load-more passes the count of pages already shown as the next page index.
            mSearchManager.loadMore(mPageNum);
        }
    }

    /**
     * 设置页面状态
     *
     * @param status
     */
    public void setPageStatus(int status) {
        // An int outside the four page states hides the loading, error, empty and list views
        // together.
        mLoadingView.setVisibility(status == PAGE_STATUS_LOADING ? View.VISIBLE : View.GONE);
        mLlErrorLayout.setVisibility(status == PAGE_STATUS_ERROR ? View.VISIBLE : View.GONE);
        mLlEmptyLayout.setVisibility(status == PAGE_STATUS_EMPTY ? View.VISIBLE : View.GONE);
        mListView.setVisibility(status == PAGE_STATUS_SUCCESS ? View.VISIBLE : View.GONE);
    }

    private LocationInfoModel getCity() {
        // Prefers the cached fix and falls back to LocationManager's current location. Either one
        // must be non-empty and carry a city name. A new model is built on each call, so callers
        // compare it with equals.
        LocationEntity lbsLocationInfo = LocationManager.get(getActivity()).getCurrentLocation();
        LocationInfoModel cityModel = null;

        if (mLbsLocationInfo != null && !mLbsLocationInfo.isEmpty() && !StringUtils.isEmpty(mLbsLocationInfo.getCity())) {
            cityModel = new LocationInfoModel();
            cityModel.setLng(String.valueOf(mLbsLocationInfo.getLongitude()));
            cityModel.setLat(String.valueOf(mLbsLocationInfo.getLatitude()));
            cityModel.setName(mLbsLocationInfo.getCity());
        } else if (lbsLocationInfo != null && !lbsLocationInfo.isEmpty() && !StringUtils.isEmpty(lbsLocationInfo.getCity())) {
            cityModel = new LocationInfoModel();
            cityModel.setLng(String.valueOf(lbsLocationInfo.getLongitude()));
            cityModel.setLat(String.valueOf(lbsLocationInfo.getLatitude()));
            cityModel.setName(lbsLocationInfo.getCity());
        }
        return cityModel;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Each text change updates the clear button and the adapter's search word, then either
            // restores recommendations (empty text) or starts a new page 0 search. Stale replies
            // from earlier keystrokes are dropped by the keyword check in mLoadListener.
            if (TextUtils.isEmpty(text)) {
                mIvClear.setVisibility(View.GONE);
            } else {
                mIvClear.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                mAdapter.setSearchWord(text != null ? text.toString() : "");
            }
            if (TextUtils.isEmpty(text)) {
                initRecommendList();
            } else {
                doSearch(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Reported only when the box gains focus, not when it loses focus.
            if (hasFocus && UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("video_location_searchbox", mPageTab, null, null,
                        mPagePreTab, null, null, null);
            }
        }
    };

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The IME search key follows the same empty or non-empty branching as the text watcher
            // and consumes the event; other actions fall through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //查询
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    initRecommendList();
                } else {
                    doSearch(false);
                }
                return true;
            }
            return false;
        }
    };

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change takes focus off the search box. The keyboard is hidden only
            // when the user starts dragging.
            mEtSearch.clearFocus();
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                OSUtils.hideSoftInput(SelectLocationActivity.this);
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The footer position equals adapter count plus header count. For example, with 10
                // items and one header, the footer is at position 11, so load-more fires only when
                // the footer is on screen, nothing is in flight and the last response reported
                // more.
                if (mListView.getLastVisiblePosition() == mAdapter.getCount() + mListView.getHeaderViewsCount()
                        && !mIsLoadMore && mHasMore) {
                    mIsLoadMore = true;
                    if (mCurrentRequestType == TYPE_REQUEST_RECOMMEND) {
                        getLongitudeAndLatitude(true);
                    } else {
                        doSearch(true);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The divider shows once the header row at position 0 has scrolled out of view.
            if (mListView.getFirstVisiblePosition() != 0) {
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mDivideLine.setVisibility(View.GONE);
            }
        }
    };

    private LocationSearchManager.OnLoadListener mLoadListener = new LocationSearchManager.OnLoadListener() {
        @Override
        public void onFail() {
            dealFail();
        }

        @Override
        public void onSuccess(String keyword, List<LocationInfoModel> list, boolean hasMore) {
            if (isFinishing()) {
                return;
            }
            // Search replies are dropped when the box is now empty or holds a different keyword,
            // so only the reply for the current text updates the list.
            if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                return;
            }
            if (!mEtSearch.getText().toString().equals(keyword)) {
                return;
            }
            mIsLoadMore = false;
            mHasMore = hasMore;
            refreshLoadMoreView(true, mHasMore);
            if (list == null || list.isEmpty()) {
                // An empty first page shows the empty state and sends a no-results report. An
                // empty later page keeps the existing list, and the footer already shows no-more
                // when hasMore is false.
                setPageStatus(mPageNum == 0 ? PAGE_STATUS_EMPTY : PAGE_STATUS_SUCCESS);
                if (mPageNum == 0) {
                    if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                        UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("notice",
                                "video_location_no_return", mPageTab, null, null,
                                mPagePreTab, null, null, null);
                    }
                }
                return;
            }
            setPageStatus(PAGE_STATUS_SUCCESS);
            // The first page replaces the adapter contents, including any recommend entries; later
            // pages are appended.
            if (mPageNum == 0) {
                mAdapter.setList(list);
            } else {
                mAdapter.addList(list);
            }
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    };

    /**
     * 部分数据处理，如果出错，停留在当前页面
     */
    private void dealFail() {
        mIsLoadMore = false;
        // The full error page is used only when nothing is loaded yet. Otherwise the loaded items
        // stay and only the footer shows the error label, which the footer listener turns into a
        // retry. A null adapter list also takes the footer path.
        if (mPageNum == 0 && mAdapter.getData() != null && mAdapter.getData().isEmpty()) {
            setPageStatus(PAGE_STATUS_ERROR);
            return;
        }
        refreshLoadMoreView(false, false);
    }

    /**
     * 过滤不合法的列表数据
     *
     * @param list
     */
    private void dealInvalidList(List<LocationInfoModel> list) {
        // Only the first entry equal to the selection is removed. Nothing changes when the list is
        // empty or there is no non-empty selection.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mSelectedLocationModel == null || mSelectedLocationModel.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (mSelectedLocationModel.equals(list.get(i))) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            list.remove(index);
        }
    }

    /**
     * 跳转选择位置页面
     *
     * @param context
     * @param hasMore
     * @param selectedModel
     */
    public static void startActivityForResult(Context context, List<LocationInfoModel> recommendList,
                                              boolean hasMore, LocationInfoModel selectedModel,
                                              String region, String prePageTab) {
        Intent intent = new Intent(context, SelectLocationActivity.class);
        intent.putExtra(EXTRA_REGION, region);
        // A null selection is simply not written, so onApplyData receives a null string for it.
        if (selectedModel != null) {
            intent.putExtra(EXTRA_SELECTED_MODEL, selectedModel.toJson().toString());
        }
        intent.putExtra(EXTRA_RECOMMEND_HAS_MORE, hasMore);
        intent.putExtra(EXTRA_PAGE_PRE_TAB, prePageTab);
        // The bundle is always attached, but the list string is written only for a non-null list.
        // An empty list is still written and later treated as nothing cached.
        Bundle bundle = new Bundle();
        if (recommendList != null) {
            bundle.putString(EXTRA_RECOMMEND_LIST, LocationInfoModel.toJson(recommendList));
        }
        intent.putExtra(EXTRA_BUNDLE, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The result comes back to the resolved activity's onActivityResult under
        // SELECT_REQUEST_CODE.
        BaseActivity.toRealActivity(context).startActivityForResult(intent, SELECT_REQUEST_CODE);
    }
}
