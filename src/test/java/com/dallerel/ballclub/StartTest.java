/*
 * Covers how GameActivity starts: the application object, SDK initialisation on first and later
 * launches, reporting of missed orders, and how network state and notch width reach the engine.
 * The network tests change connectivity through setNetwork. They expect one engine call for each
 * change while the activity is resumed, none while it is paused or not yet launched, and the
 * current state again on resume.
 */
package com.dallerel.ballclub;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dallerel.ballclub.engine.GameEngineShadow;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Start, SDK init, lifecycle, network state and notch width. */
public class StartTest extends ShellTestBase {
    @Test
    public void startRunsTheApplicationAndHandsTheEngineNetworkAndNotch() {
        launch();
        assertSame(app, MyApplication.m_MyApplication);
        assertTrue(app instanceof MyApplication);
        // With Robolectric's default mobile network and no display cutout, launch sends state 2
        // and then width 0.
        assertEquals(List.of("APINetworkStateJNI 2", "APISetNotchWidthJNI 0"), calls());
    }

    @Test
    public void firstRunInitThirdSdkInitsTheAdSdkAndPreloadsTheRewardVideo() throws Exception {
        launch();
        initThirdSdk();
        assertEquals(1, logCount("VivoUnionSDK", "privacy agreed"));
        assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isLogin", false));
        assertTrue(activity.canPlayVideo());
        assertTrue(activity.canShowAD());
    }

    @Test
    public void laterLaunchInitsTheAdSdkInMyApplication() {
        launchAgain();
        activity.loadVideo();
        idle();
        assertTrue(activity.canPlayVideo());
    }

    @Test
    public void initReportsEveryMissedOrderComplete() throws Exception {
        launch();
        setPaid(true);
        // This paid payment, which is never reported complete, becomes the missed order that
        // initThirdSdk must then complete.
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().build(), (code, info) -> { });
        idle();
        assertEquals(1, unfinishedOrders().size());
        initThirdSdk();
        assertEquals(Collections.emptyList(), unfinishedOrders());
    }

    @Test
    public void pauseStopsTheNetworkMonitorAndResumeStartsItAgain() {
        launch();
        GameEngineShadow.clear();
        controller.pause();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(Collections.emptyList(), calls());
        controller.resume();
        assertEquals(List.of("APINetworkStateJNI 1"), calls());
    }

    @Test
    public void networkStateReachesTheEngineOncePerChangeAndOnlyOnceItIsUp() {
        // No activity is registered before launch, so this broadcast is dropped.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(Collections.emptyList(), calls());
        launch();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        setNetwork(-1);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Launch sends Wi-Fi as 1 and then the notch width. The repeated Wi-Fi broadcast adds
        // nothing, then no network gives 0 and mobile gives 2.
        assertEquals(List.of("APINetworkStateJNI 1", "APISetNotchWidthJNI 0", "APINetworkStateJNI 0",
                "APINetworkStateJNI 2"), calls());
    }

    @Test
    public void notchWidthReachesTheEngineOnlyOnceItIsUp() {
        // An activity that was only constructed, never created, must not reach the engine.
        Robolectric.buildActivity(GameActivity.class).get().setNotchWidth(40);
        assertEquals(Collections.emptyList(), calls());
        launch();
        activity.setNotchWidth(40);
        assertEquals("APISetNotchWidthJNI 40", calls().get(calls().size() - 1));
    }
}
