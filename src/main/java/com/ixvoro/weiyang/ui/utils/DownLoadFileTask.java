/*
 * Streams an HTTP resource into a file in 1 KB chunks and posts percentage progress to the
 * supplied Handler. It stops early when another thread clears the static candown flag.
 */
package com.ixvoro.weiyang.ui.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileTask {
    /**
     * Shared by every instance and thread. AppVerUtil sets it true before each download and false
     * to cancel.
     */
    public static boolean candown = true;
    private Handler mHandler = null;

    public DownLoadFileTask(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public File getFile(String path, File files) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();   //(创建一个HTTP连接)
        conn.setRequestMethod("GET");   //(使用GET方法获取)
        // Only connecting is bounded; no read timeout is set here.
        conn.setConnectTimeout(5000);   //(设置超时时间为5秒)

        if (conn.getResponseCode() == 200) {   //（相应码为200，相当于GET方式请求成功）
            int tolong = conn.getContentLength();    //根据响应获取文件大小
            InputStream is = conn.getInputStream();    //根据相应获取返回的输入流
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(files);
                byte[] updates = new byte[1024];   //每次往本地写1k

                int count = 0;
                int previous = 0;
                int amount;
                while ((amount = is.read(updates)) != -1 ) {
                    // Checked after each read. Cancelling returns null and leaves a partly written
                    // file, but the finally blocks still close both streams and disconnect.
                    if (candown == false) {
                        return null;
                    }
                    fos.write(updates, 0, amount);     //从位置0开始往本地写updates中的内容，写 amount 个
                    count += amount;
                    // With tolong 2048000 and count 1024000 this gives 50. The cast truncates, so
                    // a count of 1023999 gives 49.
                    int nownum = (int) ((double) count / tolong * 100);    //算出百分比

                    // 更新进度
                    if (previous != nownum) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("progress", nownum);
                        Message message = new Message();
                        message.what = 0;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    previous = nownum;
                }
                fos.flush();
                return files;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    try {
                        is.close();
                    } finally {
                        conn.disconnect();
                    }
                }
            }
        } else {
            Log.i("zmh666", "失败");
            Message message = new Message();
            message.what = 2;
            // Message 2 tells the handler the reply was not 200, and null tells the caller no file
            // was written.
            mHandler.sendMessage(message);
            return null;
        }
    }
}
