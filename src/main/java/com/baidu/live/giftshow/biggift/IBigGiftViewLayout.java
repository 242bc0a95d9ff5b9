package com.baidu.live.giftshow.biggift;

import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.livegift.data.AlaShowGiftData;

/** A full-screen gift effect in the gift container (the container tells big from small views by it). */
public interface IBigGiftViewLayout {
    interface OnBigGiftEndListener {
        void onBigGiftEnd(IBigGiftViewLayout layout);
    }

    void setData(AlaShowGiftData giftData, AlaDynamicGiftAndNativeData resource);

    void setOnBigGiftEndListener(OnBigGiftEndListener listener);

    void startAnim();

    void stopAnim();
}
