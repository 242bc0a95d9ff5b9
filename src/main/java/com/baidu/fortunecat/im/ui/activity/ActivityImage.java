/*
 * Shows a swipeable, full-screen gallery of the image paths passed in the launching intent,
 * opening at a given index. onCreate inflates the layout with a grow-from-center animation.
 * initData then installs a pager adapter whose pages each create a PhotoView, attach tap and
 * long-press handlers, and start an asynchronous load through the shared image loader. Load
 * callbacks toggle the shared downloading and failed overlays and record finished paths, while the
 * progress listener writes a percentage only while the pager is still on the page first opened.
 * Long-pressing a loaded image offers a save dialog; confirming queues the save and posts its
 * outcome to a handler that shows a toast.
 */
package com.baidu.fortunecat.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.manager.TaskManager;
import com.baidu.fortunecat.im.ui.material.app.IMCenterDialog;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;
import com.baidu.fortunecat.im.ui.material.util.AnimationUtil;
import com.baidu.fortunecat.im.ui.material.widget.photoview.PhotoView;
import com.baidu.fortunecat.im.ui.material.widget.photoview.PhotoViewAttacher;
import com.baidu.fortunecat.im.util.image.ImageCompressUtil;
import com.baidu.fortunecat.im.util.image.ImagePathManager;
import com.baidu.sumeru.universalimageloader.core.DisplayImageOptions;
import com.baidu.sumeru.universalimageloader.core.ImageLoader;
import com.baidu.sumeru.universalimageloader.core.assist.FailReason;
import com.baidu.sumeru.universalimageloader.core.assist.ImageLoadingListener;
import com.baidu.sumeru.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.baidu.sumeru.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;

public class ActivityImage extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys: IMG_FILE_PATH carries an ArrayList of image paths or URLs, and
     * IMG_FILE_INDEX carries the page to open first, read with default 0.
     */
    public static final String IMG_FILE_PATH = "com.baidu.implugin.img_file_path";
    public static final String IMG_FILE_INDEX = "com.baidu.implugin.index";

    private ViewPager mViewPager;
    private TextView mNightModeBg;

    private View mDownloadFailedView;
    private View mDownloadingView;
    private TextView mDownloadingProcessTV;

    /**
     * Null until initData reads the intent, and set back to null by finishActivity; every lookup
     * with mIndex assumes the list holds more than mIndex entries.
     */
    private ArrayList<String> mFilePaths = null;
    /**
     * Position of the visible page, kept current by onPageSelected; both the long-press check and
     * the save task use it to pick the path.
     */
    private int mIndex = 0;
    /**
     * This one flag is shared by all pages and follows the most recent load. It freezes the
     * progress text once set.
     */
    private boolean mIsComplete = false;
    /**
     * Paths whose image has finished loading. The save dialog is offered only for these.
     */
    private final HashSet<String> mLoadedPaths = new HashSet<>();

    /**
     * 初始打开的页位置，只有停留在该页时才显示下载进度
     */
    private int initialIndex = 0;

    /**
     * Created lazily on the first long press and reused for every later one.
     */
    private IMCenterDialog mDialog;
    private View mRootView;
    private AnimationSet mAnimationCenter;
    /**
     * Shared by every page load: caches in memory and on disk, scales exactly, clears the view
     * before loading, applies EXIF orientation and decodes as RGB_565, which takes two bytes per
     * pixel instead of four for ARGB_8888.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions
            .Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private IMCenterDialog.OnTipClickListener mTipListener = new IMCenterDialog.OnTipClickListener() {
        @Override
        public void onTipClick() { // 用户确认
            // 用户确认，保存图片到本地
            TaskManager.getInstance(ActivityImage.this).addTaskRequest(new Runnable() {
                @Override
                public void run() {
                    // what = 1 is the only value MyHandler acts on; obj carries the saved path on
                    // success and null on failure.
                    Message message = new Message();
                    message.what = 1;
                    try {
                        // mIndex is read when the task runs, not when the dialog was confirmed, so
                        // a swipe in between saves the newly selected image.
                        String path = mFilePaths.get(mIndex);
                        Bitmap bp = ImageLoader.getInstance().loadImageSync(path);
                        File picDir = ImagePathManager.localDcimImageFile();
                        String savePath = ImageCompressUtil.bitmap2File(bp, picDir);
                        // The media-scan broadcast is sent only for a non-empty path, so the
                        // device gallery indexes the new file.
                        if (savePath != null && !TextUtils.isEmpty(savePath)) {
                            //如果不广播相片会扫描不到
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(savePath)));
                            ActivityImage.this.sendBroadcast(intent);
                        }
                        LogUtils.i("BaseActivity", "save:" + savePath);
                        message.obj = savePath;
                    } catch (Exception e) {
                        // Any exception, including one from a list already nulled by
                        // finishActivity, yields a null obj, which the handler reports as a failed
                        // save.
                        message.obj = null;
                        LogUtils.e("BaseActivity", e.getMessage());
                    }
                    // Drops any save result still pending before posting this one, so only the
                    // newest outcome is toasted.
                    mHandler.removeMessages(1);
                    mHandler.sendMessage(message);
                }
            });
            // 让自己消失
            mDialog.dimiss();
        }
    };

    @SuppressLint("HandlerLeak")
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Closes without a window transition and detaches the page listener; after this, anything that
     * indexes mFilePaths gets null.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(0, 0);
        mFilePaths = null;

        mViewPager.removeOnPageChangeListener(this);
    }

    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            mIndex = intent.getIntExtra(IMG_FILE_INDEX, 0);
            mFilePaths = intent.getStringArrayListExtra(IMG_FILE_PATH);
        }

        // setCurrentItem follows setAdapter so the pager can open on the requested page. The
        // listener is added only afterwards, so this initial move is never reported to
        // onPageSelected.
        mViewPager.setAdapter(new SamplePagerAdapter(mFilePaths));
        mViewPager.setCurrentItem(mIndex);
        // Remembers the opening page; the progress listener shows progress only while mIndex still
        // equals it.
        initialIndex = mIndex;

        LogUtils.i("BaseActivity", "current size is " + mFilePaths.size() + " current index is " + mIndex);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Every page gets its own attacher with these listeners. Long press opens the save dialog only
     * if no dialog is showing and the current image has finished loading. Returning false leaves the long
     * click unconsumed.
     */
    private void initGesturer(PhotoViewAttacher attacher) {
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mDialog == null) {
                    mDialog = new IMCenterDialog();
                }
                // The path at mIndex is looked up among the imageUri values stored by
                // onLoadingComplete, so an image that is still loading or has failed never offers
                // the save dialog.
                if (!mDialog.isDialogShowing() && mLoadedPaths.contains(mFilePaths.get(mIndex))) {
                    mDialog.show(ActivityImage.this, -1, getString(R.string.bd_im_image_save),
                            mTipListener);
                }
                return false;
            }

        });

        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap anywhere on an image closes the whole viewer.
                finishActivity();
            }

        });

    }

    private void initView() {
        // Must run first: it calls setContentView, and the findViewById calls below would
        // otherwise return null.
        setRootViewId(R.layout.bd_im_image_preview);
        mViewPager = (ViewPager) findViewById(R.id.bd_im_preview_image);
        mDownloadingView = findViewById(R.id.downloadingLayout);
        mNightModeBg = (TextView) findViewById(R.id.bd_im_preview_nightmode);
        mDownloadFailedView = findViewById(R.id.downloadFailedLayout);
        mDownloadingProcessTV = (TextView) findViewById(R.id.progressTV);
        // Tapping the failure overlay closes the viewer, since there is no retry.
        mDownloadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mNightModeBg.setVisibility(View.GONE);
    }

    /**
     * An empty url shows a failure toast and closes the whole viewer, not just one page. The
     * overlays are shared, so loads of neighbouring pages that the pager builds ahead also show
     * and hide them.
     */
    private void showPagerImage(final PhotoView pagerImage, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastDialog.getInstance().showCenterToast(this.getApplicationContext(),
                    this.getString(R.string.bd_im_image_failed));
            finishActivity();
        } else {
            ImageLoader.getInstance()
                    .displayImage(url, pagerImage, mOptions,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    mDownloadingView.setVisibility(View.GONE);
                                    mDownloadFailedView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    mDownloadingView.setVisibility(View.GONE);
                                    mDownloadFailedView.setVisibility(View.GONE);
                                    // With a null bitmap, the failure drawable is used only while
                                    // mIsComplete is false; otherwise the else branch runs,
                                    // setting the bitmap, setting mIsComplete and recording the
                                    // path.
                                    if (loadedImage == null && !mIsComplete) {
                                        pagerImage.setImageResource(R.drawable.bd_im_loading_failed);
                                    } else {
                                        pagerImage.setImageBitmap(loadedImage);
                                        // Setting the flag stops further progress text until the
                                        // next onLoadingStarted clears it.
                                        mIsComplete = true;
                                        mLoadedPaths.add(imageUri);
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    mDownloadingView.setVisibility(View.GONE);
                                    // Only the failure callback shows the failed overlay; a
                                    // cancelled load hides both overlays.
                                    mDownloadFailedView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    mDownloadFailedView.setVisibility(View.GONE);
                                    // Each new load re-enables progress text until it
                                    // completes.
                                    mIsComplete = false;
                                }

                            }, new MyImageLoadingProgressListener());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must precede initData, which uses mViewPager created here.
        initView();
        applyImmersion();
        initData();
    }

    public void setRootViewId(int rootViewId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and then installed as the content view. The grow-from-center
        // animation plays on the root, and overridePendingTransition(0, 0) suppresses the window
        // animation so only that one shows.
        mRootView = (ViewGroup) inflater.inflate(rootViewId, null);
        setContentView(mRootView);
        mAnimationCenter = (AnimationSet) AnimationUtil.loadAnimation(this,
                R.anim.grow_from_center);
        mRootView.startAnimation(mAnimationCenter);
        overridePendingTransition(0, 0);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mIndex on the visible page for saving. Moving away from the opening page also
        // silences the progress text, because initialIndex no longer matches.
        mIndex = position;
        LogUtils.i("BaseActivity", "current path is " + mFilePaths.get(mIndex) + " index is " + mIndex);
    }

    public class SamplePagerAdapter extends PagerAdapter {
        private ArrayList<String> mPaths = null;

        public SamplePagerAdapter(ArrayList<String> paths) {
            mPaths = paths;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        /**
         * Pages are built on demand: each gets a new PhotoView and attacher wired through
         * initGesturer, and its load starts before the view is added to the container.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            initGesturer(attacher);
            if (position < mPaths.size()) {
                showPagerImage(photoView, mPaths.get(position));
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The returned view also serves as the page key, so isViewFromObject compares by
            // identity and destroyItem removes it directly.
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * A new instance is made for each load, so processing tracks one image and starts at zero.
     */
    public class MyImageLoadingProgressListener implements ImageLoadingProgressListener {
        private int processing = 0;

        public MyImageLoadingProgressListener() {
            processing = 0;
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            if (total != 0) {
                // Multiplying before dividing keeps integer precision: current 512, total 2048
                // gives 51200 / 2048 = 25. A lower value is ignored, so the percentage never moves
                // backwards; a total of 0 leaves it unchanged.
                int tmpProcess = current * 100 / total;
                if (tmpProcess > processing) {
                    processing = tmpProcess;
                }
            }
            // 只显示当前这一页的加载情况
            if (initialIndex == mIndex) {
                // Compares initialIndex with mIndex, not with this listener's own page, so
                // progress from any page's load appears while the user stays on the opening page.
                if (mDownloadingView.getVisibility() != View.VISIBLE) {
                    mDownloadingView.setVisibility(View.VISIBLE);
                }
                if (!mIsComplete) {
                    // Clamped in case current exceeds total, for example 3000 of 2048 giving 146.
                    if (processing > 100) {
                        processing = 100;
                    }
                    mDownloadingProcessTV.setText(processing + "%");
                }
            }
        }
    }

    public static class MyHandler extends Handler {
        private final SoftReference<ActivityImage> activityImageSoftReference;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity reference is cleared, the result is dropped silently.
            if (activityImageSoftReference.get() == null) {
                return;
            }

            if (msg.what == 1) {
                // A non-empty saved path shows the success toast; null or empty shows the failure
                // toast.
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    ToastDialog.getInstance().showCenterToast(
                            activityImageSoftReference.get().getApplicationContext(),
                            activityImageSoftReference.get().getString(R.string.bd_im_image_save_suceess));
                } else {
                    ToastDialog.getInstance().showCenterToast(
                            activityImageSoftReference.get().getApplicationContext(),
                            activityImageSoftReference.get().getString(R.string.bd_im_image_save_failed));
                }
            }
        }

        private MyHandler(ActivityImage activityImage) {
            activityImageSoftReference = new SoftReference<>(activityImage);
        }
    }
}
