/*
 * Base activity that stores itself in the public static m_myActivity on creation, so code outside
 * the activity can reach the running instance, and sets m_bNDKIsInit, which getNDKIsInit reports.
 * Its other methods serve device requests: hiding the system bars, measuring the display cutout
 * once the window is attached, opening links and mail drafts, ending the process, and reading
 * version and build facts.
 */
package com.dallerel.xqgelib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The engine's Java side: the activity that the game runs in, and the device services that the
 * engine asks of it.
 */
public class XQGEActivity extends Activity {
    private static final String TAG = "xqge";
    public static XQGEActivity m_myActivity = null;
    /**
     * Set to true only in onCreate and never set back to false, even after finish.
     */
    private boolean m_bNDKIsInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_myActivity = this;
        m_bNDKIsInit = true;
    }

    public boolean getNDKIsInit() {
        return m_bNDKIsInit;
    }

    public void SetHideOSBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int width = 0;
        // Cutout insets exist only from Android 9 (API 28). Older devices, and windows with no
        // insets or no cutout, report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // Only the larger side inset is passed on: left 0 and right 80 gives 80.
                width = Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
            }
        }
        setNotchWidth(width);
    }

    /**
     * Does nothing in this class, so a subclass must override it for the width measured in
     * onAttachedToWindow to be used.
     */
    public void setNotchWidth(int width) {
    }

    public void terminateProcess() {
        finish();
        // finish only requests that the activity close, and killProcess ends the whole process
        // right after, so later lifecycle callbacks may not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void openUrl(String url) {
        startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void sendEmail(String to, String subject, String text) {
        // ACTION_SENDTO with a mailto URI is answered only by apps that handle mail; the subject
        // and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startIntent(intent);
    }

    /**
     * When no app can handle the intent, the failure is only logged under "xqge", so openUrl and
     * sendEmail return without error.
     */
    private void startIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app for " + intent, e);
        }
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER;
    }

    public void LOGI(String msg) {
        Log.i(TAG, msg);
    }
}
