package com.norrotor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the icon fonts (from assets/fonts) on text views whose text is an icon character. Each
 * font is loaded once and kept.
 */
public final class FontManager {

    private static final String FONTAWESOME = "fonts/fontawesome-webfont.ttf";
    private static final String FONTAWESOME_SOLID = "fonts/fa-solid-900.ttf";
    private static final String FONTAWESOME_REGULAR = "fonts/fa-regular-400.ttf";
    private static final String NORROTOR_ICONS = "fonts/norrotor-icons.ttf";

    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    private FontManager() {
    }

    public static void applyFontAwesomeIcons(Context context, TextView... textViews) {
        apply(getTypeface(context, FONTAWESOME), textViews);
    }

    public static void applyFontAwesomeSolidIcons(Context context, TextView... textViews) {
        apply(getTypeface(context, FONTAWESOME_SOLID), textViews);
    }

    public static void applyFontAwesomeRegularIcons(Context context, TextView textView) {
        apply(getTypeface(context, FONTAWESOME_REGULAR), textView);
    }

    public static void applyFontAwesomeNorrotorIcons(Context context, TextView textView) {
        apply(getTypeface(context, NORROTOR_ICONS), textView);
    }

    private static Typeface getTypeface(Context context, String assetPath) {
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                sTypefaces.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    private static void apply(Typeface typeface, TextView... textViews) {
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }
}
