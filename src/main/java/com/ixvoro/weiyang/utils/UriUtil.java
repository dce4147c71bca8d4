/*
 * Builds a Uri for a local file. From API 24 it goes through a FileProvider whose authority is
 * derived from the package name, and on older versions it uses a plain file Uri.
 */
package com.ixvoro.weiyang.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件的 Uri (拍照, 裁剪时交给别的应用): 7.0 起要经 FileProvider
 */
public class UriUtil {
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
