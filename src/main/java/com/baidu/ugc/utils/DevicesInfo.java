package com.baidu.ugc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/** The phone's processor, GL ES version and memory, which decide what AR effects it can run. */
public class DevicesInfo {

    /** The processor's name (the "Hardware" line of /proc/cpuinfo) and its number of cores. */
    public static class ProcessorInfo {
        public String mHardware;
        public int mProcessorCount;
    }

    public static ProcessorInfo createCPUInfo() {
        ProcessorInfo info = new ProcessorInfo();
        info.mProcessorCount = Runtime.getRuntime().availableProcessors();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        info.mHardware = line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception ignored) {
            // no cpuinfo: the hardware name stays unknown
        } finally {
            IoUtils.close(reader);
        }
        return info;
    }

    /** The major GL ES version the phone supports (e.g. 2 or 3). */
    public static int geGlEsVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info == null ? 0 : (info.reqGlEsVersion & 0xffff0000) >> 16;
    }

    public static long getMemoryTotalBytes(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
