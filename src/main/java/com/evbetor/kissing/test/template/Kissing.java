/*
 * Runs a kissing-test screen: a lips image swaps to a second picture on touch down, and on touch
 * up plays a frame animation and opens Result ten seconds later. A one-second startup countdown
 * fades out a loading overlay, while a second countdown takes over if the activity is paused
 * during that window. The resultPending flag, shared by onTouch, the delayed runnable and
 * onResume, keeps the lips inert while a launch waits. The advertising callbacks fill the banner
 * slot and a native ad slot, and onResume rebuilds the native ad from the stored NativeAd.
 */
package com.evbetor.kissing.test.template;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Kissing extends WAMSActivity implements View.OnTouchListener {

   public ImageView lips;
    /**
     * Drawable id of "lips1", looked up by name; onResume reuses it to restore the idle look.
     */
    public int lips1img;
    Animation clickDownAnimation, clickUpAnimation;
    // PROGRESS BAR
    RelativeLayout loadingHolder;
    AVLoadingIndicatorView avi;
    /**
     * True until a startup countdown ends or a start interstitial is shown; gates onAppStartLoaded
     * and the choice of countdown in onResume.
     */
    boolean showAppStart = true;
    CountDownTimer mCountDownTimer;
    /**
     * Built in initLoading but not started there; only onResume starts it, when startup was
     * interrupted by a pause.
     */
    CountDownTimer mCountDownTimerSecond = null;
    /**
     * Set by onPause once the first countdown exists and never reset in this class, so every
     * resume after the first pause takes one of onResume's two branches.
     */
    boolean resumeCounter = false;
    boolean inFocus = true;
    private RelativeLayout BannerLayout;

    // HEAD ANIMATION
    Animation pulseDown, pulseUp;

    // KISSING ANIMATION
    AnimationDrawable kissingAnimation;
    // Runs the delayed Result launch of a tap; set while that launch is pending
    Handler handler = new Handler();
    boolean resultPending = false;

    // Native ad
    private RelativeLayout NativeHolder;
    /**
     * Kept so onResume can rebuild the native ad view after the activity returns.
     */
    NativeAd nativeAd;

    ProviderManager mProviderManager;

    /**
     * Looks views up with findViewById, so it must run after setContentView; starts the first
     * countdown at once and only prepares the second.
     */
    private void initLoading() {
        showAppStart = true;
        loadingHolder = (RelativeLayout) findViewById(R.id.loading_holder);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // Total and interval are both 1000 ms, so onFinish runs about one second after start and
        // onTick does no work.
        mCountDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                avi.hide();
                showAppStart = false;
                // The fade only changes alpha, so at its end the holder is set GONE to drop it
                // from layout and stop it covering the lips.
                loadingHolder.animate()
                        .alpha(0f)
                        .setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingHolder.setVisibility(View.GONE);
                    }
                });

            }
        }.start();

        mCountDownTimerSecond = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                avi.hide();
                // With a provider manager the start interstitial is shown instead; without one the
                // overlay is hidden at once, with no fade.
                if (mProviderManager != null) {
                    WAMS.getInstance().showInterstitialAtStart(Kissing.this, Kissing.this, mProviderManager);
                } else {
                    loadingHolder.setVisibility(View.GONE);
                }
                showAppStart = false;
            }
        };
    }


    @Override
    protected void onPause() {
        super.onPause();
        inFocus = false;
        // Pauses the startup countdown so it does not finish while the screen is hidden;
        // resumeCounter tells onResume to pick it up again.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
            resumeCounter = true;
        }
    }

    /**
     * Method is called when the activity is creating
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.kissing);

        // Init native box
        NativeHolder = (RelativeLayout) findViewById(R.id.main_native_ad_holder);

        // Init WAMS
        WAMS.getInstance().init(this, this, this);
        WAMS.getInstance().setShowLog(true);

        // FACEBOOK TEST DEVICES
        ArrayList<String> testDevices = new ArrayList<String>();
        testDevices.add("7e05bec77a12f4ad5a23c1c879cd80ec");
        testDevices.add("027641444cf9dc245e50d31990c2108c");
        testDevices.add("c45a1ae91390dd111b66d38b67fdcd14");
        // Registers the listed device ids with the Facebook ads SDK as test devices before any ad
        // is requested.
        AdSettings.addTestDevices(testDevices);

        BannerLayout = (RelativeLayout) findViewById(R.id.banner);

        // Must follow setContentView, since initLoading reads the overlay views.
        initLoading();


        // ***** Initialize universal Image Loader
        initImageLoader();

        // Get lips object
        lips = (ImageView) findViewById(R.id.lips);
        // getIdentifier returns 0 when no drawable of that name exists.
        lips1img = getResources().getIdentifier("lips1", "drawable", getPackageName());
        lips.setImageResource(lips1img);
        lips.setOnTouchListener(this);

        // Set font
        TextView txt = (TextView) findViewById(R.id.kissthelips);
        Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");
        txt.setTypeface(font);

        // Get animations
        clickDownAnimation = AnimationUtils.loadAnimation(this, R.anim.click_down);
        // Fill-after keeps the last frame of the animation applied after it ends.
        clickDownAnimation.setFillAfter(true);
        clickUpAnimation = AnimationUtils.loadAnimation(this, R.anim.click_up);
        clickUpAnimation.setFillAfter(true);

        pulseDown = AnimationUtils.loadAnimation(this, R.anim.scale_down);
        pulseUp = AnimationUtils.loadAnimation(this, R.anim.scale_up);


        clickUpAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

    }

    /**
     * Configures the ImageLoader singleton used by createNativeAd; it runs in onCreate, so it is
     * ready before the first onResume.
     */
    private void initImageLoader(){
        // RGB565 for Native Ad
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    /**
     * Method is called when app is restoring
     */
    @Override
    public void onResume() {

        super.onResume();
        inFocus = true;

        // Example: the user leaves during the first second, so on return showAppStart is still
        // true and the first countdown is dropped for the second, which shows the start
        // interstitial or hides the overlay. After startup, only the first countdown is resumed.
        if (showAppStart && resumeCounter) {
            Log.e("TAG", "Second Counter Started");
            mCountDownTimer.cancel();
            mCountDownTimerSecond.start();
        } else if (mCountDownTimer != null && resumeCounter) {
            mCountDownTimer.resume();
        }

        // NATIVE AD return
        createNativeAd(nativeAd);



        // Restore the lips image and touch handling, unless a tap's Result launch is still pending
        if (!resultPending) {
            // The idle image goes back as a background, because touch down clears the background
            // and sets "lips2" as the foreground image.
            lips.setBackgroundResource(lips1img);
            lips.setOnTouchListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Result launch still pending goes with the activity, so it cannot open after an exit
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // A false return means no interstitial was shown, so the app exits at once; otherwise exit
        // waits for onInterstitialClose with the same Exit action.
        if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Exit), this)) {
            WAMS.getInstance().finish();
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean status = false;
        int viewID = v.getId();

        switch (viewID) {

            case R.id.lips:

                switch (event.getAction()) {

                    // Touch down code
                    case MotionEvent.ACTION_DOWN:


                        int lips2img = getResources().getIdentifier("lips2", "drawable", getPackageName());
                        // setBackground exists from API 16; older devices use the deprecated
                        // setBackgroundDrawable. Clearing it stops the idle image restored by
                        // onResume from showing behind "lips2".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            lips.setBackground(null);
                        } else {
                            lips.setBackgroundDrawable(null);
                        }
                        lips.setImageResource(lips2img);

                        break;

                    // Touch up
                    case MotionEvent.ACTION_UP:

                        // Remove image
                        lips.setImageDrawable(null);

                        // LOAD NEXT PAGE
                        lips.setBackgroundResource(R.drawable.kissing_anim);
                        // The cast holds only if kissing_anim is an animation-list drawable.
                        kissingAnimation = (AnimationDrawable) lips.getBackground();
                        kissingAnimation.start();
                        // Detaching the listener stops further taps from queueing another Result
                        // launch; onResume reattaches it only after resultPending clears.
                        lips.setOnTouchListener(null);

                        resultPending = true;
                        // 10000 ms is 10 seconds of animation before Result opens.
                        handler.postDelayed(new Runnable() {

                            // Call after 10 seconds

                            @Override
                            public void run() {

                                // Cleared before starting Result, so the next onResume on this
                                // activity restores the idle lips.
                                resultPending = false;
                                kissingAnimation.stop();
                                Intent intentResult = new Intent(Kissing.this, Result.class);
                                startActivity(intentResult);

                            }
                        }, 10000);

                        break;

                }

                // Consuming every event on the lips, including ACTION_DOWN, is what keeps the
                // later events up to ACTION_UP coming to this listener.
                status = true;
                break;
        }

        return status;
    }

    @Override
    public void onWAMSReady(boolean status) {
        super.onWAMSReady(status);
    }

    @Override
    public void onAppStartReady(boolean status) {
        // The start interstitial is only requested when the readiness callback reports success.
        if (status) {
            WAMS.getInstance().loadInterstitialAtStart(this, this);
        }
    }

    @Override
    public void onAppStartLoaded(final int code, final ProviderManager pm) {
        // Shown only while startup is still pending; cancelling the first countdown stops it
        // fading the overlay afterwards.
        if (showAppStart) {
            WAMS.getInstance().showInterstitialAtStart(this, this, pm);
            mCountDownTimer.cancel();
            avi.hide();
        }
    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onInterstitialClose(String action) {
        // Matches, ignoring case, the Exit action passed in onBackPressed, so closing that
        // interstitial completes the exit.
        if (action.equalsIgnoreCase(getString(R.string.Exit))) {
            WAMS.getInstance().finish();
            finish();
        }
    }


    /**
     * Method is called about status of banner, from server
     */
    @Override
    public void onWAMSBannerReady(String action) {
        // A null banner leaves whatever the slot already holds.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if (banner != null) {
            BannerLayout.removeAllViews();
            BannerLayout.addView(banner);
        }
    }


    /**
     * Method is called about status of native ad, from server
     */
    @Override
    public void onWAMSNativeReady(String action) {

        Log.v("NATIVE_TEST", "native ready");
        nativeAd = WAMS.getInstance().getNativeAd(this, getString(R.string.Native));
        createNativeAd(nativeAd);
    }

    ImageLoader imageLoader;

    /**
     * Inflates a fresh ad view on each call and replaces the holder's contents, so repeated calls
     * from onResume do not stack views.
     */
    private void createNativeAd(NativeAd n) {
        if (NativeHolder == null) {
            return;
        }
        if (n != null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.main_native_ad, null);
            ImageView adIcon = (ImageView) adView.findViewById(R.id.main_native_icon);

            try {
                // A failed icon load is only logged; the ad is still shown without its icon.
                imageLoader.displayImage(n.getAdIcon().getUrl(), adIcon);
            } catch (Exception ex) {
                Log.e("NATIVE_TEST", "Can not load ad icon for error: " + ex.toString());
            }

            TextView adTitle = (TextView) adView.findViewById(R.id.main_native_title);
            String title = n.getAdTitle();
            // Example: a 35-character title keeps 27 characters plus "...", giving 30.
            if (title.length() > 30) {
                title = title.substring(0, 27) + "...";
            }
            adTitle.setText(title);

            TextView adCta = (TextView) adView.findViewById(R.id.main_native_cta_text);
            String cta = n.getAdCallToAction();
            // Example: a 40-character call to action becomes 22 characters plus "...", giving 25.
            if (cta.length() > 25) {
                cta = cta.substring(0, 22) + "...";
            }
            adCta.setText(cta);
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(adCta);
            clickableViews.add(adIcon);
            // The whole holder is registered for the ad, with only the call to action and the icon
            // as clickable views.
            n.registerViewForInteraction(NativeHolder, clickableViews);

            AdChoicesView adChoicesView = new AdChoicesView(this, n, true);


            RelativeLayout chView = (RelativeLayout) adView.findViewById(R.id.choise_holder);
            if (adChoicesView != null) {
                chView.removeAllViews();
                chView.addView(adChoicesView);
            }

            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);
        } else {
            // INVISIBLE keeps the slot's space in the layout, unlike GONE.
            NativeHolder.setVisibility(View.INVISIBLE);
        }
    }


}
