package com.baidu.ugc.localfile.albummanager;

import com.baidu.ugc.localfile.entity.LocalAlbumInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures picked in the local album, kept per album title (in the order the titles were
 * first filled) so that the album screens and the preview share them.
 */
public class AlbumDataManager {

    /** Told on the detector thread when the face check of a day's pictures is done. */
    public interface OnLoadResultListener {
        void faceDetectSuccess(String date);
    }

    /** How many albums the menu lists (for the load-time report). */
    public static int total;

    private static AlbumDataManager sInstance;

    private final Map<String, ArrayList<LocalAlbumInfo>> mSelected = new LinkedHashMap<>();

    public static synchronized AlbumDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumDataManager();
        }
        return sInstance;
    }

    public synchronized void setSelectedList(String title, ArrayList<? extends LocalAlbumInfo> list) {
        if (list == null) {
            mSelected.remove(title);
        } else {
            mSelected.put(title, new ArrayList<LocalAlbumInfo>(list));
        }
        total = mSelected.size();
    }

    public synchronized ArrayList<LocalAlbumInfo> getSelectedList(String title) {
        return mSelected.get(title);
    }

    public synchronized List<String> getAlbumTypeList() {
        return new ArrayList<>(mSelected.keySet());
    }

    /** The pictures of the album with that title (empty when it has none). */
    public synchronized List<LocalAlbumInfo> getDetailAlbum(String title) {
        ArrayList<LocalAlbumInfo> list = mSelected.get(title);
        return list == null ? new ArrayList<LocalAlbumInfo>() : list;
    }

    /** Sends a request to the url and gives back its answer code (the body is not read). */
    public static int openConnection(URL url, int timeoutMs, boolean useCaches, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(useCaches);
            conn.setRequestMethod(method);
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }
}
