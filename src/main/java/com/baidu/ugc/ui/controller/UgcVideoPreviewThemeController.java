/*
 * Manages the photo theme panel on the preview screen. show() opens it and sets the report tab tag
 * to "video_photo_choose"; every close path hides it and resets the tag to "video_preview". Live
 * picks in the panel are passed on to the OnThemeControllerListener. Cancel hands its EffectInfo
 * to that same listener method, so the listener cannot tell a cancel from a live pick. Confirming
 * only hides the panel and reports the chosen theme_id. isShowThemeView tracks whether the panel
 * is open.
 */
package com.baidu.ugc.ui.controller;

import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.widget.SelectPhotoThemeLayout;
import com.baidu.ugc.ui.widget.UgcPreViewFrameLayout;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class UgcVideoPreviewThemeController implements SelectPhotoThemeLayout.SelectPhotoTheme {


    private BaseActivity mActivity;
    private boolean isShowThemeView = false;
    private SelectPhotoThemeLayout mPreviewThemeView;
    private UgcPreViewFrameLayout mUgcPreViewFrameLayout;
    private IMediaDataSource.IMultiMediaDataSource mIPlayerDataSource;
    private OnThemeControllerListener mOnThemeControllerListener;

    public UgcVideoPreviewThemeController(BaseActivity activity, UgcPreViewFrameLayout ugcPreViewFrameLayout) {
        this.mActivity = activity;
        this.mUgcPreViewFrameLayout = ugcPreViewFrameLayout;
        // The theme view must be in the activity's layout, or registering the listener throws.
        mPreviewThemeView = mActivity.findViewById(R.id.ugc_preview_select_photo_theme);
        mPreviewThemeView.setSelectPhotoThemeListener(this);
    }

    public boolean onBackpressed() {
        // Back is consumed only while the theme panel is visible.
        if (mPreviewThemeView.getVisibility() == View.VISIBLE) {
            hideDragPhotoViews(mPreviewThemeView);
            return true;
        }
        return false;
    }

    public void hideDragPhotoViews(View view) {
        // Without a frame layout only the panel itself hides; the flag and the tab tag are still
        // reset.
        if (mUgcPreViewFrameLayout != null) {
            mUgcPreViewFrameLayout.hideToolsView(view);
        }
        isShowThemeView = false;
        mPreviewThemeView.hide();
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(BaseActivity.toRealActivity(mActivity), "video_preview", null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG);
        }
    }

    public void show() {
        showDragPhotoSelectView(mPreviewThemeView);
    }

    public void showDragPhotoSelectView(View view) {
        if (mUgcPreViewFrameLayout != null) {
            mUgcPreViewFrameLayout.showToolsView(view);
        }
        isShowThemeView = true;
        mPreviewThemeView.show();
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(BaseActivity.toRealActivity(mActivity), "video_photo_choose", null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG);
        }
    }


    @Override
    public void onSureSelect(EffectInfo effectInfo) {
        hideDragPhotoViews(mPreviewThemeView);
        // The report needs both a callback and an effect; confirming sends nothing to the theme
        // listener.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null && effectInfo != null) {
            // Capacity 1 matches the single theme_id entry.
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(1);
            list.add(new AbstractMap.SimpleEntry<>("theme_id", effectInfo.id));
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("photo_theme",
                    "video_preview",  null, null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG,
                    UgcSdk.getInstance().getStartData().mPreLoc, list);
        }
    }

    @Override
    public void onCancelSelect(EffectInfo effectInfo) {
        hideDragPhotoViews(mPreviewThemeView);
        // Cancel reuses onSelectedPhotoTheme to deliver the EffectInfo that the panel passes on
        // cancel.
        if (mOnThemeControllerListener != null) {
            mOnThemeControllerListener.onSelectedPhotoTheme(effectInfo);
        }
    }

    @Override
    public void onSelectedPhotoTheme(EffectInfo effectInfo) {
        // Forwards each live pick at once, while the panel is still open.
        if (mOnThemeControllerListener != null) {
            mOnThemeControllerListener.onSelectedPhotoTheme(effectInfo);
        }
    }

    public void setIPlayerDataSource(IMediaDataSource.IMultiMediaDataSource iPlayerDataSource) {
        this.mIPlayerDataSource = iPlayerDataSource;
    }

    public interface OnThemeControllerListener {
        void onSelectedPhotoTheme(EffectInfo selectedItem);
    }

    public void setOnThemeControllerListener(OnThemeControllerListener onThemeControllerListener) {
        this.mOnThemeControllerListener = onThemeControllerListener;
    }

    public boolean isShowThemeView() {
        return isShowThemeView;
    }
    public boolean isThemeChange(){
        // Delegates to the panel's isDtaftChange, which reports whether the theme differs from
        // what the draft holds.
        return mPreviewThemeView.isDtaftChange();
    }

    /**
     * Passes the theme to the panel before it is shown, so it starts on that theme.
     */
    public void setPhotoThemeMetadata(EffectInfo effectInfo) {
        mPreviewThemeView.setPhotoThemeMetadata(effectInfo);
    }

    public EffectInfo getCurrentPhotoThemeBean() {
        return mPreviewThemeView.getCurrentPhotoThemeBean();
    }

    public SelectPhotoThemeLayout getPreviewThemeView() {
        return mPreviewThemeView;
    }
}
