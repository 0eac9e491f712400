/*
 * Keeps one process-wide monitor that turns the current connectivity into a code and passes it to
 * GameActivity.NetworkState. init must run first, because it stores the Application that
 * getNetState queries and registers a receiver for connectivity broadcasts. That receiver forwards
 * a fresh state only while register has set an activity. register also pushes the current state at
 * once. unregister clears the activity only when the same one is passed, so a late call from an
 * older activity leaves a newer one in place.
 */
package com.dallerel.ballclub;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity for the application and hands each state to the engine through
 * GameActivity.NetworkState while an activity is registered: 0 none, 1 Wi-Fi, 2 mobile data.
 */
public class NetWorkMonitorManager {
    private static final NetWorkMonitorManager INSTANCE = new NetWorkMonitorManager();
    private Application m_application = null;
    private Activity m_activity = null;

    public static NetWorkMonitorManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        m_application = application;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (m_activity != null) {
                    GameActivity.NetworkState(getNetState());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(Activity activity) {
        m_activity = activity;
        GameActivity.NetworkState(getNetState());
    }

    public void unregister(Activity activity) {
        if (m_activity == activity) {
            m_activity = null;
        }
    }

    private int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) m_application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives 0, and so does an active network that is not connected, for
        // example one still connecting.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
