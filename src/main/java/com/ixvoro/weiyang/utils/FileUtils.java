/*
 * Writes bitmaps as JPEG files under one folder on external storage and recursively empties
 * directories. Both saveBitmap overloads funnel into save, which creates the folder and swallows
 * I/O errors. The timestamp overload checks afterwards whether the file exists to decide what it
 * returns.
 */
package com.ixvoro.weiyang.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件: 图片保存目录 SDPATH, 保存 Bitmap, 删除目录下的文件
 */
public class FileUtils {
    /**
     * Evaluated once when the class loads. The field is public and not final.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/weiyang/";

    /**
     * 保存为 SDPATH + picName + ".JPEG"
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        save(bm, new File(SDPATH, picName + ".JPEG"));
    }

    /**
     * 以当前时间命名保存, 返回文件路径, 文件未写出时返回 null
     */
    public static String saveBitmap(Bitmap bm) {
        File f = new File(SDPATH, System.currentTimeMillis() + ".JPEG");
        save(bm, f);
        // save reports no errors, so whether the file exists is the only success signal here.
        return f.exists() ? f.getPath() : null;
    }

    private static void save(Bitmap bm, File f) {
        // Creates the folder on first use. Its boolean result is ignored, and if creation fails
        // the FileOutputStream constructor throws and the stack trace is printed.
        f.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // JPEG at quality 90 of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除目录下所有文件和子目录 (目录本身保留)
     */
    public static void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        // listFiles returns null when root is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first, because File.delete fails on a non-empty directory.
                deleteAllFiles(f);
            }
            f.delete();
        }
    }
}
