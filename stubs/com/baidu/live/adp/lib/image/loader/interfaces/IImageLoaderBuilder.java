// Stand-in for the Ala live SDK's image loader factory, handed in by the host (com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderBuilder).
package com.baidu.live.adp.lib.image.loader.interfaces;

public interface IImageLoaderBuilder {
    IImageLoader build();
}
