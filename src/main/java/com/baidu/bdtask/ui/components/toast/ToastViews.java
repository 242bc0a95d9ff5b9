/*
 * Builds the views used by the toast presenters from inflated layouts. Rounded backgrounds and
 * text are tinted with caller-supplied color strings, parsed by ColorParser with the SDK's default
 * color resources passed as fallbacks. createNormalView returns a text-only view at once.
 * bindRightButtonToast builds a view with text and a button and delivers it through
 * ViewReadyListener, either directly or through the ShowCallback and HideCallback given to
 * ViewImageLoader.
 */
package com.baidu.bdtask.ui.components.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdtask.ui.R;
import com.baidu.bdtask.ui.utils.ColorParser;
import com.baidu.bdtask.ui.utils.ViewImageLoader;

import org.jetbrains.annotations.NotNull;

public class ToastViews {

    /**
     * Returns the view without showing it; the caller attaches it to a Toast.
     */
    public static ViewGroup createNormalView(@NotNull Context context, @NotNull CharSequence text, String backgroundColor, String textColor) {
        Context applicationContext = context.getApplicationContext();
        Resources contextResources = context.getResources();
        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        // Inflated without a parent, so the root view itself is returned and is not attached to
        // anything.
        RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.sdk_normal_toast_view, null);
        // The cast requires the resource to inflate to a GradientDrawable; any other drawable type
        // throws ClassCastException.
        GradientDrawable background = (GradientDrawable) contextResources.getDrawable(R.drawable.sdk_normal_toast_view_bg);
        background.setColor(ColorParser.INSTANCE.parseColorOrDefault(backgroundColor, contextResources.getColor(R.color.task_sdk_toast_bg_color_default)));
        // An alpha of 204 out of 255 makes the background about 80% opaque.
        background.setAlpha(204);
        container.setBackground(background);
        TextView textView = container.findViewById(R.id.normal_toast_text);
        // If the layout has no text view, the container is returned with no text set.
        if (textView != null) {
            textView.setTextColor(ColorParser.INSTANCE.parseColorOrDefault(textColor, contextResources.getColor(R.color.task_sdk_text_color_default)));
            textView.setText(text);
        }
        return container;
    }

    /**
     * Builds the toast view with a right button and hands it to the listener once ready.
     * @param callback invoked when the button is clicked
     */
    public static void bindRightButtonToast(
            @NotNull Context context,
            final CharSequence infoText,
            final int infoTextFontSize,
            final CharSequence btnText,
            int btnTextFontSize,
            String backgroundColorHex,
            String textColorHex,
            String buttonBackgroundColorHex,
            String buttonAnimation,
            String buttonTextColorHex,
            @NotNull ViewReadyListener viewReadyListener,
            @NotNull UniversalToast.ToastCallback callback) {

        Context applicationContext = context.getApplicationContext();
        Resources contextResources = context.getResources();
        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.sdk_right_button_toast_view, null);
        // Uses the same tinted, 80%-opaque background as the normal toast.
        final GradientDrawable background = (GradientDrawable) contextResources.getDrawable(R.drawable.sdk_normal_toast_view_bg);
        background.setColor(ColorParser.INSTANCE.parseColorOrDefault(backgroundColorHex, contextResources.getColor(R.color.task_sdk_toast_bg_color_default)));
        background.setAlpha(204);
        layout.setBackground(background);
        layout.setClickable(true);

        // Null or empty info text leaves the layout's own text and style as they are.
        if (!TextUtils.isEmpty(infoText)) {
            TextView textView = layout.findViewById(R.id.right_button_toast_info_view);
            if (textView != null) {
                textView.setText(infoText);
                textView.setTextColor(ColorParser.INSTANCE.parseColorOrDefault(textColorHex, contextResources.getColor(R.color.task_sdk_text_color_default)));
                // Sizes are in dip, so UniversalToast's default of 14 becomes 14 dp scaled by
                // screen density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, infoTextFontSize);
            }
        }

        // Unlike the info view, the button view is used without a null check, so the layout must
        // contain it.
        final TextView textView2 = layout.findViewById(R.id.right_button_toast_btn_view);
        GradientDrawable buttonBackground = (GradientDrawable) contextResources.getDrawable(R.drawable.sdk_toast_btn_bg);
        // The button background falls back to the same default color resource as the toast
        // background.
        buttonBackground.setColor(ColorParser.INSTANCE.parseColorOrDefault(buttonBackgroundColorHex, contextResources.getColor(R.color.task_sdk_toast_bg_color_default)));
        textView2.setBackground(buttonBackground);
        
        // The button's text color and size are applied only when the button text is non-empty.
        if (!TextUtils.isEmpty(btnText)) {
            textView2.setText(btnText);
            textView2.setTextColor(ColorParser.INSTANCE.parseColorOrDefault(buttonTextColorHex, contextResources.getColor(R.color.task_sdk_text_color_default)));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, btnTextFontSize);
        }

        // The callback is fired by the button, not by the whole layout.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onToastClick();
            }
        });

        // When there is an animation string, the layout is handed over only through the two
        // callbacks given to ViewImageLoader, and each posts to the UI thread. Without one, the
        // listener runs now on the calling thread.
        if (!TextUtils.isEmpty(buttonAnimation)) {
            ViewImageLoader.INSTANCE.loadImageWithCallbacks(buttonAnimation, textView2, 
                    new ShowCallback(viewReadyListener, layout), 
                    new HideCallback(viewReadyListener, layout));
        } else {
            viewReadyListener.onViewReady(layout);
        }
    }

    /**
     * Receives the finished toast view; ToastPresenter's implementation builds and shows a
     * ToastWindow with it.
     */
    public interface ViewReadyListener {
        void onViewReady(@NotNull ViewGroup viewGroup);
    }
}
