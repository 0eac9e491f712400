/*
 * Exercises GameActivity's device-facing methods: quitting, permission requests, voice capture,
 * store and web links, the feedback mail and fixed app facts. The voice tests feed Robolectric's
 * AudioRecord a source that fills each buffer every 5 ms, then count APIInputAudioJNI calls in the
 * engine's call list. Recording runs on its own thread, so these tests poll with real sleeps
 * instead of only idling the looper. How quitting behaves depends on whether initThirdSdk has run.
 */
package com.dallerel.ballclub;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quit, voice input, store, web pages, contact and app facts. */
public class DeviceTest extends ShellTestBase {
    @Test
    public void quitBeforeSdkInitEndsAtOnce() {
        launch();
        activity.quitGame();
        assertTrue(activity.isFinishing());
        // Before the third-party SDK is initialised there is no confirmation dialog: the activity
        // finishes and the process is killed at once.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void quitAfterSdkInitAsksAndOnlyConfirmEnds() throws Exception {
        launch();
        initThirdSdk();
        activity.quitGame();
        // The negative button closes the dialog without ending anything; only the positive button
        // of the second dialog kills the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.quitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void missingPermissionsAreRequested() {
        launch();
        // Without the permission, each check returns false and requests exactly that one
        // permission.
        assertFalse(activity.checkAudioPremission());
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(activity.checkIMEIPremission());
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    private long audioCalls() {
        // Counts only calls whose buffer was 4800 bytes long, which is the length each recorded
        // buffer has here.
        return calls().stream().filter(call -> call.equals("APIInputAudioJNI 4800")).count();
    }

    /** Opens the microphone with a source that gives a buffer every few milliseconds. */
    private void recordUntilBuffersArrive() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // The sleep paces the reads like a real microphone, so the reader thread does
                    // not flood the call list.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reporting the whole requested size as read makes every buffer full.
                return sizeInBytes;
            }
        });
        launch();
        assertTrue(activity.checkAudioPremission());
        assertTrue(activity.toOpenAudio());
        // Polls up to 200 times at 10 ms each, about 2 seconds in all, until three buffers have
        // arrived.
        for (int i = 0; i < 200 && audioCalls() < 3; i++) {
            Thread.sleep(10);
        }
        assertTrue(audioCalls() >= 3);
    }

    private void assertNoMoreBuffers() throws InterruptedException {
        // The first 100 ms lets any buffer already in flight land. Two equal counts taken 100 ms
        // apart then show that the reader has stopped.
        Thread.sleep(100);
        long count = audioCalls();
        Thread.sleep(100);
        assertEquals(count, audioCalls());
    }

    @Test
    public void voiceBuffersReachTheEngineUntilClosed() throws Exception {
        recordUntilBuffersArrive();
        activity.toCloseAudio();
        assertNoMoreBuffers();
        // Reopening must succeed after a close, and closing straight away must still stop the new
        // recording.
        assertTrue(activity.toOpenAudio());
        activity.toCloseAudio(); // before the new thread begins to record
        assertNoMoreBuffers();
    }

    @Test
    public void pauseClosesTheRecording() throws Exception {
        recordUntilBuffersArrive();
        // Pausing alone, without toCloseAudio, must stop the buffers.
        controller.pause();
        assertNoMoreBuffers();
    }

    @Test
    public void rateInStoreOpensTheVivoStore() {
        launch();
        activity.goStoreComment();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.jyhycn.eightballblitz.vivo", intent.getDataString());
        // The intent is bound to a single store package, so Android does not offer a chooser.
        assertEquals("com.bbk.appstore", intent.getPackage());
    }

    @Test
    public void privacyAndAgreementPagesOpen() {
        launch();
        activity.goToPrivacy();
        assertEquals("https://studio.example/privacy_cn.html", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.goToAgreement();
        assertEquals("https://studio.example/agreement_cn.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactUsWritesToSupportWithTheDeviceFacts() {
        launch();
        activity.contactus();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:support@studio.example", intent.getDataString());
        // The subject joins version 1.0 with the device model, OS release and manufacturer taken
        // from Build, the same values that XQGEActivity's getters return.
        assertEquals("8 Ball Blitz feedback(1.0," + Build.MODEL + ",Android OS " + Build.VERSION.RELEASE + ","
                + Build.MANUFACTURER + ")", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void appFactsAreTheGivenValues() {
        launch();
        assertEquals("1.0", activity.getVersionName(activity));
        assertEquals("VivoPlay", activity.getChannel());
        assertEquals("https://play.google.com/store/apps/details?id=eight.ball.blitz.pool.billiards.free.android",
                activity.getAppStoreUrl());
        assertTrue(GameActivity.IsSubscription(10125));
        assertFalse(GameActivity.IsSubscription(10001));
    }
}
