/*
 * Footer row shown at the end of a list while more items load, made of a looping Lottie animation
 * and a text label. The views are found once during base-class construction, and the animation
 * starts right away. The animation is started or cancelled whenever this view or the animation
 * view changes visibility. A tap on the label goes to an optional error listener, so callers can
 * show a retry message in the label and react in the callback.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;

/**
 * 列表加载更多提示View
 */
public class LoadMoreView extends MRelativeLayout<Void> {
	
	private TextView mLabel;
	private LottieAnimationView mAnimView;
	
	/**
	 * 加载失败、点击重新加载
	 */
	public interface OnLoadMoreErrorListener {
		public void loadMoreError();
	}
	
	/**
	 * Optional; while it is null, taps on the label do nothing.
	 */
	private OnLoadMoreErrorListener mOnLoadMoreErrorListener;
	
	public void setLoadMoreErrorListener(OnLoadMoreErrorListener listener) {
		mOnLoadMoreErrorListener = listener;
	}

	public LoadMoreView(Context context) {
		super(context);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.ugc_load_more_view;
	}
	
	@Override	
	public void onFindView() {
		mAnimView =  findViewById(R.id.load_more_anim_view);
		mLabel =  findViewById(R.id.load_more_label);
		// The label also acts as the retry button: every tap is forwarded, whatever text the label
		// shows.
		mLabel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnLoadMoreErrorListener != null) {
					mOnLoadMoreErrorListener.loadMoreError();
				}
			}
		});

		// 初始化Animation
		mAnimView.playAnimation();
	}
	
	@Override
	public void onApplyData() {
		
	}

	@Override
	public void onBindListener() {

	}
	
	/**
	 * Returns to the loading state, with the animation visible and playing and the label showing
	 * the default loading text.
	 */
	public void reset() {
		setAnimViewVisibility(VISIBLE);
		setLoadMoreLabel(R.string.ugc_load_more_label);
	}
	
	public void setAnimViewVisibility(int visibility) {
		if (visibility == VISIBLE) {
			mAnimView.playAnimation();
		} else {
			mAnimView.cancelAnimation();
		}
		
		mAnimView.setVisibility(visibility);
	}

	/**
	 * A null or empty message is ignored, so the label keeps its previous text and visibility.
	 */
	public void setLoadMoreLabel(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mLabel.setVisibility(View.VISIBLE);
			mLabel.setText(msg);
		}
	}
	
	public void setLoadMoreLabel(int resId){
        String msg = getResources().getString(resId);
        if(!TextUtils.isEmpty(msg)) {
            mLabel.setVisibility(View.VISIBLE);
            mLabel.setText(msg);
        }
	}

	public void setTextColor(int color) {
		if (mLabel != null) {
			mLabel.setTextColor(color);
		}
	}

	public void setTextSize(int sp) {
		if (mLabel != null) {
			mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		}
	}

	/**
	 * Keeps the animation in step with the whole footer so a hidden footer stops animating; the
	 * animation view's own visibility is left unchanged.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (visibility == VISIBLE) {
			mAnimView.playAnimation();
		} else {
			mAnimView.cancelAnimation();
		}
		
		super.setVisibility(visibility);
	}
}
