package it.zenvetra.smartisutilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Persistence helpers: typed values in the app's default SharedPreferences and serialized
 * objects in files.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the stored value, or null when the key is absent or holds a value of another type.
     * Integer and Long values are converted into each other.
     */
    public static <T> T getFromAppPreferences(Context context, Class<T> type, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (value instanceof Number) {
            if (type == Long.class) {
                return type.cast(((Number) value).longValue());
            }
            if (type == Integer.class) {
                return type.cast(((Number) value).intValue());
            }
        }
        return null;
    }

    /**
     * Stores the value under key; a null value removes the key.
     */
    public static <T> void saveInAppPreferences(Context context, Class<T> type, T value, String key) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (type == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (type == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (type == Float.class) {
            editor.putFloat(key, (Float) value);
        } else if (type == String.class) {
            editor.putString(key, (String) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type: " + type.getName());
        }
        editor.apply();
    }

    private static File getFile(Context context, String dir, String fileName) {
        File folder = dir == null ? context.getFilesDir() : new File(dir);
        return new File(folder, fileName);
    }

    /**
     * Serializes obj into fileName, inside dir or the app files dir when dir is null.
     */
    public static void writeObject(Context context, String dir, Object obj, String fileName) throws IOException {
        File file = getFile(context, dir, fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        // Written to a temporary file first, so a failed write never leaves a truncated file.
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Cannot write " + file);
        }
    }

    /**
     * Reads an object written by writeObject; returns null when the file does not exist.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObject(Context context, String dir, String fileName) throws IOException, ClassNotFoundException {
        File file = getFile(context, dir, fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }
}
