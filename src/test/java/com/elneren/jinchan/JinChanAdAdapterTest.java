/*
 * Runs the ad adapter end to end against the stub SDK under Robolectric, recording every game
 * callback as a string and asserting the exact sequence. setUp initialises the adapter and
 * registers one Game object for interstitials, rewards and banners. The stub answers loads and
 * shows synchronously, so most results can be read at once. For rewarded close timing, tests read
 * back the listener the adapter handed the stub and fire SDK callbacks by hand, moving the main
 * looper clock forward so that the adapter's delayed close can run.
 */
package com.elneren.jinchan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elneren.common.MyAdListener;
import com.elneren.common.MyRewardListener;
import com.jcsdk.gameadapter.listener.JCRewardVideoListener;
import com.jcsdk.plugin.JCSDKSimpleProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JinChanAdAdapterTest {
    /**
     * Obtained through getInstance rather than constructed, so the same adapter may outlive a
     * test; setUp re-initialises it and re-registers the listeners before each test.
     */
    private final JinChanAdAdapter ads = JinChanAdAdapter.getInstance();
    /**
     * Holds every callback the game hears, in arrival order; assertions compare whole lists, so an
     * extra, missing or reordered callback fails the test.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /** A game's listeners: each call is written down as its name and arguments. */
    private final class Game implements MyAdListener, MyRewardListener {
        private void hear(String call) {
            heard.add(call);
        }

        @Override public void onAdLoaded() { hear("onAdLoaded"); }
        @Override public void onAdFailedToLoad(String error) { hear("onAdFailedToLoad " + error); }
        @Override public void onShowSuccess() { hear("onShowSuccess"); }
        @Override public void onShowFailed(String error) { hear("onShowFailed " + error); }
        @Override public void onAdClosed() { hear("onAdClosed"); }
        @Override public void onClick(String info) { hear("onClick"); }
        @Override public void onRewardedReadyAd() { hear("onRewardedReadyAd"); }
        @Override public void onRewardedVideoAdFailedToLoad(String error) { hear("onRewardedVideoAdFailedToLoad " + error); }
        @Override public void onRewardedVideoAdOpened() { hear("onRewardedVideoAdOpened"); }
        @Override public void onRewardedVideoAdOpenFailed(String error) { hear("onRewardedVideoAdOpenFailed " + error); }
        @Override public void onRewardedVideoStarted() { hear("onRewardedVideoStarted"); }
        @Override public void onRewardedVideoCompleted() { hear("onRewardedVideoCompleted"); }
        @Override public void onRewardedVideoClickAd() { hear("onRewardedVideoClickAd"); }
        @Override public void onRewarded(String reward, String info) { hear("onRewarded " + reward + "," + info); }
        @Override public void onRewardedVideoAdClosed(String result) { hear("onRewardedVideoAdClosed " + result); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Game game = new Game();
        // The placement names registered here are the same ones each test later loads and shows
        // with.
        ads.initAd(activity, "appId", "appKey");
        ads.setInterstitialListener(activity, "inter", game);
        ads.setRewardListener(activity, "reward", game);
        ads.setBannerListener(activity, "banner", game);
    }

    /**
     * Returns a copy before clearing, so each assertion sees only what happened since the last
     * check.
     */
    private List<String> heardAndClear() {
        List<String> calls = new ArrayList<>(heard);
        heard.clear();
        return calls;
    }

    /**
     * Moves the Robolectric main looper clock forward by ms and runs whatever falls due in that
     * span; the adapter's held-back rewarded close reaches the game only this way.
     */
    private static void waitMs(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        ads.loadInterstitial(activity, "inter");
        assertEquals(Arrays.asList("onAdLoaded"), heardAndClear());
        // The stub fills the request at once, so the ad is ready straight after the load.
        assertTrue(ads.isReadyInterstitial());

        ads.showInterstitial(activity, "inter");
        assertEquals(Arrays.asList("onShowSuccess", "onAdClosed"), heardAndClear());
        // Showing uses the ad up: the stub clears its loaded flag, and the adapter reports not
        // ready until the next load.
        assertFalse(ads.isReadyInterstitial());
    }

    @Test
    public void rewardedVideoRewardsAtOnceWhenRewardComesBeforeClose() {
        ads.loadReward(activity, "reward");
        assertEquals(Arrays.asList("onRewardedReadyAd"), heardAndClear());
        assertTrue(ads.isReadyReward("reward"));

        ads.showReward(activity, "reward");
        // The stub fires show, end, reward and close in one go; because the reward comes before
        // the close, both go out with "1" without any looper wait.
        assertEquals(Arrays.asList("onRewardedVideoAdOpened", "onRewardedVideoStarted",
                "onRewardedVideoCompleted", "onRewarded 1,", "onRewardedVideoAdClosed 1"), heardAndClear());
    }

    @Test
    public void bannerLoadsShowsAndStaysReadyWhenHidden() {
        ads.loadBanner(activity, "banner", JinChanAdAdapter.BANNER_BOTTOM_34);
        assertEquals(Arrays.asList("onAdLoaded"), heardAndClear());
        assertTrue(ads.isReadyBanner());

        ads.showBanner(activity, "banner");
        assertEquals(Arrays.asList("onShowSuccess"), heardAndClear());
        ads.hideBanner(activity);
        // After hideBanner the banner still counts as ready, unlike an interstitial after it is
        // shown.
        assertTrue(ads.isReadyBanner());
    }

    @Test
    public void closeBeforeRewardWaits800MsThenSendsTheSameResultToBoth() {
        ads.loadReward(activity, "reward");
        // This is the listener the adapter gave the stub in loadReward, read from the stub's
        // static field, so the test can fire callbacks in orders that the stub's own show never
        // uses.
        JCRewardVideoListener sdk = JCSDKSimpleProxy.rewardVideoListener;

        // The reward follows the close within the wait: "1".
        sdk.onShowVideoSuccess();
        // Drops what the show callback produced, so the checks below see only the close handling.
        heard.clear();
        sdk.onVideoClosed();
        waitMs(400);
        // The close alone yields nothing in the first 400 ms, because the adapter holds it back
        // while it waits for a reward.
        assertEquals(Arrays.asList(), heardAndClear());
        sdk.onRewarded(true);
        waitMs(400);
        // A reward that comes inside the 800 ms window makes both the reward and the close result
        // "1", and both have arrived by the end of the window.
        assertEquals(Arrays.asList("onRewarded 1,", "onRewardedVideoAdClosed 1"), heardAndClear());

        // No reward at all: "0".
        sdk.onShowVideoSuccess();
        heard.clear();
        sdk.onVideoClosed();
        waitMs(800);
        // With no reward after the full 800 ms, the adapter stops waiting and sends "0" to both.
        assertEquals(Arrays.asList("onRewarded 0,", "onRewardedVideoAdClosed 0"), heardAndClear());
    }

    @Test
    public void rewardTooLateForOneVideoDoesNotRewardTheNext() {
        ads.loadReward(activity, "reward");
        JCRewardVideoListener sdk = JCSDKSimpleProxy.rewardVideoListener;
        sdk.onShowVideoSuccess();
        sdk.onVideoClosed();
        waitMs(800);
        // This reward lands after the first video's window has already closed with "0".
        sdk.onRewarded(true);

        sdk.onShowVideoSuccess();
        heard.clear();
        sdk.onVideoClosed();
        // The next close waits again instead of using the stale reward at once, and it ends with
        // "0".
        assertEquals(Arrays.asList(), heardAndClear());
        waitMs(800);
        assertEquals(Arrays.asList("onRewarded 0,", "onRewardedVideoAdClosed 0"), heardAndClear());
    }

    @Test
    public void failuresPassTheSdkStringsOn() {
        ads.loadInterstitial(activity, "inter");
        ads.loadReward(activity, "reward");
        ads.loadBanner(activity, "banner", JinChanAdAdapter.BANNER_TOP_10);
        heard.clear();

        // Failures are fired by hand, because the stub itself never fails a request.
        JCSDKSimpleProxy.interListener.onRequestInterFailure("1001", "timeout");
        JCSDKSimpleProxy.rewardVideoListener.onRequestVideoFailure("1001", "timeout");
        JCSDKSimpleProxy.bannerListener.onRequestBannerFailure("1001", "timeout");
        // Interstitial and reward errors join the code and message with an underscore, while the
        // banner error carries only the message.
        assertEquals(Arrays.asList("onAdFailedToLoad 1001_timeout", "onRewardedVideoAdFailedToLoad 1001_timeout",
                "onAdFailedToLoad timeout"), heardAndClear());
        assertFalse(ads.isReadyBanner());

        // A second show with nothing loaded fails with the SDK's code and message.
        ads.showInterstitial(activity, "inter");
        // These first shows still succeed, because hand-fired failures leave the stub's loaded
        // flags set; they use up the loaded ads, so only the second pair finds none.
        ads.showReward(activity, "reward");
        heard.clear();
        ads.showInterstitial(activity, "inter");
        ads.showReward(activity, "reward");
        // The expected error is built from the stub's constants, in the same code_message form as
        // the load failures.
        String noAd = JCSDKSimpleProxy.NO_AD_CODE + "_" + JCSDKSimpleProxy.NO_AD_MSG;
        assertEquals(Arrays.asList("onShowFailed " + noAd, "onRewardedVideoAdOpenFailed " + noAd), heardAndClear());
    }
}
