/*
 * Hosts the game on top of the engine activity and bridges platform services to the native library
 * loaded in the static block. onCreate builds the ad and login wrappers, but their SDKs start only
 * when initThirdSDK runs, which also sets the flag quitGame uses to choose between the union SDK
 * exit dialog and ending the process at once. Audio capture runs through one AudioRecordThread
 * held in m_audio, and onPause closes it. Purchases and logins go to LoginAndroid and ads to the
 * ad wrapper; results return through the native API methods, and network changes arrive through
 * the static NetworkState.
 */
package com.dallerel.ballclub;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.dallerel.xqgelib.XQGEActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameActivity extends XQGEActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The static reference lets the static NetworkState reach the current instance.
        m_myGameActivity = this;
        SetHideOSBar();
        Log.i(TAG, "onCreate: ");
        Log.i(TAG, "m_adSDK.init");
        m_adSDK = new MopubAndroid();
        m_adSDK.init(m_myGameActivity, GAME_DEBUG);

        m_loginSDK = new LoginAndroid();
        m_loginSDK.init(m_myGameActivity, GAME_DEBUG);

        // Stays false until initThirdSDK finishes; quitGame reads it.
        m_bIsInitSDK = false;

        // Registration happens in both onCreate and onResume and is paired with unregister in
        // onPause and onDestroy.
        NetWorkMonitorManager.getInstance().register(m_myGameActivity);
    }

    public void initThirdSDK(){
        Log.i(TAG, "init 1");
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        // Marks privacy as accepted on a new config object before the login and ad SDKs are
        // started.
        if (!vivoConfigInfo.isPassPrivacy()) {
            vivoConfigInfo.setPassPrivacy(true);
        }
        Log.i(TAG, "init 2");
        // The flag is set only after both init calls return, so if either throws, quitGame keeps
        // ending the process directly.
        m_loginSDK.initLoginSDK();
        Log.i(TAG, "init 3");
        m_adSDK.initAdSDK();
        Log.i(TAG, "init 4");
        m_bIsInitSDK = true;
    }

    @Override
    public void onResume()
    {
        Log.i(TAG, "onResume: ");
        NetWorkMonitorManager.getInstance().register(m_myGameActivity);
        m_adSDK.onResume();
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.i(TAG, "onPause: ");
        // Recording stops whenever the activity leaves the foreground; the game must call
        // toOpenAudio again after resuming.
        toCloseAudio();
        NetWorkMonitorManager.getInstance().unregister(m_myGameActivity);
        m_adSDK.onPause();
        super.onPause();
    }
    @Override
    public void onDestroy(){
        Log.i(TAG, "onDestroy: ");
        NetWorkMonitorManager.getInstance().unregister(m_myGameActivity);
        m_adSDK.onDestroy();
        super.onDestroy();
    }

    private MopubAndroid m_adSDK = null;
    private LoginAndroid m_loginSDK = null;

    public void quitGame() {
        Log.i(TAG, "quitGame  m_bIsInitSDK = " + m_bIsInitSDK);
        if (m_bIsInitSDK) {
            // The SDK shows its exit prompt; only a confirm ends the process, and a cancel leaves
            // the game running.
            VivoUnionSDK.exit(m_myActivity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    try{
                        terminateProcess();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onExitCancel() {

                }
            });
        } else {
            try{
                terminateProcess();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean toOpenAudio(){
        Log.i("myaudio","toOpenAudio");
        // Returns false while audio is open, so a second call never starts the same Thread twice,
        // which would throw IllegalThreadStateException.
        if(m_bOpenAudio)
            return false;
        if(m_audio == null){
            // A Thread starts only once; toCloseAudio drops m_audio, so each open after a close
            // builds a new thread.
            m_audio = new AudioRecordThread();
            m_audio.init(this);
        }
        m_audio.start();
        m_bOpenAudio = true;
        return true;
    }
    public void toCloseAudio(){
        Log.i("myaudio","toCloseAudio");
        if(!m_bOpenAudio)
            return;
        if(m_audio != null){
            try{
                // myStop clears the run flag and releases the recorder before the thread is
                // interrupted.
                m_audio.myStop();
                m_audio.interrupt();
            }catch (Exception e){
                e.printStackTrace();
            }
            m_bOpenAudio = false;
        }
        // The reference is dropped even when m_audio was already null, so the next open always
        // builds a new thread.
        m_audio = null;
    }
    public boolean checkIMEIPremission(){
        Log.i("myaudio","checkAudioPremission");
        // Returns false as soon as the request is made; the user's answer arrives later in
        // onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(GameActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE},1);
            Log.i("myaudio","申请权限");
            return false;
        }
        return true;
    }
    public boolean checkAudioPremission(){
        Log.i("myaudio","checkAudioPremission");
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            // Uses request code 1, the same code as the phone-state request, so the callback
            // cannot tell the two apart by code.
            ActivityCompat.requestPermissions(GameActivity.this,new String[]{Manifest.permission.RECORD_AUDIO},1);
            Log.i("myaudio","申请权限");
            return false;
        }
        return true;
    }

    private AudioRecordThread m_audio = null;
    private boolean m_bOpenAudio = false;

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // Only logs the answer; granting does not start recording.
        if(requestCode == 1) {
            Log.i("myaudio", "录音权限回调:" + grantResults);
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("myaudio", "录音权限回调:toOpenAudio");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //录音回调，这个回调的数据单位是字节=8bit
    native public void APIInputAudioJNI(byte[] buffer);

    // 内购购买
    public void sendBuyIap(String strProductID, int nProffer){
        try{
            // PayThird takes the item id first, so nProffer becomes the item id and strProductID
            // becomes the order number. Any exception tells the game the purchase failed through
            // APIBuyFailJNI.
            m_loginSDK.PayThird(nProffer, strProductID);
        } catch (Exception e){
            Log.e(TAG, "sendBuyIap", e);
            APIBuyFailJNI();
        }
    }

    // 第三方平台登录
    public void LoginThrid(int nThirdType){
        Log.i(TAG,"第三方平台登录");
        try{
            m_loginSDK.LoginThird(nThirdType);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // 第三方平台登出
    public void LogoutThrid(){
        try{
            // Logout only notifies native code; no SDK logout call is made here.
            APIExternUserLogoutJNI();
        } catch (Exception e){
            Log.e(TAG, "登出出现异常", e);
        }
    }

    native public void APIExternUserLogoutJNI();

    private static final String TAG = "xqge_culb";
    public static final boolean GAME_DEBUG = false;
    private static GameActivity m_myGameActivity = null;

    private void getFacebookBase64(){
        try {
            // Hashes each signing certificate with SHA-1 and logs it as Base64; lookup and
            // algorithm failures are ignored without logging.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i(TAG,"KeyHash="+Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public String getVersionName(Context context){
        PackageManager manager = context.getPackageManager();
        // Starts empty so a failed package lookup returns an empty string.
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,"getVersionName", e);
        }
        return name;
    }

    native public void APICloseAdJNI();
    native public void APIAntiLoginJNI(boolean bAdult);
    native public void APIAntiRegistJNI(boolean bAdult, String name);

    native public void APISetNotchWidthJNI(int width);

    native public static void APIGetExterAccountType(int optype);
    native public static void APIBuyFailJNI();
    native public static void APIExternUserInfoJNI(String strOpenID,String strToken,String strChannel);
    native public void APIExternUserIdJNI(String strUserId);
    native public void APIExternUserHeadUrlJNI(String strUserHeadIconUrl);
    native public void APIExternUserNameJNI(String strUserName);
    native public static void APISetBuyErrorCode(int nCode);
    native public static void APIGetPayOrder(int nItemId, int nTotalFee);
    native public static void APIBuyJNI(int nItemId,String strCount);
    native public void APIStartPlayVideoJNI();
    native public void APILoadVideoFail(String strVideoTrueOrFalse);
    native public static void APIPlayVideoOkJNI();
    native public void APINetworkStateJNI(int nState);
    native public static void APIUserCancelLogin();

    public static boolean IsSubscription(int nItemID)
    {
        // Exactly these two item IDs count as subscriptions.
        return nItemID == 10124 || nItemID == 10125;
    }

    /**
     * Empty: calls return at once with no effect.
     */
    public void setGameLogEvent(String eventName){
    }


    public void setGameLogEvent2(String eventName, String strParam){
    }
    private void initFacebookShare(){
    }

    public void shareToFacebook(String string){
    }

    public void addPushMessage(String msg){
    }



    public void adjustLogEvent(String eventName){
    }

    public void adjustLogEvent2(String eventName, int count){
    }

    /**
     * Always reports that sharing did not happen.
     */
    public boolean shareUrlToFacebook(String strUrl){
        return false;
    }

    public static void launchAppDetail(Context ctx, String appPkg,String marketPkg) {
        try {
            // An empty app package returns without launching. An empty market package leaves the
            // intent unbound, so any app that handles market URIs may open it.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // Required because ctx can be any Context, not only an Activity; failures such as no
            // matching store are printed, not thrown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final String m_sAPPUrl = "https://play.google.com/store/apps/details?id=eight.ball.blitz.pool.billiards.free.android";
    private static final String m_sChannel = "VivoPlay";
    public String getAppStoreUrl(){
        return m_sAPPUrl;
    }

    public String getChannel(){
        return m_sChannel;
    }

    public void goStoreComment(){
        Log.i(TAG, "goStoreComment: ");
        // m_myActivity comes from the base activity; the store package binds the intent to that
        // store.
        launchAppDetail(m_myActivity,"com.jyhycn.eightballblitz.vivo","com.bbk.appstore");
    }

    static private int m_nNetState = -1;

    private static final String m_strPrivacyURL = "https://studio.example/privacy_cn.html";
    private static final String m_strAgreementURL = "https://studio.example/agreement_cn.html";

    public void goToPrivacy(){
        this.openUrl(m_strPrivacyURL);
    }
    public void goToAgreement() { this.openUrl(m_strAgreementURL);}

    public void contactus(){
        // The subject carries app version, device model, OS version and device name so support
        // mails identify the build and device.
        sendEmail("support@studio.example", "8 Ball Blitz feedback(" + this.getAppVersion() + "," + getDeviceModel() + ",Android OS " + this.getOSVersion() + "," + this.getDeviceName() + ")","Club 8Ball\n\n");
    }
    private static String m_sOrderId = "";
    private static int m_nPayType = 0;
    static public void NetworkState(int nState){
        // Only changes are forwarded, and the stored state changes only once native code is ready.
        // Example: the stored -1 and a 1 arriving before init is dropped while -1 is kept; the
        // same 1 after init differs from -1 and is sent.
        if(m_nNetState != nState){
            if(m_myGameActivity != null && m_myGameActivity.getNDKIsInit()) {
                m_nNetState = nState;
                m_myGameActivity.APINetworkStateJNI(nState);
            }
        }
    }
    static{
        System.loadLibrary("game");
    }
    public void RestorePurchase(){}
    /**
     * Product types 1, 2, 3 and 7 map to a name; any other type gets an empty name. The product
     * name stored by setGABusinessName is used, so that call must come first. The return is always
     * 1.
     */
    public int setGABusiness(int nOrderId, int nProductId, int nNum, int nProductType){
        String strID = String.valueOf(nOrderId);
        String strName = "";
        if(nProductType == 1)
            strName = "Money";
        else if(nProductType == 2)
            strName = "Coin";
        else if(nProductType == 3)
            strName = "FirstCharge";
        else if(nProductType == 7)
            strName = "GiftPacks";
        addGABusiness(strID, strName, nNum, mPayProductName);
        return 1;
    }
    private String mPayProductName = "";
    public void setGABusinessName(String strProductName)
    {
        mPayProductName = strProductName;
    }
    /**
     * Empty: recorded business events go nowhere.
     */
    private void addGABusiness(String strID, String strName, int nNum, String strProductName){
    }

    @Override
    public void setNotchWidth(int width){
        try{
            // Native code gets the width only after it is initialized; earlier calls are dropped.
            if(getNDKIsInit()) {
                APISetNotchWidthJNI(width);
            }
        } catch (Exception e){
            Log.e(TAG, "setNotchWidth", e);
        }
    }

    /**
     * Returns true whatever the ad wrapper does; canShowAD and canPlayVideo report actual
     * readiness.
     */
    public boolean loadAd(){
        LOGI("loadAd");
        m_adSDK.loadADInterstitialStatic();
        return true;
    }

    public boolean canShowAD(){
        LOGI("canShowAD");
        return m_adSDK.interstitialEnable();
    }

    /**
     * Only logs; no ad is stopped.
     */
    public void stopAD(){
        LOGI("stopAD");
    }

    public boolean showAD() {
        LOGI("showAD");
        m_adSDK.showADInterstitial();
        return true;
    }

    public boolean loadVideo(){
        LOGI("loadVideo");
        m_adSDK.loadADRewardVideo();
        return true;
    }

    public boolean canPlayVideo(){
        LOGI("canPlayVideo");
        boolean videoReady = m_adSDK.rewardVideoEnable();
        Log.i(TAG, "playVideo: is " + videoReady);
        return videoReady;
    }

    public void playVideo(){
        LOGI("playVideo");
        m_adSDK.showADRewardVideo();
    }

    /**
     * Both test hooks only log.
     */
    public void testAd(String msg){
        LOGI("testAd");
    }

    public void testVideo(String msg){
        LOGI("testVideo");
    }
    private boolean m_bIsInitSDK = false;
}
