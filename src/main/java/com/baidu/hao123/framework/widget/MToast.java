/*
 * Shows toast messages through one shared static Toast, cancelling the previous one so only the
 * newest is visible. When setCustomToastRes has set both ids, it inflates that layout and can
 * color the first occurrence of arg inside the text; otherwise it uses a plain Toast.makeText. The
 * public overloads lead to two workers, one taking a center flag and a color and one taking a
 * gravity value. A package-name check picks the worker for the default calls.
 */
package com.baidu.hao123.framework.widget;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.R;

/**
 * 提示信息控件
 * 
 */
public class MToast {
    
    /**
     * The last toast shown; each worker cancels it before replacing it.
     */
    private static Toast mToast = null;
    
    /**
     * -1 means not set; the custom layout path is used only when both this and mTextId are set.
     */
    private static int mLayoutId = -1;
    
    private static int mTextId = -1;
    
    private static boolean mIsGame = false;
    
    /**
     * 设置自定义Toast的资源，如果用户不设置，那么使用原生的Toast代替。
     * 
     * @param resId 布局资源id
     * @param textId 文本控件id
     */
    public static void setCustomToastRes(int resId, int textId) {
        mLayoutId = resId;
        mTextId = textId;
    }
    
    public static void setGameFlag(boolean isGame) {
        mIsGame = isGame;
    }
    
    /**
     * The string is resolved through the application's resources, so no Context is needed from the
     * caller.
     */
    public static void showToastMessage(int resId) {
        String text = BaseApplication.get().getResources().getString(resId);
        showToastMessage(text, Toast.LENGTH_SHORT);
    }
    
    public static void showToastMessage(int resId, int duration) {
        String text = BaseApplication.get().getResources().getString(resId);
        showToastMessage(text, duration);
    }
    
    public static void showToastMessage(String text) {
        showToastMessage(text, Toast.LENGTH_SHORT);
    }
    
    public static void showToastMessageInCenter(String text) {
        showToastWithSpannableText(text, Toast.LENGTH_SHORT, null, true);
    }
    
    public static void showToastMessageInCenter(int resId) {
        String text = BaseApplication.get().getResources().getString(resId);
        showToastWithSpannableText(text, Toast.LENGTH_SHORT, null, true);
    }
    
    /**
     * Compares the running package name with one fixed name to choose which worker the default
     * overloads use.
     */
    private static boolean isRunHaokan() {
    	String packageName = BaseApplication.get().getPackageName();
    	if ("com.baidu.haokan".equals(packageName)) {
    		return true;    		    		
    	} else {
    		return false;
    	}
    }
    
    /**
     * In the matched package the center-flag worker runs without centering; elsewhere gravity -1
     * keeps the toast's default position.
     */
    public static void showToastMessage(String text, int duration) {
		if (isRunHaokan()) {
			showToastWithSpannableText(text, duration, null, false);
		} else {
			showToastWithSpannableText(text, duration, null);
		}
    }
    
    public static void showToastWithSpannableText(String text, int duration, String arg) {
        if (isRunHaokan()) {
            showToastWithSpannableText(text, duration, arg, false);
        } else {
            showToastWithSpannableText(text, duration, arg, -1);
        }
    }
    
    /**
     * Uses R.color.app_theme_color as the highlight color.
     */
    public static void showToastWithSpannableText(String text, int duration, String arg, boolean inCenter) {
        showToastWithSpannableText(text, duration, arg, inCenter, R.color.app_theme_color);
    }
    
    /**
     * Only the first occurrence of arg is colored. For "Saved 3 items" with arg "3", indexOf gives
     * 6 and the span covers 6 to 7, end exclusive. If inflation or the lookup fails, the stack
     * trace is printed and nothing is shown, though the old toast was already cancelled. The plain
     * path ignores arg and inCenter.
     */
    @SuppressWarnings("deprecation")
    public static void showToastWithSpannableText(String text, int duration, String arg, boolean inCenter,
            int themeColor) {
        if (mLayoutId != -1 && mTextId != -1) {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = new Toast(BaseApplication.get());
            mToast.setDuration(duration);
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.get());
            try {
                View toastView = inflater.inflate(mLayoutId, null);
                TextView tv = (TextView) toastView.findViewById(mTextId);
                if (!TextUtils.isEmpty(arg) && !TextUtils.isEmpty(text) && text.contains(arg)) {
                    Spannable span = new SpannableStringBuilder(text);
                    span.setSpan(new ForegroundColorSpan(BaseApplication.get().getResources().getColor(themeColor)),
                            text.indexOf(arg), text.indexOf(arg) + arg.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(span);
                } else {
                    tv.setText(text);
                }
                mToast.setView(toastView);
                if (inCenter) {
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                }
                mToast.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.get(), text, duration);
            } else {
                mToast.cancel();
                mToast = Toast.makeText(BaseApplication.get(), text, duration);
                mToast.setDuration(duration);
            }
            mToast.show();
        }
    }
    
    /**
     * Passes the gravity through to the gravity worker; -1 leaves the default position.
     */
    public static void showToastMessage(int resId, int duration, int gravity) {
        String text = BaseApplication.get().getResources().getString(resId);
        showToastWithSpannableText(text, duration, null, gravity);
    }
    
    /**
     * Any gravity above -1 is applied, including 0, and the highlight always uses app_theme_color.
     * Here cancel is wrapped so a failure in it does not stop the new toast.
     */
    @SuppressWarnings("deprecation")
    public static void showToastWithSpannableText(String text, int duration, String arg, int gravity) {
        if (mLayoutId != -1 && mTextId != -1) {
            if (mToast != null) {
                try {
                    mToast.cancel();
                } catch (Exception e) {
                }
            }
            mToast = new Toast(BaseApplication.get());
            if (gravity > -1) {
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.setDuration(duration);
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.get());
            try {
                View toastView = inflater.inflate(mLayoutId, null);
                TextView tv = (TextView) toastView.findViewById(mTextId);
                if (!TextUtils.isEmpty(arg) && !TextUtils.isEmpty(text) && text.contains(arg)) {
                    Spannable span = new SpannableStringBuilder(text);
                    span.setSpan(new ForegroundColorSpan(BaseApplication.get().getResources()
                            .getColor(R.color.app_theme_color)), text.indexOf(arg),
                            text.indexOf(arg) + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(span);
                } else {
                    tv.setText(text);
                }
                mToast.setView(toastView);
                mToast.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.get(), text, duration);
                if (gravity > -1) {
                    mToast.setGravity(gravity, 0, 0);
                }
            } else {
                mToast.cancel();
                mToast = Toast.makeText(BaseApplication.get(), text, duration);
                if (gravity > -1) {
                    mToast.setGravity(gravity, 0, 0);
                }
                mToast.setDuration(duration);
            }
            mToast.show();
        }
    }
    
}
