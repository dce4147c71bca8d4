/*
 * Bound to one Activity, starts the system image picker through a chooser, and the result arrives
 * in that Activity's onActivityResult. The static getPicAddress turns a picked Uri into a file
 * path: it returns file-scheme paths as is, and otherwise queries the content resolver for the
 * MediaStore DATA column.
 */
package com.ixvoro.weiyang.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvoro.weiyang.AppContext;

/**
 * 选图片: 打开系统相册 (结果由 Matisse.obtainResult 读出 Uri), 以及把 Uri 换成文件路径
 */
public class Pic {
    /**
     * The Activity whose onActivityResult receives the picker result for the given requestCode.
     */
    private final Activity mActivity;

    private Pic(Activity activity) {
        mActivity = activity;
    }

    public static Pic from(Activity activity) {
        return new Pic(activity);
    }

    /**
     * 从相册选图片, 最多 maxSelectable 张, 结果回到 onActivityResult(requestCode)
     */
    public void getMatisseLocal(int requestCode, int maxSelectable) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Only the multiple-selection flag is derived from maxSelectable. Any value above 1 sends
        // true, and the count itself is not passed on.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        // The chooser shows "选择图片" as its title and lets the user pick which app handles the
        // request.
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
    }

    /**
     * 图片 Uri 转文件路径
     */
    public static String getPicAddress(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // query can return null, for example when no provider handles the Uri, and the method then
        // returns null.
        Cursor cursor = AppContext.getInstance().getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                // An empty cursor leaves path null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, which also
                    // gives null.
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } finally {
                // The cursor is closed in finally, even if reading the column throws.
                cursor.close();
            }
        }
        return path;
    }
}
