/*
 * Applies a set of title-bar settings, captured in the constructor, to a LangbridgeCell when run.
 * run() sets the icon flag and pull-down support, then parses the title background and full-screen
 * text colors into the cell's titleBgColor and fullScreenTextColor fields. It then sets the title
 * alpha and colors the background view and text view from those two fields. Last, it registers a
 * web view scroll listener, chosen by fullScreen, that reads the same fields and fades the title
 * as the page scrolls through the title bar's height.
 */
package com.baidu.wallet.lightapp.multipage;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.lightapp.base.LightappWebView;

public class LangbridgeCell$4 implements Runnable {
    public final boolean iconFlag;
    public final boolean pullDownDisabled;
    public final boolean fullScreen;
    public final boolean hideTitle;
    public final String textColor;
    public final String titleBgColor;
    public final LangbridgeCell cell;

    /**
     * Arguments map in order: z to iconFlag, z2 to pullDownDisabled, z3 to fullScreen, z4 to
     * hideTitle, str to textColor and str2 to titleBgColor.
     */
    public LangbridgeCell$4(LangbridgeCell langbridgeCell, boolean z, boolean z2, boolean z3, boolean z4, String str, String str2) {
        this.cell = langbridgeCell;
        this.iconFlag = z;
        this.pullDownDisabled = z2;
        this.fullScreen = z3;
        this.hideTitle = z4;
        this.textColor = str;
        this.titleBgColor = str2;
    }

    private void setupScrollListener() {
        if (this.fullScreen) {
            this.cell.webView.setOnMyScrollChangeListener(new LightappWebView.OnMyScrollChangeListener() {
                @Override
                public void onScrollChanged(int i) {
                    int height = LangbridgeCell$4.this.cell.titleBar.getHeight();
                    // f is the share of the title bar not yet scrolled past: height 100 and scroll
                    // 40 give f = 0.6, while scroll 100 or more gives f <= 0 and takes the reset
                    // branch below.
                    float f = ((float) (height - i)) / ((float) height);
                    if (f > 0.0f) {
                        if (LangbridgeCell$4.this.cell.fullScreenTextColor != 0) {
                            LangbridgeCell$4.this.cell.titleBar.setFullScreenTextColor(LangbridgeCell$4.this.cell.fullScreenTextColor);
                        }
                        // With f = 0.6 this gives (int)(0.4 * 255) = 102, so a hidden title keeps
                        // alpha 0 until i2 reaches 255.
                        int i2 = (int) ((1.0f - f) * 255.0f);
                        if (LangbridgeCell$4.this.hideTitle) {
                            if (i2 >= 255) {
                                LangbridgeCell$4.this.cell.titleBar.setTitleTextColorAlpha(i2);
                            } else {
                                LangbridgeCell$4.this.cell.titleBar.setTitleTextColorAlpha(0);
                            }
                        }
                        if (LangbridgeCell$4.this.iconFlag) {
                            LangbridgeCell$4.this.cell.titleBar.setIconFlag(true);
                        }
                        if (LangbridgeCell$4.this.cell.titleBgColor != -1) {
                            // The blend ratio is 1 - f, here 0.4, between the custom title color
                            // and the default action bar color.
                            LangbridgeCell$4.this.cell.titleBar.setTitlebgColor(LangbridgeCell.blendColor(1.0f - f, LangbridgeCell$4.this.cell.titleBgColor, ResUtils.getColor(LangbridgeCell$4.this.cell.context, "wallet_extend_color_actionbar_bg")));
                            return;
                        }
                        return;
                    }
                    // Scrolled to or past the title bar's height: the title is fully opaque, the
                    // icon flag is cleared, and the default background and text color return.
                    if (LangbridgeCell$4.this.hideTitle) {
                        LangbridgeCell$4.this.cell.titleBar.setTitleTextColorAlpha(255);
                    }
                    if (LangbridgeCell$4.this.iconFlag) {
                        LangbridgeCell$4.this.cell.titleBar.setIconFlag(false);
                    }
                    LangbridgeCell$4.this.cell.titleBar.setTitlebgColor(ResUtils.getColor(LangbridgeCell$4.this.cell.context, "wallet_extend_color_actionbar_bg"));
                    LangbridgeCell$4.this.cell.titleBar.resetFullScreenTextColor();
                }
            });
        } else {
            this.cell.webView.setOnMyScrollChangeListener(new LightappWebView.OnMyScrollChangeListener() {
                @Override
                public void onScrollChanged(int i) {
                    int height = LangbridgeCell$4.this.cell.titleBar.getHeight();
                    float f = ((float) (height - i)) / ((float) height);
                    if (f > 0.0f) {
                        int i2 = (int) ((1.0f - f) * 255.0f);
                        if (LangbridgeCell$4.this.hideTitle) {
                            if (i2 >= 255) {
                                LangbridgeCell$4.this.cell.titleBar.setTitleTextColorAlpha(i2);
                            } else {
                                LangbridgeCell$4.this.cell.titleBar.setTitleTextColorAlpha(0);
                            }
                        }
                    } else if (LangbridgeCell$4.this.hideTitle) {
                        LangbridgeCell$4.this.cell.titleBar.setTitleTextColorAlpha(255);
                    }
                }
            });
        }
    }

    private void applyTitleAlpha() {
        if (this.hideTitle) {
            this.cell.titleBar.setTitleTextColorAlpha(0);
        } else {
            this.cell.titleBar.setTitleTextColorAlpha(255);
        }
    }

    private void applyTextColor() {
        if (!TextUtils.isEmpty(this.textColor)) {
            try {
                // Color.parseColor throws on an unknown color string, and the catch keeps the
                // previously stored value.
                this.cell.fullScreenTextColor = Color.parseColor(this.textColor);
            } catch (Throwable th) {
            }
        } else {
            // 0 marks "no custom color", so a parsed fully transparent black is also treated as
            // unset below.
            this.cell.fullScreenTextColor = 0;
        }
        if (this.cell.fullScreenTextColor != 0) {
            this.cell.titleBar.setFullScreenTextColor(this.cell.fullScreenTextColor);
        } else {
            this.cell.titleBar.resetFullScreenTextColor();
        }
    }

    private void applyTitleBgColor() {
        if (!TextUtils.isEmpty(this.titleBgColor)) {
            try {
                this.cell.titleBgColor = Color.parseColor(this.titleBgColor);
            } catch (Throwable th) {
            }
        } else {
            // -1 marks "no custom color"; it equals opaque white 0xFFFFFFFF, so a parsed white is
            // treated as unset too.
            this.cell.titleBgColor = -1;
        }
        if (this.cell.titleBgColor != -1) {
            this.cell.titleBar.setTitlebgColor(this.cell.titleBgColor);
            this.cell.titleBar.setBottomSeperatorvisible(false);
            // The title counts as translucent when the parsed color's alpha is below 255, e.g.
            // #80FF0000.
            this.cell.setTitleTranslucent(Color.alpha(this.cell.titleBgColor) != 255);
        } else {
            this.cell.titleBar.setTitlebgColor(ResUtils.getColor(this.cell.context, "wallet_extend_color_actionbar_bg"));
            this.cell.titleBar.setBottomSeperatorvisible(true);
            // Here titleBgColor is -1, whose alpha is 255, so this always passes false.
            this.cell.setTitleTranslucent(Color.alpha(this.cell.titleBgColor) != 255);
        }
    }

    private void applyBackgroundColors() {
        // an unset or white title color falls back to the default background
        if (this.cell.titleBgColor == -1 || (this.cell.titleBgColor | 0xff000000) == -1) {
            // ORing in 0xff000000 drops the alpha, so #80FFFFFF also becomes -1 and uses the
            // default.
            this.cell.backgroundView.setBackgroundColor(ResUtils.getColor(this.cell.context, "wallet_base_background1_color_7f"));
        } else {
            this.cell.backgroundView.setBackgroundColor(this.cell.titleBgColor);
        }
        if (this.cell.fullScreenTextColor != 0) {
            this.cell.textView.setTextColor(this.cell.fullScreenTextColor);
        } else {
            this.cell.textView.setTextColor(ResUtils.getColor(this.cell.context, "wallet_base_font_text4Color"));
        }
    }

    @Override
    public void run() {
        // Order matters: applyBackgroundColors and the scroll listeners read the color fields that
        // applyTitleBgColor and applyTextColor write.
        this.cell.titleBar.setIconFlag(this.iconFlag);
        // slideLayout can be null, in which case pull-down support is left untouched.
        if (this.cell.slideLayout != null) {
            this.cell.slideLayout.setSupportPullDown(!this.pullDownDisabled);
        }
        applyTitleBgColor();
        applyTextColor();
        applyTitleAlpha();
        applyBackgroundColors();
        // Registered last, after the color fields hold their values for this run.
        setupScrollListener();
    }
}
