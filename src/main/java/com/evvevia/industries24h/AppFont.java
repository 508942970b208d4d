package com.evvevia.industries24h;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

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

    public static Typeface getNormal() {
        return sNormal;
    }

    public static Typeface getBold() {
        return sBold;
    }
}
