/*
 * Drives the Kissing activity under Robolectric through the splash fade, the touch-started kiss
 * and its hand-off to Result, back and interstitial handling, and the banner, native and start ads
 * that come from the WAMS stub. JUnit builds a new instance per test, so each test gets its own
 * fully set-up activity, and time moves only when idle advances the main looper. Ads stay off
 * until a test calls testAds. idle, testAds and touch are static so CountDownTimerTest and
 * ResultTest can share them.
 */
package com.evbetor.kissing.test.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.wamslib.WAMS;
import com.wamslib.manager.ProviderManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KissingTest {

    /** A native ad that remembers the clickable views registered for it. */
    static class TestAd extends NativeAd {
        List<View> clickable;

        TestAd(String title, String callToAction) {
            super(title, callToAction, "drawable://" + R.drawable.lips1);
        }

        @Override
        public void registerViewForInteraction(View view, List<View> clickableViews) {
            // Keeps the list so showNativeAd can check which views were made clickable, and in
            // what order.
            clickable = clickableViews;
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the splash starts counting
     * here. The controller is kept so tests can drive pause and resume later.
     */
    ActivityController<Kissing> controller = Robolectric.buildActivity(Kissing.class).setup();
    Kissing kissing = controller.get();

    @After
    public void noTestAds() {
        // WAMS keeps one static instance, so a test ad left set would carry over into the next
        // test.
        WAMS.getInstance().setTestAds(null);
    }

    static void testAds() {
        WAMS.getInstance().setTestAds(new TestAd("Ad", "Install"));
    }

    static void idle(long millis) {
        // Moves Robolectric's main-looper clock forward by millis and runs each task that falls
        // due, postDelayed ones included. idle(0) runs only what is already due, such as callbacks
        // the WAMS stub posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action) {
        // A single pointer at (1, 1) with down and event time 0 is enough to reach the view's
        // touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    View view(int id) {
        return kissing.findViewById(id);
    }

    long startAdsShown() {
        // The stub logs only when its log flag is on. The test takes a baseline count first, so
        // earlier calls, such as the field's own activity, do not count.
        return ShadowLog.getLogsForTag("WAMS").stream().filter(l -> l.msg.equals("showInterstitialAtStart")).count();
    }

    void assertSplash(int spinner, int overlay, float alpha) {
        assertEquals(spinner, view(R.id.avi).getVisibility());
        assertEquals(overlay, view(R.id.loading_holder).getVisibility());
        // A delta of 0 demands an exact alpha: 1 while the splash shows and 0 once it has faded.
        assertEquals(alpha, view(R.id.loading_holder).getAlpha(), 0);
    }

    @Test
    public void splashFadesOutAfterOneSecond() {
        assertNotEquals(Typeface.DEFAULT, ((TextView) view(R.id.kissthelips)).getTypeface());
        // The custom title font is checked first. At 900 ms the splash is still fully up; by 1100
        // ms the spinner and overlay are GONE and alpha is 0.
        idle(900);
        assertSplash(View.VISIBLE, View.VISIBLE, 1);
        idle(200);
        assertSplash(View.GONE, View.GONE, 0);
    }

    @Test
    public void pauseDuringSplashHandsOverToTheSecondTimer() {
        idle(500);
        // Pausing and resuming at 500 ms still hides the splash between 1400 and 1600 ms. The
        // overlay ends GONE, but its alpha stays at 1.
        controller.pause().resume();
        idle(900);
        assertSplash(View.VISIBLE, View.VISIBLE, 1);
        idle(200);
        assertSplash(View.GONE, View.GONE, 1);
    }

    @Test
    public void kissPlaysTheAnimationThenOpensResult() {
        idle(2000);
        View lips = view(R.id.lips);
        // Pressing swaps the lips image to lips2. Releasing then starts the background
        // AnimationDrawable and removes the touch listener, so a second kiss cannot start.
        touch(lips, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.lips2, shadowOf(kissing.lips.getDrawable()).getCreatedFromResId());
        touch(lips, MotionEvent.ACTION_UP);
        AnimationDrawable animation = (AnimationDrawable) lips.getBackground();
        assertTrue(animation.isRunning());
        assertNull(shadowOf(lips).getOnTouchListener());
        // Result opens exactly 10000 ms after release. At 9999 ms nothing has started, and the
        // animation stops at the same moment Result opens.
        idle(9999);
        assertNull(shadowOf(kissing).getNextStartedActivity());
        idle(1);
        assertFalse(animation.isRunning());
        assertEquals(Result.class.getName(), shadowOf(kissing).getNextStartedActivity().getComponent().getClassName());

        // Coming back resets the background to lips1 and makes the activity the touch listener
        // again.
        controller.pause().resume();
        assertEquals(R.drawable.lips1, shadowOf(lips.getBackground()).getCreatedFromResId());
        assertSame(kissing, shadowOf(lips).getOnTouchListener());
    }

    @Test
    public void exitDuringTheKissOpensNoResult() {
        idle(2000);
        touch(view(R.id.lips), MotionEvent.ACTION_DOWN);
        touch(view(R.id.lips), MotionEvent.ACTION_UP);
        // Back and destroy during the kiss: the 10 s that follow must start no Result.
        kissing.onBackPressed();
        controller.pause().stop().destroy();
        idle(10000);
        assertNull(shadowOf(kissing).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitInterstitialOrFinishesAtOnce() {
        // With ads off, back finishes at once. With a test ad, the stub posts onInterstitialClose,
        // so finishing waits until idle(0) runs it.
        kissing.onBackPressed();
        assertTrue(kissing.isFinishing());

        kissing = Robolectric.buildActivity(Kissing.class).setup().get();
        testAds();
        kissing.onBackPressed();
        assertFalse(kissing.isFinishing());
        idle(0);
        assertTrue(kissing.isFinishing());
    }

    @Test
    public void onlyTheExitInterstitialFinishes() {
        // Only the "exit" action finishes; closing with the TryAgain string leaves the activity
        // open.
        kissing.onInterstitialClose(kissing.getString(R.string.TryAgain));
        assertFalse(kissing.isFinishing());
        kissing.onInterstitialClose("exit");
        assertTrue(kissing.isFinishing());
    }

    @Test
    public void bannerIsReplacedAndKeptWhenNoneComes() {
        RelativeLayout banner = (RelativeLayout) view(R.id.banner);
        assertEquals(0, banner.getChildCount());
        testAds();
        // With a test ad, each ready call swaps in a new banner, keeping one child. The stub sets
        // its text to the placement, which must equal R.string.Banner. Once ads are off, addBanner
        // gives null and the old banner stays.
        kissing.onWAMSBannerReady("ready");
        View first = banner.getChildAt(0);
        kissing.onWAMSBannerReady("ready");
        assertEquals(1, banner.getChildCount());
        assertNotSame(first, banner.getChildAt(0));
        assertEquals(kissing.getString(R.string.Banner), ((TextView) banner.getChildAt(0)).getText().toString());
        first = banner.getChildAt(0);
        WAMS.getInstance().setTestAds(null);
        kissing.onWAMSBannerReady("ready");
        assertSame(first, banner.getChildAt(0));
    }

    String[] showNativeAd(String title, String callToAction) {
        TestAd ad = new TestAd(title, callToAction);
        WAMS.getInstance().setTestAds(ad);
        // The WAMSActivity stub's onResume posts the banner and native ready calls; idle(0) runs
        // them.
        controller.pause().resume();
        idle(0);
        View holder = view(R.id.main_native_ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        TextView cta = kissing.findViewById(R.id.main_native_cta_text);
        // Exactly the call-to-action text and the icon, in that order, are registered as
        // clickable.
        assertEquals(List.of(cta, (View) kissing.findViewById(R.id.main_native_icon)), ad.clickable);
        RelativeLayout choices = kissing.findViewById(R.id.choise_holder);
        assertTrue(choices.getChildAt(0) instanceof AdChoicesView);
        return new String[] {((TextView) kissing.findViewById(R.id.main_native_title)).getText().toString(),
                cta.getText().toString()};
    }

    @Test
    public void nativeAdFillsTheHolderOrHidesIt() throws InterruptedException {
        assertEquals(View.INVISIBLE, view(R.id.main_native_ad_holder).getVisibility());
        // A 31-character title becomes 27 characters plus "..." (30 in all). A 26-character call
        // to action becomes 22 plus "..." (25). The limits test below shows 30 and 25 stay whole.
        String[] texts = showNativeAd("t".repeat(31), "c".repeat(26));
        assertEquals("t".repeat(27) + "...", texts[0]);
        assertEquals("c".repeat(22) + "...", texts[1]);
        assertEquals(1, ((RelativeLayout) view(R.id.main_native_ad_holder)).getChildCount());
        ImageView icon = kissing.findViewById(R.id.main_native_icon);
        // Waits up to 100 × 50 ms = 5 s, running the looper each time, for the icon to move off
        // the native_icon placeholder.
        for (int i = 0; i < 100 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.native_icon; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertNotEquals(R.drawable.native_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        WAMS.getInstance().setTestAds(null);
        // With ads off, a native ready call hides the holder again as INVISIBLE.
        kissing.onWAMSNativeReady("ready");
        assertEquals(View.INVISIBLE, view(R.id.main_native_ad_holder).getVisibility());
    }

    @Test
    public void nativeTextsAtTheirLimitsStayWhole() {
        String[] texts = showNativeAd("t".repeat(30), "c".repeat(25));
        assertEquals("t".repeat(30), texts[0]);
        assertEquals("c".repeat(25), texts[1]);
    }

    @Test
    public void startInterstitialIsShownOnlyDuringTheSplash() {
        long shown = startAdsShown();
        testAds();
        kissing = Robolectric.buildActivity(Kissing.class).setup().get();
        // With a test ad, the new activity shows the start interstitial once by the end of setup
        // and hides the spinner. Its overlay is still VISIBLE at 2000 ms, unlike the no-ad splash.
        assertEquals(shown + 1, startAdsShown());
        assertEquals(View.GONE, view(R.id.avi).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.loading_holder).getVisibility());

        // The field's activity, whose splash ended during idle(2000), ignores a late
        // onAppStartLoaded and shows no second start ad.
        controller.get().onAppStartLoaded(0, new ProviderManager());
        assertEquals(shown + 1, startAdsShown());
    }
}
