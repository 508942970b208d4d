package com.evvevia.industries24h;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app-wide default fonts, loaded from assets/fonts.
 */
public class AppFont {

    private static final String FONTS_DIR = "fonts/";

    private static volatile Typeface sNormal;
    private static volatile Typeface sBold;

    private AppFont() {
    }

    /**
     * Loads the two fonts from assets/fonts/<name>; a null name or a missing or broken font leaves
     * that font unset (null).
     */
    public static void setDefaultFont(Context context, String fontNormalName, String fontBoldName) {
        sNormal = load(context, fontNormalName);
        sBold = load(context, fontBoldName);
    }

    private static Typeface load(Context context, String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        AssetManager assets = context.getAssets();
        String path = FONTS_DIR + name;
        try {
            InputStream in = assets.open(path);
            in.close();
            return Typeface.createFromAsset(assets, path);
        } catch (IOException | RuntimeException e) {
            // createFromAsset throws a RuntimeException for unreadable fonts.
            return null;
        }
    }

    /**
     * Gives a text view of the app the normal font, unless a bold or italic style was set on it.
     */
    public static void applyDefault(TextView view) {
        Typeface current = view.getTypeface();
        boolean plain = current == null || (current.getStyle() == Typeface.NORMAL && current != sBold);
        if (sNormal != null && plain) {
            view.setTypeface(sNormal);
        }
    }

    /**
     * The font a text view of the app draws with for that request: the bold font for a bold
     * style, when one is set; the normal font for a null typeface.
     */
    public static Typeface typeface(Typeface typeface, int style) {
        if (sBold != null && (style & Typeface.BOLD) != 0) {
            return sBold;
        }
        return typeface == null ? sNormal : typeface;
    }

    /**
     * The style left to apply over typeface(): the bold font is bold already.
     */
    public static int style(int style) {
        return sBold != null ? style & ~Typeface.BOLD : style;
    }
}
