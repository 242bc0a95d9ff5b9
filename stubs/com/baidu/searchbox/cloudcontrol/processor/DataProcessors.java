// Stand-in for the cloud-control SDK's DataProcessors: the table of processors by data key that the
// app's ICloudControlRegister fills.
package com.baidu.searchbox.cloudcontrol.processor;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataProcessors {
    private final Map<String, ICloudControlProcessor> mProcessors = new LinkedHashMap<>();

    public void addProcessor(String key, ICloudControlProcessor processor) {
        mProcessors.put(key, processor);
    }

    public Map<String, ICloudControlProcessor> getProcessors() {
        return mProcessors;
    }
}
