package it.zenvetra.smartisutilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * General purpose helpers: dialogs, connectivity, device id, store links and bitmaps.
 */
public class EvveviaUtils {

    /** Longest side, in pixels, of the bitmaps returned by getScaledBitmap. */
    public static final int MAX_IMAGE_SIZE = 1024;

    private EvveviaUtils() {
    }

    /**
     * Shows a dialog with a single OK button that just dismisses it.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        return showMessageDialog(context, title, message, null);
    }

    /**
     * Shows a dialog with a single OK button. With a listener the dialog cannot be cancelled, so
     * the listener always runs. Returns null when the activity is finishing.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message,
                                                DialogInterface.OnClickListener okListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(okListener == null)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /**
     * True when the active network is connected; with wifiOnly it must also be a WiFi network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context, boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of packageName, in the market app or else in the browser.
     */
    public static void launchAppMarket(Context context, String packageName) {
        try {
            context.startActivity(marketIntent(context, "market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(marketIntent(context, "https://play.google.com/store/apps/details?id=" + packageName));
            } catch (ActivityNotFoundException e2) {
                LogUtils.log("EvveviaUtils", "No activity can open the store page of " + packageName);
            }
        }
    }

    private static Intent marketIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Writes the bitmap as JPEG into file; returns false on failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Decodes the image at uri so that its longer side is at most MAX_IMAGE_SIZE pixels.
     * Returns null when it cannot be read or decoded.
     */
    public static Bitmap getScaledBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = open(context, uri);
            BitmapFactory.decodeStream(in, null, bounds);
            closeQuietly(in);

            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Power-of-two subsampling keeps memory low; the exact size is set afterwards.
            while (longer / (options.inSampleSize * 2) >= MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            in = open(context, uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > MAX_IMAGE_SIZE) {
                float ratio = (float) MAX_IMAGE_SIZE / max;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Tints both the indeterminate and the progress drawable of the bar.
     */
    @SuppressWarnings("deprecation")
    public static void colorProgress(ProgressBar progressBar, int color) {
        if (progressBar == null) {
            return;
        }
        Drawable indeterminate = progressBar.getIndeterminateDrawable();
        if (indeterminate != null) {
            indeterminate.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        Drawable progress = progressBar.getProgressDrawable();
        if (progress != null) {
            progress.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Enables or disables the view; a disabled view is drawn half transparent.
     */
    public static void enableButton(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0F : 0.5F);
    }
}
