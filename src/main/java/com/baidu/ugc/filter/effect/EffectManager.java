/*
 * Wraps the faceunity native library to set up its certificate and query its state.
 * checkCertificate loads an auth package from the "v3.mp3" resource stream and certificate data
 * from UgcSdk, passes both to fuSetup, and returns the library's system error code.
 * checkCertificateValid then sorts that code into valid or invalid. The tab passed to the
 * two-argument overload is kept in static state and attached to failure reports. The remaining
 * methods forward straight to single faceunity calls.
 */
package com.baidu.ugc.filter.effect;

import android.content.Context;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.utils.FileUtils;
import com.faceunity.wrapper.faceunity;

import java.io.InputStream;

/**
 * @Breif 美颜、ai特效
 */
public class EffectManager {

    /**
     * Each flag is a distinct bit (1, 2 and 32), so they can be combined with bitwise OR.
     */
    public static final int FLAG_EXTERNAL_OES_TEXTURE = 1;
    public static final int FLAG_ENABLE_READBACK = 1 << 1;
    public final static int FLAG_FLIP_X = 1 << 5;


    public static final int NAMA_ERROR_BAD_AUTH_PACKAGE = 19;
    public static final int NAMA_ERROR_CERTIFICATE_EXPIRED = 20;
    public static final int NAMA_ERROR_INVALID_CERTIFICATE = 21;

    private static String sPreTab = "";

    public static int checkCertificate(Context context, String tab) {
        // Because sPreTab is static and only this overload writes it, later calls to the
        // one-argument overload still report the last tab set here.
        sPreTab = tab;
        return checkCertificate(context);
    }

    public static int checkCertificate(Context context) {
        System.currentTimeMillis();
        InputStream inputStream = UgcSdk.getInstance().getIPoxy().getResInputStream("v3.mp3");
        byte[] FACEUNITY_AUTH_PACKAGE = FileUtils.loadDataFromStream(inputStream);
        System.currentTimeMillis();

        byte[] SDK_PRIVATE_KEY_DATA = UgcSdk.getInstance().getSDKCertificateData();

        // When the certificate data is null, fuSetup is skipped and the method still returns
        // whatever fuGetSystemError reports.
        if (SDK_PRIVATE_KEY_DATA != null) {
            try {
                faceunity.fuSetup(FACEUNITY_AUTH_PACKAGE, null, SDK_PRIVATE_KEY_DATA);
            } catch (Throwable t) {
                // Catching Throwable covers Errors as well as Exceptions thrown by the native
                // call; the method then returns 2 without reading the library's error code.
                t.printStackTrace();
                if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                    UgcSdk.getInstance().getUgcSdkReportCallback().doReport(24, null, null, sPreTab, null,
                            null, "fu_so_error", String.valueOf(100007), "arType: "+ArSettings.getArBrandType()+", fuSetup "+t.getMessage(), null, null);
                }
                return 2;
            }
        }

        return faceunity.fuGetSystemError();
    }

    /**
     * Only codes 19, 20 and 21 count as invalid; any other code, including 2 from a failed setup,
     * yields true.
     */
    public static boolean checkCertificateValid(int errorCode) {
        switch (errorCode) {
            case NAMA_ERROR_BAD_AUTH_PACKAGE:
            case NAMA_ERROR_CERTIFICATE_EXPIRED:
            case NAMA_ERROR_INVALID_CERTIFICATE:
                return false;
            default:
                return true;
        }
    }

    private static final String TAG = "EffectManagerTag";

    public static void debugError2String(int errorCode) {
    }

    public static int getSystemError() {
        return faceunity.fuGetSystemError();
    }

    public static void effectStop() {
        faceunity.fuOnDeviceLost();
    }

    public static void onCameraChange() {
        faceunity.fuOnCameraChange();
    }

    public static String getEffectVersion(){
        return faceunity.fuGetVersion();
    }
}
