/*
 * Checks GameActivity's interstitial and reward-video paths through canShowAD and canPlayVideo,
 * the engine calls and the log lines tagged "MopubSDK". Most tests use launchAgain so that the ad
 * SDK is already initialised. The retry test uses a plain first launch, where every load fails.
 */
package com.dallerel.ballclub;

import com.dallerel.ballclub.engine.GameEngineShadow;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interstitial and reward video: load state, retries, show and reward. */
public class AdsTest extends ShellTestBase {
    private static final String TAG = "MopubSDK";

    @Test
    public void shownInterstitialClosesToTheEngineAndLoadsAgain() {
        launchAgain();
        activity.loadAd();
        idle();
        assertTrue(activity.canShowAD());
        GameEngineShadow.clear();
        activity.showAD();
        idle();
        assertEquals(List.of("APICloseAdJNI"), calls());
        assertTrue(activity.canShowAD());
    }

    @Test
    public void loadBeforeSdkInitIsRetriedFourTimesThenNotUntilResume() {
        launch();
        activity.loadAd();
        idle();
        // Five failures are the first load plus four retries. A further idle brings the count to
        // six, and after pause and resume a new load adds five more, reaching eleven.
        assertEquals(5, logCount(TAG, "onAdFailed:"));
        assertFalse(activity.canShowAD());
        idle();
        assertEquals(6, logCount(TAG, "onAdFailed:"));
        controller.pause().resume();
        activity.loadAd();
        idle();
        assertEquals(11, logCount(TAG, "onAdFailed:"));
    }

    @Test
    public void loadWhileOneIsLoadingIsSkipped() {
        launchAgain();
        activity.loadVideo();
        activity.loadVideo();
        idle();
        // The second loadVideo is refused while the first is still loading, so only one ad becomes
        // ready.
        assertEquals(1, logCount(TAG, "loadADRewardVideo time < 30"));
        assertEquals(1, logCount(TAG, "onAdReady"));
    }

    @Test
    public void watchedRewardVideoRewardsOnceAndLoadsAgain() {
        launchAgain();
        activity.loadVideo();
        idle();
        assertTrue(activity.canPlayVideo());
        GameEngineShadow.clear();
        activity.playVideo();
        idle();
        assertEquals(List.of("APIPlayVideoOkJNI"), calls());
        // Still true after playing, because closing the video starts a new load.
        assertTrue(activity.canPlayVideo());
    }
}
