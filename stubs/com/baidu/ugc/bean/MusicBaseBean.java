// Stand-in for the capture SDK's music list beans (com.baidu.ugc.bean): a row of the music page's
// 4-column grid; a row takes the whole width unless the bean says otherwise.
package com.baidu.ugc.bean;

import java.io.Serializable;

public abstract class MusicBaseBean implements Serializable {
    public int type;

    public int getType() {
        return type;
    }

    public int getSpanSize() {
        return 4;
    }
}
