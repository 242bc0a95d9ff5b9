// Stand-in for the cloud-control SDK's CloudControlManager: a request gathers the processors that
// the app registers (its ICloudControlRegister implementation) and hands each the data of its key.
// There is no cloud-control server for this host, so each processor gets an empty section.
package com.baidu.searchbox.cloudcontrol;

import android.util.Log;

import com.baidu.searchbox.cloudcontrol.processor.DataProcessors;
import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;
import com.baidu.searchbox.cloudcontrol.runtime.ICloudControlRegister;

import org.json.JSONObject;

import java.util.Map;

public final class CloudControlManager {
    private static final String TAG = "CloudControlManager";
    /** The app's implementation of ICloudControlRegister, made by its factory. */
    private static final String REGISTER_FACTORY = "com.baidu.fortunecat.core.ioc.CloudControlRegister_Factory";
    private static volatile CloudControlManager sInstance;

    private CloudControlManager() {
    }

    public static CloudControlManager getInstance() {
        if (sInstance == null) {
            synchronized (CloudControlManager.class) {
                if (sInstance == null) {
                    sInstance = new CloudControlManager();
                }
            }
        }
        return sInstance;
    }

    /** runType "0" at start, "1" on each return to the foreground. */
    public void requestCloudControl(String runType) {
        DataProcessors processors = new DataProcessors();
        try {
            ICloudControlRegister register = (ICloudControlRegister)
                    Class.forName(REGISTER_FACTORY).getMethod("get").invoke(null);
            if (register != null) {
                register.registerAllProcessors(processors);
            }
        } catch (Exception e) {
            Log.w(TAG, "no cloud-control register: " + e);
        }
        Log.d(TAG, "request runType=" + runType + " keys=" + processors.getProcessors().keySet());
        for (Map.Entry<String, ICloudControlProcessor> entry : processors.getProcessors().entrySet()) {
            entry.getValue().processServiceData(new JSONObject());
        }
    }
}
