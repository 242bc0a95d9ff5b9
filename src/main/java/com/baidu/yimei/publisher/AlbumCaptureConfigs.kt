/*
 * Carries the album selection page's default options between Android components. It flattens three
 * fields into a Parcel and rebuilds them in the same order, so both sides must stay in step.
 */
package com.baidu.yimei.publisher

import android.os.Parcel
import android.os.Parcelable

/**
 * 定义相册选择页面的默认配置信息
 */
data class AlbumCaptureConfigs (
    var isSupportRateSwitch: Boolean = true, //是否支持切换比例
    var defaultRate: String = "rate_1_1", //默认的比例，rate_1_1表示1:1
    var needConfirmAfterCapture: Boolean = true //是否需要确认
    ) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null rate string falls back
     * to rate_1_1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "rate_1_1",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (isSupportRateSwitch) 1 else 0)
        parcel.writeString(defaultRate)
        parcel.writeByte(if (needConfirmAfterCapture) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlbumCaptureConfigs> {
        override fun createFromParcel(parcel: Parcel): AlbumCaptureConfigs {
            return AlbumCaptureConfigs(parcel)
        }

        override fun newArray(size: Int): Array<AlbumCaptureConfigs?> {
            return arrayOfNulls(size)
        }
    }


}
