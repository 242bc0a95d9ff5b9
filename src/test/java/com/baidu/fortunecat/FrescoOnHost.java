package com.baidu.fortunecat;

import android.content.Context;

import com.baidu.fortunecat.core.net.FCOkHttpNetworkFetcher;
import com.baidu.fortunecat.core.net.NetImgUtils;
import com.baidu.fortunecat.core.net.interceptor.NetImageViewInterceptor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

/**
 * Fresco on the test JVM. The app's own setup (NetImgUtils) keeps its byte buffers in native memory
 * chunks, whose library (libimagepipeline) the JVM cannot load, so no picture ever decodes. This sets
 * the pipeline up again as NetImgUtils does (its network fetcher and interceptor, downsampling), with
 * Java byte buffers in their place. A test class that calls it runs in Robolectric's native graphics
 * mode (`@GraphicsMode(NATIVE)`): Fresco decodes into pooled bitmaps, which only that BitmapFactory fills.
 * Call it after the app has started and before a screen loads its first picture.
 */
public final class FrescoOnHost {

    private FrescoOnHost() {
    }

    public static void useJavaBuffers() {
        NetImgUtils.Companion.getMInstance();
        Context context = RuntimeEnvironment.getApplication();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetImageViewInterceptor()).build();
        Fresco.shutDown();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new FCOkHttpNetworkFetcher(client))
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER) // resized JPEGs: the native one is libnative-imagetranscoder
                .build());
    }
}
