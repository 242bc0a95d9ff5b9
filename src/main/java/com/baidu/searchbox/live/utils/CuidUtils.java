package com.baidu.searchbox.live.utils;

import android.util.Base64;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.interfaces.service.AppInfoService;

import java.nio.charset.StandardCharsets;

/**
 * The device id (cuid) that the host app hands out, plain and in the encoded form requests carry.
 */
public final class CuidUtils {
    private CuidUtils() {
    }

    public static String getCuid() {
        AppInfoService info = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE);
        return info == null ? "" : info.getCuid();
    }

    public static String getEncodeCuid() {
        String cuid = getCuid();
        return cuid == null || cuid.isEmpty() ? ""
                : Base64.encodeToString(cuid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
