/*
 * Application subclass that stores itself in the static m_MyApplication, which MopubAndroid passes
 * to the ad SDK. At startup it initializes the vivo ad SDK only when the isLogin flag in the
 * "user" preferences is set, which happens after MopubAndroid.initAdSDK has run once. It then
 * starts NetWorkMonitorManager with this application.
 */
package com.dallerel.ballclub;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

public class MyApplication extends MultiDexApplication {
    private final static String TAG = "MopubSDK";
    private static final String VIDEO_APPID = "YOUR_VIVO_MEDIA_ID";
    public static Application m_MyApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reaching m_MyApplication later in startup finds it non-null.
        m_MyApplication = this;
        Log.d(TAG,"MyApplication onCreate");
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("isLogin", false);
        // On a first launch the flag is false, and the SDK init is left to MopubAndroid.initAdSDK.
        if(isLogin){

            Log.d(TAG,"MyApplication init video sdk");
            InitVideoSDK();
        }
        NetWorkMonitorManager.getInstance().init(this);
    }

    private void InitVideoSDK()
    {
        // Debug mode is on here, unlike in MopubAndroid's config, and the controller also permits
        // IMSI and app-list use; location and IMEI are still returned as null.
        VAdConfig config = new VAdConfig.Builder().setMediaId(VIDEO_APPID).setDebug(true)
                .setCustomController(new VCustomController() {

                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return true;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return true;
                    }
                }).build();
        // The callback only logs; ads are requested by MopubAndroid, not here.
        VivoAdManager.getInstance().init(this, config, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d("SDKInit", "suceess");
            }

            @Override
            public void failed(VivoAdError error) {

                Log.e("SDKInit", "failed: " + error.toString());
            }
        });
    }
}
