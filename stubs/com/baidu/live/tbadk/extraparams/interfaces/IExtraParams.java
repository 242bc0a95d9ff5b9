// Stand-in for the Ala live SDK's host parameters (stream URL rewrites, wifi toasts, cuid, material lookups), implemented by the host (com.baidu.live.tbadk.extraparams.interfaces.IExtraParams).
package com.baidu.live.tbadk.extraparams.interfaces;

import java.util.Map;

public interface IExtraParams {
    String replacePushUrl(String originalUrl);

    String replaceFlvUrl(String originalUrl);

    String replaceRtmpUrl(String originalUrl);

    String replaceHslUrl(String originalUrl);

    boolean isShouldShowNotWifiToastByMaster();

    boolean isShouldShowNotWifiToastByAudience();

    String getCuid();

    Map<String, Object> process(Map<String, Object> materialMap);
}
