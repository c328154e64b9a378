package com.app.baseframe.tool;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BitmapUtil {
    private static final int MAX_FILE_SIZE = 500 * 1024;

    /**
     * Writes the bitmap into the file as a JPEG, lowering the quality in steps of 10 while the
     * result is larger than 500 KB.
     */
    public static File qualityCompressToFile(Bitmap bitmap, File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_FILE_SIZE && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        }
        return file;
    }

    /**
     * Writes the bitmap as a new JPEG file in the disk cache folder.
     */
    public static File getFileSavedBitmap(Bitmap bitmap, Context context) throws IOException {
        File file = new File(FileUtils.getDiskCacheDir(context), "img" + new Date().getTime() + ".jpg");
        return qualityCompressToFile(bitmap, file);
    }
}
