package com.lorribex.util;

import android.os.Environment;

import java.io.File;

/**
 * Storage sizes.
 */
public class FileSizeUtil {

    /**
     * Free bytes on internal storage (the data partition), as usable by this app. Measured on the
     * nearest existing folder, because a host without the data path would otherwise report 0.
     */
    public static long getAvailableInternalMemorySize() {
        File dir = Environment.getDataDirectory();
        while (!dir.exists() && dir.getParentFile() != null) {
            dir = dir.getParentFile();
        }
        return dir.getUsableSpace();
    }
}
