/*
 * Fragment form of the local video picker: once read-storage permission is available it runs a
 * VideoLoadTask, and when destroyed it reports any log info the task still holds. The load
 * listener passes list results to notifyUi, which leaves the view as it is. onApplyData also sets
 * the page tab values that the destroy-time report sends.
 */
package com.baidu.ugc.localfile.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.localfile.adapter.LocalVideoImageAdapter;
import com.baidu.ugc.localfile.base.BaseLocalFileFragment;
import com.baidu.ugc.localfile.entity.LocalEntity;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;
import com.baidu.ugc.localfile.task.VideoLoadTask;

import java.util.ArrayList;

public class LocalVideoFragment extends BaseLocalFileFragment {
    public RecyclerView mRecycleView;
    private ArrayList<LocalEntity> mVideoList = new ArrayList<>();
    public VideoLoadTask mVideoLoadTask;
    private LocalVideoImageAdapter mAdapter;
    public TextView mNoVideoLayout;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static BaseLocalFileFragment getInstance() {
        Bundle args = new Bundle();
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getContentResId() {
        return R.layout.fragment_local_video;
    }

    public void initData() {
        // A running load is not restarted; a finished task is replaced, since an AsyncTask
        // instance runs only once.
        if (mVideoLoadTask != null && mVideoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        mVideoLoadTask = new VideoLoadTask(getActivity(), new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String resultMsg, Object result) {
                // Only a successful list result goes on to notifyUi; failures are dropped.
                if (success && result != null && result instanceof ArrayList) {
                    notifyUi(result);
                }
            }
        });
        mVideoLoadTask.execute();
    }

    private void notifyUi(Object result) {
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Loading starts here only on M and above with the permission already granted; a later
        // grant arrives through onRequestedResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initData();
            }
        }
        // These tab values are read by the report sent in onDestroy.
        mPageTab = "video_album";
        mPrePageTab = "video_record";
    }

    @Override
    public void onDestroy() {
        if (mVideoLoadTask != null) {
            // The report is sent only when the task has collected non-empty log info and a report
            // callback is registered.
            String logInfo = mVideoLoadTask.getLogInfo();
            if ((!TextUtils.isEmpty(logInfo)) && (UgcSdk.getInstance().getUgcSdkReportCallback() != null)) {
                UgcSdk.getInstance().getUgcSdkReportCallback()
                        .doReport(50, mPageTab, mPageTag,
                                mPrePageTab, mPrePageTag, UgcSdk.getInstance()
                                .getStartData().mPreLoc, null, String.valueOf(1213), logInfo, null, null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        getArguments();
    }

    @Override
    public void onFindView(View root) {
        mRecycleView = root.findViewById(R.id.local_video_item_recyclerView);
        mNoVideoLayout = root.findViewById(R.id.no_video_layout);
    }

    private void doClickReport(String ctrl) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(ctrl, mPageTab, null, null,
                    mPrePageTab, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    @Override
    public void onRequestedResult(boolean isGranted) {
        // The base class handles the result first, and then a grant starts the load.
        super.onRequestedResult(isGranted);
        if (isGranted) {
            initData();
        }
    }
}
