/*
 * Binds a common-type music bean to a list row and keeps its play, download and collect visuals in
 * step with that bean. bind fills the texts and icons, then picks a display state from mIsUsing,
 * mProgress and mIsPlaying. changePlayStatus switches between stopped and playing without a
 * rebind. Clicks on four views go through onClick to one item listener with the bound position.
 * onViewAttached and onViewDetached restart or cancel the Lottie animations from the last bound
 * bean.
 */
package com.baidu.ugc.feature.music.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.feature.music.OnItemClickListener;
import com.baidu.ugc.feature.music.OnItemViewDisplayListener;
import com.baidu.ugc.glide.GlideUtils;
import com.bumptech.glide.request.RequestOptions;

public class MusicCommonHolder extends MusicBaseHolder implements View.OnClickListener {
    public static final String TAG = "MusicCommonHolder";

    /**
     * Values for changePlayStatus. Only STOP and PLAYING have a branch there, so passing DOWNLOAD
     * changes no view.
     */
    public static final int PLAY_STATUS_STOP = 0;  // 停止
    public static final int PLAY_STATUS_DOWNLOAD = 1;  // 下载中
    public static final int PLAY_STATUS_PLAYING = 2;  // 播放动画

    private Context mContext;
    /**
     * Set only by a bind whose bean type is COMMON, and kept until the next such bind. onClick's
     * collect branch and onViewAttached check it for null before reading it.
     */
    private MusicData mBean;
    private int mPosition;

    /**
     * This field is static, so the first bind of any instance builds it and every row shares it:
     * center crop, with one drawable used as both placeholder and error image.
     */
    private static RequestOptions mOptions;
    // 音乐详情
    private View mMusicInfoLayout;
    private ImageView mMusicIcon;
    private ImageView mMusicStatusIcon;
    private TextView mMusicName;
    private TextView mMusicSinger;
    private TextView mMusicDuration;
    // 立即拍摄按钮
    private View mMusicStartShootBtn;
    // 片段选择
    private ImageView mClipView;
    private OnItemViewDisplayListener onItemViewDisplayListener;
    // 点击事件
    private OnItemClickListener onItemClickListener;
    public LottieAnimationView mMusicPlayAnim;
    private ImageView mDisk;
    /**
     * Loaded once per holder. fillAfter keeps the disk at the slide's end position instead of
     * snapping back.
     */
    private Animation mDiskAnimation;
    private LottieAnimationView mMusicProgressView;
    private LottieAnimationView mCollectView;

    public MusicCommonHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mMusicInfoLayout = itemView.findViewById(R.id.music_item_info_layout);
        mMusicIcon = (ImageView) itemView.findViewById(R.id.music_item_img);
        mMusicStatusIcon = (ImageView) itemView.findViewById(R.id.music_item_status_img);
        mMusicName = (TextView) itemView.findViewById(R.id.music_item_name);
        mMusicSinger = (TextView) itemView.findViewById(R.id.music_item_singer);
        mMusicDuration = (TextView) itemView.findViewById(R.id.music_item_duration);
        mMusicStartShootBtn = itemView.findViewById(R.id.music_item_start_shoot);
        mClipView = (ImageView) itemView.findViewById(R.id.music_item_clip);
        mMusicPlayAnim = (LottieAnimationView) itemView.findViewById(R.id.music_item_play_anim);
        mDisk = (ImageView) itemView.findViewById(R.id.music_item_disk);
        mMusicProgressView = (LottieAnimationView) itemView.findViewById(R.id.ugc_music_progress_anim);
        mCollectView = (LottieAnimationView) itemView.findViewById(R.id.music_item_collect);
        mMusicInfoLayout.setOnClickListener(this);
        mMusicStartShootBtn.setOnClickListener(this);
        // The field initializer has already run when the constructor body starts, so
        // mOnTouchListener is not null here. The shoot and clip buttons get the press-dimming
        // touch listener, and all four click targets share this holder's onClick.
        mMusicStartShootBtn.setOnTouchListener(mOnTouchListener);
        mClipView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mClipView.setOnTouchListener(mOnTouchListener);
        mDiskAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.slide_to_right);
        mDiskAnimation.setFillAfter(true);
    }

    /**
     * Plays or cancels the play animation and sets the duration text to the playing color or to
     * grey, so the color follows the animation. Any value other than VISIBLE takes the cancel
     * branch.
     */
    private void setMusicPlayAnimVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mMusicPlayAnim.playAnimation();
            mMusicDuration.setTextColor(mMusicDuration.getResources().getColor(R.color.ugc_music_playing_text_color));
        } else {
            mMusicPlayAnim.cancelAnimation();
            mMusicDuration.setTextColor(mMusicDuration.getResources().getColor(R.color.ugc_draft_list_item_grey));
        }
        mMusicPlayAnim.setVisibility(visibility);
    }

    @Override
    public void bind(int position, MusicBaseBean bean) {
        super.bind(position, bean);
        mPosition = position;
        // The type check guards the cast. A null or other-type bean skips this section, and the
        // state code below reuses the previous mBean.
        if (bean != null && bean.type == MusicStyle.COMMON.value()) {
            mBean = (MusicData) bean;

            if (mOptions == null) {
                mOptions = new RequestOptions().centerCrop().placeholder(R.drawable.msuic_item_icon).error(R.drawable.msuic_item_icon);
            }
            GlideUtils.loadImage(mContext, mBean.icon, mMusicIcon, mOptions);
            // The literal string "null" counts as missing, like null or empty, so a serialized
            // null never shows as text. Singer and duration follow the same rule.
            if (TextUtils.isEmpty(mBean.title) || TextUtils.equals(mBean.title, "null")) {
                mMusicName.setText("");
            } else {
                mMusicName.setText(mBean.title);
            }
            if (TextUtils.isEmpty(mBean.singer) || TextUtils.equals(mBean.singer, "null")) {
                mMusicSinger.setText("");
            } else {
                mMusicSinger.setText(mBean.singer);
            }
            if (TextUtils.isEmpty(mBean.duration) || TextUtils.equals(mBean.duration, "null")) {
                mMusicDuration.setText("");
            } else {
                mMusicDuration.setText(mBean.duration);
            }
            // Reset to grey on every bind so a recycled row does not keep a previous item's
            // playing color. The playing branch below sets it again.
            mMusicDuration.setTextColor(mMusicDuration.getResources().getColor(R.color.ugc_draft_list_item_grey));

            // "1" shows the keep icon. Any other value, null included, shows the cancel icon.
            if ("1".equals(mBean.collectStatus)) {
                mCollectView.setImageResource(R.drawable.ic_musichome_keep);
            } else {
                mCollectView.setImageResource(R.drawable.ic_musichome_cancel);
            }
        }

        // An in-use item with mProgress from 0 to 99 shows the download animation. Any other
        // progress shows the status icon, playing or stopped according to mIsPlaying. A not-in-use
        // item shows the stopped state with the shoot and clip buttons hidden. For example, 42
        // shows the download animation, while 100 or -1 falls through to the playing check.
        if (mBean.mIsUsing) {
            mMusicStartShootBtn.setVisibility(View.VISIBLE);
            mClipView.setVisibility(View.VISIBLE);
            // The display listener is told only when the clip button is made visible.
            if (onItemViewDisplayListener != null) {
                onItemViewDisplayListener.onItemViewDisplay(mClipView, position);
            }
            //裁剪控件显示时，下载音乐状态也显示出来
            if (mBean.mProgress >= 0 && mBean.mProgress < 100) {
                setMusicProgressAnimVisibility(View.VISIBLE);
                mMusicStatusIcon.setVisibility(View.GONE);
            } else {
                setMusicProgressAnimVisibility(View.GONE);
                mMusicStatusIcon.setVisibility(View.VISIBLE);
                if (mBean.mIsPlaying) {
                    setMusicPlayAnimVisibility(View.VISIBLE);
                    mMusicStatusIcon.setBackgroundResource(R.drawable.music_palying);
                    mDisk.setVisibility(View.VISIBLE);
                    mDisk.startAnimation(mDiskAnimation);
                } else {
                    setMusicPlayAnimVisibility(View.GONE);
                    mDisk.setVisibility(View.GONE);
                    mMusicStatusIcon.setBackgroundResource(R.drawable.music_stop);
                }
            }
        } else {
            // 立即拍摄按钮
            mMusicStartShootBtn.setVisibility(View.GONE);
            // 音乐下载进度条
            setMusicProgressAnimVisibility(View.GONE);
            mClipView.setVisibility(View.GONE);
            mMusicStatusIcon.setVisibility(View.VISIBLE);
            // 未使用的显示为停止状态
            mMusicStatusIcon.setBackgroundResource(R.drawable.music_stop);
            setMusicPlayAnimVisibility(View.GONE);
            mDisk.setVisibility(View.GONE);
        }
    }

    /**
     * STOP hides both animations, the disk and the shoot and clip buttons, but leaves the status
     * icon's visibility as it was. PLAYING hides only the download animation and shows the playing
     * visuals. Any other value changes nothing.
     */
    public void changePlayStatus(int status) {
        if (status == PLAY_STATUS_STOP) { // 停止
            setMusicPlayAnimVisibility(View.GONE);
            setMusicProgressAnimVisibility(View.GONE);
            mDisk.setVisibility(View.GONE);
            mMusicStartShootBtn.setVisibility(View.GONE);
            mClipView.setVisibility(View.GONE);
            mMusicStatusIcon.setBackgroundResource(R.drawable.music_stop);
        } else if (status == PLAY_STATUS_PLAYING) { // 播放
            setMusicProgressAnimVisibility(View.GONE);
            mMusicStatusIcon.setBackgroundResource(R.drawable.music_palying);
            mMusicStatusIcon.setVisibility(View.VISIBLE);
            mDisk.setVisibility(View.VISIBLE);
            mDisk.startAnimation(mDiskAnimation);
            setMusicPlayAnimVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch calls the same listener with mPosition, so the listener must read v.getId()
        // to know which view was hit.
        int id = v.getId();
        if (id == R.id.music_item_info_layout) { // 播放音乐
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, mPosition);
            }
        } else if (id == R.id.music_item_start_shoot) { // 立即拍摄
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, mPosition);
            }
        } else if (id == R.id.music_item_clip) { // 片段选择
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, mPosition);
            }
        } else if (id == R.id.music_item_collect) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, mPosition);
            }
            if (mBean == null) {
                return;
            }
            // The listener runs before collectStatus is read, so the animation reflects any change
            // the listener makes synchronously. "1" plays the collect animation; anything else
            // plays the cancel one.
            setMusicCollectAnim("1".equals(mBean.collectStatus));
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Detaching cancelled the play animation. It resumes only for an in-use item that is
        // playing and exactly 100 percent downloaded.
        if (mBean != null && mBean.mIsUsing && mBean.mProgress == 100 && mBean.mIsPlaying) {
            setMusicPlayAnimVisibility(View.VISIBLE);
        }
        if (mBean != null && mBean.mIsUsing) {
            if (mBean.mProgress >= 0 && mBean.mProgress < 100) {
                setMusicProgressAnimVisibility(View.VISIBLE);
            } else {
                setMusicProgressAnimVisibility(View.GONE);
            }
        } else {
            setMusicProgressAnimVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        // Both animations are cancelled and hidden while off-screen. onViewAttached or the next
        // bind shows them again.
        setMusicPlayAnimVisibility(View.GONE);
        setMusicProgressAnimVisibility(View.GONE);
    }


    public void setMusicCollectAnim(boolean isCollect) {
        if (isCollect) { //正向收藏
            mCollectView.setAnimation("ugc_musichome_collect.json");
            mCollectView.playAnimation();
        } else { //取消收藏
            mCollectView.setAnimation("ugc_musichome_cancel_collect.json");
            mCollectView.playAnimation();
        }
    }


    /**
     * Dims the touched view to 0.6 alpha on press and restores full alpha on release or cancel.
     * Move events leave alpha unchanged. Returning false lets the click listener still get the
     * gesture.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1);
                }
            }
            return false;
        }
    };

    public void setOnItemViewDisplayListener(OnItemViewDisplayListener onItemViewDisplayListener) {
        this.onItemViewDisplayListener = onItemViewDisplayListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Uses the same play-or-cancel pattern as setMusicPlayAnimVisibility, without the text color
     * change.
     */
    public void setMusicProgressAnimVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mMusicProgressView.playAnimation();
        } else {
            mMusicProgressView.cancelAnimation();
        }
        mMusicProgressView.setVisibility(visibility);
    }
}
