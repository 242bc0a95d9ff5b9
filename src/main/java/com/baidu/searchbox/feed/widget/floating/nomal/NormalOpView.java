/*
 * Shows a floating operation entry made of one image and an optional close button, filled from a
 * NormalOpData. The constructor finds the child views and sets click handlers; bindData stores the
 * data and calls updateUI. updateUI sets the close icon and its visibility, loads the image (as an
 * auto-playing animation for GIFs), then passes the tip texts and command URL to the tip view.
 * While the view is attached, a night-mode subscription reruns updateUI.
 */
package com.baidu.searchbox.feed.widget.floating.nomal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.template.FeedDraweeView;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.feed.widget.floating.base.FloatingOperationView;
import com.baidu.searchbox.feed.widget.floating.base.OperationTipView;
import com.baidu.searchbox.feed.widget.floating.utils.OpViewController;
import com.baidu.searchbox.skin.NightModeHelper;
import com.baidu.searchbox.skin.callback.NightModeChangeListener;
import com.baidu.searchbox.widget.toucharea.ExpandTouchAreaHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

/**
 * 普通悬浮窗
 */
public class NormalOpView extends FloatingOperationView {

    /**
     * Last bound data; null until bindData, and both update methods return early while it is null.
     */
    public NormalOpData mOpData;

    public FeedDraweeView mImgView;
    public ImageView mCloseView;

    public NormalOpView(Context context) {
        super(context);
        // initView must run before initListener because the listeners are set on the views it
        // looks up by id.
        initView();
        initListener();
    }

    private void initListener() {
        mImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "pic" tags the tip toggled by the image and matches the tag bound in
                // updateToastView.
                NormalOpView.this.toggleContent("pic");
            }

        });

        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the view first, then removes it through the controller and reports the
                // close click.
                setVisibility(GONE);
                OpViewController.detachOpView(NormalOpView.this);
                OpViewController.ubcCloseViewClick();
            }
        });
    }

    private void initView() {
        mImgView = (FeedDraweeView) findViewById(R.id.op_normal_img);

        mCloseView = (ImageView) findViewById(R.id.op_normal_close);
        // 5dp converted to pixels widens the close button's touch area beyond its drawn size.
        int touchExpandDimens = getResources().getDimensionPixelSize(R.dimen.dimens_5dp);
        ExpandTouchAreaHelper.expandTouchArea(this, mCloseView, touchExpandDimens);
    }

    private void updateToastView() {
        if (mOpData == null || mTipView == null) {
            return;
        }

        mTipView.updateUI(mOpData.firstTip, mOpData.subTip, mOpData.btnText);
        // Binds the same "pic" tag used by the image click, with no third value.
        mTipView.bindTipData("pic", mOpData.cmdUrl, null);
    }

    private void updateUI() {
        if (mOpData == null || mCloseView == null || mImgView == null) {
            return;
        }

        // Loaded again on each call, including reruns triggered by a night-mode change.
        Drawable imgDrawable = getResources().getDrawable(R.drawable.landing_op_float_close);
        mCloseView.setBackground(imgDrawable);

        if (mOpData.canClose) {
            mCloseView.setVisibility(VISIBLE);
        } else {
            mCloseView.setVisibility(GONE);
        }

        // GIF URLs get a Fresco controller with auto-play so the animation starts once loaded;
        // other images go through the view's own loadImage.
        if (mOpData.isGif) {
            Uri uri = FeedUtil.getUri(mOpData.imageUrl);
            AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            mImgView.setPlaceHolderWithSelfFlag().setController(ctrl);
        } else {
            mImgView.setPlaceHolderWithSelfFlag().loadImage(mOpData.imageUrl, null);
        }

        // Runs last, and only when the data and both views exist.
        updateToastView();
    }

    public void bindData(NormalOpData data) {
        // Passing null leaves the current UI as it is, because updateUI returns early.
        this.mOpData = data;
        updateUI();
    }

    @Override
    public void initInflate(LayoutInflater inflate) {
        inflate.inflate(R.layout.landing_page_op_normal_view, this);
    }

    @Override
    public void initTipView() {
        mTipView = (OperationTipView) findViewById(R.id.op_tip_view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed on each attach and removed on detach, keyed by this view, so a detached view
        // gets no mode callbacks.
        NightModeHelper.subscribeNightModeChangeEvent(this, new NightModeChangeListener() {
            @Override
            public void onNightModeChanged(boolean isNight) {
                updateUI();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NightModeHelper.unsubscribeNightModeChangedEvent(this);
    }

    @Override
    public void onDestroy() {

    }
}
