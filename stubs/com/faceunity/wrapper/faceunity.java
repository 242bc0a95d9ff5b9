// Stand-in for the FaceUnity Nama engine wrapper (com.faceunity.wrapper.faceunity): a plain
// stand-in with no face tracking or beauty rendering. Items are handles to their parameter sets;
// rendering hands the input texture back unchanged; no face is ever tracked. The engine's licence
// check stays in force: this stand-in verifies no certificate, so setup never authenticates and the
// system error reports the certificate as bad (19, no auth package) or invalid (21).
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {
    private static final int NAMA_ERROR_BAD_AUTH_PACKAGE = 19;
    private static final int NAMA_ERROR_INVALID_CERTIFICATE = 21;

    private static int sSystemError = NAMA_ERROR_INVALID_CERTIFICATE;
    private static int sNextItem = 1;
    private static int sMaxFaces = 1;
    private static final Map<Integer, Map<String, Object>> sItems = new HashMap<>();

    private faceunity() {
    }

    public static synchronized int fuSetup(byte[] authPackage, byte[] unused, byte[] certificate) {
        sSystemError = authPackage == null || authPackage.length == 0
                ? NAMA_ERROR_BAD_AUTH_PACKAGE : NAMA_ERROR_INVALID_CERTIFICATE;
        return 0;
    }

    public static synchronized int fuGetSystemError() {
        return sSystemError;
    }

    public static String fuGetVersion() {
        return "stand-in";
    }

    /** A handle for the item's parameters; 0 (no item) for empty data. */
    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int item = sNextItem++;
        sItems.put(item, new HashMap<String, Object>());
        return item;
    }

    public static synchronized void fuDestroyItem(int item) {
        sItems.remove(item);
    }

    /** 1 when the item exists and took the value, else 0. */
    public static synchronized int fuItemSetParam(int item, String name, double value) {
        Map<String, Object> params = sItems.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    public static synchronized int fuItemSetParam(int item, String name, String value) {
        Map<String, Object> params = sItems.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    /** No faces are tracked. */
    public static int fuIsTracking() {
        return 0;
    }

    /** Sets the most faces to track; returns the previous setting. */
    public static synchronized int fuSetMaxFaces(int maxFaces) {
        int old = sMaxFaces;
        sMaxFaces = maxFaces;
        return old;
    }

    /** With no face tracked, no face data is written; returns 0. */
    public static int fuGetFaceInfo(int faceId, String name, float[] ret) {
        return 0;
    }

    /** Renders nothing: the input texture is the output. */
    public static int fuDualInputToTexture(byte[] img, int texIn, int flags, int w, int h, int frameId, int[] items) {
        return texIn;
    }

    /** Renders nothing: the input texture is the output. */
    public static int fuBeautifyImage(int texIn, int flags, int w, int h, int frameId, int[] items) {
        return texIn;
    }

    public static void fuOnCameraChange() {
    }

    /** The GL context is gone: every item is released. */
    public static synchronized void fuOnDeviceLost() {
        sItems.clear();
    }
}
