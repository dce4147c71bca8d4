/*
 * Caches strings on disk, one file per key, in a named folder under the app cache directory. get
 * returns one shared instance per folder path, and the synchronized methods on that instance
 * serialize reads and writes. Each file stores a "saveMillis-seconds " header before the value.
 * getAsString parses the header, deletes an expired entry and returns null for it.
 */
package com.ixvoro.weiyang.utils.acache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存: 每个 key 一个文件, 放在应用的 cache 目录下。
 * 文件开头记下保存时间和有效期 ("保存毫秒-有效秒 "), 过期的取出为 null 并删掉; 有效期 -1 为永久。
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute folder path, so every get for the same folder returns the same instance
     * and therefore the same lock.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();
    private final File cacheDir;

    public static ACache get(Context ctx) {
        // Default folder name under the cache directory.
        return get(ctx, "ACache");
    }

    public static ACache get(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // The map is a plain HashMap, so lookups and inserts are guarded by locking on it.
        synchronized (mInstanceMap) {
            ACache cache = mInstanceMap.get(f.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(f);
                mInstanceMap.put(f.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 保存 String, 不过期
     */
    public void put(String key, String value) {
        // -1 marks the entry as never expiring, because getAsString only checks expiry for
        // saveTime >= 0.
        put(key, value, -1);
    }

    /**
     * 保存 String, saveTime 秒后过期
     */
    public synchronized void put(String key, String value, int saveTime) {
        // 清缓存时整个 cache 目录可能被删了
        cacheDir.mkdirs();
        Writer out = null;
        try {
            // An existing file for the key is overwritten.
            out = new OutputStreamWriter(new FileOutputStream(newFile(key)), UTF8);
            // Example: saving "abc" for 60 seconds at time T writes "T-60 abc".
            out.write(System.currentTimeMillis() + "-" + saveTime + " " + value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer flushes the buffered text to the file.
            close(out);
        }
    }

    /**
     * 读取 String; 没有或已过期返回 null
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            char[] buf = new char[4096];
            int n;
            // Reads the whole file into memory in 4096-char chunks.
            while ((n = in.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
        String data = sb.toString();
        // Takes the first dash and the first space, so the value may itself contain both. Example:
        // "1000--1 a-b" has dash 4 and space 7, which gives saveTime -1 and value "a-b".
        int dash = data.indexOf('-');
        int space = data.indexOf(' ');
        // A file without this header makes parseLong or substring throw, and that is not caught
        // here.
        long saveTime = Long.parseLong(data.substring(dash + 1, space));
        // saveTime is long, so saveTime * 1000 cannot overflow an int. "1000-60 x" expires once
        // now exceeds 1000 + 60000 ms.
        if (saveTime >= 0 && System.currentTimeMillis() > Long.parseLong(data.substring(0, dash)) + saveTime * 1000) {
            file.delete();
            return null;
        }
        return data.substring(space + 1);
    }

    /**
     * 清除所有缓存
     */
    public synchronized void clear() {
        // listFiles returns null when the folder does not exist yet, and nothing is deleted.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only direct files are removed, and the folder itself is kept.
            f.delete();
        }
    }

    private File newFile(String key) {
        // The file name is the key's hashCode in decimal, so keys with equal hash codes share one
        // file.
        return new File(cacheDir, key.hashCode() + "");
    }

    /**
     * Close errors are printed and swallowed, so callers never see them.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
