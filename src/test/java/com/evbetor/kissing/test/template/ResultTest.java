/*
 * Tests the Result activity: its three random percentages, the press-and-release Try again button,
 * back and interstitial handling, the two more-apps modes, PromoWall, and banner replacement. Each
 * test starts from a fresh Result built in the field. Ads stay off unless testAds is called, and
 * @After turns them off again because WAMS is a shared singleton.
 */
package com.evbetor.kissing.test.template;

import static com.evbetor.kissing.test.template.KissingTest.idle;
import static com.evbetor.kissing.test.template.KissingTest.testAds;
import static com.evbetor.kissing.test.template.KissingTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbetor.kissing.test.template.promotion.PromoWall;
import com.wamslib.WAMS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    Result result = Robolectric.buildActivity(Result.class).setup().get();

    @After
    public void noTestAds() {
        WAMS.getInstance().setTestAds(null);
    }

    @Test
    public void percentagesStayInTheirRange() {
        // Samples 100 fresh activities, since the values are random. Each text such as "73%" must
        // parse to a value from 50 to 99 and use a custom font.
        for (int i = 0; i < 100; i++) {
            result = Robolectric.buildActivity(Result.class).setup().get();
            for (int id : new int[] {R.id.textNumber1, R.id.textNumber2, R.id.textNumber3}) {
                TextView number = result.findViewById(id);
                int percent = Integer.parseInt(number.getText().toString().replace("%", ""));
                assertTrue(percent + "%", percent >= 50 && percent < 100);
                assertNotEquals(Typeface.DEFAULT, number.getTypeface());
            }
        }
    }

    @Test
    public void tryAgainFinishesWhenTheButtonIsReleased() {
        View again = result.findViewById(R.id.again);
        // Pressing starts clickDownAnimation and releasing starts clickUpAnimation. Finishing
        // comes only after release, within 200 ms.
        touch(again, MotionEvent.ACTION_DOWN);
        assertSame(result.clickDownAnimation, again.getAnimation());
        touch(again, MotionEvent.ACTION_UP);
        assertSame(result.clickUpAnimation, again.getAnimation());
        assertFalse(result.isFinishing());
        idle(200);
        assertTrue(result.isFinishing());
    }

    @Test
    public void tryAgainAndBackShowTheInterstitialFirst() {
        testAds();
        // With a test ad, back finishes only once the posted interstitial close runs.
        result.onBackPressed();
        assertFalse(result.isFinishing());
        idle(0);
        assertTrue(result.isFinishing());

        result = Robolectric.buildActivity(Result.class).setup().get();
        // Here the Exit string leaves the activity open and TryAgain finishes it, the reverse of
        // Kissing, where TryAgain does not finish.
        result.onInterstitialClose(result.getString(R.string.Exit));
        assertFalse(result.isFinishing());
        result.onInterstitialClose(result.getString(R.string.TryAgain));
        assertTrue(result.isFinishing());
    }

    @Test
    public void moreAppsOpensThePromoWallOrTheChannel() {
        View moreApps = result.findViewById(R.id.more_apps);
        assertEquals(View.VISIBLE, moreApps.getVisibility());
        // The default mode opens PromoWall. Mode 2 instead opens link_to_channel with ACTION_VIEW.
        moreApps.performClick();
        assertEquals(PromoWall.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result.moreAppsMode = 2;
        moreApps.performClick();
        Intent link = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(result.getString(R.string.link_to_channel), link.getDataString());
    }

    @Test
    public void promoWallOpensTheTappedAppsLink() {
        PromoWall wall = Robolectric.buildActivity(PromoWall.class).setup().get();
        ListView list = wall.getListView();
        String[] names = wall.getResources().getStringArray(R.array.promo_names);
        // Needs at least two entries: row 1 must show names[1] and open promo_links[1].
        assertEquals(names.length, list.getAdapter().getCount());
        assertEquals(names[1], list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        Intent link = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(wall.getResources().getStringArray(R.array.promo_links)[1], link.getDataString());
    }

    @Test
    public void bannerIsReplacedOnResult() {
        RelativeLayout banner = result.findViewById(R.id.banner);
        testAds();
        result.onWAMSBannerReady("ready");
        View first = banner.getChildAt(0);
        result.onWAMSBannerReady("ready");
        assertEquals(1, banner.getChildCount());
        // View uses identity equality, so this checks that a new banner replaced the first. With
        // ads off, a later ready call keeps exactly one child.
        assertNotEquals(first, banner.getChildAt(0));
        WAMS.getInstance().setTestAds(null);
        result.onWAMSBannerReady("ready");
        assertEquals(1, banner.getChildCount());
    }
}
