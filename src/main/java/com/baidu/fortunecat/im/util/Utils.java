package com.baidu.fortunecat.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.hybrid.FCWebViewActivityKt;
import com.baidu.fortunecat.im.util.xml.PrefUtils;
import com.baidu.fortunecat.passport.PassportManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers of the IM screens: the signed-in user, time labels, keyboard, permissions, storage,
 * links in messages and "time to refresh" marks kept in PrefUtils.
 */
public class Utils {

    private static final long DAY_SECONDS = 24 * 60 * 60;

    /** The signed-in user's account id (the IM's bduid), or null when signed out. */
    public static String getUserId(Context context) {
        return PassportManager.INSTANCE.isLogin() ? PassportManager.INSTANCE.getPassportUid() : null;
    }

    /** The signed-in user's display name ("" when none). */
    public static String getUserName() {
        String name = PassportManager.INSTANCE.getNickName();
        if (name == null || name.isEmpty()) {
            name = PassportManager.INSTANCE.getUserName();
        }
        return name == null ? "" : name;
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Label of a message time (ms or s): the clock time today, "昨天 HH:mm" yesterday, the date
     * otherwise (with the year when it is not this year's).
     */
    public static String getTime(Context context, long time) {
        long ms = time < 100000000000L ? time * 1000 : time;
        Date date = new Date(ms);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm aa";
        if (isSameDay(date, now.getTime())) {
            return DateFormat.format(clock, date).toString();
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(date, yesterday.getTime())) {
            return "昨天 " + DateFormat.format(clock, date);
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return DateFormat.format("MM-dd " + clock, date).toString();
        }
        return DateFormat.format("yyyy-MM-dd " + clock, date).toString();
    }

    /** Label of a pushed article's time, as the chat's time labels. */
    public static String getPushTime(Context context, long time) {
        return getTime(context, time);
    }

    /** This month as yyyyMM, e.g. 202612. */
    public static int getCurrentYearAndMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    }

    /**
     * True when the last update of (key, id) is at least intervalSeconds old (or never was).
     */
    public static boolean isTimeToUpdate(Context context, long intervalSeconds, String key, String id) {
        long last = PrefUtils.getPrefLong(context, key + id, 0L);
        return System.currentTimeMillis() / 1000 - last >= intervalSeconds;
    }

    /** Marks (key, id) as updated at timeSeconds. */
    public static void timeUpdate(Context context, long timeSeconds, String key, String id) {
        PrefUtils.setPrefLong(context, key + id, timeSeconds);
    }

    /** The storage check runs at most once a day (ChatFragment.checkDisk records its time). */
    public static boolean isTimeToCheckSdcard(Context context) {
        long last = PrefUtils.getCdiskLong(context, "check_sdcard", 0L);
        return System.currentTimeMillis() / 1000 - last >= DAY_SECONDS;
    }

    /** Free space of the external storage in MB. */
    public static long getSDFreeSize() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /** {width, height} of the image file, or null when it cannot be read. */
    public static int[] getImageWidthHeight(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean isPermissionGroupGranted(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the navigation bar at the bottom of the screen. */
    public static int getBottomBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Length counted as the name fields count it: a CJK character counts 2, others 1. */
    public static int countWordsLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int type = Character.getType(cp);
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                    || (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** http links become https. */
    public static String replaceToHttps(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Opens a link of a message: an app scheme in the app, a web address in the app's web page. */
    public static void loadCommandUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        Intent intent;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent = new Intent(context, FCWebViewActivity.class);
            intent.putExtra(FCWebViewActivityKt.KEY_HTML_URL, uri.toString());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no page of the app handles this link
        }
    }

    /**
     * The text with its web addresses made clickable (opened in the app's web page), or null when
     * it holds none.
     */
    public static Spannable loadTextUrlWithLightBrowser(final Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        if (!Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            return null;
        }
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    loadCommandUri(context, Uri.parse(span.getURL()));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
