package com.evvevia.industries24h.utils24h;

import android.content.Context;
import android.net.Uri;

import com.evvevia.industries24h.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import it.zenvetra.datamodel24h.Structure;
import it.zenvetra.service24h.memory.CacheService;
import it.zenvetra.smartisutilities.LogUtils;

/**
 * Banner images used when sharing, kept in files/share.
 */
public class Share24hUtils {

    private static final String TAG = "Share24hUtils";
    private static final String SHARE_DIR = "share";
    private static final int TIMEOUT_MS = 15000;

    private Share24hUtils() {
    }

    private static Structure getStructure() {
        CacheService service = MainApplication.getService();
        if (service == null || service.getData() == null) {
            return null;
        }
        return service.getData().getStructure();
    }

    /** URL of the banner shared on Facebook, or null. */
    public static String getBannerPictureFacebook(Context context) {
        Structure structure = getStructure();
        return structure == null ? null : structure.getShareBannerFacebookUrl();
    }

    /** URL of the banner used by the other share targets, or null. */
    public static String getBannerPicture(Context context) {
        Structure structure = getStructure();
        return structure == null ? null : structure.getShareBannerUrl();
    }

    /**
     * Local file for the image at url: files/share/<last path segment>, or null for no name.
     */
    private static File getShareFile(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            return null;
        }
        return new File(new File(context.getFilesDir(), SHARE_DIR), name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Downloads the image at url on a background thread unless it is already saved. Returns true
     * when a download was started.
     */
    public static boolean checkAndSaveShareImage(Context context, final String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        final File file = getShareFile(context, url);
        if (file == null || file.exists()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                } catch (IOException e) {
                    LogUtils.log(TAG, "Download of " + url + " failed: " + e);
                }
            }
        }, TAG).start();
        return true;
    }

    private static void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // A partial download stays in the temporary file, so the image is fetched again next time.
        File tmp = File.createTempFile("share", ".part", dir);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot save " + file);
            }
        } finally {
            tmp.delete();
            connection.disconnect();
        }
    }
}
