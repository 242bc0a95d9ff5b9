// Stand-in for the capture SDK's music row bean (com.baidu.ugc.feature.music.bean): the row that folds the expanded menu.
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.holder.MusicStyle;

public class MenuPackBean extends MusicBaseBean {
    public MenuPackBean() {
        type = MusicStyle.PACK.value();
    }
}
