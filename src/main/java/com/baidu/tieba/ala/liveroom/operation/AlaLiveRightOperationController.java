/*
 * Owns one AlaLiveRightOperationView, attaches its root along the right edge of a container, and
 * adjusts its height and horizontal row when the orientation changes. initAndAddRightOperationView
 * must run first, because it creates the view that getView, setVisibility, updateAdminStatus and
 * setPortraitVisibleViewInHorizontal use without a null check. Portrait restores the remembered
 * height and shows the row. Landscape hides the row and stretches the root to the container's full
 * height.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.tieba.ala.liveroom.AbsAlaLiveViewController;

public class AlaLiveRightOperationController extends AbsAlaLiveViewController {
    /**
     * The height given at attach time or by the last onScreenSizeChanged. Portrait restores this
     * value.
     */
    private int defaultHeight = 0;
    private AlaLiveRightOperationView mRightOperationView;
    /**
     * The container the view was added to. It stays null until the first add and is used by
     * removeViewFromContainer.
     */
    private ViewGroup mTargetView;

    /**
     * The cast relies on the RelativeLayout params set when the view was added.
     */
    private void setLandScapeVisibleViewInHorizontal() {
        this.mRightOperationView.setHorizontalLayoutVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mRightOperationView.getRootView().getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        this.mRightOperationView.getRootView().setLayoutParams(layoutParams);
    }

    public ViewGroup getView() {
        return this.mRightOperationView.getRootView();
    }

    /**
     * Calling again reuses the existing view and replaces its listener. The view is added, and the
     * container and height recorded, only when the container doesn't already hold it. A null
     * container does nothing.
     */
    public void initAndAddRightOperationView(ViewGroup viewGroup, int height, OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener) {
        if (viewGroup == null) {
            return;
        }
        if (this.mRightOperationView == null) {
            this.mRightOperationView = new AlaLiveRightOperationView(getPageContext().getPageActivity());
        }
        this.mRightOperationView.setOnLiveViewOperationBtnClickListener(onLiveViewOperationBtnClickListener);
        this.mRightOperationView.getRootView().setId(R.id.ala_liveroom_right_operation);
        if (viewGroup.indexOfChild(this.mRightOperationView.getRootView()) < 0) {
            this.mTargetView = viewGroup;
            this.defaultHeight = height;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The ds24 top margin applies only when the immersive sticky style is unavailable;
            // otherwise the margin is 0.
            layoutParams.topMargin = !UtilHelper.canUseStyleImmersiveSticky() ? getPageContext().getResources().getDimensionPixelSize(R.dimen.sdk_ds24) : 0;
            // Index 0 puts the view first among the container's children, so children added later
            // draw above it.
            this.mTargetView.addView(this.mRightOperationView.getRootView(), 0, layoutParams);
        }
    }

    /**
     * height is stored as the new default height even in landscape, for the next portrait switch.
     * orientation == 2 applies landscape, 1 applies portrait, and other values only update the
     * height.
     */
    public void onScreenSizeChanged(int height, int i2, int i3, int orientation) {
        AlaLiveRightOperationView alaLiveRightOperationView = this.mRightOperationView;
        if (alaLiveRightOperationView == null) {
            return;
        }
        this.defaultHeight = height;
        if (orientation == 2) {
            setLandScapeVisibleViewInHorizontal();
        } else if (orientation == 1) {
            setPortraitVisibleViewInHorizontal();
        }
    }

    public void removeViewFromContainer() {
        ViewGroup viewGroup = this.mTargetView;
        // Returns without change when nothing was ever attached, or when the view is no longer in
        // the container, so calling this twice is harmless.
        if (viewGroup == null || this.mRightOperationView == null || viewGroup.indexOfChild(this.mRightOperationView.getRootView()) < 0) {
            return;
        }
        this.mTargetView.removeView(this.mRightOperationView.getRootView());
    }

    /**
     * Shows the row and restores defaultHeight. With no earlier onScreenSizeChanged, this is the
     * height passed to initAndAddRightOperationView.
     */
    public void setPortraitVisibleViewInHorizontal() {
        this.mRightOperationView.setHorizontalLayoutVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mRightOperationView.getRootView().getLayoutParams();
        layoutParams.height = this.defaultHeight;
        this.mRightOperationView.getRootView().setLayoutParams(layoutParams);
    }

    public void setVisibility(int visibility) {
        if (this.mRightOperationView.getRootView() != null) {
            this.mRightOperationView.getRootView().setVisibility(visibility);
        }
    }

    /**
     * Only isAdmin == 1 counts as admin, and any other value hides the resign button. Null show
     * data or null login user info leaves the button unchanged.
     */
    public void updateAdminStatus(AlaLiveShowData alaLiveShowData) {
        AlaLiveUserInfoData alaLiveUserInfoData;
        if (alaLiveShowData == null || (alaLiveUserInfoData = alaLiveShowData.mLoginUserInfo) == null) {
            return;
        }
        this.mRightOperationView.updateAdminStatus(alaLiveUserInfoData.isAdmin == 1);
    }

    public AlaLiveRightOperationController(TbPageContext tbPageContext) {
        super(tbPageContext);
    }
}
