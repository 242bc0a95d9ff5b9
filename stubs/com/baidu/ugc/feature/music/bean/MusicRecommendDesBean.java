// Stand-in for the capture SDK's music row bean (com.baidu.ugc.feature.music.bean): the note above recommended songs when a search found nothing exact.
package com.baidu.ugc.feature.music.bean;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.holder.MusicStyle;

public class MusicRecommendDesBean extends MusicBaseBean {
    public MusicRecommendDesBean() {
        type = MusicStyle.DESCRIBE.value();
    }
}
