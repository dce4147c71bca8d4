// Stand-in for the AdHub ads SDK (com.adhub.ads), which no registry serves. It shows no ad: once
// made, it reports on the main looper that no ad loaded (onAdFailedToLoad), unless cancelled first.
package com.adhub.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {

    /** 没有广告可加载 */
    private static final int ERROR_NO_AD = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, ViewGroup container, View skipView, String adUnitId,
                    final AdListener listener, long totalTime) {
        Log.i("SplashAd", "no ad SDK in this build, ad unit " + adUnitId + " not loaded");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_NO_AD);
            }
        });
    }

    public void cancel(Context context) {
        mHandler.removeCallbacksAndMessages(null);
    }
}
