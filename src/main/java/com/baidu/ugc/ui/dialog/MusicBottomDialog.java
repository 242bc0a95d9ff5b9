/*
 * A bottom sheet with exit, change and clip music items plus a cancel item. Each music item calls
 * the matching listener method and then dismisses, while cancel only dismisses. The two hide
 * methods only set flags that initView reads during onCreate. They therefore take effect only if
 * called before the dialog is first shown, and once set the flags are never cleared.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.ugc.R;

/**
 * 音乐点击时弹出的底部抽屉
 */
public class MusicBottomDialog extends Dialog implements View.OnClickListener{
	
	private ImusicEventListener mListener;
    private View mExitMusicView;
    private View mChangeMusicView;

    /**
     * These flags are read once in initView. Views already created are not hidden by a later
     * change.
     */
    private boolean isHideClipMusicItem;
    private boolean isHideExitMusicItem;
    private View mClipView;
    private View mCancelView;

	/**
	 * 替换音乐事件回调
	 */
	public interface ImusicEventListener {
		/**
		 * 点击换音乐
		 */
		public void changeMusic();

		/**
		 * 事件截取音乐
		 */
		public void clipMusic();

        /**
         * 退出音乐
         */
        void exitMusic();
	}
	
    
	public MusicBottomDialog(Context context) {
		super(context, R.style.ugc_capture_bottom_dialog);
	}
	
    /**
     * Runs from onCreate after setContentView, so the lookups find the inflated items.
     */
    private void initView() {
        mExitMusicView = findViewById(R.id.ugc_capture_exit_music);
		mChangeMusicView = findViewById(R.id.ugc_capture_change_music);
        mCancelView = findViewById(R.id.ugc_capture_cancel);

		mClipView = findViewById(R.id.ugc_capture_clip_music);
		// GONE removes the item from layout as well as hiding it, so the remaining items close the
		// gap.
		if(isHideClipMusicItem) {
			mClipView.setVisibility(View.GONE);
		}

        if (isHideExitMusicItem) {
            mExitMusicView.setVisibility(View.GONE);
        }

		mExitMusicView.setOnClickListener(this);
		mChangeMusicView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
		mClipView.setOnClickListener(this);
	}
	
	/**
	 * 隐藏截取音乐按钮
	 */
    public void hideClipMusicItem() {
        isHideClipMusicItem = true;
    }

    public void hideExitMusicItem() {
        isHideExitMusicItem = true;
    }

	@Override
	public void onClick(View v) {
        // Clicks are dispatched by view id, since all four items share this one listener.
        int id = v.getId();
        if (id == R.id.ugc_capture_exit_music) {
            // The listener is optional. Without it, the item still closes the sheet.
            if (mListener != null) {
                mListener.exitMusic();
            }
            dismiss();
        } else if (id == R.id.ugc_capture_change_music) {
            if (mListener != null) {
			mListener.changeMusic();
		}
        dismiss();
        } else if (id == R.id.ugc_capture_clip_music) {
            if (mListener != null) {
			mListener.clipMusic();
		}
		dismiss();
        } else if (id == R.id.ugc_capture_cancel) {
            dismiss();
        }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_capture_music_bottom_layout);
		setCanceledOnTouchOutside(true);
		Window win = this.getWindow();
		win.setWindowAnimations(R.style.ugc_capture_dialog_animation);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// Full width and content height, so the sheet's height follows however many items remain
		// visible.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		initView();
	}
	public void setChangeMusicListener(ImusicEventListener listener) {
		this.mListener = listener;
	}
}
