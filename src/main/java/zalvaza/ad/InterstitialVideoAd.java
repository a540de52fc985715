/*
 * Wraps a full-screen interstitial ad for the game. showInterstitial either shows the ad already
 * held in mAd on the UI thread, or rebuilds the loader and requests a fresh ad, which the load
 * listener stores and shows at once. The throttle, a missing ad, a null or failed load, a render
 * failure and a close all end in callBackGame, which sends {"msg":"close"} to the callback saved
 * by the latest showInterstitial call. closeTime, set on close, enforces a 30-second gap between
 * ads. initInterstitial must run before requestAd, since load is called on the loader it creates.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.webkit.ValueCallback;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.MainActivity;

public class InterstitialVideoAd {
    private static final String TAG = "InterstitialAd";
    private MainActivity mActivity;
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * Time in milliseconds of the last close. Starting at 0 means the first show is never
     * throttled.
     */
    private long      closeTime;
    /**
     * Latest loaded ad, written by the load listener and read by showAd. It keeps its value
     * between shows, so the "not new" path reuses it.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    /**
     * Receiver for every callBackGame result. Each showInterstitial call replaces it, so only the
     * most recent caller hears back.
     */
    private ValueCallback<JSONObject> callBack =null;


    public InterstitialVideoAd(MainActivity activity) {
        this.mActivity = activity;
        closeTime = 0;
    }

    public void initInterstitial() {
        // Each call drops the previous loader and builds a new one. onCreate must run on it before
        // load.
        mInterstitialAd = null;
        mInterstitialAd = new MMAdFullScreenInterstitial(mActivity, "YOUR_INTERSTITIAL_AD_ID");
        mInterstitialAd.onCreate();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Portrait 1080x1920 is requested for both the image and the view.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        mInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
    }
    //参数: json 中的 isNew 为 "new" 时重新加载广告，否则显示已加载的广告；callback 在广告结束后回调
    public void showInterstitial(JSONObject json, ValueCallback<JSONObject> callback) {
        // Stored before the throttle check, so a throttled call still gets its "close" reply.
        callBack = callback;

        // 距上次关闭不足30秒时不显示
        if (System.currentTimeMillis() - closeTime <= (30 * 1000) ) {
            MLog.e(TAG, "视频插屏时间间隔不足30秒");
            callBackGame();
            return;
        }

        String isNew = null;
        try {
            // getString throws when the key is absent. The exception is caught and isNew stays
            // null, which takes the show-existing path.
            isNew = json.getString("isNew");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ( isNew == null || !isNew.equals("new")){
            MLog.e(TAG, "显示插屏not isNew ");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });

        }
        else
        {
            MLog.e(TAG, "显示插屏isNew ");
            initInterstitial();
            requestAd();
        }

    }

    public   void showAd()
    {
        // If no ad has loaded yet, the game hears at once.
        if (mAd == null || mAd.getValue() == null) {
            callBackGame();
            return;
        }
        // The listener is attached just before showing, so closing or a render failure reports
        // back to the game.
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "图片插屏广告显示");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "点击视频插屏广告");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "视频插屏广告显示");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "关闭插屏广告");
                // Recorded before notifying the game, so the 30-second gap counts from the moment
                // of closing.
                closeTime = System.currentTimeMillis();
                callBackGame();
                mActivity.HideVirtualBar();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "视频插屏广告跳过");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                MLog.e(TAG, "插屏广告显示失败:" + errCode + "msg:" + errMsg);
                callBackGame();
            }
        });
        mAd.getValue().showAd(mActivity);
    }

    public void callBackGame() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", "close");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callBack != null) {
            callBack.onReceiveValue(json);
        }
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad is treated like a load failure so the game is not left waiting.
            if (ad == null) {
                MLog.e(TAG, "Interstitial requsetAd null");
                callBackGame();
                return;
            }
            // Storing and then showing at once means the "new" path plays the ad as soon as it
            // arrives, with no second call.
            mAd.setValue(ad);

            showAd();

        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            MLog.e(TAG, "Interstitial requsetAd fail" + error);
            callBackGame();
        }
    };

}
