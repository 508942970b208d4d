/*
 * Static helpers that read the current Configuration and display metrics to classify the device
 * and lock its orientation. They also build plain drawables for view backgrounds and image
 * placeholders.
 */
package it.zenvetra.smartisutilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Surface;
import android.view.View;

/**
 * Screen, orientation and view-background helpers.
 */
public class DisplayUtils {

    public enum ConfigurationDevice {
        TABLET_LANDSCAPE, TABLET_PORTRAIT, SMARTPHONE_LANDSCAPE, SMARTPHONE_PORTRAIT
    }

    private DisplayUtils() {
    }

    /**
     * Locks the activity in portrait, keeping reverse portrait when the device is upside down.
     */
    @SuppressWarnings("deprecation")
    public static void lockOrientation(Activity activity) {
        // The rotation tells a normal portrait from one turned 180 degrees, which the
        // configuration orientation alone cannot.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Only an upside-down portrait keeps reverse portrait. Any landscape state is forced to
        // normal portrait, for example ROTATION_90 in landscape.
        if (portrait && rotation == Surface.ROTATION_180) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isTablet(Context context) {
        // The smallest width does not change with rotation, so a 600 by 960 dp screen counts as a
        // tablet in both orientations, while 599 dp does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static ConfigurationDevice getConfiguration(Context context) {
        // Any orientation other than landscape, including undefined, gives the portrait variant.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isTablet(context)) {
            return landscape ? ConfigurationDevice.TABLET_LANDSCAPE : ConfigurationDevice.TABLET_PORTRAIT;
        }
        return landscape ? ConfigurationDevice.SMARTPHONE_LANDSCAPE : ConfigurationDevice.SMARTPHONE_PORTRAIT;
    }

    /**
     * Current display width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives the view a rounded rectangle background of the given color.
     */
    public static void setViewLayout(View view, float cornerRadius, int color) {
        if (view == null) {
            return;
        }
        // A new drawable on each call replaces the view's whole background, so no shared drawable
        // is altered.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(cornerRadius);
        background.setColor(color);
        view.setBackground(background);
    }

    /**
     * Placeholder shown while a remote image loads.
     */
    public static Drawable defaultImage(Context context) {
        // The context is not used, and each call returns a new light gray drawable.
        return new ColorDrawable(Color.LTGRAY);
    }
}
