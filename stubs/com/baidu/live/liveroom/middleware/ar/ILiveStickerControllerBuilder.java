// Stand-in for the Ala live SDK's AR sticker factory (AR is a device here) (com.baidu.live.liveroom.middleware.ar.ILiveStickerControllerBuilder).
package com.baidu.live.liveroom.middleware.ar;

public interface ILiveStickerControllerBuilder {
}
