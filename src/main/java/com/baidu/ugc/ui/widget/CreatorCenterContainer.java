/*
 * Overlay that shows an entry icon for the creator center, with a close button and a short tips
 * label, driven by UgcCreatorCenterHelper settings. showCreatorCenter checks the helper's gates
 * and loads the icon through Fresco. Only when that image loads does it set mShowCreatorCenter,
 * show the close button and possibly show the tips. setDisplay later uses that flag to decide
 * whether the icon may reappear. setListener must supply a non-null IBase before showCreatorCenter
 * or an icon click sends a report, because both read its tab and tag values.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.creatorcenter.UgcCreatorCenterHelper;
import com.baidu.ugc.ui.base.IBase;
import com.baidu.ugc.utils.ICreatorCenterListener;
import com.baidu.ugc.utils.SafeHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class CreatorCenterContainer extends FrameLayout implements View.OnClickListener {

    /**
     * True only after the icon image finished loading; both failure callbacks reset it to false.
     */
    private boolean mShowCreatorCenter;

    private RelativeLayout mRlCreatorCenter;
    private TextView mTvCreatorCenterTips;
    private SimpleDraweeView mIconCreatorCenter;
    private SimpleDraweeView mCloseCreatorCenter;

    private ICreatorCenterListener mListener;

    /**
     * Supplies the previous tab and tag for report calls and is dereferenced without a null check.
     */
    private IBase mContext;

    public CreatorCenterContainer(@NonNull Context context) {
        this(context, null);
    }

    public CreatorCenterContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorCenterContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout as children of this frame; all three
        // views share onClick, which dispatches by id.
        View root = inflate(getContext(), R.layout.ugc_creator_center_layout, this);
        mRlCreatorCenter = (RelativeLayout) root.findViewById(R.id.rl_creator_center);
        mTvCreatorCenterTips = (TextView) root.findViewById(R.id.tv_creator_center_tips);
        mIconCreatorCenter = (SimpleDraweeView) root.findViewById(R.id.icon_creator_center);
        mCloseCreatorCenter = (SimpleDraweeView) root.findViewById(R.id.close_creator_center);
        mCloseCreatorCenter.setOnClickListener(this);
        mTvCreatorCenterTips.setOnClickListener(this);
        mIconCreatorCenter.setOnClickListener(this);
    }

    /**
     * 关闭作者中心
     */
    private void closeCreatorCenter() {
        // Hides the tips and container but leaves mShowCreatorCenter set, so a later setDisplay
        // with a visible value shows the icon again. The close time is stored as epoch
        // milliseconds.
        mTvCreatorCenterTips.setVisibility(GONE);
        mRlCreatorCenter.setVisibility(GONE);
        //记录关闭时间
        PreferenceUtils.putLong("close_creator_center_last_time", System.currentTimeMillis());
    }

    /**
     * 点击作者中心
     */
    private void entranceCreatorCenter() {
        // The tips always hide on an icon click; the report and the listener call happen only when
        // a listener is set.
        mTvCreatorCenterTips.setVisibility(GONE);
        if (mListener != null) {
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("author_center_icon",
                        "video_record", "", null, mContext.getPreTab(), mContext.getPreTag(), null, null);
            }
            mListener.startCreatorCenter();
        }
    }

    private void showCloseImage() {
        String closeImage = UgcCreatorCenterHelper.getCloseImageUrl();
        // An empty URL from the helper means no close button. A failed load, final or
        // intermediate, hides it again, while a successful load leaves it visible as set here.
        if (TextUtils.isEmpty(closeImage)) {
            mCloseCreatorCenter.setVisibility(GONE);
        } else {
            mCloseCreatorCenter.setVisibility(VISIBLE);
            ImageRequest request = ImageRequest.fromUri(closeImage);
            AbstractDraweeController con = Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    mCloseCreatorCenter.setVisibility(GONE);
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    super.onIntermediateImageSet(id, imageInfo);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                    mCloseCreatorCenter.setVisibility(GONE);
                }
            }).build();
            mCloseCreatorCenter.setController(con);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_creator_center) {
            entranceCreatorCenter();
        } else if (id == R.id.close_creator_center) {
            closeCreatorCenter();
        } else if (id == R.id.tv_creator_center_tips) {
            mTvCreatorCenterTips.setVisibility(GONE);
        }
    }

    public void setDisplay(int visibility) {
        // GONE hides the container, icon and close button. Any other value shows them only if the
        // icon loaded earlier, and it requests the close image again. The tips label is not
        // touched.
        if (GONE == visibility) {
            mRlCreatorCenter.setVisibility(GONE);
            mIconCreatorCenter.setVisibility(GONE);
            mCloseCreatorCenter.setVisibility(GONE);
        } else {
            if (mShowCreatorCenter) {
                mRlCreatorCenter.setVisibility(VISIBLE);
                mIconCreatorCenter.setVisibility(VISIBLE);
                //设置close按钮
                showCloseImage();
            } else {
                mRlCreatorCenter.setVisibility(GONE);
                mIconCreatorCenter.setVisibility(GONE);
                mCloseCreatorCenter.setVisibility(GONE);
            }
        }
    }

    /**
     * Both values are stored as given; mContext must be non-null whenever a report callback
     * exists.
     */
    public void setListener(ICreatorCenterListener listener, IBase context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void showCreatorCenter() {
        // If either gate fails, the method returns with all views unchanged.
        if (!UgcCreatorCenterHelper.showCreatorCenter()) {
            return;
        }
        String creatorCenterImage = UgcCreatorCenterHelper.getCreatorCenterImageUrl();
        if (TextUtils.isEmpty(creatorCenterImage)) {
            return;
        }
        // The container becomes visible before the image loads, and the display report is sent
        // whatever the load result; the icon itself appears only in onFinalImageSet.
        mRlCreatorCenter.setVisibility(VISIBLE);
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display", "author_center_icon",
                    "video_record", "", null, mContext.getPreTab(), mContext.getPreTag(), null, null);
        }
        ImageRequest request = ImageRequest.fromUri(creatorCenterImage);
        AbstractDraweeController con = Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                mRlCreatorCenter.setVisibility(VISIBLE);
                mIconCreatorCenter.setVisibility(VISIBLE);
                mShowCreatorCenter = true;
                //设置close按钮
                showCloseImage();
                // Tips appear only after the icon has loaded, and only if the helper allows them
                // and returns non-empty text.
                if (!UgcCreatorCenterHelper.showCreatorCenterTips()) {
                    return;
                }
                String creatorCenterTips = UgcCreatorCenterHelper.getCreatorCenterTips();
                if (TextUtils.isEmpty(creatorCenterTips)) {
                    return;
                }
                mTvCreatorCenterTips.setVisibility(VISIBLE);
                mTvCreatorCenterTips.setText(creatorCenterTips);
                //显示次数加1
                PreferenceUtils.putInt("show_creator_center_tips_count",
                        PreferenceUtils.getInt("show_creator_center_tips_count") + 1);
                //三秒后消失
                SafeHandler.getInst().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvCreatorCenterTips.setVisibility(GONE);
                    }
                }, 3000);

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // Resetting the flag makes setDisplay keep the icon hidden afterwards.
                mRlCreatorCenter.setVisibility(GONE);
                mIconCreatorCenter.setVisibility(GONE);
                mShowCreatorCenter = false;
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            // An intermediate failure is handled the same way as a final one.
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                mRlCreatorCenter.setVisibility(GONE);
                mIconCreatorCenter.setVisibility(GONE);
                mShowCreatorCenter = false;
            }
        }).build();
        mIconCreatorCenter.setController(con);
    }

}
