/*
 * Shows a grid of LocalAlbumInfo images with a feedback header at position 0, so image entries are
 * offset by one. The header's submit button sends the entered satisfaction number and suggestion,
 * with the image count, as a GET request. Each image cell shows its face count and a selection
 * mark, loads its picture through the SDK callback, and opens the system image viewer when tapped.
 * A separate path checks whether a video can be decoded. It reads the metadata, runs
 * VideoDecodeTester on the IO pool into a temporary file, and then deletes that file. On success
 * it starts the video clip screen; on failure it shows a toast and sends a report.
 */
package com.baidu.ugc.localfile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.api.UgcSdkCallback;
import com.baidu.ugc.bean.VideoInfo;
import com.baidu.ugc.encoder.EncodeConfig;
import com.baidu.ugc.localfile.albummanager.AlbumDataManager;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.entity.LocalVideoInfo;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.ActivityPendingTransitionFactory;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.VideoDecodeTester;
import com.bumptech.glide.request.RequestOptions;

import common.executor.ThreadPool;
import common.network.HttpCommonParams;
import com.baidu.ugc.ui.module.MyImageView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * 本地图片显示Adapter
 */
public class LocalAlbumImageAdapter extends RecyclerView.Adapter {
    public static final int TYPE_IMAGE = 1;
    /**
     * Returned only for position 0, the feedback header.
     */
    public static final int TYPE_DES = 2;

    /**
     * One fixed name inside the media cache directory, so each check overwrites the same temporary
     * file, which is deleted after the check.
     */
    private static final String CFG_CHECK_FILE_NAME = "checking.mp4";

    private BaseActivity mActivity;
    /**
     * Holds the caller's list itself, not a copy, so the caller's changes appear after a notify.
     */
    private ArrayList<LocalAlbumInfo> mEntityList = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private RequestOptions mOptions;
    /**
     * A cell is a quarter of the display width: a 1080 px display gives 270 px cells, and Glide
     * decodes at 135×135.
     */
    private int mWidthHeight;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Set on the first checkVideo from UgcFileManager.getMediaCacheDir and reused afterwards.
     */
    private File mFolder;

    public LocalAlbumImageAdapter(BaseActivity activity, ArrayList<LocalAlbumInfo> localVideoInfoList,
                                  OnItemClick onItemClick) {
        this.mActivity = activity;
        this.mEntityList = localVideoInfoList;
        this.mOnItemClick = onItemClick;
        mOptions = new RequestOptions();
        mWidthHeight = UiUtil.getDisplayWidth(mActivity) / 4;
        layoutParams = new FrameLayout.LayoutParams(mWidthHeight,
                mWidthHeight);
        mOptions.override(mWidthHeight / 2, mWidthHeight / 2);
        mOptions.placeholder(R.drawable.local_vedio_default_icon);
        mOptions.error(R.drawable.local_vedio_default_icon);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType are expected; any other type would return null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_IMAGE) {
            holder = new EntityHolder(LayoutInflater.from(mActivity).inflate(
                    R.layout.activity_album_entity_item, null));
        } else if (viewType == TYPE_DES) {
            holder = new DesHolder(LayoutInflater.from(mActivity).inflate(
                    R.layout.layout_album_question, null));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_DES;
        } else {
            return TYPE_IMAGE;
        }
    }

    /**
     * Loading is hidden on every outcome, either in the finish callback or in the catch block, and
     * the temporary file is deleted in both.
     */
    private void checkVideo(final LocalVideoInfo videoInfo) {

        if (mFolder == null) {
            mFolder = UgcFileManager.getMediaCacheDir();
        }
        final File file = new File(mFolder, CFG_CHECK_FILE_NAME);
        try {
            VideoInfo info = new MetadataRetriever()
                    .extractMetadata(videoInfo.path);
            // Caps cutDuration at 2,000,000: a duration of 1500 gives 1,500,000, and 5000 gives
            // 2,000,000.
            info.cutDuration = Math.min(info.duration * 1000, 2 * 1000 * 1000);
            VideoDecodeTester task = new VideoDecodeTester(info);
            task.setVideoPath(file.getAbsolutePath());
            task.setOnVideoCutFinishListener(new VideoDecodeTester.OnVideoCutFinishListener() {
                @Override
                public void onFinish(boolean sucess, String msg) {
                    if (mActivity != null) {
                        mActivity.hideLoading();
                    }

                    // The temporary output is removed before either outcome is handled.
                    FileUtils.deleteAllFiles(file);

                    if (sucess) {
                        checkVideoSuccess(videoInfo);
                    } else {
                        checkVideoError(videoInfo);
                    }
                }
            });
            // The test runs off the calling thread; its result comes back through onFinish.
            ThreadPool.io().execute(task);
        } catch (Exception e) {
            if (mActivity != null) {
                mActivity.hideLoading();
            }
            // A metadata or setup exception takes the same path as a failed decode.
            checkVideoError(videoInfo);
            FileUtils.deleteAllFiles(file);
        }
    }

    private void checkVideoError(LocalVideoInfo videoInfo) {
        // Besides the toast, a report is sent only when a report callback is registered and the
        // activity is set. It carries width*height, the encoder's maximum size and the video path.
        MToast.showToastMessage(R.string.ugc_video_dpi_not_support);

        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && mActivity != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(50, mActivity.getPageTab(),
                    mActivity.getPageTag(), mActivity.getPreTab(),
                    mActivity.getPreTag(), mActivity.getPreLoc(), null,
                    String.valueOf(1213), videoInfo.width + "*" + videoInfo.heigth
                            + " unsupport " + EncodeConfig.getEncodeMaxSize() + ", "
                            + videoInfo.path, null, null);
        }
    }

    private void checkVideoSuccess(LocalVideoInfo videoInfo) {
        if (UgcSdk.getInstance()
                .startVideoClipActivity("video_album", videoInfo.path, 1, false)) {
            if (mActivity != null) {
                ActivityPendingTransitionFactory.enterAnimation(mActivity, 2);
            }
        }
    }

    /**
     * Splits milliseconds into whole minutes and seconds: 125,000 ms gives 125 s, which is {2, 5}.
     */
    private long[] getMinuteAndSecond(long millis) {
        long seconds = millis / 1000L;
        return new long[]{seconds / 60L, seconds % 60L};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && holder instanceof DesHolder) {
            final DesHolder desHolder = (DesHolder) holder;
            desHolder.num.getText().toString();
            desHolder.reason.getText().toString();
            desHolder.submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Values are read when the button is tapped, not when the header is bound.
                    String num = desHolder.num.getText().toString();
                    String suggest = desHolder.reason.getText().toString();

                    UgcSdkCallback sdkCallback = UgcSdk.getInstance().getUgcSdkCallback();
                    if (sdkCallback != null) {
                        sdkCallback.getUserId();
                    }
                    // Uri.encode keeps spaces and "&" in user text from breaking the query; total
                    // is the image count, without the header.
                    String url = "http://metrics.example:8218/picvideo/satisfy?os=android&cuid=" + HttpCommonParams.deviceCuid() + "&name=" + "&total=" + mEntityList.size() + "&num=" + Uri.encode(num) + "&suggest=" + Uri.encode(suggest);
                    try {
                        // 60-second timeout; failures are only printed, and the tap gives no other
                        // feedback.
                        AlbumDataManager.openConnection(new URL(url), 60 * 1000, true, "GET");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
        } else {
            // Shifts past the header: position 1 maps to entry 0.
            final LocalAlbumInfo localVideoInfo = mEntityList.get(position - 1);
            if (localVideoInfo != null && holder instanceof EntityHolder && localVideoInfo instanceof LocalAlbumInfo) {
                EntityHolder imageHolder = (EntityHolder) holder;
                // All cells share one LayoutParams object of mWidthHeight square.
                imageHolder.mImageIv.setLayoutParams(layoutParams);
                if (localVideoInfo.isSelected) {
                    imageHolder.mChecked.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.mChecked.setVisibility(View.GONE);
                }
                imageHolder.comments.setText("人脸个数：" + localVideoInfo.faceNum);
                // The image is loaded only when the host app has set an SDK callback; otherwise
                // the cell keeps its current drawable.
                if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkCallback().displayImage(mActivity, localVideoInfo.uri, imageHolder.mImageIv, mOptions);
                }
                // The layer view is always hidden in this grid.
                imageHolder.mLayerView.setVisibility(View.GONE);
                imageHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(localVideoInfo);
                    }
                });
            }
        }
    }

    private void onImageClick(LocalAlbumInfo imageInfo) {
        if (imageInfo == null) {
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(imageInfo.uri), "image/*");
        mActivity.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        // One more than the entries, for the header row.
        return mEntityList.size() + 1;
    }

    public interface OnItemClick {
        void onItemClick();
    }

    public static class EntityHolder extends RecyclerView.ViewHolder {
        public MyImageView mImageIv;
        public ImageView mChecked;
        public FrameLayout mLayout;
        public View mLayerView;
        public TextView comments;

        public EntityHolder(View itemView) {
            super(itemView);
            mLayout = (FrameLayout) itemView.findViewById(R.id.local_video_item_layout);
            mImageIv = (MyImageView) itemView.findViewById(R.id.local_album_item_img);
            mChecked = (ImageView) itemView.findViewById(R.id.local_album_item_select);
            mLayerView = itemView.findViewById(R.id.local_video_layer_view);
            comments = (TextView) itemView.findViewById(R.id.local_file_face_num);

        }
    }

    /**
     * Views of the feedback header: the satisfaction number field, the suggestion field and the
     * submit button.
     */
    public static class DesHolder extends RecyclerView.ViewHolder {

        public TextView num;
        private TextView reason;
        private View submit;

        public DesHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.satisfied_num);
            reason = (TextView) itemView.findViewById(R.id.suggestion);
            submit = itemView.findViewById(R.id.submit);
        }
    }
}
