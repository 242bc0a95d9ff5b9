/*
 * Runs a horizontal filter picker. It requests filter items for mArType, feeds them to a
 * FilterAdapter, keeps the selected index in mPosition, scrolls the list so the selection stays
 * visible, and reports changes to an OnFilterChangedListener. Clicks, left/right steps, restoring
 * a saved item and show all reach setSelectedIndex, either directly or after a download completes.
 * Items whose resources are not loaded are downloaded first, then selected again on completion.
 * mList stays null until the request succeeds, so selections made before then are ignored.
 */
package com.baidu.ugc.ui.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.StickerDownloadManager;
import com.baidu.ugc.ar.duar.DuDataManager;
import com.baidu.ugc.ar.duar.DuFilterItem;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.network.HttpManager;
import com.baidu.ugc.network.request.FilterRequest;
import com.baidu.ugc.ui.adapter.FilterAdapter;
import com.baidu.ugc.utils.JavaTypesHelper;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.NetUtils;
import com.baidu.ugc.utils.SafeHandler;
import com.baidu.ugc.utils.ScreenUtil;
import com.baidu.ugc.utils.SpUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFilterController implements FilterAdapter.OnItemClickListener {

    private RecyclerView mListView;
    private FilterAdapter mAdapter;
    private Context mContext;
    private int mArType;
    private LinearLayoutManager mLinearLayoutManager;
    private int mPosition = 0;
    private List<FilterItem> mList;
    private FilterItem mItemLastSelected;
    private OnFilterChangedListener mOnFilterChangedListener;
    private FilterRequest mFilterRequest;
    /**
     * Set after a drag of more than 50 px. It makes the next scroll an absolute centering instead
     * of relative smoothScrollBy amounts, and is then cleared.
     */
    private boolean isScrollBy = false;

    public SelectFilterController(RecyclerView mListView, Context mContext, int type) {
        this.mListView = mListView;
        this.mContext = mContext;
        this.mArType = type;
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向滑动
        mListView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new FilterAdapter(mContext);
        mListView.setAdapter(mAdapter);
        getFilterData();
        mAdapter.setOnItemClickListener(this);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Measures only horizontal travel from down to up or cancel. The relative amounts
                // in scrollByPosition assume the list has not been dragged since the last
                // selection. Returning false leaves the RecyclerView's own scrolling and clicks
                // untouched.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float x = event.getX();
                        if (Math.abs(downX - x) > 50) {
                            isScrollBy = true;
                        }
                        break;
                    default:
                        break;
                }
                return false;

            }

            public float downX;
        });
    }

    private void getFilterData() {
        mFilterRequest = new FilterRequest(mArType) {

            @Override
            public void onSuccess(List<FilterItem> result) {
                // Ignores callbacks from any request that mFilterRequest no longer points to.
                if (mFilterRequest != this) {
                    return;
                }
                // In face-param debug mode, filters parsed from the local filter folder are
                // appended after the server list.
                if (ArSettings.isArFaceParamDebugModel()) {
                    File dir = new File(ArSettings.FU_FILE_FILTER_FOLDER);
                    List<FilterItem> list = DuDataManager.getInstance().parseFilterFromFolder(dir);
                    if (list != null && list.size() > 0) {
                        result.addAll(list);
                    }
                }
                // The adapter receives the remembered selection before the new data. The field is
                // then cleared so it is handed over only once.
                mAdapter.setItemLastSelected(mItemLastSelected);
                mItemLastSelected = null;
                mAdapter.setData(result);
                mList = result;
            }

            // On error nothing changes: mList stays null and the list stays empty.
            @Override
            public void onError() {

            }

            @Override
            public Object getJSONData(String jsonData) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // A missing errno counts as failure; only "0" succeeds. The sign is stored
                    // under the request key plus "_sign", and the inner data value is returned.
                    // Any parse error returns null.
                    String errNo = object.optString("errno", "-1");
                    if (errNo.equals("0")) {
                        JSONObject data = object.optJSONObject("data");
                        if (null == data) {
                            return null;
                        }
                        String sign = data.optString("sign");
                        SpUtils.putString(getKey() + "_sign", sign);
                        return data.opt("data");
                    } else {
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        HttpManager.getInstance().executeRequest(this, mFilterRequest);
    }

    private void scrollByPosition(int pre, boolean smooth) {
        // The first child's width stands in for every item's width. If no child is laid out,
        // nothing scrolls.
        View view = mLinearLayoutManager.getChildAt(0);
        int lastVisiablePosition = mLinearLayoutManager.findLastVisibleItemPosition();
        int firstVisiablePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (view == null) {
            return;
        }
        int move = Math.abs(pre - mPosition);
        // Half a screen's worth of items, rounded: a 1080 px screen with 180 px items gives 3.
        int visibleNum = Math.round((float) ScreenUtil.getScreenWidth() / view.getWidth() / 2);

        // Example: with mPosition 2, pre 5, visibleNum 3 and last visible position 6, the first
        // right-hand branch runs and scrolls 180 × (5 − 3 + 1) = 540 px.
        if (!isScrollBy && smooth) {
            if (mPosition > pre) {
                if (mList.size() - visibleNum > firstVisiablePosition && mPosition > mList.size() - visibleNum) {
                    mListView.smoothScrollBy(-view.getWidth() * (mList.size() - visibleNum - pre), 0);
                } else if (pre <= mList.size() - visibleNum - 1) {
                    mListView.smoothScrollBy(-view.getWidth() * move, 0);
                }

            } else if (mPosition < pre) {
                if (mPosition < visibleNum && pre <= lastVisiablePosition) {
                    mListView.smoothScrollBy(view.getWidth() * (pre - visibleNum + 1), 0);
                } else if (pre > visibleNum) {
                    mListView.smoothScrollBy(view.getWidth() * move, 0);
                }
            } else {
                // Reselecting the same index scrolls right only when that index lies beyond
                // visibleNum.
                if (pre > visibleNum) {
                    mListView.smoothScrollBy(view.getWidth() * (pre - visibleNum - 1), 0);
                }
            }
        } else {
            // Places pre so its centre sits at mid-screen, for example 1080/2 − 180/2 = 450 px
            // from the left.
            mLinearLayoutManager.scrollToPositionWithOffset(pre, ScreenUtil.getScreenWidth() / 2 - view.getWidth() / 2);
            isScrollBy = false;
        }
    }

    private void setSelectedIndex(int pre, boolean userAction, boolean smooth, int from) {
        if (mListView == null || mAdapter == null || mLinearLayoutManager == null) {
            return;
        }
        if (mList == null || mList != null && (mList.size() <= 0 || mList.size() <= pre || pre < 0)) {
            // not ready
            return;
        }
        FilterItem item = mList.get(pre);
        if (item == null) {
            return;
        }
        // Highlight and scroll run before mPosition changes, because scrollByPosition measures the
        // move from the old mPosition.
        mAdapter.setSelectedIndex(pre);
        scrollByPosition(pre, smooth);
        mPosition = pre;

        // An item with missing resources starts a download, unless one is already running, and
        // stops here. The listener is not called and mItemLastSelected is not updated until
        // loadSticker's completion selects the item again.
        if (item instanceof DuFilterItem) {
            DuFilterItem duFilterItem = (DuFilterItem) item;
            if (!duFilterItem.isResLoaded()) {
                if (!DownloadManager.getInstance().isRunning(duFilterItem.file)) {
                    loadSticker(duFilterItem, null, pre, from);
                }

                return;
            }
        }

        // Only smooth selections notify the listener. Callers here pass from as 1 for clicks, 2
        // for left/right steps and 0 for restore and show.
        if (mOnFilterChangedListener != null && smooth) {
            mOnFilterChangedListener.onFilterChanged(item, userAction, from);
        }

        mItemLastSelected = item;

    }

    private void loadSticker(final DuFilterItem duFilterItem, final FilterAdapter.FilterViewHolder holder, final int position, final int from) {
        // Requires a network connection. holder is null when called from setSelectedIndex, so only
        // clicks get the loading animation.
        if (!NetUtils.isNetworkConnected(mContext)) {
            MToast.showToastMessage(R.string.ugc_capture_network_error);

            return;
        }
        if (duFilterItem == null || TextUtils.isEmpty(duFilterItem.file)) {
            return;
        }

        StickerDownloadManager.download(duFilterItem, new StickerDownloadManager.OnStickerDownloadCallback<DuFilterItem>() {

            @Override
            public void onStarted(DuFilterItem item) {
                if (holder != null) {
                    holder.startLoadingAnim();
                }
            }

            @Override
            public void onProgress(DuFilterItem item, long completed, long total, int percent) {

            }

            @Override
            public void onCompleted(DuFilterItem item) {
                // After the download the rows refresh and the same position is selected again as a
                // user, smooth change. The listener therefore fires even if the first attempt was
                // not a user action.
                mAdapter.notifyDataSetChanged();
                setSelectedIndex(position, true, true, from);
            }

            @Override
            public void onFailed(DuFilterItem item, int error, int extra, String text) {
                // Failure only refreshes the rows; the highlight set earlier stays and nothing is
                // retried.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public FilterItem getItemLastSelected() {
        return mItemLastSelected;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click on an item that is not downloaded highlights it by the holder's own index and
        // starts its download with that holder animating. The listener runs later from
        // loadSticker. Other clicks go straight to setSelectedIndex with the click position.
        if (view.getTag() instanceof FilterAdapter.FilterViewHolder) {
            FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder) view.getTag();
            mAdapter.setSelectedIndex(holder.mIndex);
            Object data = holder.mData;
            if (data != null && data instanceof DuFilterItem) {
                DuFilterItem filter = (DuFilterItem) data;
                if (!filter.isResLoaded()) {
                    if (!DownloadManager.getInstance().isRunning(filter.file)) {
                        loadSticker(filter, holder, holder.mIndex, 1);

                    }
                    return;
                }
            }
        }
        setSelectedIndex(position, true, true, 1);

    }

    /**
     * Only stores the type; no new filter request is made here.
     */
    public void setArType(int type) {
        if (mArType == type) {
            return;
        }
        mArType = type;
    }

    public void setItemLastSelected(FilterItem itemLastSelected) {

        // A null item resets the selection to index 0 without smoothing, so the listener is not
        // called.
        if (itemLastSelected == null) {
            setSelectedIndex(0, false, false, 0);
            return;
        }

        // A positive numeric id maps to id minus 1, so id 4 gives position 3; anything else gives
        // 0.
        if (JavaTypesHelper.toInt(itemLastSelected.id, 0) > 0) {
            mPosition = JavaTypesHelper.toInt(itemLastSelected.id, 0) - 1;
        } else {
            mPosition = 0;
        }
        // The selection runs 100 ms later and reads mPosition at that moment, so a setPosition
        // call in between changes the target.
        SafeHandler.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedIndex(mPosition, false, true, 0);

            }
        }, 100);

    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        mOnFilterChangedListener = listener;
    }

    /**
     * Only stores the index; nothing is highlighted or scrolled until a later selection.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public void setSelectedToLeftIndex() {
        // Wraps around using the adapter's item count: with 10 items, position 0 steps to 9.
        int index = getPosition() == 0 ? mAdapter.getItemCount() : getPosition();
        setSelectedIndex(index - 1, true, true, 2);
    }

    public void setSelectedToRightIndex() {
        // Wraps from the last index back to 0.
        int index = getPosition() == mAdapter.getItemCount() - 1 ? 0 : getPosition() + 1;
        setSelectedIndex(index, true, true, 2);
    }

    public void show() {
        // Reapplies the current selection after 100 ms without smoothing, which centers it without
        // calling the listener.
        SafeHandler.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedIndex(mPosition, false, false, 0);
            }
        }, 100);
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(FilterItem item, boolean isUserChanged, int from);
    }
}
