// Stand-in for the capture SDK's "my music" list (com.baidu.ugc.feature.music.net): the music the
// user collected in this run, newest first; un-collected rows are dropped on request.
package com.baidu.ugc.feature.music.net;

import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;

import java.util.ArrayList;
import java.util.Iterator;

public class MyMusicListRequester {
    public boolean mIsLoading;
    public boolean mIsCanLoadMore;
    private final ArrayList<MusicData> mMyMusicList = new ArrayList<>();
    private EventListener mListener;

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public ArrayList<MusicData> getMyMusicList() {
        return mMyMusicList;
    }

    public void addMusic2MyMusic(MusicData musicData) {
        if (musicData == null) {
            return;
        }
        for (MusicData d : mMyMusicList) {
            if (d.id != null && d.id.equals(musicData.id)) {
                return;
            }
        }
        mMyMusicList.add(0, musicData);
        notifyList();
    }

    /** Drops the rows that are no longer collected (status other than "1"). */
    public void deleteMusicDataByCollectStatus() {
        Iterator<MusicData> it = mMyMusicList.iterator();
        while (it.hasNext()) {
            if (!"1".equals(it.next().collectStatus)) {
                it.remove();
            }
        }
        notifyList();
    }

    private void notifyList() {
        if (mListener != null) {
            mListener.onResponse(mMyMusicList.isEmpty() ? 2 : 3, new ArrayList<MusicBaseBean>(mMyMusicList));
        }
    }
}
