/*
 * Shows local videos in a RecyclerView in which position 0 is a description row and every other
 * position is a square thumbnail cell with an mm:ss duration and an overlay for out-of-range
 * durations. Tapping a thumbnail notifies the optional OnItemClick and then either toasts a
 * too-short or too-long message, or shows loading and runs a VideoDecodeTester on the IO thread
 * pool that writes to a fixed scratch file. The tester's callback hides loading, deletes that
 * file, and either opens the clip activity or toasts and reports the unsupported video.
 * getItemViewType decides by position alone, while onBindViewHolder also checks the entity's
 * class, so a mismatched pair binds nothing.
 */
package com.baidu.ugc.localfile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.VideoInfo;
import com.baidu.ugc.encoder.EncodeConfig;
import com.baidu.ugc.localfile.entity.LocalEntity;
import com.baidu.ugc.localfile.entity.LocalVideoDes;
import com.baidu.ugc.localfile.entity.LocalVideoInfo;
import com.baidu.ugc.log.IPageInfo;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.VideoDecodeTester;
import com.bumptech.glide.request.RequestOptions;

import common.executor.ThreadPool;

import java.io.File;
import java.util.ArrayList;

/**
 * 说明：
 *
 * LocalVideo列表 图片的Adapter
 */
public class LocalVideoImageAdapter extends RecyclerView.Adapter {

    /**
     * View type for thumbnail cells; any position other than 0 gets it.
     */
    public static final int TYPE_IMAGE = 1;
    /**
     * View type for the single description row, which is always position 0.
     */
    public static final int TYPE_DES = 2;

    private Context mActivity;
    private ArrayList<LocalEntity> mVideoList = new ArrayList<>();
    private RequestOptions mOptions;
    private OnItemClick mOnItemClick;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Side length in pixels of each square cell, a quarter of the display width, so four cells
     * fill one grid row.
     */
    private int mWidthHeight;

    private File mFolder;
    /**
     * Name of the scratch output the decode test writes inside mFolder; it is deleted on both the
     * success and failure paths.
     */
    private static final String CFG_CHECK_FILE_NAME = "checking.mp4";

    public LocalVideoImageAdapter(Context activity, ArrayList<LocalEntity> list, OnItemClick clickListener) {
        mActivity = activity;
        mVideoList = list;
        mOnItemClick = clickListener;
        mOptions = new RequestOptions();
        // For example, a 1080 px wide display gives 270, which is used both as the image-load
        // override size and as the cell's layout size.
        mWidthHeight = UiUtil.getDisplayWidth(mActivity) / 4;
        layoutParams = new FrameLayout.LayoutParams(mWidthHeight, mWidthHeight);
        mOptions.override(mWidthHeight, mWidthHeight)
                .placeholder(R.drawable.local_vedio_default_icon)
                .error(R.drawable.local_vedio_default_icon);
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is treated as the description row whatever entity sits there, so the list is
        // expected to start with a LocalVideoDes.
        if (position == 0) {
            return TYPE_DES;
        }
        return TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder retHolder = null;
        if (viewType == TYPE_IMAGE) {
            // Inflated without a parent, so the root gets no layout params from the RecyclerView;
            // the image and overlay sizes are set explicitly in onBindViewHolder.
            View view = LayoutInflater.from(
                    BaseActivity.toRealActivity(mActivity)).inflate(R.layout.activity_local_video_item, null);
            retHolder = new VideoHolder(view);
        } else if (viewType == TYPE_DES){
            View droidDes = LayoutInflater.from(
                    BaseActivity.toRealActivity(mActivity)).inflate(R.layout.activity_local_des_item, null);
            retHolder = new DesHolder(droidDes);
        }
        return retHolder;
    }

    /**
     * The parameter is in milliseconds, and it is divided by 1000 before the split; for example,
     * 125500 becomes 125 s, which gives {2, 5}, and minutes are not capped at 59.
     */
    private long[] getMinuteAndSecond(long totalSecond) {
        totalSecond /= 1000;
        long minute = totalSecond / 60;
        long second = totalSecond % 60;
        return new long[]{minute, second};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LocalEntity localEntity = mVideoList.get(position);
        // Null entries return without touching the holder.
        if (localEntity == null) {
            return;
        }
        if (holder instanceof VideoHolder && localEntity instanceof LocalVideoInfo) {
            final VideoHolder videoHolder = (VideoHolder) holder;
            final LocalVideoInfo localVideoInfo = (LocalVideoInfo) localEntity;
            videoHolder.mImageIv.setLayoutParams(layoutParams);
            // Thumbnail loading is handed to the host's SDK callback with mOptions (cell-sized
            // override, default icon as placeholder and error); with no callback, no image is
            // requested.
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                UgcSdk.getInstance().getUgcSdkCallback().displayImage(mActivity, localVideoInfo.path
                        , videoHolder.mImageIv, mOptions);
            }
            long[] times = getMinuteAndSecond(localVideoInfo.duration);
            // Zero-padded output, so {2, 5} shows as "02:05".
            videoHolder.timeTv.setText(String.format("%02d:%02d", times[0], times[1]));
            // A durationType of 0 means the duration is within limits (onImageClick rejects 1 as
            // too short and 2 as too long); any other value shows the overlay sized to the cell.
            if (localVideoInfo.durationType == 0) {
                videoHolder.mLayerView.setVisibility(View.GONE);
            } else {
                videoHolder.mLayerView.setLayoutParams(layoutParams);
                videoHolder.mLayerView.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind so that it captures the entity now at this
            // position.
            videoHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(localVideoInfo);
                }
            });
        } else if (holder instanceof DesHolder && localEntity instanceof LocalVideoDes) {
            DesHolder desHolder = (DesHolder) holder;
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                // The description text is replaced only when the host supplies a non-empty title;
                // otherwise the layout's own text stays.
                if (!TextUtils.isEmpty(UgcSdk.getInstance().getPhotoTitle())) {
                    desHolder.durationDes.setText(UgcSdk.getInstance().getPhotoTitle());
                }
            }
        }
    }

    private void checkVideo(final LocalVideoInfo localVideoInfo) {
        // The cache folder is looked up lazily on the first check and reused afterwards.
        if (mFolder == null) {
            mFolder = UgcFileManager.getMediaCacheDir();
        }
        final File file = new File(mFolder, CFG_CHECK_FILE_NAME);
        try {
            MetadataRetriever retriever = new MetadataRetriever();
            VideoInfo videoInfo = retriever.extractMetadata(localVideoInfo.path);
            // duration is multiplied by 1000 to convert it to microseconds and then capped at
            // 2,000,000 us; for example, 5000 becomes 2,000,000, while 1500 stays 1,500,000.
            videoInfo.cutDuration = Math.min(videoInfo.duration * 1000, 2 * 1000 * 1000); //局部抽帧测试时长,单位us
            VideoDecodeTester videoDecodeTester = new VideoDecodeTester(videoInfo);
            videoDecodeTester.setVideoPath(file.getAbsolutePath());
            videoDecodeTester.setOnVideoCutFinishListener(new VideoDecodeTester.OnVideoCutFinishListener() {
                @Override
                public void onFinish(final boolean checkResult, final String localLogInfo) {
                    // Loading shown in onImageClick is hidden on both outcomes, and the scratch
                    // file is removed before branching on the result.
                    BaseActivity.hideLoading(mActivity);
                    FileUtils.deleteAllFiles(file);
                    if (checkResult) {
                        checkVideoSuccess(localVideoInfo);
                    } else {
                        checkVideoError(localVideoInfo);
                    }
                }
            });
            ThreadPool.io().execute(videoDecodeTester);
        } catch (Exception e) {
            BaseActivity.hideLoading(mActivity);
            checkVideoError(localVideoInfo);
            FileUtils.deleteAllFiles(file);
        }
    }

    private void checkVideoError(final LocalVideoInfo localVideoInfo) {
        // Always toasts, but reports only when both the report callback exists and the context
        // implements IPageInfo; the message has the form "width*height unsupport maxSize, path".
        MToast.showToastMessage(mActivity.getString(R.string.ugc_video_dpi_not_support));
        IPageInfo iPageInfo = null;
        if (mActivity instanceof IPageInfo) {
            iPageInfo = (IPageInfo) mActivity;
        }
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && iPageInfo != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(50, iPageInfo.getPageTab(), iPageInfo.getPageTag(), iPageInfo.getPreTab(), iPageInfo.getPreTag(), iPageInfo.getPreLoc(), null, String.valueOf(1213), localVideoInfo.width + "*" + localVideoInfo.heigth + " "
                    + "unsupport" + " " + EncodeConfig.getEncodeMaxSize() + ", " + localVideoInfo.path, null, null);
        }
    }

    private void checkVideoSuccess(final LocalVideoInfo localVideoInfo) {
        // Success hands the file path to the SDK's clip activity with "video_album" as its first
        // argument.
        UgcSdk.getInstance().startVideoClipActivity("video_album", localVideoInfo.path, 1, false);
    }

    private void onImageClick(final LocalVideoInfo localVideoInfo) {
        if (localVideoInfo == null) {
            return;
        }
        if (mOnItemClick != null) {
            // The listener fires before any duration check, so it runs even for videos that are
            // then rejected.
            mOnItemClick.onItemClick();
        }

        // Durations flagged 1 or 2 stop here with a toast; any other value goes to the decode
        // check, and checkVideo's paths hide the loading shown first.
        if (localVideoInfo.durationType == 1) {
            //视频时长太短
            MToast.showToastMessage(R.string.ugc_video_duration_so_short);
        } else if (localVideoInfo.durationType == 2) {
            //视频时长太长
            MToast.showToastMessage(R.string.ugc_video_duration_so_long);
        } else {
            BaseActivity.showLoading(mActivity);
            checkVideo(localVideoInfo);
        }
    }

    /**
     * Carries no arguments, so the listener learns only that some thumbnail was tapped.
     */
    public interface OnItemClick {
        void onItemClick();
    }

    /**
     * Holds the views of one thumbnail cell, looked up once when the cell is created.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public FrameLayout mLayout;
        public MyImageView mImageIv;
        public TextView timeTv;
        public View mLayerView;

        public VideoHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.local_video_item_layout);
            mImageIv = view.findViewById(R.id.local_video_item_img);
            timeTv = view.findViewById(R.id.local_video_item_duration);
            mLayerView = view.findViewById(R.id.local_video_layer_view);
        }
    }

    /**
     * Holds the text view of the description row, whose text may be replaced by the host's photo
     * title.
     */
    public static class DesHolder extends RecyclerView.ViewHolder{
        public TextView durationDes;

        public DesHolder(View view) {
            super(view);
            durationDes = view.findViewById(R.id.local_video_duration_des);
        }
    }
}
