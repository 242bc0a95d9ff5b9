package com.baidu.hao123.framework.widget.fontinator;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives a text view a font from the app's assets (setFont("fonts/name.ttf")): the view's setText
 * passes its text through inject, which spans it with the font. Fonts are loaded once and kept; a
 * font that can't be loaded leaves the text as it is.
 */
public class TypefaceLoader {

    private static final Map<String, Typeface> sFonts = new HashMap<String, Typeface>();

    private final Typefaceable mView;
    private final Context mContext;
    private Typeface mTypeface;

    private TypefaceLoader(Typefaceable view, Context context) {
        mView = view;
        mContext = context;
    }

    public static TypefaceLoader get(Typefaceable view, Context context, AttributeSet attrs) {
        return new TypefaceLoader(view, context);
    }

    /** The text spanned with the loader's font (as a spannable), or as it came without loader or font. */
    public static Pair<CharSequence, TextView.BufferType> inject(TypefaceLoader loader, CharSequence text,
                                                                 TextView.BufferType type) {
        if (loader == null || loader.mTypeface == null || text == null) {
            return Pair.create(text, type);
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new TypefaceSpan(loader.mTypeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Pair.create((CharSequence) spannable, TextView.BufferType.SPANNABLE);
    }

    /** Loads the font and sets the view's text again, so that it shows in the font. */
    public void setFont(String fontName) {
        Typeface typeface = load(mContext, fontName);
        if (typeface == null) {
            return;
        }
        mTypeface = typeface;
        if (mView instanceof TextView) {
            TextView view = (TextView) mView;
            view.setText(view.getText().toString());
        }
    }

    private static Typeface load(Context context, String fontName) {
        if (context == null || fontName == null || fontName.isEmpty()) {
            return null;
        }
        synchronized (sFonts) {
            Typeface typeface = sFonts.get(fontName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                    sFonts.put(fontName, typeface);
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return typeface;
        }
    }
}
