// Stand-in for the native game engine (libgame): a Robolectric shadow of GameActivity that receives
// the calls the shell makes into the engine through GameActivity's native methods.
package com.dallerel.ballclub.engine;

import android.util.Log;

import com.dallerel.ballclub.GameActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records every native call in order, as "name arg1 arg2 ..." (a byte buffer as its length). */
@Implements(GameActivity.class)
public class GameEngineShadow extends ShadowActivity {
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    /** A copy of the calls received so far. */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        CALLS.clear();
    }

    private static void receive(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args) {
            call.append(' ').append(arg instanceof byte[] ? ((byte[]) arg).length : arg);
        }
        CALLS.add(call.toString());
        Log.i("libgame", call.toString());
    }

    @Implementation protected void APIInputAudioJNI(byte[] buffer) { receive("APIInputAudioJNI", (Object) buffer); }
    @Implementation protected void APIExternUserLogoutJNI() { receive("APIExternUserLogoutJNI"); }
    @Implementation protected void APICloseAdJNI() { receive("APICloseAdJNI"); }
    @Implementation protected void APIAntiLoginJNI(boolean bAdult) { receive("APIAntiLoginJNI", bAdult); }
    @Implementation protected void APIAntiRegistJNI(boolean bAdult, String name) { receive("APIAntiRegistJNI", bAdult, name); }
    @Implementation protected void APISetNotchWidthJNI(int width) { receive("APISetNotchWidthJNI", width); }
    @Implementation protected static void APIGetExterAccountType(int optype) { receive("APIGetExterAccountType", optype); }
    @Implementation protected static void APIBuyFailJNI() { receive("APIBuyFailJNI"); }
    @Implementation protected static void APIExternUserInfoJNI(String openId, String token, String channel) { receive("APIExternUserInfoJNI", openId, token, channel); }
    @Implementation protected void APIExternUserIdJNI(String userId) { receive("APIExternUserIdJNI", userId); }
    @Implementation protected void APIExternUserHeadUrlJNI(String url) { receive("APIExternUserHeadUrlJNI", url); }
    @Implementation protected void APIExternUserNameJNI(String userName) { receive("APIExternUserNameJNI", userName); }
    @Implementation protected static void APISetBuyErrorCode(int code) { receive("APISetBuyErrorCode", code); }
    @Implementation protected static void APIGetPayOrder(int itemId, int totalFee) { receive("APIGetPayOrder", itemId, totalFee); }
    @Implementation protected static void APIBuyJNI(int itemId, String count) { receive("APIBuyJNI", itemId, count); }
    @Implementation protected void APIStartPlayVideoJNI() { receive("APIStartPlayVideoJNI"); }
    @Implementation protected void APILoadVideoFail(String trueOrFalse) { receive("APILoadVideoFail", trueOrFalse); }
    @Implementation protected static void APIPlayVideoOkJNI() { receive("APIPlayVideoOkJNI"); }
    @Implementation protected void APINetworkStateJNI(int state) { receive("APINetworkStateJNI", state); }
    @Implementation protected static void APIUserCancelLogin() { receive("APIUserCancelLogin"); }
}
