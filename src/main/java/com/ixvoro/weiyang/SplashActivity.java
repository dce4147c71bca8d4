/*
 * Shows a full-screen splash ad, then moves on to the next screen. onCreate builds a SplashAd over
 * the ad container with a 5000 ms countdown, and its listener updates the skip view on each tick.
 * A failed load goes straight to jump(), which opens Welcom or MainActivity. A closed ad goes
 * through jumpWhenCanClick(), which shares the canJumpImmediately flag with onResume and onPause
 * so that navigation waits until the activity is in the foreground.
 */
package com.ixvoro.weiyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adhub.ads.AdListener;
import com.adhub.ads.SplashAd;
import com.adhub.ads.widget.CircleProgressView;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends Activity {

    /**
     * Format for a text skip view; onAdTick fills %d with the whole seconds left.
     */
    private static final String SKIP_TEXT = "跳过 %d";

    private FrameLayout adsParent;
    private SplashAd splashAd;

    /**
     * Countdown length in milliseconds. It is passed to SplashAd and is also the divisor of the
     * circle progress, so it must stay non-zero.
     */
    private int mTotalTime = 5000;

    /**
     * Handed to SplashAd and updated in onAdTick; which tick branch runs depends on whether the
     * layout's skip_view is a TextView or a CircleProgressView.
     */
    private View mSkipView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag and status bar setup are applied before the layout is set.
        setBarScreen();
        setContentView(R.layout.activity_splash);

        adsParent = this.findViewById(R.id.adsFl);
        mSkipView = findViewById(R.id.skip_view);
        splashAd = new SplashAd(this, adsParent, mSkipView, "103459", new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("AdHubsDemo", "onAdLoaded");
            }

            @Override
            public void onAdShown() {
                Log.i("AdHubsDemo", "onAdShown");
            }

            @Override
            public void onAdFailedToLoad(int code) {
                Log.i("AdHubsDemo", "onAdFailedToLoad:" + code);
                // A load failure leaves at once through jump(), bypassing the canJumpImmediately
                // handshake, so it does not wait for a resume.
                jump();
            }

            @Override
            public void onAdClosed() {
                Log.i("AdHubsDemo", "onAdClosed");
                // If the ad closes while the activity is paused, for example after a click took
                // the user elsewhere, the flag is false and this call only sets it; the next
                // onResume then sees true and navigates.
                jumpWhenCanClick();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                // Example: 3400 ms left gives 3.4, which rounds to 3 and is shown as 跳过 3; 2500 ms
                // also rounds to 3.
                if (mSkipView instanceof TextView) {
                    ((TextView) mSkipView).setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
                }
                if(mSkipView instanceof CircleProgressView) {
                    // Elapsed share as a percentage: with 3400 ms left, (5000 - 3400) * 100 / 5000
                    // = 32. The product is computed in long because millisUntilFinished is long.
                    int progress = (int) ((mTotalTime - millisUntilFinished) * 100 / mTotalTime);
                    ((CircleProgressView) mSkipView).setProgress(progress);
                }
            }

            @Override
            public void onAdClicked() {
                Log.i("AdHubsDemo", "onAdClick");
            }
        }, mTotalTime);
    }

    public boolean isBarDarkFont() {
        return false;
    }
    public void setBarScreen() {
        ImmersionBar bar = ImmersionBar.with(this).fitsSystemWindows(false)
                .transparentStatusBar();
        // isBarDarkFont() returns false here, so dark status bar text applies only in a subclass
        // that overrides it.
        if (isBarDarkFont()) {
            bar.statusBarDarkFont(true, 0.2f);
        }
        bar.init();
    }

    /**
     * Cleared in onPause and set in onResume or by a first jumpWhenCanClick call; seeing it
     * already true is what triggers the move to MainActivity.
     */
    public boolean canJumpImmediately = false;

    /**
     * Goes to MainActivity only on its second trigger: the ad close and the resume must both have
     * happened, in either order.
     */
    private void jumpWhenCanClick() {
        Log.d("AdHubsDemo", "jumpWhenCanClick canJumpImmediately== " + canJumpImmediately);
        if (canJumpImmediately) {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("AdHubsDemo", "onResume canJumpImmediately== " + canJumpImmediately);
        // Completes a jump that is pending because the ad closed while the activity was paused.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("AdHubsDemo", "onPause canJumpImmediately== " + canJumpImmediately);
        canJumpImmediately = false;
    }

    private void jump() {
        // Only the load-failure path reads isOne: true opens Welcom, otherwise MainActivity. False
        // is stored under isOne after either branch.
        if(AppContext.get("isOne",true))
            startActivity(new Intent(this,Welcom.class));
        else
            startActivity(new Intent(this, MainActivity.class));
        AppContext.set("isOne", false);
        finish();
    }

    @Override
    protected void onDestroy() {
        // splashAd is assigned in onCreate; the null check covers a destroy that happens before
        // that assignment.
        if (splashAd != null) {
            splashAd.cancel(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and Home so these keys cannot dismiss the splash; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
