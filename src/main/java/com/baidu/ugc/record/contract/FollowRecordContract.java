/*
 * Contract between the follow-recording screen and its presenter. The view supplies the progress
 * presenter and the preview container. The presenter builds the renderer for the followed video,
 * reports and moves its on-screen rectangle, and turns it on or off. As an OnSpeedCallback, it
 * also receives recording speed changes.
 */
package com.baidu.ugc.record.contract;

import com.baidu.ugc.editvideo.listener.OnSpeedCallback;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.record.basevp.IPresenter;
import com.baidu.ugc.record.basevp.IView;
import com.baidu.ugc.ui.widget.RecordPreviewContainer;

public interface FollowRecordContract {
    interface View extends IView<Presenter> {
        ProgressContract.Presenter getProgressPresenter();

        RecordPreviewContainer getPreViewContainer();
    }

    interface Presenter extends IPresenter<View>, OnSpeedCallback {
        IMediaRenderer initFollowVideoRenderer(String videoPath, boolean isInStepModeVideo,long totalRecordTime, String follow_type);

        int getLocationX();

        int getLocationY();

        int getLocationWidth();

        int getLocationHeight();

        void onLocationChanged(int x, int y);

        void setEnable(boolean isEnable);

        void setVideoSticker(boolean videoSticker);
    }

}
