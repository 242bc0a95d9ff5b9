/*
 * A bottom panel holding a filter list plus close and done icons. The list is driven by a
 * SelectFilterController built in the constructor with the brand type from ArSettings. This view
 * forwards the controller's filter-change callback and both icon clicks to one
 * OnPreViewFilterSelectListener, and its step-left, step-right and last-item calls delegate to the
 * controller. show and hide slide the panel vertically by its own height.
 */
package com.baidu.ugc.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.FilterItem;
import com.baidu.ugc.ui.controller.SelectFilterController;
import com.baidu.ugc.ui.module.MyImageView;

public class PreViewFilterSelectView extends FrameLayout implements View.OnClickListener,
		SelectFilterController.OnFilterChangedListener {

	private RecyclerView mFilterListView;
	private MyImageView mCloeImage;
	private MyImageView mDoneImage;
	private OnPreViewFilterSelectListener mOnPreViewFilterSelectListener;
	private SelectFilterController mSelectFilterController;
	private int mArType;

	public interface OnPreViewFilterSelectListener{
		/**
		 * 关闭的点击事件
		 * @param view
		 */
		void onCloseIconClick(View view);

		/**
		 * 完成的点击事件
		 * @param view
		 */
		void onDoneIconClick(View view);
	    
	    /**
	     * Called with the same arguments the controller passes to this view's onFilterChanged.
	     */
	    void onFilterChanged(FilterItem item, boolean isNotModify, int currentFilterIndex);
	}

	public PreViewFilterSelectView(@NonNull Context context) {
		this(context, null);
	}
	
	public FilterItem getLastSelectFilterItem(){
		return mSelectFilterController != null ? mSelectFilterController.getItemLastSelected() : null;
	}

	public PreViewFilterSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors chain here, so the layout, click listeners and controller are set up once
	 * per instance.
	 */
	public PreViewFilterSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		FrameLayout.inflate(context, R.layout.ugc_preview_view_filter_slecte, this);
		mFilterListView = findViewById(R.id.preview_filter_listview);
		mCloeImage = findViewById(R.id.iv_close);
		mDoneImage = findViewById(R.id.iv_save);
		mCloeImage.setOnClickListener(this);
		mDoneImage.setOnClickListener(this);
        // Read only at construction and passed to the controller.
        mArType = ArSettings.getArBrandType();
    
        mSelectFilterController = new SelectFilterController(mFilterListView, context, mArType);
        mSelectFilterController.setOnFilterChangedListener(this);
	}
	
	public void setSelectedToLeftIndex(){
		if(mSelectFilterController != null){
			mSelectFilterController.setSelectedToLeftIndex();
		}
	}
	
	public void setSelectedToRightIndex(){
		if(mSelectFilterController != null){
			mSelectFilterController.setSelectedToRightIndex();
		}
	}

	public void setLastFilterItem(FilterItem filterItem) {
        if(mSelectFilterController != null){
            mSelectFilterController.setItemLastSelected(filterItem);
        }
	}

	@Override
	public void onClick(View v) {
        // Icons are matched by identity. The listener receives this panel as the view, not the
        // clicked icon, and clicks are dropped when no listener is set.
        if(v == mCloeImage){
        	if(mOnPreViewFilterSelectListener != null) {
				mOnPreViewFilterSelectListener.onCloseIconClick(this);
			}
		}else if(v == mDoneImage){
			if(mOnPreViewFilterSelectListener != null) {
				mOnPreViewFilterSelectListener.onDoneIconClick(this);
			}
        }
	}
    
    public void setOnPreViewFilterSelectListener(OnPreViewFilterSelectListener onPreViewFilterSelectListener) {
		mOnPreViewFilterSelectListener = onPreViewFilterSelectListener;
	}

	public void show() {
		// The animation is posted, so getHeight is read on a later turn of the UI thread rather
		// than during the call. The panel slides from one panel height below up to zero.
		post(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator animator = ObjectAnimator.ofFloat(PreViewFilterSelectView.this, "translationY",
						getHeight(), 0);
				animator.setDuration(250);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Visibility is switched on only when the slide begins, so the panel stays
						// hidden until the posted work runs.
						PreViewFilterSelectView.this.setVisibility(View.VISIBLE);
					}
				});
				animator.start();
			}
		});
	}

	public void hide() {
		post(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator animator = ObjectAnimator.ofFloat(PreViewFilterSelectView.this, "translationY",
						0, getHeight());
				animator.setDuration(250);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// INVISIBLE rather than GONE keeps the panel laid out, so its height is
						// still available to the next show.
						PreViewFilterSelectView.this.setVisibility(View.INVISIBLE);
					}
				});
				animator.start();
			}
		});
	}

	@Override
	public void onFilterChanged(FilterItem item, boolean isNotModify, int currentFilterIndex) {
		// Relays the controller's filter change unchanged. It is dropped when no listener is set.
		if(mOnPreViewFilterSelectListener != null){
			mOnPreViewFilterSelectListener.onFilterChanged(item, isNotModify, currentFilterIndex);
		}
	}
}
