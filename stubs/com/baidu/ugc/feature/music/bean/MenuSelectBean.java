// Stand-in for the capture SDK's music row bean (com.baidu.ugc.feature.music.bean): the hot / my-music switch row.
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.holder.MusicStyle;

public class MenuSelectBean extends MusicBaseBean {
    public MenuSelectBean() {
        type = MusicStyle.SELECT.value();
    }
}
