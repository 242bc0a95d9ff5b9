/*
 * Turns a server JSON config into the AR brand choice: a "switch" of 1 selects AR_BRAND_BD and
 * anything else AR_BRAND_FU. The newer parser can veto the switch per device by matching
 * Build.BRAND against "brand,minSdk" entries in a "device" array. Every result goes through
 * onFilterSwitchUpdate, which writes nothing when automatic brand selection is off.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArUpdateConfig {
//    type_update:ar类型切换
    private final static int V_FILTER_SWITCH_ABLE = 1;//开启

    private final static String DEV_SPLIT = ",";


    /**
     * Reads the number after the first comma, so "brandA,26" gives 26; a missing comma or a
     * non-numeric part gives 0.
     */
    private static int getSdkVersion(String dev){
        int sdkVersion = 0;
        String[] param = dev.split(DEV_SPLIT);
        if (param != null && param.length > 1){
            String svs = param[1];
            try {
                sdkVersion = Integer.parseInt(svs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkVersion;
    }


    private static void onFilterSwitchUpdate(boolean filterSwitchAble) {
        // A manually chosen brand is left alone.
        if (!ArSharedPreferences.isArBrandTypeAuto()) return;

        ArSharedPreferences.setArBrandType(filterSwitchAble ? ArType.AR_BRAND_BD : ArType.AR_BRAND_FU);
    }

    /**
     * 仅根据 switch 字段更新AR类型
     */
    @Deprecated
    public static void parseArUpdateConfigOld(JSONObject arConfig) {

        if (arConfig == null) {
            return;
        }

        try {
            boolean filterSwitchAble = 1 == arConfig.optInt("switch", 0);

            onFilterSwitchUpdate(filterSwitchAble);

        } catch (Exception e) {
        }

    }

    public static void parseArUpdateConfig(JSONObject arConfig) {

        if (arConfig == null) {
            return;
        }

        try {
            // 按设备品牌匹配配置中的型号
            boolean filterSwitchAble = 1 == arConfig.optInt("switch", 0);
            if (!filterSwitchAble) {
                onFilterSwitchUpdate(filterSwitchAble);
                return;
            }
            JSONArray devices = arConfig.optJSONArray("device");
            if (devices != null && devices.length() > 0) {
                String brand = Build.BRAND;
                for (int i = 0; i < devices.length(); i++) {
                    // A non-string entry throws ClassCastException, which the outer catch
                    // swallows, so no update is applied at all.
                    String dev = (String) devices.opt(i);
                    if (dev == null || dev.trim().length() == 0) {
                        continue;
                    }
                    // The first entry whose text starts with the brand decides, case-sensitively;
                    // if no entry matches, the switch stays on.
                    if (dev.startsWith(brand)) {
                        // For "brandA,28": SDK 29 keeps it on, SDK 26 turns it off; a bare
                        // "brandA" yields 0 and turns it off.
                        int sdkVersion = getSdkVersion(dev);
                        // 匹配到的设备只有在给出有效版本且系统版本不低于它时才开启
                        if (sdkVersion <= 0 || Build.VERSION.SDK_INT < sdkVersion) {
                            filterSwitchAble = false;
                        }
                        break;
                    }
                }
            }

            onFilterSwitchUpdate(filterSwitchAble);

        } catch (Exception e) {
        }

    }

}
