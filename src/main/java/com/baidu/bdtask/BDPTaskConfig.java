/*
 * Holds the settings a task SDK reads: a debug flag, the SDK and app versions, the application
 * context, the UI plugins and the service implementations. The constructor fills defaults for the
 * scheme, image and HTTP services and the task environment, and leaves the toast and dialog
 * plugins null. The nested Builder collects optional values, and build() creates a config and
 * copies over only the values that were set, so unset or null values keep the defaults. Fields are
 * written only by the constructor and the Builder, so callers read a built config only through its
 * getters.
 */
package com.baidu.bdtask;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdtask.framework.annotation.SourceKeep;
import com.baidu.bdtask.framework.service.env.TaskEnv;
import com.baidu.bdtask.framework.service.http.HttpService;
import com.baidu.bdtask.framework.service.image.ImageService;
import com.baidu.bdtask.framework.service.router.SchemeService;
import com.baidu.bdtask.framework.service.ui.DialogPlugin;
import com.baidu.bdtask.framework.service.ui.ToastPlugin;
import com.baidu.bdtask.service.http.DefaultHttpService;
import com.baidu.bdtask.service.image.DefaultImageService;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceKeep
public class BDPTaskConfig {

    private boolean isDebugAble = false;
    /**
     * Nothing here or in the Builder writes this field, so getSdkVersion returns "1.0.0".
     */
    private String sdkVersion = "1.0.0";
    private String appVersion = "";
    /**
     * Holds the application context rather than the caller's context, so a long-lived config does
     * not pin a short-lived one.
     */
    private final Context appContext;
    private ToastPlugin toastPlugin;
    private DialogPlugin dialogPlugin;
    private SchemeService schemeService;
    private HttpService httpService;
    private TaskEnv taskEnv;
    private ImageService imageService;
    /**
     * Refers to the exact context passed in without keeping it alive; get() can return null once
     * that context is collected.
     */
    private final WeakReference<Context> initContextRef;

    public BDPTaskConfig(@NotNull Context context) {
        // The default scheme service ignores every intercepted url and code.
        schemeService = new SchemeService() {
            @Override
            public void onIntercept(@Nullable String url, int code) {
            }
        };
        imageService = new DefaultImageService();
        taskEnv = TaskEnv.getONLINE();
        httpService = new DefaultHttpService();
        // A null context fails here with a NullPointerException.
        this.appContext = context.getApplicationContext();
        initContextRef = new WeakReference<>(context);
    }

    public String getAppVersion() {
        return appVersion;
    }

    @NotNull
    public Context getContext() {
        return appContext;
    }

    public DialogPlugin getDialogPlugin() {
        return dialogPlugin;
    }

    public HttpService getHttpService() {
        return httpService;
    }

    public ImageService getImageService() {
        return imageService;
    }

    /**
     * The reference itself is always set by the constructor; only its referent can become null.
     */
    @Nullable
    public WeakReference<Context> getInitContextRef() {
        return initContextRef;
    }

    public SchemeService getSchemeService() {
        return schemeService;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public TaskEnv getTaskEnv() {
        return taskEnv;
    }

    public ToastPlugin getToastPlugin() {
        return toastPlugin;
    }

    public boolean isDebugAble() {
        return isDebugAble;
    }

    @SourceKeep
    public static class Builder {
        private final Context context;
        private boolean isDebugAble = false;
        private String appVersion = "";
        private ToastPlugin toastPlugin = null;
        private DialogPlugin dialogPlugin = null;
        private SchemeService schemeService = null;
        private TaskEnv taskEnv = null;
        private ImageService imageService = null;
        private HttpService httpService = null;

        /**
         * The context is stored as given; the application context is taken only when build() runs
         * the config constructor.
         */
        public Builder(@NotNull Context context) {
            this.context = context;
        }

        public BDPTaskConfig build() {
            BDPTaskConfig config = new BDPTaskConfig(context);
            // The debug flag is copied even when false, since a boolean has no unset state.
            config.isDebugAble = isDebugAble;
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the empty-string
            // default in place.
            if (!TextUtils.isEmpty(appVersion)) {
                config.appVersion = appVersion;
            }

            // Example: setHttpService(null) or no call at all leaves the DefaultHttpService
            // created by the constructor.
            if (schemeService != null) {
                config.schemeService = schemeService;
            }


            // The toast and dialog plugins have no default, so they stay null unless set.
            if (toastPlugin != null) {
                config.toastPlugin = toastPlugin;
            }

            if (dialogPlugin != null) {
                config.dialogPlugin = dialogPlugin;
            }

            if (httpService != null) {
                config.httpService = httpService;
            }

            if (taskEnv != null) {
                config.taskEnv = taskEnv;
            }


            if (imageService != null) {
                config.imageService = imageService;
            }

            return config;
        }

        /**
         * Each setter returns this for chaining; calling the same setter twice keeps only the last
         * value.
         */
        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDebugAble(boolean debugAble) {
            isDebugAble = debugAble;

            return this;
        }

        public Builder setDialogPlugin(DialogPlugin dialogPlugin) {
            this.dialogPlugin = dialogPlugin;
            return this;
        }

        public Builder setHttpService(HttpService httpService) {
            this.httpService = httpService;
            return this;
        }

        public Builder setImageService(ImageService imageService) {
            this.imageService = imageService;
            return this;
        }

        public Builder setSchemeService(SchemeService schemeService) {
            this.schemeService = schemeService;
            return this;
        }

        public Builder setTaskEnv(TaskEnv taskEnv) {
            this.taskEnv = taskEnv;
            return this;
        }

        /**
         * Sets the field that getToastPlugin returns.
         */
        public Builder setToastUIPlugin(ToastPlugin toastPlugin) {
            this.toastPlugin = toastPlugin;
            return this;
        }
    }


}
