/*
 * Wraps the vivo ad SDK for a game activity, loading and showing one interstitial and one rewarded
 * video. Each ad kind has a load state (none, loading, loaded, failed), a request timestamp and an
 * error counter. loadADInterstitialStatic and loadADRewardVideo decide from these whether to send
 * a new request, and the SDK listener fields move the state on and queue reloads. init must run
 * first because every path uses the stored activity, and all SDK calls are posted to its UI
 * thread. Results reach the game through GameActivity's JNI hooks and log events.
 */
package com.dallerel.ballclub;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.VOpenLog;
import com.dallerel.util.SettingSp;

public class MopubAndroid {
	private static final String TAG = "MopubSDK";
	private static final String INTERSTITIALID = "YOUR_INTERSTITIAL_POSITION_ID";
	private static final String VIDEO_POSITION_ID_KEY="1";
	private static final String VIDEO_POSITION_ID = "YOUR_REWARD_VIDEO_POSITION_ID";
	

	/**
	 * Load states shared by both ad kinds: a request is in flight (Ing), an ad is ready to show
	 * (Success), or the last attempt failed.
	 */
	private static final int State_Load_None = 0;
	private static final int State_Load_Ing = 1;
	private static final int State_Load_Success = 2;
	private static final int State_Load_Failed = 3;
	private int State_LoadInterstitial_Static = State_Load_None;
	private int State_LoadRewardVideo = State_Load_None;

	/**
	 * Window in milliseconds during which a request that is still loading blocks a new one: 30 *
	 * 1000 = 30 s.
	 */
	private static final long m_LoadWaitTime = 30 * 1000;
	
	/**
	 * Consecutive failures; listeners retry only while the count stays below 5, and onAdReady,
	 * init, onResume and resume reset it.
	 */
	private int m_nRewardVideoErrorCount = 0;
	private long mLoadRewardVideoTime = 0;
	/**
	 * Set when the SDK verifies the reward and read on close to decide whether the game is paid;
	 * cleared before each show and on video errors.
	 */
	private boolean m_bComplete = false;
	private int m_nInterstitialErrorCount = 0;
	private long mLoadInterstitialTime = 0;
	
	private UnifiedVivoInterstitialAd m_VivoInterstitialAd;
	private UnifiedVivoRewardVideoAd m_VivoVideoAd;
	private AdParams interstitialAdParams;
	
	private GameActivity m_activity = null;
	/**
	 * Times of the last interstitial and reward requests, compared against m_LoadWaitTime while
	 * the matching state is still loading.
	 */
	private long m_LoadInterstitialTime = 0;
	private long m_LoadRewardVideoTime = 0;



	/**
	 * Stores the activity and clears both error counters; isTestMode is not read. Every other
	 * method dereferences m_activity, so this call comes first.
	 */
	public void init(GameActivity activity, boolean isTestMode) {

		m_activity = activity;
		m_nInterstitialErrorCount = 0;
		m_nRewardVideoErrorCount = 0;
		Log.d(TAG, "init");
	}

	public void initAdSDK()
	{
		// The isLogin flag in the "user" preferences records that this first-run init path has
		// been taken. Once it is set, MyApplication.onCreate initializes the SDK at startup, so
		// here the SDK init runs only while the flag is still false.
		SharedPreferences sp = m_activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		boolean isLogin = sp.getBoolean("isLogin", false);
		if(isLogin == false){
			Log.d(TAG, "vivo initAdSDK");
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isLogin", true);
			// commit writes synchronously, so the flag is stored before the SDK init starts.
			editor.commit();
			InitVideoSDK();
		}
		VOpenLog.setEnableLog(false);
		// Runs on every call, so the reward video gets a first load even when the SDK was
		// initialized at app startup. On a first run the init callback queues another load, which
		// finds the state loading within 30 s and returns.
		loadADRewardVideoThread();
	}
	
	public void InitVideoSDK()
	{
		// The controller grants location, phone state, external storage and personalized ads but
		// returns no location or IMEI; the numbered log lines only trace which query the SDK made.
		VAdConfig config = new VAdConfig.Builder().setMediaId("YOUR_VIVO_MEDIA_ID").setDebug(false)
				.setCustomController(new VCustomController() {

					@Override
					public boolean isCanUseLocation() {
						Log.d(TAG, "1");
						return true;
					}

					@Override
					public VLocation getLocation() {
						Log.d(TAG, "2");
						return null;
					}

					@Override
					public boolean isCanUsePhoneState() {
						Log.d(TAG, "3");
						return true;
					}

					@Override
					public String getImei() {
						Log.d(TAG, "4");
						return null;
					}


					@Override
					public boolean isCanUseWriteExternal() {
						Log.d(TAG, "6");
						return true;
					}

					@Override
					public boolean isCanPersonalRecommend() {
						Log.d(TAG, "7");
						return true;
					}
				}).build();
		Log.d(TAG, "VivoAdManager");
		// On success both ad kinds are queued for loading after a one-second delay; on failure
		// nothing retries.
		VivoAdManager.getInstance().init(MyApplication.m_MyApplication, config, new VInitCallback() {
			@Override
			public void suceess() {
				Log.d(TAG, "initAdSDK suceess");
				loadADRewardVideoThread();
				loadInterstitialAdThread();
			}
			@Override
			public void failed(VivoAdError error) {
				Log.d(TAG, "initAdSDK failed error = " + error);
			}
		});
	}

	private void InitRewardVideo()
	{
		// Builds a new reward ad object on each load and replaces m_VivoVideoAd. The position id
		// comes from SettingSp under VIDEO_POSITION_ID_KEY, falling back to VIDEO_POSITION_ID.
		try
		{
			//指定要拉的广告位
			String posids= SettingSp.getInstance().getStringValue(VIDEO_POSITION_ID_KEY, VIDEO_POSITION_ID);
			AdParams.Builder builder = new AdParams.Builder(posids);
			BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
			builder.setBackUrlInfo(backUrlInfo);
			// The listeners passed here drive State_LoadRewardVideo. An exception is only logged,
			// which leaves the state at loading until the 30 s window lapses.
			m_VivoVideoAd = new UnifiedVivoRewardVideoAd(m_activity, builder.build(), videoListener);
			m_VivoVideoAd.setMediaListener(videomediaListener);
			m_VivoVideoAd.loadAd();
			m_activity.setGameLogEvent("ad_video_request");
			
		}catch (Exception e)
		{
			Log.e(TAG, "ADSDK Init:", e);
		}
	}
	
	/**
	 * Same steps as InitRewardVideo for the interstitial, but with a fixed position id and no
	 * local catch; loadADInterstitialStatic wraps the call.
	 */
	private void InitInterstitial()
	{
		AdParams.Builder builder = new AdParams.Builder(INTERSTITIALID);
		BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
		builder.setBackUrlInfo(backUrlInfo);
		interstitialAdParams = builder.build();

		m_VivoInterstitialAd = new UnifiedVivoInterstitialAd(m_activity, interstitialAdParams, adListener);
		m_VivoInterstitialAd.setMediaListener(mediaListener);
		m_VivoInterstitialAd.loadVideoAd();
		m_activity.setGameLogEvent("ad_interstitial_request");
	}

	/**
	 * Resetting the counters lets a session that hit five failures retry again.
	 */
	public void onResume() {
		Log.d(TAG, "SDK onResume");
		m_nInterstitialErrorCount = 0;
        m_nRewardVideoErrorCount = 0;
	}

	public void onPause() {
		Log.d(TAG, "SDK onPause");
	}

	public void onDestroy() {
		Log.d(TAG, "SDK onDestroy");
	}
	
	public void resume(){
		m_nInterstitialErrorCount = 0;
        m_nRewardVideoErrorCount = 0;
	}

	public void stop(){
	}

	/**
	 * Waits one second on a new thread, then calls loadADRewardVideo, which posts the SDK work to
	 * the UI thread; an interrupt during the sleep skips the load.
	 */
	private void loadADRewardVideoThread() {
		try {
		    new Thread() {
                public void run() {
                	try {
						Log.i(TAG,"loadADRewardVideo Thread sleep");
                        Thread.sleep(1000);//毫秒
                        loadADRewardVideo();
                    } catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            }.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,"loadADRewardVideo err:"+e);
		}

	}

	/**
	 * Interstitial counterpart of loadADRewardVideoThread, with the same one-second delay before
	 * loadADInterstitialStatic.
	 */
	private void loadInterstitialAdThread(){
		try {
			new Thread() {
				public void run() {
					try {
						Log.i(TAG,"loadADRewardVideo Thread sleep");
						Thread.sleep(1000);//毫秒
						loadADInterstitialStatic();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,"loadADRewardVideo err:"+e);
		}
	}


	private UnifiedVivoRewardVideoAdListener videoListener = new UnifiedVivoRewardVideoAdListener() {

		public void onAdClick() {
			Log.i(TAG, "onAdClick");
		}

		// Marks the reward ad loaded, so showADRewardVideo will show it and loadADRewardVideo
		// returns early.
		public void onAdReady() {
			Log.i(TAG, "onAdReady");
			State_LoadRewardVideo = State_Load_Success;
			m_nRewardVideoErrorCount = 0;
		}

		// The failed state lets loadADRewardVideo send a new request at once, so failures 1 to 4
		// each reload immediately and the fifth stops until the counter is reset.
		public void onAdFailed(VivoAdError error) {
			Log.i(TAG, "onAdFailed:" + error.toString());
			State_LoadRewardVideo = State_Load_Failed;
			m_nRewardVideoErrorCount++;
			if (m_nRewardVideoErrorCount < 5) {
				loadADRewardVideo();
			}
		}

		// Pays the reward only if onRewardVerify fired during this show, then resets to none and
		// starts loading the next ad.
		public void onAdClose() {
			Log.i(TAG, "onAdClose");
			if (m_bComplete) {
				GameActivity.APIPlayVideoOkJNI();
				m_bComplete = false;
				m_activity.setGameLogEvent("ad_video_finish");
			}
			State_LoadRewardVideo = State_Load_None;
			loadADRewardVideo();
		}

		public void onAdShow() {
			m_activity.setGameLogEvent("ad_video_show");
			Log.i(TAG, "onAdShow");
		}

		public void onRewardVerify() {
			Log.i(TAG, "onRewardVerify");
			m_bComplete = true;
		}

	};

	private MediaListener videomediaListener = new MediaListener() {

		public void onVideoStart() {
			Log.i(TAG, "onVideoStart");
		}

		public void onVideoPause() {
			Log.i(TAG, "onVideoPause....");
		}

		public void onVideoPlay() {
			Log.i(TAG, "onVideoPlay....");
		}

		// Counts toward the same limit as onAdFailed and drops any pending reward.
		public void onVideoError(VivoAdError error) {
			Log.i(TAG, "onVideoError:" + error.toString());
			m_bComplete = false;
			State_LoadRewardVideo = State_Load_Failed;
			m_nRewardVideoErrorCount++;
			if (m_nRewardVideoErrorCount < 5) {
				loadADRewardVideo();
			}
		}

		public void onVideoCompletion() {
			Log.i(TAG, "onVideoCompletion");
		}

		// Marks the ad ready here as well as in onAdReady.
		public void onVideoCached() {
			Log.i(TAG, "onVideoCached");
			
			State_LoadRewardVideo = State_Load_Success;
		}
	};

	private UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
		public void onAdClick() {
			Log.i(TAG, "onAdClick");
		}

		public void onAdReady() {
			Log.i(TAG, "onAdReady");
			State_LoadInterstitial_Static = State_Load_Success;
			m_nInterstitialErrorCount = 0;
			m_activity.setGameLogEvent("ad_interstitial_fill");
		}

		public void onAdFailed(VivoAdError error) {
			Log.i(TAG, "onAdFailed:" + error.toString());
			Log.d(TAG,"vivo:onAdFailed: "+m_nInterstitialErrorCount);
			State_LoadInterstitial_Static = State_Load_Failed;
			m_nInterstitialErrorCount++;
			if (m_nInterstitialErrorCount < 5) {
				loadADInterstitialStatic();
			}
		}

		// The next load is queued before the game is told the ad closed.
		public void onAdClose() {
			Log.i(TAG, "onAdClose");
			Log.d(TAG,"vivo:onAdClosed: ");
			State_LoadInterstitial_Static = State_Load_None;
			loadADInterstitialStatic();
			m_activity.setGameLogEvent("ad_interstitial_finish");
			m_activity.APICloseAdJNI();
		}

		// Showing uses up the loaded ad, so the state returns to none.
		public void onAdShow() {
			Log.i(TAG, "onAdShow");
			m_nInterstitialErrorCount = 0;
			State_LoadInterstitial_Static = State_Load_None;
			m_activity.setGameLogEvent("ad_interstitial_show");
		}
	};


	private MediaListener mediaListener = new MediaListener() {

		public void onVideoStart() {
			Log.i(TAG, "onVideoStart");
		}

		public void onVideoPause() {
			Log.i(TAG, "onVideoPause....");
		}

		public void onVideoPlay() {
			Log.i(TAG, "onVideoPlay....");
		}

		// Same retry rule as adListener.onAdFailed, sharing its counter.
		public void onVideoError(VivoAdError error) {
			
			Log.i(TAG, "onVideoError:" + error.getCode() + "  " + error.toString());
			State_LoadInterstitial_Static = State_Load_Failed;
			m_nInterstitialErrorCount++;
			if (m_nInterstitialErrorCount < 5) {
				loadADInterstitialStatic();
			}
		}

		public void onVideoCompletion() {
			Log.i(TAG, "onVideoCompletion");
		}

		public void onVideoCached() {

		}
	};

	// 加载插屏广告
	public void loadADInterstitialStatic() {
		Log.d(TAG,"loadADInterstitialStatic State_LoadInterstitial_Static = " + State_LoadInterstitial_Static + " State_Load_Ing = " + State_Load_Ing);
		// A loaded ad is kept. While a request is loading, calls within 30 s are ignored: a
		// request at t=0 blocks one at t=10 s, but a call at t=31 s sends a new one. The timestamp
		// and loading state are set before posting, so a second call made before the UI thread
		// runs is also blocked.
		if(State_LoadInterstitial_Static == State_Load_Success)return;

		long cur_LoadInterstitialTime = System.currentTimeMillis();
		if(State_LoadInterstitial_Static == State_Load_Ing && cur_LoadInterstitialTime - m_LoadInterstitialTime < m_LoadWaitTime)
		{
			Log.d(TAG, "loadADInterstitialStatic time < 30");
			return;
		}
		m_LoadInterstitialTime = cur_LoadInterstitialTime;
		State_LoadInterstitial_Static = State_Load_Ing;
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					InitInterstitial();
				} catch (Exception e) {
					Log.e(TAG, "loadADInterstitialStatic", e);
				}
			}
		});
	}

	// 显示插屏广告
	public void showADInterstitial() {
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				
				// The state is cleared before showing so the same ad is not shown twice; when
				// nothing is ready the call only starts a load and shows nothing.
				if(m_VivoInterstitialAd != null && State_LoadInterstitial_Static == State_Load_Success)
				{
					State_LoadInterstitial_Static = State_Load_None;
					m_VivoInterstitialAd.showVideoAd(m_activity);
				}else{
					loadADInterstitialStatic();
				}
				
			}
		});
	}

	// 加载广告
	public void loadADRewardVideo() {
		Log.d(TAG,"loadADRewardVideo State_LoadRewardVideo = " + State_LoadRewardVideo + " State_Load_Ing = " + State_Load_Ing);
		// Same gate as loadADInterstitialStatic, using the reward video's state and timestamp.
		if(State_LoadRewardVideo == State_Load_Success)return;
	
		long cur_LoadRewardVideoTime = System.currentTimeMillis();
		if(State_LoadRewardVideo == State_Load_Ing && cur_LoadRewardVideoTime - m_LoadRewardVideoTime < m_LoadWaitTime)
		{
			Log.d(TAG, "loadADRewardVideo time < 30");
			return;
		}
		m_LoadRewardVideoTime = cur_LoadRewardVideoTime;
		State_LoadRewardVideo = State_Load_Ing;
		m_activity.runOnUiThread(() -> {
			Log.d(TAG, "loadADRewardVideo");
			try {
				InitRewardVideo();
			} catch (Exception e) {
				Log.e(TAG, "loadADRewardVideo", e);
			}
		});
	}

	// 激励视频是否有效
	public boolean rewardVideoEnable() {
		Log.d(TAG, "vivo: rewardVideoEnable State_LoadRewardVideo: "+State_LoadRewardVideo);
		// Polling also starts a load whenever no ad is ready, subject to the 30 s gate.
		if (State_LoadRewardVideo == State_Load_Success)
			return true;
		loadADRewardVideo();
		return false;
	}

	// 插屏是否有效
	public boolean interstitialEnable() {
		// Like rewardVideoEnable, a false answer also queues an interstitial load.
		if(State_LoadInterstitial_Static == State_Load_Success) return true;
		loadADInterstitialStatic();
		Log.d(TAG, "interstitialEnable false");
		return false;
	}

	// 显示激励视频
	public void showADRewardVideo() {
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// m_bComplete is cleared first so a reward from an earlier show cannot carry
					// over to this one.
					if (m_VivoVideoAd != null && State_LoadRewardVideo == State_Load_Success) {
						m_bComplete = false;
						m_VivoVideoAd.showAd(m_activity);
					} else {
						loadADRewardVideo();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

}
