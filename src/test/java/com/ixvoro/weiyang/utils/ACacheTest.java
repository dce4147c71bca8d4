package com.ixvoro.weiyang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixvoro.weiyang.utils.acache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The disk cache that screens fill from the network and read back before the answer comes. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void valueExpiresAfterItsSaveTime() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(ctx);
        cache.put("home", "{\"a\":1}", 1);
        cache.put("color", "{\"bt\":\"#fff\"}");
        assertEquals("{\"a\":1}", cache.getAsString("home"));

        Thread.sleep(1100);
        assertNull(cache.getAsString("home"));
        // saved without a time: kept
        assertEquals("{\"bt\":\"#fff\"}", ACache.get(ctx).getAsString("color"));
    }

    @Test
    public void clearRemovesEverythingEvenAfterTheCacheDirWasDeleted() {
        Context ctx = RuntimeEnvironment.getApplication();
        ACache.get(ctx).put("mall", "x");
        ACache.get(ctx).clear();
        assertNull(ACache.get(ctx).getAsString("mall"));

        // Setting's "clear cache" deletes the cache dir first
        FileUtils.deleteAllFiles(ctx.getCacheDir());
        ACache.get(ctx).clear();
        ACache.get(ctx).put("mall", "y");
        assertEquals("y", ACache.get(ctx).getAsString("mall"));
    }
}
