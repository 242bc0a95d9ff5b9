// Stand-in for the hao123 framework's text-size part (com.baidu.hao123.framework.manager.changetextsize,
// absent): the rows of sp sizes a view picks from, one column per setting (small, normal, big, large).
package com.baidu.hao123.framework.manager.changetextsize;

public final class TextSizeConfig {
    private TextSizeConfig() {
    }

    public static final int[][] STATIC_TEXTSIZE = {
            {12, 14, 16, 18},
            {14, 16, 18, 20},
            {16, 18, 20, 22},
    };
}
