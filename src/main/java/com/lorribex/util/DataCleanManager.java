package com.lorribex.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches. Downloads (files dir) and preferences are left alone.
 */
public class DataCleanManager {

    /**
     * Empties the internal and external cache directories. Deletes files, so call it off the main
     * thread.
     */
    public static void deleteLorriBexCaches(Context context) {
        deleteDirContents(context.getCacheDir());
        deleteDirContents(context.getExternalCacheDir());
    }

    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirContents(file);
            }
            file.delete();
        }
    }
}
