/*
 * Loads images into ImageViews with Glide. Cover loads use center-crop options and avatar loads
 * use circle-crop options, and both sets of options are built lazily and kept in static fields.
 * The string-URL loaders that take a nullable context fall back to the application context when it
 * is null. They also skip the load when called on the main thread with an Activity that is
 * finishing or destroyed.
 */
package com.baidu.ugc.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.ugc.Application;
import com.baidu.ugc.R;
import com.baidu.ugc.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;

public class GlideUtils {

    /**
     * Both loadImageCircle overloads share this field, and whichever overload runs first builds
     * it.
     */
    private static RequestOptions circleOptions;
    private static RequestOptions squareOptions;
    /**
     * Records which theme squareOptions was built for, so a call with the other flag rebuilds it.
     * Alternating themes therefore rebuilds the options on every call.
     */
    private static boolean squareOptionsDark;

    /**
     * 加载长方形的图片, 封面场景加载
     * @param context
     * @param url
     * @param imageView
     * @param showDarkTheme
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView, boolean showDarkTheme) {
        // Built on the first call and reused by later calls until the theme flag changes.
        if (squareOptions == null || squareOptionsDark != showDarkTheme) {
            // The placeholder and the error image are the same drawable, and the dark variant is
            // used when showDarkTheme is true.
            int holderImg = R.drawable.img_common_placeholder;
            if (showDarkTheme) {
                holderImg = R.drawable.img_common_placeholder_dark;
            }
            squareOptionsDark = showDarkTheme;
            squareOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(holderImg)
                    .error(holderImg);
        }
        final Context finalContext;
        // A null context is replaced by Application.get(), which ties the request to the
        // application instead of a screen.
        if (context == null) {
            finalContext = Application.get();
        } else {
            // The finishing/destroyed check only runs on the main thread with an Activity context;
            // on other threads, or with any other context, the request goes straight to Glide.
            if (Util.isOnMainThread() && !(context instanceof Application) && context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isFinishing() || assertDestroyed(activity)) {
                    return;
                }
            }
            finalContext = context;
        }
        Glide.with(finalContext)
                .load(url)
                .apply(squareOptions)
                .into(imageView);
    }

    /**
     * 加载圆形头像
     * @param context  context,如果加载过程中activity已不存在,Glide会抛出异常,故host的context需要传入application
     * @param url  url
     * @param width 未使用
     * @param height 未使用
     * @param ivAvatar
     */
    public static void loadImageCircle(Context context, String url,int width,int height, ImageView ivAvatar) {

        // This overload returns early when CommonUtils reports the context unavailable, rather
        // than substituting the application context.
        if(!CommonUtils.isContextAvailable(context)){
            return;
        }
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.img_common_placeholder_circle)
                    .error(R.drawable.img_common_placeholder_circle);
        }
        Glide.with(context).load(url)
                .apply(circleOptions)
                .into(ivAvatar);
    }

    /**
     * 加载圆形头像
     * @param context  context,如果加载过程中activity已不存在,Glide会抛出异常,故host的context需要传入application
     * @param res   drawable资源id
     * @param width 未使用
     * @param height 未使用
     * @param ivAvatar
     */
    public static void loadImageCircle(Context context, int res,int width,int height, ImageView ivAvatar) {

        // The resource-id overload performs no context check and passes the context directly to
        // Glide.
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.img_common_placeholder_circle)
                    .error(R.drawable.img_common_placeholder_circle);
        }
        Glide.with(context).load(res)
                .apply(circleOptions)
                .into(ivAvatar);
    }

    /**
     * The caller's options are applied as given; no cached options or placeholder from this class
     * are added.
     */
    public static void loadImage(Context context, final String url, final ImageView imageView, final RequestOptions options) {
        final Context finalContext;
        if (context == null) {
            finalContext = Application.get();
        } else {
            if (Util.isOnMainThread() && !(context instanceof Application) && context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isFinishing() || assertDestroyed(activity)) {
                    return;
                }
            }
            finalContext = context;
        }
        Glide.with(finalContext).load(url).apply(options).into(imageView);
    }

    /**
     * 不使用默认显示
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageNoDefault(Context context, final String url, final ImageView imageView) {
        final Context finalContext;
        if (context == null) {
            finalContext = Application.get();
        } else {
            if (Util.isOnMainThread() && !(context instanceof Application) && context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isFinishing() || assertDestroyed(activity)) {
                    return;
                }
            }
            finalContext = context;
        }

        // No RequestOptions are applied, so no crop, placeholder or error image from this class is
        // used.
        Glide.with(finalContext).load(url).into(imageView);
    }

    /**
     * Activity.isDestroyed exists only from API 17, so on older versions this returns false and
     * only isFinishing guards the load.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean assertDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
