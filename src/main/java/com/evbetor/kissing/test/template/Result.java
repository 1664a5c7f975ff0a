/*
 * Shows three random percentages drawn between two bounds read from string resources, each in its
 * own font-styled text view. Releasing the try-again button plays an animation, then shows an
 * interstitial tagged TryAgain or finishes, which returns to the screen that opened this one. Back
 * does the same, and onInterstitialClose finishes when that interstitial closes. A more-apps
 * button is hidden, opens PromoWall, or opens the channel link, depending on an integer resource.
 */
package com.evbetor.kissing.test.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbetor.kissing.test.template.promotion.PromoWall;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.util.Random;

public class Result extends WAMSActivity implements View.OnTouchListener {

    int prvi, drugi, treci;
    ImageView again;
    Animation clickDownAnimation, clickUpAnimation;

    Context mContext = this;

    /**
     * 0 hides the more-apps button, 1 opens PromoWall, and any other value opens the channel link.
     */
    int moreAppsMode = 0;
    String channelLink = "";
    ImageView moreApps;
    private RelativeLayout BannerLayout;

    /**
     * Method is called when the activity is creating
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);

        BannerLayout = (RelativeLayout) findViewById(R.id.banner);

        // Get random number
        int min = Integer.parseInt(getString(R.string.minimalnaVrednost));    // Dobijemo minimalnu vrednost
        // parseInt throws NumberFormatException if either resource is not a plain integer.
        int max = Integer.parseInt(getString(R.string.maximalnaVrednost));    // Dobijemo maksimalnu vrednost


        Random r = new Random();
        // nextInt(max - min) needs max greater than min, or it throws IllegalArgumentException.
        // Example: min 60 and max 100 give values from 60 to 99, so max itself never appears.
        prvi = r.nextInt(max - min) + min;
        drugi = r.nextInt(max - min) + min;
        treci = r.nextInt(max - min) + min;

        TextView textTitle1 = (TextView) findViewById(R.id.textTitle1);
        TextView textTitle2 = (TextView) findViewById(R.id.textTitle2);
        TextView textTitle3 = (TextView) findViewById(R.id.textTitle3);

        TextView textNumber1 = (TextView) findViewById(R.id.textNumber1);
        TextView textNumber2 = (TextView) findViewById(R.id.textNumber2);
        TextView textNumber3 = (TextView) findViewById(R.id.textNumber3);

        // Set font
        Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");
        textTitle1.setTypeface(font);
        textTitle2.setTypeface(font);
        textTitle3.setTypeface(font);
        textNumber1.setTypeface(font);
        textNumber2.setTypeface(font);
        textNumber3.setTypeface(font);


        textNumber1.setText(prvi + "%");
        textNumber2.setText(drugi + "%");
        textNumber3.setText(treci + "%");


        // ANIMATIONS
        clickDownAnimation = AnimationUtils.loadAnimation(this, R.anim.click_down);
        clickDownAnimation.setFillAfter(true);
        clickUpAnimation = AnimationUtils.loadAnimation(this, R.anim.click_up);
        clickUpAnimation.setFillAfter(true);

        // Leaving waits for the release animation to end, so the button's press-back is seen
        // first.
        clickUpAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A false return means no interstitial was shown, so the activity finishes now;
                // otherwise onInterstitialClose finishes it.
                if (!WAMS.getInstance().showInterstitial(Result.this, getString(R.string.TryAgain), Result.this)) {
                    finish();
                }
            }
        });


        again = (ImageView) findViewById(R.id.again);
        again.setOnTouchListener(this);

        moreAppsMode = Integer.parseInt(getString(R.string.has_more_apps));
        channelLink = getString(R.string.link_to_channel);

        moreApps = (ImageView) findViewById(R.id.more_apps);

        if (moreAppsMode==0){
            moreApps.setVisibility(View.GONE);
        }

        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreAppsMode == 1) {
                    Intent promoWall = new Intent(Result.this, PromoWall.class);
                    startActivity(promoWall);
                } else {
                    // An exception here, for example no app able to open the link, is swallowed
                    // and the tap does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.link_to_channel)));
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception ignored) {
                    }
                }
            }
        });

    }


    /**
     * On back button press
     */
    @Override
    public void onBackPressed() {
        // Back follows the same path as the try-again button.
        if (!WAMS.getInstance().showInterstitial(this, getString(R.string.TryAgain), this)) {
            finish();
        }
    }


    /**
     * On  button touch
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean status = false;
        int viewID = v.getId();

        switch (viewID) {

            case R.id.again:

                switch (event.getAction()) {

                    // Touch down code
                    case MotionEvent.ACTION_DOWN:

                        // The down and up animations both fill after, so the button stays pressed
                        // until release.
                        again.startAnimation(clickDownAnimation);

                        break;

                    // Touch up
                    case MotionEvent.ACTION_UP:

                        again.startAnimation(clickUpAnimation);

                        break;

                }

                // Consuming the down event keeps the following events, up to ACTION_UP, coming
                // here.
                status = true;
                break;
        }

        return status;
    }


    @Override
    public void onAppStartReady(boolean status) {

    }

    @Override
    public void onAppStartLoaded(final int code, final ProviderManager pm) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    /**
     * On close interstitial
     **/
    @Override
    public void onInterstitialClose(String action) {

        // Only the TryAgain interstitial closes this screen, matched ignoring case.
        if (action.equalsIgnoreCase(getString(R.string.TryAgain))) {
            finish();
        }
    }


    /**
     * Method is called about status of banner, from server
     */
    @Override
    public void onWAMSBannerReady(String action) {
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        // A null banner leaves the slot's current contents in place.
        if (banner != null) {
            BannerLayout.removeAllViews();
            BannerLayout.addView(banner);
        }
    }



}
