/*
 * Returns true when a list reference is null or holds no elements.
 */
package com.baidu.fortunecat.utils;

import java.util.List;

public class ArrayUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
