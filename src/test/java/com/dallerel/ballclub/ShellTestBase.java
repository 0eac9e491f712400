/*
 * Base for the Robolectric shell tests. Before each test it resets the statics that would
 * otherwise carry over between tests in one JVM: GameActivity's network state and instance,
 * XQGEActivity's activity, the SDK's device account and paid flag, and the engine call list.
 * Subclasses then call launch or launchAgain to create and resume GameActivity, and idle to run
 * the main looper's queued work. Further helpers change connectivity, read calls and log lines,
 * and list missed orders.
 */
package com.dallerel.ballclub;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dallerel.ballclub.engine.GameEngineShadow;
import com.dallerel.xqgelib.XQGEActivity;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts each test as a new process would: Robolectric launches the app from its manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
    protected Application app;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // -1 matches none of the states 0, 1 and 2 that NetWorkMonitorManager reports.
        setStatic(GameActivity.class, "m_nNetState", -1);
        setStatic(GameActivity.class, "m_myGameActivity", null);
        XQGEActivity.m_myActivity = null;
        // With no account set, login is cancelled until a test sets one.
        VivoUnionSDK.setDeviceAccount(null, null, null, 0);
        setPaid(false);
        GameEngineShadow.clear();
    }

    protected void launch() {
        // setup runs create, start, post-create, resume and visible, so the window attaches and
        // the notch width is sent during launch.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** A launch after the first: the ad SDK is initialised by MyApplication. */
    protected void launchAgain() {
        // commit writes synchronously, so the flag is already stored when app.onCreate runs again.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        app.onCreate();
        launch();
    }

    /** The engine's initThirdSDK, then the wait for the ad loads that it schedules a second later. */
    protected void initThirdSdk() throws InterruptedException {
        activity.initThirdSDK();
        idle();
        // Real time must pass here, not only looper time: the 1.5 s sleep outlasts the one-second
        // delay, and the second idle runs anything that was then queued on the main looper.
        Thread.sleep(1500);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> calls() {
        return GameEngineShadow.calls();
    }

    protected static long logCount(String tag, String message) {
        // Matches on the message prefix, so "onAdFailed:" counts every failure whatever text
        // follows it.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    protected void setNetwork(int type) {
        // A negative type means no active network; any other value gives a connected network of
        // that type.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        // The broadcast reaches NetWorkMonitorManager's receiver, and idle delivers it before the
        // method returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Only tests switch the billing stand-in to paid. */
    protected static void setPaid(boolean paid) throws Exception {
        setStatic(VivoUnionSDK.class, "sPaid", paid);
    }

    protected List<String> unfinishedOrders() {
        List<String> transNos = new ArrayList<>();
        // Registering a handler makes the SDK hand over the orders that are still unfinished. The
        // idle lets that delivery run before the list is returned.
        VivoUnionSDK.registerMissOrderEventHandler(app, orders -> {
            for (OrderResultInfo order : orders) {
                transNos.add(order.getTransNo());
            }
        });
        idle();
        return transNos;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField also finds private fields, so a renamed field makes every test fail in
        // @Before with NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
