/*
 * Lets the user pick a frame of a video as its cover, then saves that frame as a JPEG and returns
 * the file path. onCreate checks the video file passed under PARAM_PATH and builds a
 * PickCoverManager for it. It then requests one large frame at the incoming percent and a strip of
 * thumbnails for the horizontal list. Dragging the slide bar or touching the strip turns a percent
 * into a time and asks the manager for a single frame. Each frame that arrives replaces
 * mLastBitmap and is shown in both the poster view and the slide bar. Saving runs
 * SaveCoverSyncTask, which scales mLastBitmap to the video's size, stores it, and finishes with
 * the path and percent as the result.
 */
package com.baidu.ugc.publish.videocover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.publish.videocover.widget.SlideBarView;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.module.MyImageView;
import com.baidu.ugc.utils.BitmapUtils;
import com.baidu.ugc.utils.LogUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.videoframe.FrameCallback;
import com.baidu.ugc.videoframe.FrameResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  封面选择Activity
 */
public class PickCoverActivity extends BaseActivity {

    /**
     * Intent extra keys. onCreate reads the video path and start percent under them, and the save
     * task uses the same keys to hand back the saved cover path and the chosen percent.
     */
    private static final String PARAM_PATH="paramPath";
    private static final String PARAM_PERCENT="paramPercent";
    private static final String TAG="PickCoverActivity";

    private LinearLayout mContent;
    private ImageView mBackBtn;
    private ImageView mPosterImg;
    private RecyclerView mRecyclerList;
    private SlideBarView mSlideBar;
    private MyImageView mSaveBtn;
    /**
     * The frame currently shown as the cover. It is recycled whenever a newer frame arrives and in
     * onDestroy, and the save task replaces it with its scaled copy.
     */
    private Bitmap mLastBitmap;
    private PickCoverManager mPickManager;

    private PosterAdapter mPosterAdapter;
    private GestureDetector mGestureDetector;
    /**
     * The last percent requested, as a fraction of the duration. updateCover multiplies it by the
     * scaled duration, so 0.5 means the middle of the video. It is returned in the result.
     */
    private float mPercent=0;

    private String mVideoPath;

    private float mStartPercent=0;

    private SimpleDraweeView mCoverIcon;
    private TextView mCoverTipTextView;

    /**
     * Holds one thumbnail of the strip. The constructor casts the item view itself, so the root of
     * the inflated item layout has to be an ImageView.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            mImageView=(ImageView)itemView;
        }

        public void bindData(Bitmap bitmap){
            mImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Feeds thumbnail bitmaps to the horizontal list. It keeps the caller's list by reference and
     * owns its bitmaps until onDestroy recycles them.
     */
    public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<Bitmap> mData;
        public PosterAdapter(Context context) {
            mContext=context;
        }

        @Override
        public int getItemCount() {
            // Before setData is called the list simply shows no items instead of failing.
            return mData!=null?mData.size():0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            PosterViewHolder posterViewHolder=(PosterViewHolder)viewHolder;
            Bitmap zoomImage=mData.get(position);
            posterViewHolder.bindData(zoomImage);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.ugc_pick_cover_item,viewGroup,false);
            RecyclerView.ViewHolder viewHolder=new PosterViewHolder(view);
            return viewHolder;
        }

        /**
         * Recycles every bitmap not already recycled, then clears the list, which is the same
         * object that was passed to setData. After this, getItemCount returns 0.
         */
        public void onDestroy(){
            if(mData==null) return;
            for(Bitmap bitmap : mData){
                if(bitmap!=null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
            mData.clear();
        }

        /**
         * Replaces the list and redraws all rows. The list is not copied, so later changes to it
         * show up in the adapter.
         */
        public void setData(List<Bitmap> data){
            mData=data;
            notifyDataSetChanged();
        }
    }

    //检查文件是否存在
    private boolean checkFileExists(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        File file=new File(path);
        return file.exists();
    }

    /**
     * Flips the bitmap upside down in place: a horizontal mirror (scale -1, 1) followed by a 180
     * degree turn maps (x, y) to (x, -y), a vertical mirror. The flipped copy is drawn back over
     * the source through a Canvas, so the source must be mutable. The copy is recycled right away
     * and the same object is returned.
     */
    private Bitmap convert(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Canvas canvas = new Canvas(bitmap);

        Matrix matrix=new Matrix();
        matrix.postScale(-1F, 1F);
        matrix.postRotate(180F);

        Bitmap flipped=Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
        canvas.drawBitmap(flipped, new Rect(0, 0, flipped.getWidth(), flipped.getHeight()), new Rect(0, 0, width, height), null);
        if(!flipped.isRecycled()){
            flipped.recycle();
        }
        return bitmap;
    }

    private void initAttrs() {
        UiUtil.setViewColor(mContent, R.color.ugc_pick_cover_bg);
    }

    /**
     * Shows the guide text only when start data exists with a non-empty jumpUrl and at least one
     * of coverText and coverTailText is non-empty. The icon additionally needs a coverIconUrl.
     * Every other path hides both views.
     */
    private void initCoverTip() {
        if (UgcSdk.getInstance().getStartData() == null || TextUtils.isEmpty(UgcSdk.getInstance().getStartData().jumpUrl)) {
            mCoverTipTextView.setVisibility(View.GONE);
            mCoverIcon.setVisibility(View.GONE);
            return;
        }
        int coverTextLen = TextUtils.isEmpty(UgcSdk.getInstance().getStartData().coverText) ? 0 : UgcSdk.getInstance().getStartData().coverText.length();
        int coverTailTextLen = TextUtils.isEmpty(UgcSdk.getInstance().getStartData().coverTailText) ? 0 : UgcSdk.getInstance().getStartData().coverTailText.length();
        if (coverTextLen + coverTailTextLen > 0) {
            mCoverTipTextView.setVisibility(View.VISIBLE);
            mCoverTipTextView.setText(UgcSdk.getInstance().getStartData().coverText + UgcSdk.getInstance().getStartData().coverTailText);
            if (!TextUtils.isEmpty(UgcSdk.getInstance().getStartData().coverIconUrl)) {
                mCoverIcon.setVisibility(View.VISIBLE);
                // The icon loads through Fresco with animations playing automatically. A failed
                // load, whether final or intermediate, hides the icon again.
                ImageRequest imageRequest = ImageRequest.fromUri(UgcSdk.getInstance().getStartData().coverIconUrl);
                PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true);
                ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        mCoverIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                        mCoverIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // Sizes the icon from the decoded image: its pixel height becomes the view
                        // height, and the aspect ratio sets the width. A 60x30 image gives height
                        // 30 and ratio 2.0.
                        mCoverIcon.getLayoutParams().height = imageInfo.getHeight();
                        mCoverIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mCoverIcon.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }
                };
                pipelineDraweeControllerBuilder.setControllerListener(controllerListener);
                AbstractDraweeController draweeController = pipelineDraweeControllerBuilder
                        .build();
                mCoverIcon.setController(draweeController);
            } else {
                mCoverIcon.setVisibility(View.GONE);
            }
        } else {
            mCoverTipTextView.setVisibility(View.GONE);
            mCoverIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the views to the cover logic. It needs every view already found, so onCreate calls it
     * after the findViewById calls.
     */
    private void initListener(){

        //用过用户滑动和点击 更新封面
        mSlideBar.setOnProgressListener(new SlideBarView.OnProgressListener() {
            @Override
            public void onProgress(float percent) {
                // Each progress report from the slide bar asks for a fresh frame at that percent.
                updateCover(percent);
            }
        });

        //保存封面
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever frame is current. If no frame has arrived yet, the task receives
                // null and skips scaling.
                new SaveCoverSyncTask().execute(mLastBitmap);
            }
        });

        // Touches on the thumbnail strip go through the gesture detector. mGestureDetector is only
        // assigned further down, which works because the listener reads the field when a touch
        // arrives.
        mRecyclerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                closeAnim();
            }
        });

        // A press on the strip jumps the slide bar to the touched point and loads the frame at the
        // bar's new percent. Returning true from onDown keeps the detector receiving the rest of
        // the gesture.
        mGestureDetector=new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                mSlideBar.moveToPosition(e);
                updateCover(mSlideBar.getCurrentPercent());
                return true;
            }
        });

        mCoverTipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click only when a report callback is set. It then opens jumpUrl in a
                // web view through the SDK callback, if one is set.
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("update_cover_guide",
                            mPageTab,
                            null,
                            null,
                            mPagePreTab,
                            null,
                            UgcSdk.getInstance().getStartData().mPreLoc,
                            null);
                }
                if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkCallback().jumpToWebView(PickCoverActivity.this,
                            UgcSdk.getInstance().getStartData().jumpUrl,
                            "网红手册");
                }
            }
        });
    }

    //获取封面
    private void updateCover(float percent){
        // Records the percent for the result, then turns it into a time. If FrameManager reports
        // 10000, getDuration gives 10,000,000, so 0.25 gives 2,500,000; the frame at that time
        // replaces the cover when it arrives.
        mPercent=percent;
        long time=(long)(percent*mPickManager.getDuration());

        mPickManager.loadSingleCover(time, new FrameCallback<FrameResult<Bitmap>>() {
            @Override
            public void onSuccess(FrameResult<Bitmap> result) {
                updateCoverImage(result);
            }
        });
    }

    private void updateCoverImage(FrameResult<Bitmap> result){
        // Results without data are ignored, so the previous cover stays on screen.
        if (result.getData() == null) return;

        Bitmap bitmap=result.getData();
        // The previous frame is recycled before the new one is shown, so only one full-size frame
        // is kept at a time.
        if(mLastBitmap!=null && !mLastBitmap.isRecycled()){
            mLastBitmap.recycle();
        }

        mPosterImg.setImageBitmap(bitmap);
        mSlideBar.setImageBitmap(bitmap);
        mLastBitmap=bitmap;
    }

    //释放预览图
    private void releaseFramePoster(){
        // The field is nulled after recycling, so a later call does nothing.
        if(mLastBitmap!=null && !mLastBitmap.isRecycled()){
            mLastBitmap.recycle();
            mLastBitmap=null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeAnim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_pick_cover);

        if (UgcSdk.getInstance().getStartData() == null) {
            //没有启动数据时关闭页面
            finish();
        }

        //判断视频是否存在 不存在不能进入封面选择
        String path=getIntent().getStringExtra(PARAM_PATH);
        // A missing or empty path ends the page with a toast before any view or manager is set up.
        if(!checkFileExists(path)){
            MToast.showToastMessage(R.string.video_load_failed);
            finish();
            return;
        }

        // Page names used by the report callbacks in onResume and in the tip click.
        mPageTab="video_updatecover";
        mPagePreTab = getIntent().getStringExtra("pretab");

        mVideoPath=path;
        mContent=findViewById(R.id.content);
        mPosterImg=findViewById(R.id.ugc_pick_cover_img);
        mRecyclerList=findViewById(R.id.ugc_pick_cover_list);
        mSlideBar=findViewById(R.id.ugc_pick_cover_slideBar);
        mBackBtn=findViewById(R.id.ugc_pick_cover_back);
        mSaveBtn=findViewById(R.id.ugc_pick_cover_save);
        mCoverIcon=findViewById(R.id.cover_tip_icon);
        mCoverTipTextView=findViewById(R.id.cover_tip_text);

        mPosterAdapter=new PosterAdapter(this);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        mRecyclerList.setLayoutManager(layoutManager);
        mRecyclerList.setAdapter(mPosterAdapter);

        //左右合拍的视频 封面居中完整显示
        VideoDraftBean videoDraftBean = null;
        // Picks the draft by how the editor was entered: 2 reads the backup of the current draft
        // and 1 the current draft. Any other value leaves no draft, so the scale type stays as the
        // layout set it.
        if (UgcStartDataManager.enterFrom == 2) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraftBackUp();
        } else if (UgcStartDataManager.enterFrom == 1) {
            videoDraftBean = DraftManager.getInstance().getCurrentEditDraft();
        }

        if (videoDraftBean != null) {
            VideoFollowData mVideoFollowData = VideoFollowData.parse(videoDraftBean.getFollowData());
            // For left-right follow videos the poster is fit centered, so the whole frame shows.
            if (mVideoFollowData != null && VideoFollowData.isLeftRightFollowType(mVideoFollowData.getFollowType())) {
                mPosterImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        initAttrs();
        initListener();

        initCoverTip();

        //初始化封面管理器
        mPickManager=new PickCoverManager(path);
        // The start percent comes from the caller and defaults to 0, the first frame. It also
        // seeds mPercent, so saving without moving the bar returns it unchanged.
        mStartPercent=getIntent().getFloatExtra(PARAM_PERCENT,0f);
        mPercent=mStartPercent;

        long startTime=(long)(mStartPercent*mPickManager.getDuration());
        // loadSingleCover calls cancelAll before queuing its request. Asking for the first frame
        // before the list means that call comes before the list request is queued.
        mPickManager.loadSingleCover(startTime, new FrameCallback<FrameResult<Bitmap>>() {
            @Override
            public void onSuccess(FrameResult<Bitmap> result) {
                updateCoverImage(result);
            }
        });

        //加载封面列表
        mPickManager.loadCoverList(new FrameCallback<FrameResult<ArrayList<Bitmap>>>() {
            @Override
            public void onSuccess(FrameResult<ArrayList<Bitmap>> result) {
                // The strip, slide bar and save button are shown or enabled only once at least one
                // thumbnail has come back. With an empty result they stay as the layout left them.
                if(result.getData()!=null && result.getData().size()!=0){
                    mPosterAdapter.setData(result.getData());
                    // The bar can slide from the list's left edge to its right edge minus the
                    // bar's own width, so it never runs past the strip. A list from 0 to 600 with
                    // a bar 60 wide gives a range of 0 to 540.
                    mSlideBar.setSlideRange(mRecyclerList.getLeft(),mRecyclerList.getRight()-mSlideBar.getWidth());
                    mSlideBar.setVisibility(View.VISIBLE);
                    mSaveBtn.setEnabled(true);
                    mRecyclerList.setVisibility(View.VISIBLE);

                    // Places the bar at mPercent once its range is known.
                    mSlideBar.setProgress(mPercent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the frame manager, then recycles the thumbnails and the current frame. Each
        // step checks for null, since onCreate can finish before these are created.
        super.onDestroy();
        if(mPickManager!=null){
            mPickManager.onDestroy();
        }

        if(mPosterAdapter!=null){
            mPosterAdapter.onDestroy();
        }

        releaseFramePoster();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view on every resume when a report callback is set.
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doReport(27, getActivity(), mPageTab, mPageTag, mPagePreTab, mPagePreTag, null);
        }
    }
    
    private void closeAnim() {
    }

    /**
     * Scales and stores the chosen frame off the main thread while a loading state is shown. It
     * then sets the page result and finishes on the main thread.
     */
    public class SaveCoverSyncTask extends AsyncTask<Bitmap,Void,String>{

        private SaveCoverSyncTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            // With no bitmap the task returns null, and onPostExecute still finishes with that
            // null path.
            if(bitmaps==null || bitmaps.length==0 || bitmaps[0]==null){
                return null;
            }

            // Width and height stay 0 when the metadata cannot be read or parsed. The exception is
            // only logged, and the retriever is released either way.
            int width=0,height=0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try{
                retriever.setDataSource(mVideoPath);
                String widthStr=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                width=Integer.parseInt(widthStr);
                height=Integer.parseInt(heightStr);
            }catch (Exception ex){
                LogUtils.d("PickCoverAcitivity: "+ex.getMessage());
            }finally {
                try{
                    retriever.release();
                }catch (Exception ex){
                    LogUtils.d("PickCoverAcitivity: "+ex.getMessage());
                }
            }


            // The scaled cover replaces mLastBitmap. saveToSdCard returns an empty string when
            // saving fails.
            mLastBitmap= BitmapUtils.scaleCover(bitmaps[0],width,height,false);
            return mPickManager.saveToSdCard(mLastBitmap);
        }

        @Override
        public void onPostExecute(String path) {

            super.onPostExecute(path);
            hideLoading();
            // The result carries the saved path (null or empty when nothing was saved) and the
            // last percent, under the same keys used for input. RESULT_OK is set in every case.
            Intent intent=new Intent();
            intent.putExtra(PARAM_PATH,path);
            intent.putExtra(PARAM_PERCENT,mPercent);
            setResult(Activity.RESULT_OK,intent);
            finish();
            closeAnim();
        }
    }
}
