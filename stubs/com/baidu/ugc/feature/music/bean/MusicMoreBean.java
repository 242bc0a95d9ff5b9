// Stand-in for the capture SDK's music row bean (com.baidu.ugc.feature.music.bean): the load-more row at the end of a music list.
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.holder.MusicStyle;

public class MusicMoreBean extends MusicBaseBean {
    public MusicMoreBean() {
        type = MusicStyle.MORE.value();
    }
}
