/*
 * Contract for the shadow-image renderer. The view supplies the last recorded video's path, and
 * the presenter creates the renderer, turns it on or off, moves it, and reports whether it is
 * initialized.
 */
package com.baidu.ugc.record.contract;

import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.record.basevp.IPresenter;
import com.baidu.ugc.record.basevp.IView;

public interface ShadowImageContract {
    interface View extends IView<Presenter> {
        String getLastVideoPath();

    }

    interface Presenter extends IPresenter<View> {


        IMediaRenderer initShadowImageRenderer();

        void setEnable(boolean enable);

        void onLocationChanged(int locationX, int locationY);

        boolean isInitialized();
    }
    String SUFFIX = "shadow";
}
