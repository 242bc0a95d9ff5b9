/*
 * Shows the device's images in a four-column grid and tracks which ones the user picks, up to
 * MAX_SELECT_IMAGE_COUNT. Once read-storage permission is available, initData starts an
 * ImageLoadTask whose listener hands a list result to notifyUi, which either builds the adapter
 * and grid or shows the empty-state text. The adapter calls back into onItemClick after flipping
 * an item's isSelected flag. onItemClick keeps mLocalImageInfoList in step with those flags,
 * passes it back to the adapter and forwards the clicked item to the select listener.
 */
package com.baidu.ugc.localfile.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.localfile.adapter.LocalImageAdapter;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.LocalEntity;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;
import com.baidu.ugc.localfile.task.ImageLoadTask;
import com.baidu.ugc.localfile.widget.LocalImageDecoration;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.ResourceReader;

import java.util.ArrayList;

public class LocalImageView extends BaseLoaclFileView implements LocalImageAdapter.OnItemClick {
    public RecyclerView mRecycleView;
    private ArrayList<LocalEntity> mVideoList = new ArrayList<>();
    public ImageLoadTask mVideoLoadTask;
    private LocalImageAdapter mAdapter;
    public TextView mNoVideoLayout;
    private LocalImageFragment.OnSelectImageClickListener mOnSelectImageClickListener;

    /**
     * Picked items in the order they were picked; onItemClick keeps it at no more than
     * MAX_SELECT_IMAGE_COUNT entries and hands it to the adapter after each change.
     */
    private ArrayList<LocalAlbumInfo> mLocalImageInfoList = new ArrayList<>();

    public LocalImageView(@NonNull Context context, String prePageTab, String prePageTag) {
        super(context);
        mPrePageTab = prePageTab;
        mPrePageTag = prePageTag;
        // These tab and tag values, along with the previous page's values, are what doClickReport
        // sends with each click event.
        mPageTab = "video_album";
        mPageTag = "video_record";

    }

    @Override
    public int getResourceView() {
        return R.layout.fragment_local_image;
    }

    @Override
    public void onFindView(View root) {
        mRecycleView = root.findViewById(R.id.local_video_item_recyclerView);
        mNoVideoLayout = root.findViewById(R.id.no_video_layout);
    }

    public static final int MAX_SELECT_IMAGE_COUNT = 10;

    @Override
    public void onItemClick(LocalAlbumInfo localAlbumInfo) {
        if (localAlbumInfo == null) {
            return;
        }
        doClickReport("album_video");
        // isSelected already holds the item's new state when this runs, so a selected item means
        // the user just picked it; for example, with 3 picked it is appended as the fourth.
        if (localAlbumInfo.isSelected && mLocalImageInfoList.size() < MAX_SELECT_IMAGE_COUNT) {
            mLocalImageInfoList.add(localAlbumInfo);
            mAdapter.setSelecteVideoList(mLocalImageInfoList);
        } else if (localAlbumInfo.isSelected) {
            MToast.showToastMessage(String.format(ResourceReader.getString(R.string.ugc_local_max_image), MAX_SELECT_IMAGE_COUNT),
                    Toast.LENGTH_LONG, Gravity.CENTER);
            localAlbumInfo.isSelected = false;
            mAdapter.notifyDataSetChanged();
            return;
        } else {
            // Deselecting removes the item from the list by equals, then hands the shorter list to
            // the adapter.
            mLocalImageInfoList.remove(localAlbumInfo);
            mAdapter.setSelecteVideoList(mLocalImageInfoList);
        }

        if (mOnSelectImageClickListener != null) {
            if (mLocalImageInfoList.size() <= MAX_SELECT_IMAGE_COUNT) {
                mOnSelectImageClickListener.onSelectImageClick(localAlbumInfo);
            }

        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Data loads here only on M and above with the permission already granted; a later
            // grant reaches initData through onRequestedResult.
            if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initData();
            }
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
        // A running task is left to finish so that two loads never overlap; a finished task is
        // replaced because an AsyncTask instance can be executed only once.
        if (mVideoLoadTask != null && mVideoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        mVideoLoadTask = new ImageLoadTask(mContext, new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String resultMsg, Object result) {
                // Failed loads, or results that are not lists, leave the current grid and
                // empty-state view untouched.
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
            // The task's log info is cleared once a non-empty result arrives.
            mVideoLoadTask.clearLogInfo();
            mNoVideoLayout.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            // A fresh adapter is built for every result; mLocalImageInfoList is not reset here.
            mAdapter = new LocalImageAdapter(mContext, mVideoList, this);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            // Checking the count keeps a reload from stacking a second spacing decoration on the
            // grid.
            if (mRecycleView.getItemDecorationCount() == 0) {
                mRecycleView.addItemDecoration(new LocalImageDecoration(4));
            }
            mRecycleView.setLayoutManager(gridLayoutManager);
            mRecycleView.setAdapter(mAdapter);
        } else {
            mRecycleView.setVisibility(View.GONE);
            // The empty-state text is filled with the SDK's minimum and maximum photo time limits
            // and is shown only when an SDK callback is registered; without one the grid is just
            // hidden.
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                String des = String.format(mContext.getString(R.string.local_video_no_video_des),
                        UgcSdk.getInstance().getMinPhotoTimeLimit(), UgcSdk.getInstance().getMaxPhotoTimeLimit());
                mNoVideoLayout.setText(des);
                mNoVideoLayout.setVisibility(VISIBLE);
            }

        }
    }


    public void setOnSelectImageClickListener(LocalImageFragment.OnSelectImageClickListener selectImageClickListener) {
        mOnSelectImageClickListener = selectImageClickListener;
    }
}
