// Stand-in for vivo's ad SDK, which is not served here: only what the shell calls.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Initialises the ad SDK for an application; ads load only in an initialised application. */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private final Set<Context> initialised = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.getMediaId() == null || config.getMediaId().isEmpty()) {
                callback.failed(new VivoAdError(402, "media id is empty"));
            } else {
                initialised.add(application);
                callback.suceess();
            }
        });
    }

    /** Whether the SDK was initialised for the application of this context. */
    public boolean isInitialised(Context context) {
        return initialised.contains(context.getApplicationContext());
    }
}
