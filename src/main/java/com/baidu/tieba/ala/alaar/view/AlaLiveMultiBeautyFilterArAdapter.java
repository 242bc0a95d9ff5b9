/*
 * Shows a list of filters, tracks which one is selected, and downloads a filter's resource before
 * it can be selected. A click goes through selectFilter: if the resource is already loaded, the
 * item is selected at once; otherwise loadFilter starts a download, and its completion callback
 * selects the item. mSelectedIndex drives the highlight drawn in getView. mLastClickIndex lets a
 * finished download tell whether the user has since clicked something else. setFilterChecked
 * selects an item by matching a file path and reports it to the listener with no screen location.
 */
package com.baidu.tieba.ala.alaar.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.live.adp.lib.util.BdNetTypeUtil;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.ar.FilterData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.pageconfig.MasterBeautyResourceConfig;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.tieba.ala.alaar.sticker.manager.FilterDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class AlaLiveMultiBeautyFilterArAdapter extends BaseAdapter {
    private OnItemSelectedListener mOnItemSelectedListener;
    private MasterBeautyResourceConfig mResourceConfig;
    private ViewGroup mOwnerRecyclerView;
    /**
     * Public and replaceable from outside, which is why getCount guards against null; setDatas
     * refills this same list in place.
     */
    public List<FilterData> filterList = new ArrayList<>();
    /**
     * Position drawn as selected by getView; -1 means nothing is selected.
     */
    private int mSelectedIndex = -1;
    /**
     * Position of the latest click, set before any download starts, so an older download that
     * finishes can see it is stale.
     */
    private int mLastClickIndex = -1;
    /**
     * Left padding applied only to the row at position 0.
     */
    private int mFirstItemOffsetx = 0;

    /**
     * Receives the selected position and the row's on-screen {x, y}, or null when the selection
     * comes from setFilterChecked.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int i, int[] iArr);
    }

    public AlaLiveMultiBeautyFilterArAdapter(ViewGroup viewgroup) {
        this.mOwnerRecyclerView = viewgroup;
    }

    @Override
    public int getCount() {
        if (this.filterList == null) {
            return 0;
        }
        return this.filterList.size();
    }

    @Override
    public FilterData getItem(int position) {
        return ListUtils.getItem(this.filterList, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FilterArViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params come from the list, not the
            // layout file.
            convertView = LayoutInflater.from(this.mOwnerRecyclerView.getContext()).inflate(R.layout.filter_ar_item_layout, null);
            viewHolder = new FilterArViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterArViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because a recycled view must report its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays {0, 0} when the holder has no root view.
                int[] iLocation = new int[2];
                if (viewHolder != null && viewHolder.mRootView != null) {
                    viewHolder.mRootView.getLocationOnScreen(iLocation);
                }
                AlaLiveMultiBeautyFilterArAdapter.this.selectFilter(AlaLiveMultiBeautyFilterArAdapter.this.getItem(position), position, viewHolder, iLocation);
            }
        });
        if (viewHolder != null) {
            viewHolder.onBindData(getItem(position));
            if (this.mSelectedIndex == position) {
                viewHolder.setSelected(this.mResourceConfig);
            } else {
                viewHolder.setUnselected(this.mResourceConfig);
            }
        }
        // The else branch clears padding a recycled first-row view may still carry.
        if (position == 0 && this.mFirstItemOffsetx != 0) {
            convertView.setPadding(this.mFirstItemOffsetx, 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * A null or empty list is ignored and the old entries stay; mSelectedIndex is not reset, so it
     * can point past a shorter new list.
     */
    public void setDatas(List<FilterData> filterDatas) {
        if (!ListUtils.isEmpty(filterDatas)) {
            this.filterList.clear();
            this.filterList.addAll(filterDatas);
            notifyDataSetChanged();
        }
    }

    public List<FilterData> getDatas() {
        return this.filterList;
    }

    /**
     * Compares filePath with each entry's resolved path: the SDK path for the entry named by the
     * beauty_yuantu string, otherwise the download path (or the raw file value when isFortunecat
     * is true). The first match wins. With that entry at 0 and a match at 3, index 3 is selected;
     * with no match, index 0 is selected. If the list has no such entry and nothing matches,
     * nothing changes. An empty list or an empty path also changes nothing.
     */
    public void setFilterChecked(String filePath) {
        if (this.filterList != null && this.filterList.size() > 0 && !TextUtils.isEmpty(filePath)) {
            int defaultIndex = -1;
            for (int i = 0; i < this.filterList.size(); i++) {
                FilterData filterData = this.filterList.get(i);
                String resPath;
                if (this.mOwnerRecyclerView.getContext().getString(R.string.beauty_yuantu).equals(filterData.getName())) {
                    // Remembered as the fallback for when no entry matches.
                    defaultIndex = i;
                    ArFaceSdk.getResConfig();
                    resPath = DuArResConfig.getFilterYuanTuPath();
                } else {
                    resPath = !TbadkCoreApplication.getInst().isFortunecat() ? FilterDownloadManager.hasDownload(this.filterList.get(i).getFile()) : this.filterList.get(i).getFile();
                }
                if (filePath.equals(resPath)) {
                    this.mSelectedIndex = i;
                    notifyDataSetChanged();
                    if (this.mOnItemSelectedListener != null) {
                        this.mOnItemSelectedListener.onItemSelected(i, null);
                    }
                    return;
                }
            }
            // No match: fall back to the original-image filter if present
            if (defaultIndex >= 0) {
                this.mSelectedIndex = defaultIndex;
                notifyDataSetChanged();
                if (this.mOnItemSelectedListener != null) {
                    this.mOnItemSelectedListener.onItemSelected(defaultIndex, null);
                }
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setPageResourceConfig(MasterBeautyResourceConfig resourceConfig) {
        this.mResourceConfig = resourceConfig;
    }

    public void setFirstItemOffsetx(int firstItemOffsetx) {
        this.mFirstItemOffsetx = firstItemOffsetx;
    }

    /**
     * When the resource is loaded, the listener is called before mSelectedIndex changes and before
     * the views are refreshed. When it is not loaded, a download starts only if the file is empty
     * or not already downloading. Clicking an item whose download is already running only updates
     * mLastClickIndex, so that running download selects the item when it completes.
     */
    private void selectFilter(FilterData itemData, int position, FilterArViewHolder viewHolder, int[] itemLoc) {
        if (itemData == null) {
            return;
        }
        // Set even when no download is started, so a click on a loaded item cancels the selection
        // of any pending download.
        this.mLastClickIndex = position;
        if (FilterDownloadManager.isResLoaded(itemData.getFile())) {
            if (this.mOnItemSelectedListener != null) {
                this.mOnItemSelectedListener.onItemSelected(position, itemLoc);
            }
            this.mSelectedIndex = position;
            notifyDataSetChanged();
            return;
        } else if (TextUtils.isEmpty(itemData.getFile()) || !FilterDownloadManager.isDownloading(itemData.getFile())) {
            loadFilter(itemData, viewHolder, position, itemLoc);
        }
    }

    /**
     * Without a network this only shows a toast. With an empty file value nothing happens.
     * Selection is left to the callbacks.
     */
    private void loadFilter(FilterData item, final FilterArViewHolder viewHolder, final int clickPosition, final int[] itemLoc) {
        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            BdUtilHelper.showToast(this.mOwnerRecyclerView.getContext(), R.string.sdk_network_not_available);
        } else if (item != null && !TextUtils.isEmpty(item.getFile())) {
            FilterDownloadManager.startDownloadByUrl(item.getFile(), new FilterDownloadManager.FilterDownloadCallback() {
                @Override
                public void onStarted() {
                    if (viewHolder != null) {
                        viewHolder.startLoadingAnim();
                    }
                }

                @Override
                public void onCompleted(String filePath) {
                    // Only select if the user has not clicked another item meanwhile
                    if (AlaLiveMultiBeautyFilterArAdapter.this.mLastClickIndex != clickPosition) {
                        AlaLiveMultiBeautyFilterArAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    AlaLiveMultiBeautyFilterArAdapter.this.mSelectedIndex = clickPosition;
                    AlaLiveMultiBeautyFilterArAdapter.this.notifyDataSetChanged();
                    if (AlaLiveMultiBeautyFilterArAdapter.this.mOnItemSelectedListener != null) {
                        AlaLiveMultiBeautyFilterArAdapter.this.mOnItemSelectedListener.onItemSelected(clickPosition, itemLoc);
                    }
                }

                @Override
                public void onProgress(long bytesRead, long contentLength, int progress) {
                }

                @Override
                public void onFailed(int errCode, int percent, String msg) {
                    // A failed download leaves the selection unchanged; the refresh only redraws
                    // the rows.
                    AlaLiveMultiBeautyFilterArAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
