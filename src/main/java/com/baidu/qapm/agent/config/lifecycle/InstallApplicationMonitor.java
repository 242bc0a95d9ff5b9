/*
 * Hooks the lifecycle listener into the application, then starts or stops the periodic data upload
 * as AppState reports the app entering the foreground or background. The constructor subscribes to
 * AppState first, then registers the activity and component callbacks only on API 14 or newer.
 */
package com.baidu.qapm.agent.config.lifecycle;

import android.app.Application;
import android.os.Build;

import com.baidu.qapm.agent.harvest.DataUploader;
import com.baidu.qapm.agent.util.Logger;

public class InstallApplicationMonitor implements AppStateListener {

    public InstallApplicationMonitor(Application application) {
        AppState.getInstance().addListener(this);

        // The Application Monitor only works in API 14 or higher.
        int version = Build.VERSION.SDK_INT;
        // Below API 14 this instance stays subscribed to AppState, but no lifecycle listener is
        // registered here.
        if (version < 14) {
            return;
        }
        final ActivityLifecycleListener applicationListener = new ActivityLifecycleListener();
        try {
            ((Application) application.getApplicationContext()).registerActivityLifecycleCallbacks(applicationListener);
        } catch (Exception e) {
            Logger.logError("InstallApplicationMonitor Error!", e);
        }
        application.registerComponentCallbacks(applicationListener);
    }

    @Override
    public void onAppForegrounded(AppStateEvent event) {
        // Uploader errors are logged so they do not propagate back into the AppState notification.
        try {
            DataUploader.peekInstance().startTimer(false);
        } catch (Exception e) {
            Logger.logError("InstallApplicationMonitor applicationForegrounded error!!", e);
        }
    }

    @Override
    public void onAppBackgrounded(AppStateEvent event) {
        try {
            DataUploader.peekInstance().stop();
        } catch (Exception e) {
            Logger.logError("InstallApplicationMonitor applicationBackgrounded error!!", e);
        }
    }
}
