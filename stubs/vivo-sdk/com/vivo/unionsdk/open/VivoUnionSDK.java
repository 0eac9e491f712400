// Stand-in for vivo's union SDK (sign-in and billing), which is not served here: only what the shell calls.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread, as the SDK does. Login answers with the account signed in on this
 * device (see setDeviceAccount); payment answers unpaid. A paid order stays unfinished until
 * reportOrderComplete names it, and registerMissOrderEventHandler hands back the unfinished ones.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static String sAccountName;
    private static String sAccountOpenId;
    private static String sAccountToken;
    private static int sAccountAge;
    private static boolean sPaid = false;
    private static int sTransCount = 0;
    private static final List<String> sUnfinished = new ArrayList<>();
    private static VivoAccountCallback sAccountCallback;

    /** The account signed in on this device; a null name signs it out. */
    public static void setDeviceAccount(String name, String openId, String authToken, int age) {
        sAccountName = name;
        sAccountOpenId = openId;
        sAccountToken = authToken;
        sAccountAge = age;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onPrivacyAgreed(Context context) {
        Log.i(TAG, "privacy agreed");
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = sAccountCallback;
        post(() -> {
            if (sAccountName == null) {
                callback.onVivoAccountLoginCancel();
            } else {
                callback.onVivoAccountLogin(sAccountName, sAccountOpenId, sAccountToken);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        post(() -> {
            if (sAccountName == null) {
                callback.onGetRealNameInfoFailed();
            } else {
                callback.onGetRealNameInfoSucc(true, sAccountAge);
            }
        });
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + payInfo);
        if (!sPaid) {
            post(() -> callback.onVivoPayResult(-1, new OrderResultInfo(null)));
            return;
        }
        final String transNo;
        synchronized (sUnfinished) {
            transNo = "VIVO-" + (++sTransCount);
            sUnfinished.add(transNo);
        }
        post(() -> callback.onVivoPayResult(0, new OrderResultInfo(transNo)));
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        final List<OrderResultInfo> orders = new ArrayList<>();
        synchronized (sUnfinished) {
            for (String transNo : sUnfinished) {
                orders.add(new OrderResultInfo(transNo));
            }
        }
        post(() -> handler.process(orders));
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        synchronized (sUnfinished) {
            sUnfinished.removeAll(transNos);
        }
    }
}
