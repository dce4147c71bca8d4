/*
 * WeChat chat (3) and Moments (4) codes, plus a source-only marker annotation that declares no
 * allowed values.
 */
package com.ixvoro.weiyang.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SharePlatform {
    public static final int WX = 3;
    public static final int WX_TIMELINE = 4;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform{ };
}
