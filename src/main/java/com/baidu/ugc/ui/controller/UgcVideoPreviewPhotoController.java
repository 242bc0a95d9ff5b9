/*
 * Controls the photo-editing panel on the preview screen. Tapping the images icon sends a click
 * report and shows the drag-photo layout, while back, cancel or next hides it again.
 * isShowDragPhotoView tracks whether the panel is open. The report callback's tab tag is set to
 * "video_photo_theme" while the panel shows and back to "video_preview" when it hides. On next,
 * the edited album list is handed to the registered OnDragPhotoControllerListener after the panel
 * closes.
 */
package com.baidu.ugc.ui.controller;

import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;
import com.baidu.ugc.ui.widget.DragPhotoLayout;
import com.baidu.ugc.ui.widget.UgcPreViewFrameLayout;

import java.util.List;

public class UgcVideoPreviewPhotoController implements View.OnClickListener, DragPhotoLayout.OnDragPhotoLayoutListener {


	private BaseActivity mActivity;
	private boolean isShowDragPhotoView = false;
	private View mUgcImagesChooseIcon;
	private DragPhotoLayout mPreViewDragPhotoView;
	private UgcPreViewFrameLayout mUgcPreViewFrameLayout;
	private IMediaDataSource.IMultiMediaDataSource mIPlayerDataSource;
	private OnDragPhotoControllerListener mOnDragPhotoControllerListener;

	public UgcVideoPreviewPhotoController(BaseActivity activity, UgcPreViewFrameLayout ugcPreViewFrameLayout) {
		this.mActivity = activity;
		this.mUgcPreViewFrameLayout = ugcPreViewFrameLayout;
		mPreViewDragPhotoView = mActivity.findViewById(R.id.ugc_preview_drag_photo);
		mUgcImagesChooseIcon = mActivity.findViewById(R.id.ugc_capture_images);
		// Both views must be in the activity's layout, or these listener calls throw.
		mUgcImagesChooseIcon.setOnClickListener(this);
		mPreViewDragPhotoView.setOnItemDragListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reacts only to the images icon; this controller registers itself only on that view.
		if (v.getId() == R.id.ugc_capture_images) {
			// The report is skipped when no report callback is installed.
			if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
				UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("photo_edit", "video_preview", null, null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG,
						UgcSdk.getInstance().getStartData().mPreLoc, null);
			}
			showDragPhotoSelectView(mPreViewDragPhotoView);
		}
	}

	public boolean onBackpressed() {
		// Back is consumed only while the panel is visible, so the caller can fall through to its
		// own handling otherwise.
		if (mPreViewDragPhotoView.getVisibility() == View.VISIBLE) {
			hideDragPhotoViews(mPreViewDragPhotoView);
			return true;
		}
		return false;
	}

	public void hideDragPhotoViews(View view){
		// The frame layout is optional; without it only the panel itself is hidden and the flag
		// and tab tag are still reset.
		if (mUgcPreViewFrameLayout != null) {
			mUgcPreViewFrameLayout.hideToolsView(view);
		}
		isShowDragPhotoView = false;
		mPreViewDragPhotoView.hide();
		if (UgcSdk.getInstance().getUgcSdkReportCallback() != null ) {
			UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(BaseActivity.toRealActivity(mActivity), "video_preview", null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG);
		}
	}

	public void showDragPhotoSelectView(View view){
		if (mUgcPreViewFrameLayout != null) {
			mUgcPreViewFrameLayout.showToolsView(view);
		}
		isShowDragPhotoView = true;
		mPreViewDragPhotoView.show();
		if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
			UgcSdk.getInstance().getUgcSdkReportCallback().resetTabTag(BaseActivity.toRealActivity(mActivity), "video_photo_theme", null, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAB, UgcVideoPreviewActivity.UGC_PAGE_PRE_TAG);
		}
	}

	/**
	 * 编辑完成，更新数据
	 */
	@Override
	public void onNextDragPhotoView(List<LocalAlbumInfo> localAlbumInfos) {
		// The panel is hidden before the listener is told, so the listener sees the closed state
		// and the "video_preview" tab tag.
		hideDragPhotoViews(mPreViewDragPhotoView);
		if (mOnDragPhotoControllerListener != null) {
			mOnDragPhotoControllerListener.onNextDragPhotoView(localAlbumInfos);
		}
	}

	@Override
	public void onCancelDragPhotoView() {
		hideDragPhotoViews(mPreViewDragPhotoView);
	}

	public void setIPlayerDataSource(IMediaDataSource.IMultiMediaDataSource iPlayerDataSource) {
		this.mIPlayerDataSource = iPlayerDataSource;
	}

	/**
	 * Only the entry icon changes; an open panel stays as it is.
	 */
	public void setImagesViewVisibility(int visibility) {
		mUgcImagesChooseIcon.setVisibility(visibility);
	}

	public void setOnDragPhotoControllerListener(OnDragPhotoControllerListener onDragPhotoControllerListener) {
		this.mOnDragPhotoControllerListener = onDragPhotoControllerListener;
	}

	/**
	 * Receives the album list chosen when the user presses next in the drag-photo panel.
	 */
	public interface OnDragPhotoControllerListener {
		void onNextDragPhotoView(List<LocalAlbumInfo> localAlbumInfos);
	}

	public boolean isShowDragPhotoView() {
		return isShowDragPhotoView;
	}

	/**
	 * Delegates to the panel, which alone knows whether the album list was edited.
	 */
	public boolean isLocalAlbumChange(){
		return mPreViewDragPhotoView.isLocalAlbumChange();
	}
	public void setImagesData(String themeId, List<LocalAlbumInfo> localAlbumInfos) {
		mPreViewDragPhotoView.setImagesData(themeId,localAlbumInfos);
	}
}
