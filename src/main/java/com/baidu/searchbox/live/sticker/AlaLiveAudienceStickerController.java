/*
 * Keeps the current sticker list and draws it into an attached container. setStickerData merges
 * incoming stickers by id into mStickerList. When anything changed, or force is set, it clears the
 * container and calls addStickerView for each entry. addStickerView loads the sticker image
 * asynchronously, and the callback adds the view once the bitmap arrives. attach must come before
 * the other calls, and detach empties both the list and the container.
 */
package com.baidu.searchbox.live.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.baidu.live.ui.imageview.drawer.BdImage;
import com.baidu.live.ui.imageview.resourceloader.BdResourceCallback;
import com.baidu.live.ui.imageview.resourceloader.BdResourceLoader;
import com.baidu.searchbox.live.data.pojo.LiveStickerInfo;
import com.baidu.searchbox.live.sticker.view.AudienceStickerContainerView;

import java.util.Iterator;
import java.util.List;

/**
 * 贴片广告数据和view的管理
 */
public class AlaLiveAudienceStickerController {

    private Context mTbPageContext;
    private AudienceStickerContainerView mStickerContainerView;
    /**
     * Public, so callers share it; setStickerData updates its entries in place through copy.
     */
    public List<LiveStickerInfo> mStickerList;

    public AlaLiveAudienceStickerController(Context context) {
        mTbPageContext = context;
    }

    public void addStickerView(final LiveStickerInfo stickerInfo){
        if(stickerInfo == null || TextUtils.isEmpty(stickerInfo.link)){
            return;
        }
        final String url = stickerInfo.link;
        // The callback compares the key it reports with url before using the image, so a result
        // for another address is dropped, and an image without a raw bitmap is ignored. The
        // container field is read when the load completes, so it must be attached by then.
        BdResourceLoader.getInstance().loadResource(url, 10, new BdResourceCallback<BdImage>() {
            @Override
            public void onLoaded(BdImage bdImage, String s, int i) {
                super.onLoaded(bdImage, s, i);
                if(bdImage == null || bdImage.getRawBitmap() == null){
                    return ;
                }
                if(s != null && s.equals(url)){
                    stickerInfo.bitmap = bdImage.getRawBitmap();
                    mStickerContainerView.addStickerView(stickerInfo);
                }
            }
        }, null);
    }

    public void attach(AudienceStickerContainerView frameLayout){
        mStickerContainerView = frameLayout;
    }

    public void detach(){
        if(mStickerList != null){
            mStickerList.clear();
        }
        if(mStickerContainerView != null){
            mStickerContainerView.removeAllViews();
        }
    }


    /**
     * Removes every entry whose id matches, then rebuilds all views from what remains. It expects
     * setStickerData to have set mStickerList first, since the list is iterated before any null
     * check.
     */
    public void removeStickerData(int id){
        Iterator<LiveStickerInfo> iterator = mStickerList.iterator();
        while(iterator.hasNext()){
            if(iterator.next().id == id){
                iterator.remove();
            }
        }
        mStickerContainerView.removeAllViews();
        if (mStickerList != null && mStickerList.size() > 0) {
            for (LiveStickerInfo liveStickerInfo : mStickerList) {
                addStickerView(liveStickerInfo);
            }
        }
    }
    public void setStickerData(List<LiveStickerInfo> newList, boolean force){
        if(mStickerContainerView == null){
            return;
        }
        // Data is ignored until the container has a nonzero width and height, because the
        // container positions sticker views from its current size.
        if(!(mStickerContainerView.getWidth() <= 0 || mStickerContainerView.getHeight() <= 0)){
            boolean isNeedRefresh = false;
            if(mStickerList != null && newList != null){
                int count = newList.size();
                for(int i = 0; i < count; i++){
                    LiveStickerInfo newSticker = newList.get(i);
                    boolean find = false;
                    // With an existing list, each new sticker either overwrites the old entry with
                    // the same id through copy or is appended. Every pass of the inner loop sets
                    // isNeedRefresh, so a non-empty old list with any new entries always leads to
                    // a rebuild.
                    for(LiveStickerInfo oldSticker : mStickerList){
                        isNeedRefresh = true;
                        if(oldSticker.id == newSticker.id){
                            find = true;
                            oldSticker.copy(newSticker);
                            break;
                        }
                    }
                    if(!find){
                        mStickerList.add(newSticker);
                        isNeedRefresh = true;
                    }
                }
            }else if(mStickerList != null && newList == null){
                mStickerList = newList;
                isNeedRefresh = true;
            }else if(mStickerList == null && newList != null){
                mStickerList = newList;
                isNeedRefresh = true;
            }
            if(isNeedRefresh || force){
                // Rebuilds from scratch: all views are cleared and re-added, and each waits for
                // its own image load before it appears.
                mStickerContainerView.removeAllViews();
                if(mStickerList != null && mStickerList.size() > 0){
                    for(LiveStickerInfo liveStickerInfo : mStickerList){
                        addStickerView(liveStickerInfo);
                    }
                }
            }
        }
    }
}
