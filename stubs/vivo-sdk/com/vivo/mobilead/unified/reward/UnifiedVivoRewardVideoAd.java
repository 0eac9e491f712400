// Stand-in for vivo's ad SDK, which is not served here: only what the shell calls.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Loads once the SDK is initialised; a show plays through for a viewer who watches to the end. */
public class UnifiedVivoRewardVideoAd {
    private final Context context;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (VivoAdManager.getInstance().isInitialised(context)) {
                listener.onAdReady();
                mediaListener.onVideoCached();
            } else {
                listener.onAdFailed(new VivoAdError(40001, "ad SDK not initialised"));
            }
        });
    }

    public void showAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            mediaListener.onVideoStart();
            listener.onRewardVerify();
            mediaListener.onVideoCompletion();
            listener.onAdClose();
        });
    }
}
