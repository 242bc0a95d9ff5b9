/*
 * Two-pane image picker: an album grid and an image grid for one album, switched by view
 * visibility. onCreate clears SelectUtil's selection, builds the views, starts an ImageLoadTask
 * that scans storage, and registers for the send broadcast from ImageBrowseActivity. When the scan
 * returns, albums are sorted, each album's list is reversed, and a Camera or DCIM album is shown,
 * or the first album if none matches. The album adapter is only built once the user backs out of
 * the list. Tapping an image hands the current list to SelectUtil and opens the browser. Cancel
 * and back clear the selection, while send and the broadcast finish with RESULT_OK and keep it.
 * Each of these resets LocalImageLoader.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 该文件实现了图片选择Activity 图片分组显示 开启异步线程扫描图片
 */
public class ImageChooseActivity extends BaseActivity {

	/**
	 * Must equal the action ImageBrowseActivity broadcasts from its send button.
	 */
	private final static String DYNAMICACTION = "com.baidu.sumeru.implugin.sendimage";
	private FrameLayout mBackGroundFrame;

	private LoadingLayout mLoadingLayout = null; // 加载图片

	private GridView mGroupImagesGv = null;
	private LinearLayout mGroupImagesGvLayout = null;
	private GridView mImagesLv = null;
	private RelativeLayout mImagesListLayout = null;

	private ImageGroupAdapter mGroupAdapter = null; // 图片分组Adpater
	/**
	 * The list shown in the image grid. It is replaced when the scan ends or an album is tapped,
	 * and the same list is handed to SelectUtil before browsing.
	 */
	private ArrayList<ImageGroup.ImageStruct> mImages = new ArrayList<ImageGroup.ImageStruct>();
	private ArrayList<ImageGroup> mGroupImages = new ArrayList<ImageGroup>();
	private ImageListAdapter mImageAdapter = null; // 图片列表 Adapter
	/**
	 * Kept so a running scan is not started twice and can be cancelled in onDestroy.
	 */
	private ImageLoadTask mLoadTask = null; // 获取图片列表的任务

	private TextView mListBack = null;
	private TextView mGroupBack = null;
	private TextView mListOption = null; // 取消
	private TextView mGroupOption = null; // 取消
	private Button mSend = null; // 发送按钮
	private TextView mGroupTitle = null;
	private TextView mListTitle = null;;

	private void initView() {
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

		// 分组
		mGroupImagesGv = (GridView) findViewById(R.id.imageschooser_gv);
		mGroupImagesGvLayout = (LinearLayout) findViewById(R.id.imageschooser_gv_layout);
		// 列表
		mImagesLv = (GridView) findViewById(R.id.imageschooser_lv);
		mImagesListLayout = (RelativeLayout) findViewById(R.id.imageschooser_lv_layout);
		mListBack = (TextView) mImagesListLayout.findViewById(R.id.imagechooser_back);
		mListOption = (TextView) mImagesListLayout.findViewById(R.id.imagechooser_option);
		mSend = (Button) mImagesListLayout.findViewById(R.id.imagechooser_send);
		mGroupBack = (TextView) mGroupImagesGvLayout.findViewById(R.id.imagechooser_back);
		// The album pane is the top level, so it hides its back button.
		mGroupBack.setVisibility(View.INVISIBLE); // 隐藏左上角的返回
		mGroupOption = (TextView) mGroupImagesGvLayout.findViewById(R.id.imagechooser_option);
		mGroupTitle = (TextView) mGroupImagesGvLayout.findViewById(R.id.imagechooser_title);
		mListTitle = (TextView) mImagesListLayout.findViewById(R.id.imagechooser_title);

		mListBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pending thumbnail loads for the list are dropped before switching to the album
				// pane.
				LocalImageLoader.getInstance(ImageChooseActivity.this).reset(); // 取消所有加载任务
				mGroupImagesGvLayout.setVisibility(View.VISIBLE);
		        String title = getResources().getString(R.string.imagechooser_album);
		        mGroupTitle.setText(title);

				mImagesListLayout.setVisibility(View.INVISIBLE);
				// The album adapter is built lazily on first return, after the scan has filled
				// mGroupImages.
				if (mGroupImagesGv.getAdapter() == null) {
					setGroupImageAdapter();
				}
			}
		});

		mGroupOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel drops the selection so it does not carry into a later session.
				SelectUtil.clearSelectedImags();
				LocalImageLoader.getInstance(ImageChooseActivity.this).reset(); // 取消所有加载任务

				ImageChooseActivity.this.finish();
			}

		});

		mListOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectUtil.clearSelectedImags();
				LocalImageLoader.getInstance(ImageChooseActivity.this).reset(); // 取消所有加载任务

				ImageChooseActivity.this.finish();

			}

		});

		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalImageLoader.getInstance(ImageChooseActivity.this).reset(); // 取消所有加载任务
				// Unlike cancel, send keeps the selection in SelectUtil.
				setResult(RESULT_OK);

				finish();
			}
		});

		mImagesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到大图浏览
				Intent intent = new Intent(ImageChooseActivity.this, ImageBrowseActivity.class);
	            // Handing over the shown list makes the grid position a valid page index in the
	            // browser.
	            SelectUtil.setmImages(mImages);
				intent.putExtra(ImageBrowseActivity.EXTRA_INDEX, position);
				ImageChooseActivity.this.startActivityForResult(intent, 0);
			}
		});

		// listview item click
		mGroupImagesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGroupImagesGvLayout.setVisibility(View.INVISIBLE);
				mImagesListLayout.setVisibility(View.VISIBLE);

		        String title = getResources().getString(R.string.imagechooser_title);
		        mListTitle.setText(title);
				// The tapped position indexes mGroupImages, the list the album adapter was built
				// from.
				mImages = mGroupImages.get(position).getImages();
				mImageAdapter = new ImageListAdapter(ImageChooseActivity.this, mImages);
				mImagesLv.setAdapter(mImageAdapter);
			}
		});

		// 初始化底部发送的显示
		updateSending(0);

		// onThemeChanged runs after the back buttons are found, so their icons can be set.
		mBackGroundFrame = (FrameLayout)findViewById(R.id.bd_im_image_chooser_background_framelayout);
		onThemeChanged();
	}

	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Finishes the chooser the same way as its own send button, with RESULT_OK.
			if (action.equals(DYNAMICACTION)) {
				// 取消所有加载任务
				LocalImageLoader.getInstance(ImageChooseActivity.this).reset();
				ImageChooseActivity.this.setResult(RESULT_OK);
				// 发送多张图片
				finish();
			}
		}
	};

	/**
	 * 从本地磁盘扫描图片
	 */
	private void loadImages() {

		// 开启异步线程，读取本地存储的图片信息
		mLoadingLayout.showLoading(true);
		// 没有SD卡时提示
		if (!Environment.getExternalStorageState().equals(
		        android.os.Environment.MEDIA_MOUNTED)) {
			// The method returns before the task is created, so mLoadTask may still be null in
			// onDestroy.
			mLoadingLayout.showEmpty(getString(R.string.donot_has_sdcard));
			return;
		}
		// 避免执行中的图片加载任务被重复启动
		if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		// The listener is only called if the task was not cancelled (see BaseTask).
		mLoadTask = new ImageLoadTask(ImageChooseActivity.this, new OnTaskResultListener() {

			@Override
			public void onResult(boolean success, String error, Object result) {
				mLoadingLayout.showLoading(false);
				// A failed scan, a null result, or a result that is not a list all show the
				// failure message.
				if (!success || result == null || !(result instanceof ArrayList<?>)) {
					mLoadingLayout.showFailed(getString(R.string.loaded_fail));
					return;
				}

				// 开始绑定数据
				mGroupImages = (ArrayList<ImageGroup>) result;

				// With no albums the spinner is hidden but no empty message is shown.
				if (mGroupImages == null || mGroupImages.size() == 0) {
					return;
				}
				sortImageGroup(mGroupImages);
				// 优先显示Camera或DCIM文件夹，没有时显示第一个文件夹
				int count = 0;
				for (ImageGroup group : mGroupImages) {
					// Each album is reversed in place once, before any is shown. If both Camera
					// and DCIM exist, for example [DCIM, Screenshots, Camera], count becomes 2 and
					// the grid ends on the last match, Camera.
					Collections.reverse(group.getImages()); // list反转

					if (group.getDirName().equalsIgnoreCase("Camera")
					        || group.getDirName().equalsIgnoreCase("DCIM")) {
						count++;
						mImages = group.getImages();
						setListImageAdapter();
					}
				}
				// With no Camera or DCIM album, the first album in sorted order is shown.
				if (count == 0) {
					// 设置第一个文件夹下的图片列表
					mImages = mGroupImages.get(0).getImages();
					setListImageAdapter();
				}
			}
		});
		mLoadTask.execute();
	}

	/**
	 * 改变主题
	 */
	private void onThemeChanged() {
	    // Sets the return icon on both back buttons. Errors are logged and ignored.
	    try {
	        if (mListBack != null) {
	            if (mListBack != null) {
	                Drawable drawable = ContextCompat.getDrawable(this,
	                        R.drawable.bd_im_return);
	                mListBack.setCompoundDrawablesWithIntrinsicBounds(drawable,
	                        null, null, null);
	            }
	        }
	        if (mGroupBack != null) {
	            if (mGroupBack != null) {
	                Drawable drawable = ContextCompat.getDrawable(this,
	                        R.drawable.bd_im_return);
	                mGroupBack.setCompoundDrawablesWithIntrinsicBounds(drawable,
	                        null, null, null);
	            }
	        }
	    } catch (Exception e) {
            e.printStackTrace();
	    }
	}

	private void setGroupImageAdapter() {
		mGroupAdapter = new ImageGroupAdapter(this, mGroupImages, mGroupImagesGv);
		mGroupImagesGv.setAdapter(mGroupAdapter);
	}

	/**
	 * 选择某一个文件夹填充到listview
	 */
	private void setListImageAdapter() {
		mImageAdapter = new ImageListAdapter(this, mImages);
		mImagesLv.setAdapter(mImageAdapter);
	}

	/**
	 * Each album's time is taken from its directory, which java.io.File reports as 0 if it is
	 * missing. The albums are then sorted by ImageGroup's natural ordering.
	 */
	private void sortImageGroup(ArrayList<ImageGroup> imageGroups) {

		for (ImageGroup imageGroup : imageGroups) {
			String dir = imageGroup.getDir();
			imageGroup.setLastModified(new File(dir).lastModified());
		}
		Collections.sort(imageGroups);
	}

	/**
	 * 跳转到大图之后，刷新图片适配器，遍历checkbox，设置是否选中
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从大图预览页面,重新获取状态
		mImageAdapter.notifyDataSetChanged();
		// Runs for any request and result code. The adapter re-reads the selection, and the count
		// is refreshed.
		updateSending(SelectUtil.getSelectedCount());
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// 清空数据
		SelectUtil.clearSelectedImags();
		// Back clears the selection like cancel does, then stops pending loads.
		LocalImageLoader.getInstance(this).reset(); // 取消所有加载任务

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bd_im_image_chooser_group);
		applyImmersion();

		// A selection left from an earlier session is cleared before the grid shows checkboxes.
		SelectUtil.clearSelectedImags();

		initView();
		// initView must run first, because loadImages uses mLoadingLayout.
		loadImages();

		//动态注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        // The receiver is unregistered in onDestroy, matching this registration.
        myIntentFilter.addAction(DYNAMICACTION);
        //注册广播
        registerReceiver(dynamicReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dynamicReceiver);
		// Releases the loader that the exit paths only reset.
		LocalImageLoader.getInstance(this).release();
		// 没有SD卡时任务未创建
		if (mLoadTask != null) {
			// cancel() sets interrupt, so the result listener never touches this destroyed
			// activity.
			mLoadTask.cancel();
		}
	}

	/**
	 * Same rule as the browse screen: a positive count gives a blue, clickable button labelled
	 * with the count, otherwise it is grey and unclickable.
	 */
	public void updateSending(int selectedCount) {
		if (selectedCount > 0) {
			mSend.setBackgroundDrawable(getResources().getDrawable(
			        R.drawable.bd_im_button_blue));
			mSend.setTextColor(getResources().getColor(R.color.bd_im_white));
			mSend.setClickable(true);
			mSend.setText(getResources().getString(R.string.imagechooser_send)
			        + "(" + selectedCount + ")");
		}
		else {
			mSend.setBackgroundDrawable(getResources().getDrawable(
			        R.drawable.bd_im_button_gray));
			mSend.setTextColor(getResources().getColor(R.color.bd_im_black));
			mSend.setClickable(false);
			mSend.setText(getResources().getString(R.string.imagechooser_send));
		}
	}
}
