// Stand-in for the AdHub ads SDK (com.adhub.ads), which no registry serves: the splash ad's
// callbacks. The stand-in SplashAd only ever calls onAdFailedToLoad.
package com.adhub.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int code);

    void onAdClosed();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();
}
