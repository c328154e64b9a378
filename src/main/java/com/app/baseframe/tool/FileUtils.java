package com.app.baseframe.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The external cache folder when external storage is mounted and the folder exists, else the
     * internal cache folder.
     */
    public static File getDiskCacheDir(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && externalCacheDir != null && externalCacheDir.exists()) {
            return externalCacheDir;
        }
        return context.getCacheDir();
    }
}
