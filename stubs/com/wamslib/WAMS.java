package com.wamslib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.wamslib.manager.ProviderManager;

/**
 * Stand-in for WAMS, the maker's ad mediation library, which no registry serves. It reaches no
 * server and serves no ad until a test turns test ads on with setTestAds. Every callback is posted
 * on the main looper, never called inside the call that caused it.
 */
public class WAMS {

    private static WAMS instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WAMSActivity listener;
    private boolean showLog;
    private NativeAd testAd;

    public static WAMS getInstance() {
        if (instance == null) {
            instance = new WAMS();
        }
        return instance;
    }

    /** Test ads on with this native ad, or off with null. Only tests call it. */
    public void setTestAds(NativeAd nativeAd) {
        testAd = nativeAd;
    }

    public void init(Activity activity, Context context, WAMSActivity listener) {
        log("init " + activity.getLocalClassName());
        this.listener = listener;
        handler.post(() -> {
            if (this.listener != null) {
                this.listener.onWAMSReady(true);
                this.listener.onAppStartReady(true);
            }
        });
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public void loadInterstitialAtStart(Activity activity, WAMSActivity listener) {
        log("loadInterstitialAtStart");
        boolean loaded = testAd != null;
        handler.post(() -> {
            if (loaded) {
                listener.onAppStartLoaded(0, new ProviderManager());
            } else {
                listener.onAppStartAllFailed();
            }
        });
    }

    public void showInterstitialAtStart(Activity activity, WAMSActivity listener, ProviderManager pm) {
        log("showInterstitialAtStart");
    }

    /** Shows and closes a test interstitial; false when there is none to show. */
    public boolean showInterstitial(Activity activity, String action, WAMSActivity listener) {
        log("showInterstitial " + action);
        if (testAd == null) {
            return false;
        }
        handler.post(() -> listener.onInterstitialClose(action));
        return true;
    }

    public View addBanner(Activity activity, String placement) {
        log("addBanner " + placement);
        if (testAd == null) {
            return null;
        }
        TextView banner = new TextView(activity);
        banner.setText(placement);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        return banner;
    }

    public NativeAd getNativeAd(Activity activity, String placement) {
        log("getNativeAd " + placement);
        return testAd;
    }

    public void finish() {
        log("finish");
        listener = null;
    }

    private void log(String call) {
        if (showLog) {
            Log.d("WAMS", call);
        }
    }
}
