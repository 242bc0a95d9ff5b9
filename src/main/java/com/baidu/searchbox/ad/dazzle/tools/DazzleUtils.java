/*
 * Static helpers that lay out and decorate ad views from values read out of JSON. Sizes come as
 * numbers or "dp" strings, colors as strings parsed with a fallback, and alignment as
 * "|"-separated tokens turned into RelativeLayout rules. Width and height go into a view's layout
 * params, either scaled to the screen width or taken as screen fractions or pixels, using the ad
 * runtime context's display metrics. Images can be prefetched into Fresco's bitmap cache or shown
 * box-blurred; no method here reads or writes sClickPoint.
 */
package com.baidu.searchbox.ad.dazzle.tools;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Set;

import org.json.JSONObject;

/**
 * Dazzle Util.
 * <p>
 * 功能：
 * 1.颜色解析
 * 2.view 的尺寸与位置设置、图片预取与模糊
 */
public class DazzleUtils {
    /**
     * Tokens understood by setLocation; any other token centers the view in its parent.
     */
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";

    //点击点的坐标
    public static Point sClickPoint = null;

    /*
     * 获取手机的屏幕相关信息
     */
    public static DisplayMetrics getDisplayMetrics() {
        return AdRuntimeHolder.getAdRuntime().context().getResources().getDisplayMetrics();
    }

    /**
     * A value ending in "dp" is converted to pixels by device density, so "12dp" gives 12 dp in
     * px; any other value, including a missing key, is read through JsonTools.getFloat, so 12 and
     * "12" both give 12. A bare "dp" or an unparseable number returns defaultValue.
     */
    public static float getSize(JSONObject jsonObject, String key, float defaultValue) {
        String size = JsonTools.getString(jsonObject, key);
        try {
            if (!TextUtils.isEmpty(size) && size.trim().endsWith("dp")) {
                size = size.substring(0, size.length() - 2);
                if (!TextUtils.isEmpty(size)) {
                    return DeviceUtil.ScreenInfo.dp2pxf(AppRuntime.getAppContext(), Float.valueOf(size));
                }
            } else {
                return JsonTools.getFloat(jsonObject, key, defaultValue);
            }
        } catch (NumberFormatException e) {
            if (AdRuntimeHolder.DEBUG) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 判定是否超出屏幕多少比例
     *
     * @param view Target
     * @param size Ratio
     * @return 是否超出
     */
    public static boolean isOverScreen(View view, float size) {
        if (view == null) {
            return false;
        }
        // Targets are the given fraction of the measured size, e.g. 200x100 with size 0.5 gives
        // 100x50; true only if the on-screen visible part is at least that wide and tall.
        int targetWidth = (int) (view.getMeasuredWidth() * size);
        int targetHeight = (int) (view.getMeasuredHeight() * size);
        boolean returnValue = false;
        Rect globalRect = new Rect();
        if (view.getGlobalVisibleRect(globalRect)) {
            if (globalRect.width() >= targetWidth && globalRect.height() >= targetHeight) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Each URL becomes its own request prefetched into Fresco's bitmap cache with the ad runtime
     * as caller context; a null or empty set does nothing.
     */
    public static void prefetchData(Set<String> mPrefetchUrl) {
        if (mPrefetchUrl == null || mPrefetchUrl.isEmpty()) {
            return;
        }
        for (String s : mPrefetchUrl) {
            ImageRequest imageRequest = ImageRequest.fromUri(s);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToBitmapCache(imageRequest, AdRuntimeHolder.getAdRuntime());
        }
    }

    /**
     * 解析颜色值
     *
     * @param colorString 颜色值
     * @return 32位色值
     */
    public static int parseColor(String colorString) {
        return parseColor(colorString, 0);
    }

    /**
     * Adds one alignment rule per token; an unknown or empty token adds CENTER_IN_PARENT, and
     * rules from several tokens accumulate on the same params.
     */
    private static void setLocation(RelativeLayout.LayoutParams params, String location) {
        if (TextUtils.equals(location, LEFT)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if (TextUtils.equals(location, RIGHT)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else if (TextUtils.equals(location, TOP)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if (TextUtils.equals(location, BOTTOM)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
    }

    /**
     * Positive width and height are a design size scaled by screen width over design width, e.g.
     * 375x200 on a 1080 px screen gives 1080x576. Otherwise width becomes -1 (match parent) and
     * height -1 only when both inputs are -1, else -2 (wrap content).
     */
    private static void setSizeMatchHorizontalScreen(View contentView, float width, float height) {
        float FILL_PARENT = -1;
        float WRAP_CONTENT = -2;
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) FILL_PARENT, (int) WRAP_CONTENT);
            contentView.setLayoutParams(layoutParams);
        }
        if (width > 0 && height > 0) {
            float ratio = getDisplayMetrics().widthPixels / width;
            width = getDisplayMetrics().widthPixels;
            height = (int) (ratio * height);
        } else {
            // 宽高都为 FILL_PARENT 时高度铺满，否则高度自适应.
            height = width == FILL_PARENT && height == FILL_PARENT ? FILL_PARENT : WRAP_CONTENT;
            width = FILL_PARENT;
        }
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
    }

    /**
     * 宽度高度超过1就使用px，小于1就是占屏幕的比例.
     */
    public static void setSizeMatchScreen(View contentView, float width, float height) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(layoutParams);
        }
        // Width from 0 to 1 is a fraction of screen width, e.g. 0.5 on 1080 px gives 540; height
        // counts as a fraction only above 0. Values above 1 are pixels, and negatives pass
        // through, so -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
        if (width >= 0 && width <= 1) {
            width = width * getDisplayMetrics().widthPixels;
        }
        if (height > 0 && height <= 1) {
            height = height * getDisplayMetrics().heightPixels;
        }
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
    }

    /**
     * Applies every "|"-separated token, so "left|bottom" adds ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_BOTTOM; null params or an empty location do nothing.
     */
    public static void setViewLocation(RelativeLayout.LayoutParams params, String location) {
        if (TextUtils.isEmpty(location) || params == null) {
            return;
        }
        String[] locations = location.split("\\|");
        // split drops trailing empty strings, so a location made only of separators such as "|"
        // yields no tokens and is passed whole, which centers the view.
        if (locations.length < 1) {
            setLocation(params, location);
        } else {
            for (String s : locations) {
                setLocation(params, s);
            }
        }
    }

    public static void setWidthAndHeight(boolean matchScreen, View contentView, float width, float height) {
        if (matchScreen) {
            setSizeMatchHorizontalScreen(contentView, width, height);
        } else {
            setSizeMatchScreen(contentView, width, height);
        }
    }

    /**
     * 只需要传入一个SimpleDraweeView并设置url即可
     *
     * @param image      图像
     * @param imageUrl   展示的url
     * @param iterations 模糊迭代次数
     * @param radius     模糊半径
     */
    public static void showUrlBlur(SimpleDraweeView image, final String imageUrl, int iterations, int radius) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Any exception, for example from a null image, is printed and leaves the image unchanged.
        try {
            Uri uri = Uri.parse(imageUrl);
            //实现后处理的Postprocessor类
            BasePostprocessor redMeshPostprocessor = new IterativeBoxBlurPostProcessor(iterations, radius);
            //实例化ImageRequest
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(redMeshPostprocessor)
                    .build();
            //调用Fresco的方法，将ImageRequest应用到Controller
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(image.getController())
                    .setImageRequest(request)
                    .build();

            image.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析颜色值.
     *
     * @param colorString 颜色值
     * @param defColor    默认值
     * @return 最终值
     */
    public static int parseColor(String colorString, int defColor) {
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            //是一个非法的字符串
        }
        return defColor;
    }

    /**
     * 获取range范围内相对的range某种比例值.
     */
    public static float getRatioSize(float max, float ratio, float size) {
        // A ratio in (0, 1) is a fraction of size and a ratio above 1 an absolute value, each
        // divided by max; with max 1080 and size 540, ratio 0.5 gives 0.25 and ratio 540 gives
        // 0.5. A ratio of exactly 1, 0 or below is returned unchanged.
        if (ratio < 1.0f && ratio > 0.0f) {
            return size * ratio / max;
        } else if (ratio > 1.0f) {
            return ratio / max;
        } else {
            return ratio;
        }
    }

    /**
     * defColor is parsed first, so if it is invalid the exception skips color and 0 is returned
     * even for a valid color; if only color is invalid, the parsed defColor is returned.
     */
    public static int parseColor(String color, String defColor) {
        int defaultColor = 0;
        try {
            defaultColor = Color.parseColor(defColor);
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
