/*
 * Creates the regular and bold DejaVu Sans typefaces on first request and keeps them in static
 * fields, so each later call returns the same Typeface object.
 */
package com.welmetia.cartoonzphotoeditor;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two typefaces from assets/fonts, each loaded on first use and then shared.
 */
public class FontFactory {
    private static Typeface fontRegular;
    private static Typeface fontBold;

    public static Typeface getFontRegular(Context context) {
        // The context is used only on this first call; later callers' contexts are ignored.
        if (fontRegular == null) {
            fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        return fontRegular;
    }

    public static Typeface getFontBold(Context context) {
        if (fontBold == null) {
            fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Bold.ttf");
        }
        return fontBold;
    }
}
