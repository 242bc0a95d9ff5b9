/*
 * Shows the device's videos in a four-column grid topped by a description item. After read-storage
 * permission is confirmed, initData runs a VideoLoadTask, and its listener passes list results to
 * notifyUi. notifyUi inserts the description entry, builds the adapter with a click callback that
 * sends a click report, and sets span sizes by view type. An empty list hides the grid and, when
 * an SDK callback is registered, shows the no-video text.
 */
package com.baidu.ugc.localfile.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.localfile.adapter.LocalVideoImageAdapter;
import com.baidu.ugc.localfile.entity.LocalEntity;
import com.baidu.ugc.localfile.entity.LocalVideoDes;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;
import com.baidu.ugc.localfile.task.VideoLoadTask;
import com.baidu.ugc.localfile.widget.LocalVideoDecoration;

import java.util.ArrayList;

public class LocalVideoView extends BaseLoaclFileView {

    public RecyclerView mRecycleView;
    private ArrayList<LocalEntity> mVideoList = new ArrayList<>();
    public VideoLoadTask mVideoLoadTask;
    private LocalVideoImageAdapter mAdapter;
    public TextView mNoVideoLayout;

    /**
     * Takes the previous page's tab and tag from the caller and sets this page's own values; all
     * of these go into click reports.
     */
    public LocalVideoView(@NonNull Context context, String prePageTab, String prePageTag) {
        super(context);
        mPrePageTab = prePageTab;
        mPrePageTag = prePageTag;
        mPageTab = "video_album";
        mPageTag = "video_record";

    }

    /**
     * These constructors do not set any of the report tab and tag values themselves.
     */
    public LocalVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getResourceView() {
        return R.layout.fragment_local_video;
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // 初始化数据
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initData();
        } else if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initData();
        }
    }

    @Override
    public void onRequestedResult(boolean isGranted) {
        if (isGranted) {
            initData();
        }
    }

    private void doClickReport(String ctrl) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(ctrl, mPageTab, null, null,
                    mPrePageTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    private void initData() {
        // A running load is left to finish; a finished task is replaced, since an AsyncTask
        // instance executes only once.
        if (mVideoLoadTask != null && mVideoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        mVideoLoadTask = new VideoLoadTask(getContext(), new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String resultMsg, Object result) {
                // Failed or non-list results leave the current view unchanged.
                if (success && result != null && result instanceof ArrayList) {
                    notifyUi(result);
                }
            }
        });
        mVideoLoadTask.execute();
    }

    private void notifyUi(Object result) {
        mVideoList = (ArrayList<LocalEntity>) result;
        if (mVideoList != null && mVideoList.size() > 0) {
            // The task's log info is cleared after a non-empty result.
            mVideoLoadTask.clearLogInfo();
            mNoVideoLayout.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            // The description entry goes in front of the loaded videos, so a list of 5 videos
            // becomes 6 adapter items with the description at position 0. This changes the task's
            // result list itself.
            mVideoList.add(0, new LocalVideoDes());
            // Each item click the adapter reports back is sent as an album_video click.
            mAdapter = new LocalVideoImageAdapter(mContext, mVideoList, new LocalVideoImageAdapter.OnItemClick() {
                @Override
                public void onItemClick() {
                    doClickReport("album_video");
                }
            });

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            // Only the first result adds the spacing decoration, so reloads do not stack spacing.
            if (mRecycleView.getItemDecorationCount() == 0) {
                mRecycleView.addItemDecoration(new LocalVideoDecoration(4));
            }
            mRecycleView.setLayoutManager(gridLayoutManager);
            // The lookup reads mAdapter on every call, so it follows the adapter assigned above
            // for this result.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // item type 1 takes one column, every other type spans the full row
                    return mAdapter.getItemViewType(i) == 1 ? 1 : 4;
                }
            });
            mRecycleView.setAdapter(mAdapter);
        } else {
            mRecycleView.setVisibility(View.GONE);
            // The text is shown only when an SDK callback is registered; unlike the image view, it
            // is not formatted with time limits.
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                mNoVideoLayout.setText(getContext().getString(R.string.local_video_no_video_des));
                mNoVideoLayout.setVisibility(VISIBLE);
            }

        }
    }

    @Override
    public void onFindView(View root) {
        // The base class handles the root first, and then the grid and empty-state views are
        // bound.
        super.onFindView(root);
        mRecycleView = root.findViewById(R.id.local_video_item_recyclerView);
        mNoVideoLayout = root.findViewById(R.id.no_video_layout);
    }
}
