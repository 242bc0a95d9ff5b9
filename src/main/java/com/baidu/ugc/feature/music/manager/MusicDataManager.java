/*
 * Loads the recommended music feed page by page and exposes it as one flat list for a grid
 * adapter, along with song-list menu entries and fixed marker rows. Each request() creates an
 * inner Request that posts a page number and parses menu entries and songs from the response. It
 * appends the songs to mMusicList and reports to the EventListener with a code and the new page.
 * MusicTypeList reads the same fields live, so its size and index mapping change as responses
 * arrive. They also change when the static EXPANDED_STATUS flips, or when isShowMyMusic switches
 * the song section to the collected list held by MyMusicListRequester.
 */
package com.baidu.ugc.feature.music.manager;

import android.text.TextUtils;

import com.baidu.capture.CaptureRuntime;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.feature.music.bean.MenuDividedBean;
import com.baidu.ugc.feature.music.bean.MenuPackBean;
import com.baidu.ugc.feature.music.bean.MenuSelectBean;
import com.baidu.ugc.feature.music.bean.MusicCategoryBean;
import com.baidu.ugc.feature.music.bean.MusicMenuBean;
import com.baidu.ugc.feature.music.bean.MusicMoreBean;
import com.baidu.ugc.feature.music.net.EventListener;
import com.baidu.ugc.feature.music.net.MyMusicListRequester;
import com.baidu.ugc.utils.ListUtils;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MusicDataManager {
    /**
     * Static, so counts written by any response are seen by every instance; the response handler
     * sets both from the parsed menu lists.
     */
    public static int MUSIC_MENU_BASE_LENGTH = 8;
    public static int MUSIC_MENU_MORE_LENGTH = 14;
    private static int MUSIC_MENU_DIVIDE_LINE_SIZE = 1;
    private static int MUSIC_MENU_PACK_ARROW_SIZE = 1;
    private static int MUSIC_MORE_SIZE = 1;
    public static boolean EXPANDED_STATUS; //歌单是否展开
    private static String MUSIC_RECOMMEND_KEY = "musicRecommendList";
    private EventListener mListener;
    /**
     * Only the most recent Request; older ones are marked mDisable instead of being kept here.
     */
    private Request mLastRequest;
    /**
     * Menu entries shown while collapsed; after a response this is either the same list object as
     * mMusicMenuMoreList or a trimmed copy of it.
     */
    private ArrayList<MusicMenuBean> mMusicMenuBaseList = new ArrayList<>();
    private ArrayList<MusicMenuBean> mMusicMenuMoreList = new ArrayList<>();
    /**
     * Songs of all recommended pages loaded so far, in arrival order; emptied by request() and
     * refreshMyMusicList().
     */
    private ArrayList<MusicBaseBean> mMusicList = new ArrayList<>();
    /**
     * A live view over this manager's fields, not a copy.
     */
    private MusicTypeList mMusicTypeList = new MusicTypeList();
    /**
     * When true, loading state, paging and the song section of MusicTypeList come from
     * mMyMusicListRequester instead of mLastRequest.
     */
    private boolean isShowMyMusic = false;
    private MusicMoreBean mMusicMoreBean = new MusicMoreBean(); // 更多 歌单歌曲
    private MenuPackBean mMenuPackBean = new MenuPackBean();//收起
    private MenuDividedBean mMenuDividedBean = new MenuDividedBean(); //分割线
    private MenuSelectBean mMenuSelectBean = new MenuSelectBean(); //精选
    private MyMusicListRequester mMyMusicListRequester = new MyMusicListRequester(); //我的音乐


    public void requestMyMusic() {
    }

    /**
     * 设置收藏列表刷新等事件回调
     */
    public void setMyMusicEventListener(EventListener listener) {
        mMyMusicListRequester.setEventListener(listener);
    }


    /**
     * 设置刷新是否执行或无响应(true:刷新我的音乐,false:推荐列表)
     */
    public void isShowMyMusic(boolean location) {
        isShowMyMusic = location;
    }

    public MusicDataManager() {

    }

    public void deleteMusicDataByCollectStatus() {
        mMyMusicListRequester.deleteMusicDataByCollectStatus();
    }

    /**
     * Writes the static flag, so the change is seen by every MusicTypeList of every instance.
     */
    public void setExpandedStatus(boolean status) {
        EXPANDED_STATUS = status;
    }

    public boolean getExpandedStatus() {
        return EXPANDED_STATUS;
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    /**
     * Reads the loading flag of whichever source isShowMyMusic selects; a cleared or disabled
     * request counts as not loading.
     */
    public boolean isLoading() {
        if (isShowMyMusic) {
            return mMyMusicListRequester.mIsLoading;
        }
        if (mLastRequest == null || mLastRequest.mDisable) {
            return false;
        }
        return mLastRequest.mIsLoading;
    }

    /**
     * After this, isLoading, isCanLoadMore and loadMore treat the manager as having no request
     * until request() runs again.
     */
    public void clearRequest() {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
            mLastRequest = null;
        }
    }

    public void addMusic2MyMusic(MusicData musicData) {
        mMyMusicListRequester.addMusic2MyMusic(musicData);
    }

    /**
     * Returns early only when both arguments are empty. Otherwise it sets collectStatus on the
     * first MusicData in mMusicList whose id equals id. Entries that are not MusicData or have no
     * id are skipped, and the collected list in mMyMusicListRequester is not touched.
     */
    public void changeCollectStatusById(String id, String collectStatus) {

        if (ListUtils.isEmpty(mMusicList)) {
            return;
        }
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(collectStatus)) {
            return;
        }

        for (MusicBaseBean item : mMusicList) {
            if (!(item instanceof MusicData)) {
                continue;
            }
            MusicData musicData = (MusicData) item;
            if (TextUtils.isEmpty(musicData.id)) {
                continue;
            }
            if (musicData.id.equals(id)) {
                musicData.collectStatus = collectStatus;
                break;
            }
        }
    }

    public boolean isCanLoadMore() {
        if (isShowMyMusic) {
            return mMyMusicListRequester.mIsCanLoadMore;
        }

        if (mLastRequest == null || mLastRequest.mDisable) {
            return false;
        }
        return mLastRequest.mIsCanLoadMore;
    }

    /**
     * A null and an empty collected list both count as empty.
     */
    public boolean myMusicListIsEmpty() {
        if(mMyMusicListRequester.getMyMusicList()==null){
            return true;
        }
        if(mMyMusicListRequester.getMyMusicList().isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Fetches the next page on the existing Request, which keeps its own page number; nothing
     * happens in my-music mode or before request() has run.
     */
    public void loadMore() {
        if (isShowMyMusic) {
            return;
        }

        if (mLastRequest == null || mLastRequest.mDisable) {
            return;
        }
        mLastRequest.request();
    }

    /**
     * Restarts the current Request from page 1 with an empty song list; it needs request() to have
     * run first.
     */
    public void refreshMusicList() {
        mLastRequest.refreshMyMusicList();
    }

    public void request() {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }
        // The old request is disabled, so its pending response adds no items. mMusicList is
        // cleared here, so the new request starts from an empty list.
        mMusicList.clear();
        // A fresh Request starts at page 1 with mIsCanLoadMore true.
        mLastRequest = new Request();
        mLastRequest.request();
    }

    public List<MusicBaseBean> getMusicTypeList() {
        return mMusicTypeList;
    }

    /**
     * One paging session against the music list endpoint. mPn is the next page to ask for, and
     * mDisable marks a session replaced by request() or clearRequest(). The response handler
     * checks it before adding items.
     */
    public class Request {
        private boolean mDisable;
        private boolean mIsLoading;
        private boolean mIsCanLoadMore = true;
        private int mPn = 1;

        private void request() {
            mIsLoading = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("pn", String.valueOf(mPn));
            // Without a capture constant the URL is empty and the post is still submitted.
            String url = CaptureRuntime.getCaptureConstant() != null ? CaptureRuntime.getCaptureConstant().getApiBase("v1", "/music/list") : "";
            if (mListener != null) {
                // The boolean tells the listener whether this is the first page.
                mListener.onRequestBefore(mPn == 1);
            }
            HttpPool.getInstance().submitPost(UgcSdk.getInstance().getContext(), url, HttpPool.makePostParams(params), new HttpCallback() {
                @Override
                public void onFailed(String error) {
                    // A failure leaves mPn unchanged, so loadMore retries the same page. Code 1 is
                    // reported only when neither menus nor songs have been loaded.
                    mIsLoading = false;
                    if (mListener != null) {

                        if (mMusicMenuBaseList.size() == 0 && mMusicList.size() == 0) {
                            mListener.onResponse(1, null);
                        }
                    }
                }

                @Override
                public void onload(JSONObject json) {
                    mIsLoading = false;
                    // A replaced session or an empty body ends paging. It sends code 2 when
                    // nothing is loaded yet, or code 3 with a null page otherwise.
                    if (mDisable || json == null) {
                        mIsCanLoadMore = false;
                        if (mListener != null) {
                            if (mMusicMenuBaseList.size() == 0 && mMusicList.size() == 0) {
                                mListener.onResponse(2, null);
                            } else {
                                mListener.onResponse(3, null);
                            }
                        }
                        return;
                    }

                    String errno = json.optString("errno");
                    // Any errno other than "0" ends paging; here code 2 is sent when either list
                    // is empty, not only when both are.
                    if (!errno.equals("0")) {
                        if (mListener != null) {
                            if (mMusicMenuBaseList.size() == 0 || mMusicList.size() == 0) {
                                mListener.onResponse(2, null);
                            } else {
                                mListener.onResponse(3, null);
                            }
                        }
                        mIsCanLoadMore = false;
                        return;
                    }

                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // Menu entries replace the previous ones only when the response carries at
                        // least one; an empty parse keeps the old menus and lengths.
                        ArrayList<MusicMenuBean> menuBean = MusicMenuBean.parseArray(data);
                        if (menuBean.size() > 0) {
                            //传递过来的原始数据集合
                            mMusicMenuMoreList = menuBean;
                            //截取菜单前七项
                            mMusicMenuBaseList.clear();
                            // With more than eight menu entries, the base list keeps the first
                            // seven entries and adds an empty MusicMenuBean as its last slot.
                            // Example: 12 entries give entries 0..6 plus the blank one, so BASE
                            // becomes 8 and MORE becomes 12.
                            if (mMusicMenuMoreList.size() > 8) {
                                for (int i = 0; i < 7; i++) {
                                    mMusicMenuBaseList.add(mMusicMenuMoreList.get(i));
                                }
                                mMusicMenuBaseList.add(new MusicMenuBean());
                            } else {
                                // With eight or fewer entries both fields point at the same list,
                                // so the BASE and MORE lengths come out equal.
                                mMusicMenuBaseList = mMusicMenuMoreList;
                            }
                            MUSIC_MENU_MORE_LENGTH = mMusicMenuMoreList.size();
                            MUSIC_MENU_BASE_LENGTH = mMusicMenuBaseList.size();
                        }

                        MusicCategoryBean musicBean = MusicCategoryBean.parseNetArray(data);
                        ArrayList<MusicBaseBean> list = musicBean.list;
                        if (list.size() > 0) {
                            // The page counter advances only when songs came back; e.g. after page
                            // 1 returns 20 songs, mPn becomes 2 and the next loadMore asks for
                            // page 2.
                            mPn++;
                            mMusicList.addAll(list);
                        } else {
                            mIsCanLoadMore = false;
                        }
                        // The server's hasMore flag, with non-zero meaning more, sets the final
                        // value whichever branch ran above.
                        mIsCanLoadMore = data.optInt("hasMore", 0) != 0;
                        if (mListener != null) {
                            // Code 3 carries only this page's songs, not the accumulated
                            // mMusicList.
                            if (mMusicMenuBaseList.size() == 0 || mMusicList.size() == 0) {
                                mListener.onResponse(2, null);
                            } else {
                                mListener.onResponse(3, list);
                            }
                        }

                    } else {
                        // A response without a data object ends paging.
                        mIsCanLoadMore = false;
                        if (mListener != null) {
                            if (mMusicMenuBaseList.size() == 0 && mMusicList.size() == 0) {
                                mListener.onResponse(2, null);
                            } else {
                                mListener.onResponse(3, null);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Resets to page 1 and clears songs, then posts again on this same session. If this
         * session was disabled, its response adds nothing.
         */
        public void refreshMyMusicList() {
            mPn = 1;
            mMusicList.clear();
            request();
        }

    }

    /**
     * A read-only list computed on every call from the manager's fields. It is laid out as menu
     * entries, then marker rows, then songs, then one trailing MusicMoreBean. Nothing is cached,
     * so callers must re-read size() after any response or state change.
     */
    public class MusicTypeList extends AbstractList<MusicBaseBean> {
        private MusicTypeList() {
        }

        @Override
        public int size() {
            // Until songs and both menu lists are present the list is empty, even in my-music mode
            // where the collected songs are shown instead.
            if (mMusicList.size() == 0 || mMusicMenuBaseList.size() == 0 || mMusicMenuMoreList.size() == 0) {
                return 0;
            }
            //列表空间id总长度
            int listLength = 0;
            // Example in recommend mode with 20 songs: collapsed with 8 menu entries gives 8 + 20
            // + 1 more row + 2 marker rows = 31. Expanded with 12 menu entries adds the pack row,
            // giving 12 + 20 + 1 + 2 + 1 = 36.
            if (isShowMyMusic) {
                if (EXPANDED_STATUS) {
                    listLength = MUSIC_MENU_MORE_LENGTH
                            + mMyMusicListRequester.getMyMusicList().size()
                            + MUSIC_MORE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE
                            + MUSIC_MENU_PACK_ARROW_SIZE;
                } else {
                    listLength = MUSIC_MENU_BASE_LENGTH
                            + mMyMusicListRequester.getMyMusicList().size()
                            + MUSIC_MORE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE;
                }
            } else {
                if (EXPANDED_STATUS) {
                    listLength = MUSIC_MENU_MORE_LENGTH
                            + mMusicList.size()
                            + MUSIC_MORE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE
                            + MUSIC_MENU_PACK_ARROW_SIZE;
                } else {
                    listLength = MUSIC_MENU_BASE_LENGTH
                            + mMusicList.size()
                            + MUSIC_MORE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE
                            + MUSIC_MENU_DIVIDE_LINE_SIZE;
                }
            }
            return listLength;
        }

        @Override
        public MusicBaseBean get(int index) {

            // On an empty list a placeholder with span size 0 is returned for any index instead of
            // throwing.
            if (size() == 0) {

                return new MusicBaseBean() {
                    @Override
                    public int getSpanSize() {
                        return 0;
                    }
                };
            }
            // Menu entries take indices 0 to listMenuLength - 1, read from the list that matches
            // EXPANDED_STATUS.
            int listMenuLength = EXPANDED_STATUS ? MUSIC_MENU_MORE_LENGTH : MUSIC_MENU_BASE_LENGTH;//歌单菜单项数

            if (index < listMenuLength) {

                return EXPANDED_STATUS ? mMusicMenuMoreList.get(index) : mMusicMenuBaseList.get(index);

            } else {
                // Expanded layout is the pack row, divider and select row, then songs from
                // listMenuLength + 3. With 12 menu entries and 20 songs, index 12 is pack and 14
                // is select. Indices 15 to 34 map to songs 0 to 19, and 35 falls through to the
                // more row.
                if (EXPANDED_STATUS) {
                    if (isShowMyMusic) {
                        if (index == listMenuLength) {//收起
                            return mMenuPackBean;
                        }
                        if (index == listMenuLength + 1) {//分割线
                            return mMenuDividedBean;
                        }
                        if (index == listMenuLength + 2) {//我的音乐
                            return mMenuSelectBean;
                        }
                        if (index < mMyMusicListRequester.getMyMusicList().size() + listMenuLength + 3) {
                            return mMyMusicListRequester.getMyMusicList().get(index - listMenuLength - 3);
                        }

                    } else {
                        if (index == listMenuLength) {//收起
                            return mMenuPackBean;
                        }
                        if (index == listMenuLength + 1) {//分割线
                            return mMenuDividedBean;
                        }
                        if (index == listMenuLength + 2) {//发现歌曲
                            return mMenuSelectBean;
                        }
                        if (index < mMusicList.size() + listMenuLength + 3) {
                            return mMusicList.get(index - listMenuLength - 3);
                        }
                    }
                } else {
                    // Collapsed layout has no pack row, so songs begin at listMenuLength + 2. With
                    // 8 menu entries and 20 songs, index 8 is the divider and 9 is select. Indices
                    // 10 to 29 map to songs 0 to 19, and 30 reaches the more row.
                    if (index == listMenuLength) {//分割线
                        return mMenuDividedBean;
                    }
                    if (index == listMenuLength + 1) {//我的音乐
                        return mMenuSelectBean;
                    }

                    if (isShowMyMusic) {

                        if (index <= listMenuLength + 1 + mMyMusicListRequester.getMyMusicList().size()) {
                            return mMyMusicListRequester.getMyMusicList().get(index - listMenuLength - 2);
                        }

                    } else {

                        if (index <= listMenuLength + 1 + mMusicList.size()) {

                            return mMusicList.get(index - listMenuLength - 2);
                        }
                    }
                }
                // Any index past the songs, including ones beyond size(), returns the shared
                // MusicMoreBean.
                return mMusicMoreBean;
            }

        }
    }
}
