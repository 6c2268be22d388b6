package com.lorvotia.SkyBeat.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small key-value cache kept in the app's files: one file per key under files/ACache, so values
 * outlive the process. A key that was never put reads as null (or the given default).
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Runs on each get; an existing folder is left as it is.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    public void put(String key, String value) {
        // Overwrites any earlier value; a failed write is only logged.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.d("ACache put " + key + ": " + e);
        }
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The file size sets the buffer; the loop fills it because one read may return fewer
        // bytes.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.d("ACache get " + key + ": " + e);
            return null;
        }
    }

    public boolean get(String key, boolean defaultValue) {
        String value = getAsString(key);
        // Only "true", in any case, reads as true; other stored text reads false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private File file(String key) {
        // The file is named by the key's hashCode: key "a" is stored in the file 97.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
