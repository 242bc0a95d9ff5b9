package com.baidu.ugc.utils;

import android.content.Context;

/** Screen facts the file helpers need. */
public class BdUtilHelper {
    public static float getEquipmentDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
