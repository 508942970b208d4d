/*
 * Holds the app's font names and colour strings, and turns each colour into an ARGB int on every
 * call. A colour that is missing falls back to a fixed default.
 */
package it.zenvetra.smartisgrafix;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Fonts and colours of the app, as the structure gives them ("#RRGGBB" or "#AARRGGBB").
 */
public class GrafixProperties implements Serializable {

    /**
     * Fixed, so that a serialized copy still reads after the class is recompiled, as long as its
     * fields stay compatible.
     */
    private static final long serialVersionUID = -8562041750993621877L;

    private String fontNormalName;
    private String fontBoldName;
    private String topActionBarColor;
    private String topActionBarTextColor;
    private String linkTextColor;
    private String linkBackgroundColor;
    private String dialogBodyTextColor;
    private String dialogBodyBackgroundColor;

    public String getFontNormalName() {
        return fontNormalName;
    }

    public String getFontBoldName() {
        return fontBoldName;
    }

    public int getTopActionBarColor() {
        return color(topActionBarColor, Color.DKGRAY);
    }

    public int getTopActionBarTextColor() {
        return color(topActionBarTextColor, Color.WHITE);
    }

    public int getLinkTextColor() {
        return color(linkTextColor, Color.WHITE);
    }

    public int getLinkBackgroundColor() {
        return color(linkBackgroundColor, Color.DKGRAY);
    }

    public int getDialogBodyTextColor() {
        return color(dialogBodyTextColor, Color.BLACK);
    }

    public int getDialogBodyBackgroundColor() {
        return color(dialogBodyBackgroundColor, Color.WHITE);
    }

    /**
     * A colour the structure leaves out takes the given default.
     */
    private static int color(String value, int defaultColor) {
        // Color.parseColor throws IllegalArgumentException on a string it can't read, so only null
        // gets the default. For example, "#FF0000" gives 0xFFFF0000 (opaque red), and "#80FF0000"
        // gives the same red at half alpha.
        return value == null ? defaultColor : Color.parseColor(value);
    }
}
