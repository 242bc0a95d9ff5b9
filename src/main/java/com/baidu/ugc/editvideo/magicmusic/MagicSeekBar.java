/*
 * Builds a video timeline strip for effect editing. A FrameLayout stacks a row of thumbnails, a
 * translucent effect bar and a time-range selector, with a draggable thumb on top.
 * initImageContainer fills every thumbnail with the first clip's opening frame. A background task
 * then maps evenly spaced timeline positions onto clips, extracts frames and posts them to the
 * main-thread handler, which swaps thumbnails by index. Drags and setProgress both move the thumb
 * by translation and share mProgress, a 0..1 fraction. Range pixels and time-repeat milliseconds
 * are converted through mVideoLength, so setVideoLength must run before ranges or time effects are
 * shown.
 */
package com.baidu.ugc.editvideo.magicmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.ugc.R;
import com.baidu.ugc.editvideo.editvideo.addfilter.BdMediaMetadataRetriever;
import com.baidu.ugc.editvideo.listener.OnTimeEffectListener;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.PhoneRomUtil;
import com.baidu.ugc.utils.ScreenUtil;

import common.executor.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 美化音乐seekbar
 */
public class MagicSeekBar extends FrameLayout implements OnTimeEffectListener {

    // 计算进度需要用
    private float mProgress;
    /**
     * While true, setProgress calls from playback are dropped so they cannot pull the thumb away
     * from the finger.
     */
    private boolean mIsTouching; // 区分是手动拖动，还是setProgress

    private MagicBar mBar;
    private LinearLayout mImagesContainer; // 小图集合
    private View mThumb;
    private LinearLayout mThumbContainer; // 当前时间
    private EffectSelectRangeView mSelectRangeView;

    /**
     * Shared with mBar; when its time effect is TIME_REPEAT, range drags rewrite that effect's
     * startTime and endTime in place.
     */
    private VideoEffectData mEffectData;

    private OnSeekBarChangeListener mListener;

    // 进度拖动相关
    private int mThumbContainerWidth = 0;
    private int mThumbOffest = 0;
    /**
     * Raw screen X of the previous touch event; each MOVE applies only the delta since then, so
     * the thumb keeps the point where it was grabbed.
     */
    private float mLastX;

    private EffectSelectRangeView.OnRangeChangeListener mOnRangeChangeListener;

    private int mImageCount = 0; // 能显示的图片数量
    private int mImageWidth; // 每个图片的宽度
    private int mImageHeight;

    private int mVideoLength; // 单位 毫秒

    /**
     * Checked by the background frame task between clips and between frames; once set the loops
     * stop and the finally block releases the retrievers, but frames already posted are still
     * delivered.
     */
    private boolean isDestroy = false;

    /**
     * Children are added bottom to top, so the z-order is thumbnails, effect bar, range selector,
     * then the thumb container on top receiving touches first.
     */
    private void init() {
        mImageWidth = UiUtil.dip2px(getContext(), 24);
        mImageHeight = UiUtil.dip2px(getContext(), 32);
        int h = UiUtil.dip2px(getContext(), 32);
        int w = ScreenUtil.getEquipmentWidth() - UiUtil.dip2px(getContext(), 40);
        // Enough images to cover the strip, plus one for the partial cell; e.g. a 1080px screen at
        // density 3 gives w = 960, image width 72, so 960 / 72 + 1 = 14.
        mImageCount = w / mImageWidth + 1;

        // 小图集合
        mImagesContainer = new LinearLayout(getContext());
        mImagesContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        lp.gravity = Gravity.CENTER;
        // The same 20dp side margins as the effect bar, so the bar lies exactly over the
        // thumbnails.
        lp.leftMargin = UiUtil.dip2px(getContext(), 20);
        lp.rightMargin = UiUtil.dip2px(getContext(), 20);
        addView(mImagesContainer, lp);

        // 特效显示条
        mBar = new MagicBar(getContext());
        mBar.setAlpha(0.5f);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = UiUtil.dip2px(getContext(), 20);
        lp.rightMargin = UiUtil.dip2px(getContext(), 20);
        addView(mBar, lp);

        // 选择范围view
        mSelectRangeView = new EffectSelectRangeView(getContext());
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = UiUtil.dip2px(getContext(), 7);
        lp.rightMargin = UiUtil.dip2px(getContext(), 7);
        addView(mSelectRangeView, lp);
        mSelectRangeView.setRangeChangeListener(new EffectSelectRangeView.OnRangeChangeListener() {
            @Override
            public void onRangeChange(int left, int right) {

                BaseEffect baseEffect = null;
                if (mEffectData != null) {
                    baseEffect = mEffectData.getTimeEffect();
                }

                if (baseEffect != null && baseEffect.effectType == EffectType.TIME_REPEAT) {
                    // Converts selector pixels to milliseconds; e.g. left 150 on a 600px bar with
                    // a 12000 ms video gives startTime 3000.
                    baseEffect.startTime = (int) (left * 1.0f / mSelectRangeView.getVideoBarWidth() * mVideoLength);
                    baseEffect.endTime = (int) (right * 1.0f / mSelectRangeView.getVideoBarWidth() * mVideoLength);
                }
                // The outer listener is called for every range change, whatever the effect type.
                if (mOnRangeChangeListener != null) {
                    mOnRangeChangeListener.onRangeChange(left, right);
                }
            }

            @Override
            public void onRangeSelected() {
                if (mOnRangeChangeListener != null) {
                    mOnRangeChangeListener.onRangeSelected();
                }
            }
        });
        // Stays hidden until onChooseTimeEffect receives a TIME_REPEAT effect.
        mSelectRangeView.setVisibility(INVISIBLE);

        // 拖动条
        mThumbContainer = new LinearLayout(getContext());
        mThumbContainer.setOrientation(LinearLayout.HORIZONTAL);
        mThumbContainerWidth = UiUtil.dip2px(getContext(), 40);
        // The 40dp container is the touch target; the 4dp thumb is centered inside it by the
        // gravity set below.
        lp = new LayoutParams(mThumbContainerWidth, LayoutParams.MATCH_PARENT);
        addView(mThumbContainer, lp);

        mThumb = new View(getContext());
        mThumb.setBackgroundResource(R.drawable.bg_corner_seekbar);
        int thumbW = UiUtil.dip2px(getContext(), 4);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(thumbW, LayoutParams.MATCH_PARENT);
        mThumbContainer.addView(mThumb, lllp);
        mThumbContainer.setGravity(Gravity.CENTER);
        mThumbOffest = (mThumbContainerWidth - mThumbOffest) / 2;


        // 进度条的拖动
        mThumbContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        mIsTouching = true;
                        // Raw coordinates are used because the container itself moves during the
                        // drag, so view-relative X would shift under the finger.
                        mLastX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float xOffest = event.getRawX() - mLastX;
                        float x = xOffest + mThumbContainer.getTranslationX();

                        // 修正范围
                        if (x < 0) {
                            x = 0;
                        }
                        // Clamps so the container stays fully inside this view: with width 1000
                        // and a 120px container, x ends up in 0..880.
                        if (x > MagicSeekBar.this.getWidth() - mThumbContainerWidth) {
                            x = MagicSeekBar.this.getWidth() - mThumbContainerWidth;
                        }
                        mThumbContainer.setTranslationX(x);

                        // 通知外界
                        float pro = x / (MagicSeekBar.this.getWidth() - mThumbContainerWidth);
                        if (mListener != null) {
                            // The listener fires only when progress actually changed, so clamped
                            // moves at either end send nothing.
                            if (mProgress != pro) {
                                mListener.onProgressChange(pro);
                            }
                        }

                        mProgress = pro;
                        mLastX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsTouching = false;
                        break;

                    default:
                        break;
                }

                // Consumes every event so the container keeps receiving MOVE and UP after DOWN.
                return true;
            }
        });
    }

    public MagicSeekBar(Context context) {
        super(context);
        init();
    }

    public MagicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 在后台线程按位置逐个取帧，取到后交给主线程显示
     */
    private void getVideoInfo(List<VideoPlayData> list) {
        final List<VideoPlayData> l = list;

        // One retriever per distinct file path, reused by every clip cut from that file; all are
        // released in the finally block.
        Map<String, BdMediaMetadataRetriever> hashMap = new HashMap<>();
        ThreadPool.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int duration = 0;
                    for (int i = 0; i < l.size(); i++) {
                        VideoPlayData info = l.get(i);
                        if (!hashMap.containsKey(info.videoPath)) {
                            BdMediaMetadataRetriever mmr = new BdMediaMetadataRetriever();
                            mmr.setDataSource(info.videoPath);
                            hashMap.put(info.videoPath, mmr);
                        }
                        // Each clip's offset is its start on the combined timeline; clips 0–4000
                        // and 1000–3000 get offsets 0 and 4000, for a total duration of 6000.
                        info.offset = duration;
                        duration += (info.end - info.start);
                        if (isDestroy) {
                            break;
                        }
                    }

                    boolean isForceUseMediaCodec = PhoneRomUtil.isMediaMetadataRetrieverSlowRom();

                    for (int i = 0; i < mImageCount; i++) {
                        try {
                            // Positions are spaced evenly and include both ends; the last image
                            // uses p = 1, the very end of the timeline.
                            float p = i * 1.0f / (mImageCount - 1);
                            long offset = (long) (p * duration);
                            VideoPlayData mat = null;
                            for (VideoPlayData data : l) {
                                // The first matching clip wins, so a position exactly on a clip
                                // boundary belongs to the earlier clip.
                                if (offset >= data.offset && offset <= data.offset + (data.end - data.start)) {
                                    mat = data;
                                    break;
                                }
                            }
                            if (mat == null) {
                                continue;
                            }
                            // Maps the timeline position back into the source file; with the clips
                            // above, offset 6000 hits the second clip and gives 6000 - 4000 + 1000
                            // = 3000 ms.
                            int offset2 = (int) (offset - mat.offset + mat.start);

                            long now = System.currentTimeMillis();
                            BdMediaMetadataRetriever retriever = hashMap.get(mat.videoPath);
                            if (isForceUseMediaCodec) {
                                retriever.forceUseMediaCodec();
                            }
                            // The retriever takes microseconds, hence the multiplication by 1000.
                            Bitmap bm = retriever.getFrameAtTime(
                                    offset2 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, mImageWidth, mImageHeight); //取得图像

                            // Once a single extraction takes more than one second, every later
                            // frame in this run sets forceUseMediaCodec before extracting.
                            if (System.currentTimeMillis() - now > 1000) {
                                // 取帧耗时大于1秒，之后改为强制使用MediaCodec方式取帧
                                isForceUseMediaCodec = true;
                            }
                            // If nothing comes back at the computed time, the file's first frame
                            // is used so the cell is still updated.
                            if (bm == null) {
                                bm = retriever.getFrameAtTime(
                                        0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, mImageWidth, mImageHeight); //取得图像
                            }
                            if (bm != null) {
                                Message message = Message.obtain();
                                message.what = 1;
                                // arg1 carries the thumbnail index that handleMessage passes to
                                // setImage.
                                message.arg1 = i;
                                message.obj = bm;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A failure on one frame is logged and the loop moves on to the next
                            // position.
                            BdLog.e(e);
                        }
                        if (isDestroy) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on an exception and after an isDestroy break, so every
                    // retriever opened above gets released.
                    if (hashMap != null && !hashMap.isEmpty()) {
                        Iterator<Map.Entry<String, BdMediaMetadataRetriever>> it = hashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, BdMediaMetadataRetriever> entry = it.next();
                            BdMediaMetadataRetriever ret = entry.getValue();
                            ret.release();
                        }
                        hashMap.clear();
                    }
                }
            }
        });
    }

    // 回到主线程，显示图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is not checked; every message is treated as an index and bitmap pair.
            int arg1 = msg.arg1;
            Bitmap bm = (Bitmap) msg.obj;
            setImage(arg1, bm);
        }
    };

    /**
     * Last value from a drag or from setProgress, in 0..1.
     */
    public float getProgress() {
        return mProgress;
    }

    public View getThumbContainer() {
        return mThumbContainer;
    }

    /**
     * 传入素材列表，先用第一个素材的首帧填充缩略图，再异步取各位置的帧
     * @param list
     */
    public void initImageContainer(List<VideoPlayData> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        VideoPlayData mediaData = list.get(0);
        if (mediaData == null || TextUtils.isEmpty(mediaData.videoPath)) {
            return;
        }

        try {
            // 缩略图
            BdMediaMetadataRetriever retriever = null;
            Bitmap bitmap = null;
            // On a repeat call the existing ImageViews are reused by index instead of adding a
            // second row.
            boolean isCreatedBefor = mImagesContainer.getChildCount() > 0;
            retriever = new BdMediaMetadataRetriever();
            retriever.setDataSource(mediaData.videoPath);
            // This first extraction runs on the calling thread; only the per-position frames are
            // fetched in the background.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, mImageWidth, mImageHeight); //取得图像
            for (int i = 0; i < mImageCount; i++) {
                if (isCreatedBefor) {
                    ImageView iv = (ImageView) mImagesContainer.getChildAt(i);
                    if (bitmap != null) {
                        iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                } else {
                    ImageView iv = new ImageView(getContext());
                    if (bitmap != null) {
                        iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each cell uses the fixed image size, so mImageCount cells can overflow the
                    // container width, as the +1 in init allows.
                    mImagesContainer.addView(iv, new LinearLayout.LayoutParams(mImageWidth, mImageHeight));
                }
            }
            if (retriever != null) {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fresh VideoPlayData objects are passed on, so the offsets written by the background task
        // land on these copies and not on the caller's items.
        List<VideoPlayData> copyList = new ArrayList<>();
        for (VideoPlayData item : list) {
            copyList.add(new VideoPlayData(item.videoPath, item.start, item.end, item.isOriginal));
        }
        getVideoInfo(copyList);
    }

    @Override
    public void onChooseTimeEffect(BaseEffect currentEffect) {
        if (currentEffect == null) {
            return;
        }
        if (currentEffect.effectType == EffectType.TIME_REPEAT) {
            mSelectRangeView.setVisibility(VISIBLE);
            // Converts milliseconds to selector pixels, adding one block width on the right; e.g.
            // 3000–6000 ms on a 600px bar of a 12000 ms video gives left 150 and right 300 plus
            // the block width.
            int left = (int) (currentEffect.startTime * 1.0f / mVideoLength * mSelectRangeView.getVideoBarWidth());
            int right = (int) (currentEffect.endTime * 1.0f / mVideoLength * mSelectRangeView.getVideoBarWidth() + mSelectRangeView.getBlockWidth());
            mSelectRangeView.setCurrentRange(left, right);
        } else {
            mSelectRangeView.setVisibility(INVISIBLE);
        }
    }

    public void onDestroy() {
        // Only raises the flag; the background task stops at its next check.
        isDestroy = true;
    }

    public void setEffectBaseType(int type) {
        mBar.setEffectBaseType(type);
        // 2 表示时间特效
        if (type == 2) {
            if (mEffectData != null) {
                onChooseTimeEffect(mEffectData.getTimeEffect());
            }
        } else {
            mSelectRangeView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置数据，给bar和时间条使用，方便外界调用
     * @param data
     */
    public void setEffectData(VideoEffectData data) {
        mEffectData = data;
        mBar.setEffectData(data);
        // Posted so the selector has been laid out and getVideoBarWidth is known when the
        // conversion runs.
        mSelectRangeView.post(new Runnable() {
            @Override
            public void run() {
                if (mEffectData != null) {
                    onChooseTimeEffect(mEffectData.getTimeEffect());
                }
                mSelectRangeView.setVisibility(INVISIBLE);
            }
        });
    }


    /**
     * 特效粒子需要加载显示
     * @param data
     */
    public void setEffectDataForParticle(VideoEffectData data) {
        // Updates the data and the bar the same way as setEffectData, without posting any
        // range-selector work.
        mEffectData = data;
        mBar.setEffectData(data);
    }

    /**
     * 设置第index个缩略图
     * @param index
     * @param bitmap
     */
    public void setImage(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // No ImageViews exist before initImageContainer, so frames that arrive earlier are
        // dropped.
        boolean isCreatedBefor = mImagesContainer.getChildCount() > 0;
        if (!isCreatedBefor) {
            return;
        }

        ImageView iv = (ImageView) mImagesContainer.getChildAt(index);
        iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    public interface OnSeekBarChangeListener {
        void onProgressChange(float progress);
    }

    public void setListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setOnRangeChangeListener(EffectSelectRangeView.OnRangeChangeListener onRangeChangeListener) {
        mOnRangeChangeListener = onRangeChangeListener;
    }

    /**
     * 当播放的时候调用这个设置进度
     * @param progress
     */
    public void setProgress(float progress) {
        // Playback updates are ignored during a drag; mProgress then keeps the value written by
        // the touch handler.
        if (mIsTouching) {
            return;
        }

        mProgress = progress;
        // Progress maps back to translation; 0.5 in a 1000px view with a 120px container gives
        // 440.
        mThumbContainer.setTranslationX((this.getWidth() - mThumbContainerWidth) * mProgress);
    }

    public void setVideoLength(int videoLength) {
        mVideoLength = videoLength;
        mBar.setVideoLength(videoLength);
        mSelectRangeView.post(new Runnable() {
            @Override
            public void run() {
                // 默认选择1s-->3s
                int left = (int) (1000 * 1.0f / mVideoLength * mSelectRangeView.getVideoBarWidth());
                int right = (int) (3000 * 1.0f / mVideoLength * mSelectRangeView.getVideoBarWidth());
                mSelectRangeView.setRange(left, right);
                // Right padding equal to 100 ms of bar, 5px in the same example.
                mSelectRangeView.setRightPadding((int) (100 * 1.0f / mVideoLength * mSelectRangeView.getVideoBarWidth()));
            }
        });
    }
}
