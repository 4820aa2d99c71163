/*
 * Writes a Bitmap to a file path as JPEG. Failures are printed and swallowed rather than thrown,
 * and the stream is closed in finally.
 */
package com.rentavo.jobtones.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * 将Bitmap以JPEG格式保存到指定路径，完成后回收Bitmap
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        BufferedOutputStream outputStream = null;
        try {

            File file = new File(path);
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting; the buffered stream is flushed before it is
            // closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when writing failed, so the bitmap is unusable after every call.
            bitmap.recycle();
        }

    }
}
