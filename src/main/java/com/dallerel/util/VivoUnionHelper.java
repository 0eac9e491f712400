/*
 * Thin static pass-throughs to VivoUnionSDK, so the rest of the shell reaches login, payment,
 * missed-order handling and order completion through one class. The single-order
 * reportOrderComplete wraps its transaction number in a one-element immutable list and delegates
 * to the list version, so both forms reach the SDK the same way.
 */
package com.dallerel.util;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/** The vivo union SDK calls that the shell makes. */
public class VivoUnionHelper {
    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        VivoUnionSDK.reportOrderComplete(transNos, isMissOrder);
    }

    public static void reportOrderComplete(String transNo, boolean isMissOrder) {
        reportOrderComplete(Collections.singletonList(transNo), isMissOrder);
    }
}
