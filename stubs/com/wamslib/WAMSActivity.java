package com.wamslib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wamslib.manager.ProviderManager;

/**
 * Stand-in for WAMS's WAMSActivity (the maker's ad mediation library, not served): the screen that
 * WAMS reports to. The callbacks do nothing; on resume the banner and native status are reported.
 */
public class WAMSActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(() -> {
            onWAMSBannerReady("ready");
            onWAMSNativeReady("ready");
        });
    }

    public void onWAMSReady(boolean status) {
    }

    public void onAppStartReady(boolean status) {
    }

    public void onAppStartLoaded(int code, ProviderManager pm) {
    }

    public void onAppStartAllFailed() {
    }

    public void onInterstitialClose(String action) {
    }

    public void onWAMSBannerReady(String action) {
    }

    public void onWAMSNativeReady(String action) {
    }
}
