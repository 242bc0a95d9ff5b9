// Stand-in for the danmaku engine's loader of comment barrages (com.baidu.searchbox.danmakulib.model): turns a barrage
// list answer into items timed at their second; empty texts are left out.
package com.baidu.searchbox.danmakulib.model;

import android.text.TextUtils;

import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

public class CommentDanmakuLoader {
    public List<BaseDanmaku> load(ReponseGetBarrageListModel model) {
        List<BaseDanmaku> out = new ArrayList<>();
        if (model == null || model.getData() == null || model.getData().getBarrageModelList() == null) {
            return out;
        }
        for (BarrageModel barrage : model.getData().getBarrageModelList()) {
            if (TextUtils.isEmpty(barrage.getContent())) {
                continue;
            }
            BaseDanmaku danmaku = new BaseDanmaku();
            danmaku.text = barrage.getContent();
            danmaku.danmakuId = barrage.getReplyId();
            danmaku.isSelf = barrage.isSelf();
            try {
                danmaku.time = Long.parseLong(barrage.getPlayat()) * 1000;
            } catch (NumberFormatException e) {
                danmaku.time = 0;
            }
            out.add(danmaku);
        }
        return out;
    }
}
