/*
 * Contract for the recording page. The integer constants form a status machine that is passed to
 * OnRecordingStatusChangeObserver instances, and the follow-record presenter switches on them.
 * View covers UI work: duration setup, toasts, dialogs, the jump to the next page, and follow,
 * guide and in-step setup. Presenter drives the surfaces, countdown, recording, deletion and back
 * handling. CameraPresenter holds the focus, zoom, flash and camera-switch controls.
 */
package com.baidu.ugc.record.contract;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.baidu.ugc.editvideo.data.StickerItem;
import com.baidu.ugc.editvideo.filter.BeautyLevel;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.listener.OnSpeedCallback;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.record.FlashStatus;
import com.baidu.ugc.record.NextPageInfo;
import com.baidu.ugc.record.OnCameraStateChangedListener;
import com.baidu.ugc.record.OnRecordingStatusChangeObserver;
import com.baidu.ugc.record.basevp.IPresenter;
import com.baidu.ugc.record.basevp.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制页P层与V层的交互接口
 *
 */
public interface RecordContract {

    /**
     * Statuses are compared with ==, so each value must stay distinct. The follow-record presenter
     * loops its video only in this idle state, and its status field starts at 0, which matches
     * none of these values.
     */
    int STATUS_PREPARED_NOTHING = 1;            //未开始录制
    int STATUS_PREVIEW_LESS = 2;                //视频预览<最小拍摄时间
    int STATUS_PREVIEW_EQUAL_OR_MORE = 3;       //视频预览>=最小拍摄时间
    int STATUS_COUNTING_DOWN = 4;               //倒计时中
    int STATUS_CANCEL_COUNT_DOWN_TEMPORARY = 5; //取消倒计时中(非最后状态) 恢复成<min 或 >=min
    int STATUS_BEGIN_RECORDING = 6;             //开始拍摄
    /**
     * The follow-record presenter starts its player on this state rather than on
     * STATUS_BEGIN_RECORDING, so the followed video begins only when the first recorded frame is
     * available.
     */
    int STATUS_RECORDING_FIRST_FRAME_AVAILABLE_ON_THREAD_TEMPORARY = 7; //拍摄中第一帧(非最后状态) 恢复成8
    int STATUS_RECORDING_ON_THREAD = 8;         //拍摄中
    int STATUS_DELETING = 9;                    //删除中
    /**
     * On this state the follow-record presenter pauses its player and stores the position, so the
     * next recording start can check for drift against it.
     */
    int STATUS_RECORD_FINISH_TEMPORARY = 10;    //拍摄完成(非最后状态) 恢复成<min 或 >=min
    /**
     * On this state the follow-record presenter seeks its player back to the recorded duration it
     * receives, then pauses.
     */
    int STATUS_RECORD_DELETE_ONE_TEMPORARY = 11;//删除一个(非最后状态) 恢复成<min 或 >=min
    int STATUS_DELETE_ALL_TEMPORARY = 12;       //删除全部(非最后状态) 恢复成<min 或 >=min
    int STATUS_DONE = 13;                       //合成完成成功

    /**
     * The view also owns UI built around the presenter, such as the follow record, the guide
     * overlay and in-step video setup.
     */
    interface View extends IView<Presenter> {

        void initMaxDuration(int maxDuration);

        /**
         * 滤镜和贴纸icon切换
         *
         * @param isPresenterOrVideoEffect
         */
        void updateFilterAndStickerIcon(boolean isPresenterOrVideoEffect, boolean isVideoEffect);

        //切换到编辑合成页
        void gotoNextPage(NextPageInfo jumpInfo);

        void initPreviewView();

        void updateCompositeProgress(boolean isShow);

        void stopRecord();

        //底层提示弹窗
        void showLessStorageToast();

        //拍摄时长过短弹窗提示
        void showTooShortToast();

        //初始化贴纸等信息
        void initVideoExtra(ArrayList<StickerItem> currentStickerList, ArrayList<String> currentSpeedList);

        //初始化滤镜美颜特效信息
        void initVideoEffectUI(StickerItem currentSticker, BeautyLevel currentBeautyLevel, FilterValue currentFilterValue);

        IDataSourceView.ICameraDataSourceView getCameraDataSourceView();

        void showExitDialog();

        /**
         * Takes an OnSpeedCallback, which both ProgressContract.Presenter and
         * FollowRecordContract.Presenter extend, so either can be registered for speed changes.
         */
        void addSpeedCallback(OnSpeedCallback progressPresenter);

        String getMusicPath();

        void updateShadowImage(boolean enable);

        void updateSpeed(float mSpeed);

        void finish();

        /**
         * Receives the caller's list as a parameter and returns nothing, instead of returning a
         * list.
         */
        void getStatusChangeObserverList(List<OnRecordingStatusChangeObserver> list);

        /**
         * Returns the same presenter type that FollowRecordContract.View exposes through
         * getProgressPresenter.
         */
        ProgressContract.Presenter getProgress();

        void showExitReplicationDialog();

        void updateReplication(boolean isShow, boolean isStartRecord, int count, boolean isRecording);

        void initProcessor();

        void showCompositeResult(boolean isSuccess);

        List<OnCameraStateChangedListener> getOnCameraStateChangedListeners();

        /**
         * Takes the followed video path, whether in-step mode is on, and the total recorded time;
         * these match the arguments that FollowRecordContract.Presenter.initFollowVideoRenderer
         * accepts.
         */
        void initFollowRecord(String followVideoFilePath, boolean isInstepFollow, long totalRecordTime);

        void initGuide(String pagFilePath, int guideX, int guideY, int guideWidth, boolean isFollowPro);

        void showInStepVideoToast(int duration);

        void initInStepVideo();
    }

    /**
     * Recording control. startRecord's flag tells whether the start came after a countdown, which
     * pairs it with startCountingDownRecord and countingDown.
     */
    interface Presenter extends IPresenter<View> {

        void setSurfaceHolder(SurfaceHolder surfaceHolder);

        void setSurfaceTexture(SurfaceTexture surfaceTexture);

        void onPreviewSizeChanged(int previewWidth, int previewHeight);

        /**
         * 倒计时拍摄
         */
        void startCountingDownRecord();

        /**
         * 开始拍摄
         */
        void startRecord(boolean isCountDown);

        /**
         * 停止拍摄
         */
        void stopRecord();

        /**
         * 删除
         */
        void delete();

        /**
         * 响应删除
         */
        void confirm();

        /**
         * 片段拍摄完成
         */
        void onRecordDone();

        /**
         * 返回键处理
         */
        boolean onBackPressed();

        void updateStatusAndNotify();

        //API接口调用
        //--------------------------------------------------------
        NextPageInfo getJumpInfo();

        void countingDown();

        long getVideoDuration();

        String getUUID();

        void clickReplication();

        void cancelReplication(boolean isTransition);

        boolean isInStepVideo();
    }


    /**
     * Uses the same View type as Presenter but exposes only camera operations. flashSwitch returns
     * the new FlashStatus, and onSwitchCamera returns an int.
     */
    interface CameraPresenter extends IPresenter<View> {
        /**
         * Takes the touch point together with a width and a height.
         */
        void focus(int touchX, int touchY, int w, int h);

        void zoom(int scale);

        FlashStatus flashSwitch();

        int onSwitchCamera();

        int getCurrentCameraId();
    }
}
