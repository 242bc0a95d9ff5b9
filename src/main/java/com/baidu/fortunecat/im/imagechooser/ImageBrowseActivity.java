/*
 * Full-screen pager over the image paths taken from SelectUtil's shared image list. The checkbox
 * adds or removes the current page's image in SelectUtil's selection, capped at maxSelected. The
 * send button's look and label follow the selected count. Send broadcasts the same action that
 * ImageChooseActivity registers for, then closes. Back returns RESULT_OK to the chooser, which
 * then refreshes its grid. The pager is filled only when the launching intent carries EXTRA_INDEX.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 该文件实现了大图浏览界面 当点击小图时跳转到大图浏览界面，将小图信息传递过来
 */
public class ImageBrowseActivity extends BaseActivity {

	public final static String EXTRA_IMAGES = "extra_images"; // 传递image列表
	public final static String EXTRA_INDEX = "extra_index"; // 位置

	/**
	 * Must match the action string registered in ImageChooseActivity. Its receiver closes the
	 * chooser when this broadcast arrives.
	 */
	private final static String DYNAMICACTION = "com.baidu.sumeru.implugin.sendimage";

	/**
	 * Built in the same order as SelectUtil.getmImages(), so one page index is valid for both
	 * lists.
	 */
	private ArrayList<String> mDatas = new ArrayList<String>();
	private int mPageIndex = 0;

	private ImagePagerAdapter mImageAdapter = null;
	private ViewPager mViewPager = null;
	private TextView mBack = null;
	private Button mSend = null; // 发送按钮
	private CheckBox mSelectd = null; // 选择

	/**
	 * 改变主题
	 */
	private void onThemeChanged() {
		// Errors from looking up the drawable are logged and ignored, so the screen still opens.
		try {
			if (mBack != null) {
				Drawable drawable = ContextCompat.getDrawable(this,
						R.drawable.bd_im_return);
				mBack.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bd_im_image_chooser_browse);

		applyImmersion();

		mViewPager = (ViewPager) findViewById(R.id.imagechooser_vp);
		mSend = (Button) findViewById(R.id.imagechooser_send);
		mSelectd = (CheckBox) findViewById(R.id.imagechooser_selected);
		mBack = (TextView) findViewById(R.id.imagechooser_back);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mPageIndex = position;
				// A position past the end maps to "", so hasImage receives an empty path instead
				// of the get call throwing.
				String path = position < mDatas.size() ? mDatas.get(position) : "";
				if (SelectUtil.hasImage(path)) {
					upateChecked(true);
				}else {
					upateChecked(false);
				}
			}
		});

		// 返回按钮
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", "browse is finish.");
				// ImageChooseActivity's onActivityResult runs on return, which refreshes its
				// checkboxes and send count.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 图片选择CheckBox
		mSelectd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改选择列表
				ImageGroup.ImageStruct imageStruct = SelectUtil.getmImages().get(
						mPageIndex);
				// The CheckBox has already toggled when onClick runs, so isChecked is the new
				// state. The struct comes from SelectUtil's list at mPageIndex, the same index as
				// mDatas.
				if (mSelectd.isChecked()) {
					// At the cap the toggle is undone. For example, with maxSelected 9 and 9
					// already selected, a tenth check shows the dialog and unchecks the box.
					if (SelectUtil.getSelectedCount() >= SelectUtil.maxSelected) {
						SelectUtil.showDialog(ImageBrowseActivity.this);
						mSelectd.setChecked(false);
						return;
					}
					// 修改缩略图地址
					String thumbImage = imageStruct.thumbnail;
					// 这里再判断一下是否之前图片加载的时候已经生成的缩略图
					if (thumbImage == null || thumbImage.isEmpty()) {
						// Falls back to a thumbnail file that may already exist for the path. A
						// null result becomes "", so the saved thumbnail is never null.
						thumbImage = ThumbUtil.getInstance().hasThumbFile(
								imageStruct.path);
						if (thumbImage == null) {
							thumbImage = "";
						}
					}
					SelectUtil.saveSelectedImags(imageStruct.path, thumbImage);
				} else {
					SelectUtil.removeSelectedImags(imageStruct.path);
				}

				// Runs after either branch, so the button always matches the new count.
				updateSending(SelectUtil.getSelectedCount());
			}
		});

		// 发送
		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送多张图片
				Intent sendImage = new Intent();
				sendImage.setAction(DYNAMICACTION);
				sendBroadcast(sendImage);
				// The selection is left in SelectUtil. The broadcast is what closes the chooser.
				finish();
			}
		});

		// 位置信息
		Intent i = getIntent();
		// Without an index, mDatas stays empty and the pager gets no adapter.
		if (i.hasExtra(EXTRA_INDEX)) {
			// 获取图片列表
			for (ImageGroup.ImageStruct struct : SelectUtil.getmImages()) {
				mDatas.add(struct.path);
			}
			mPageIndex = i.getIntExtra(EXTRA_INDEX, 0);
			// The checkbox for the starting page is set here directly, with the same out-of-range
			// guard as onPageSelected.
			String path = mPageIndex < mDatas.size() ? mDatas.get(mPageIndex) : "";
			if (SelectUtil.hasImage(path)) {
				upateChecked(true);
			}else {
				upateChecked(false);
			}

			updateSending(SelectUtil.getSelectedCount());

			mImageAdapter = new ImagePagerAdapter(mDatas);
			mViewPager.setAdapter(mImageAdapter);
			mViewPager.setCurrentItem(mPageIndex);
		}

		onThemeChanged();
	}

	public void upateChecked(boolean isChecked) {
		mSelectd.setChecked(isChecked);
	}
	
	/**
	 * A count of 3 gives a blue, clickable button labelled with the send text followed by "(3)".
	 * Zero or less gives a grey, unclickable button with the plain label.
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
