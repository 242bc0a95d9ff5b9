/*
 * Maps a kernel name to a new video kernel instance, so every call builds a fresh kernel.
 */
package com.baidu.searchbox.player.kernel;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;

public class KernelPlayerFactory {

    @NonNull
    public static AbsVideoKernel create(@NonNull String kernelName) {
        AbsVideoKernel videoKernel;
        // kernelName must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (kernelName) {
            case "TextureVideoKernel":
                // Only the texture kernel is given a view at construction, built here from the app
                // context.
                videoKernel = new TextureVideoKernel(new StretchTextureView(AppRuntime.getAppContext()));
                break;
            case "NormalVideoKernel":
                videoKernel = new NormalVideoKernel();
                break;
            case "SurfaceVideoKernel":
                videoKernel = new SurfaceVideoKernel();
                break;
            case "CyberVideoKernel":
                videoKernel = new CyberVideoKernel();
                break;
            // Unknown names, including differently cased ones, fall back to NormalVideoKernel, so
            // create never returns null.
            default:
                videoKernel = new NormalVideoKernel();
                break;
        }
        return videoKernel;
    }

}
