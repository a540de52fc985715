/*
 * Shows full-screen interstitial ads for the game and tells the game when they end through a JSON
 * callback. showInterstitial refuses calls made within 30 seconds of the last close. Otherwise, an
 * "isNew" value of "new" creates a fresh loader and starts a load, and the load listener then
 * shows the ad; any other value shows the ad already held in mAd on the UI thread. Refusal, load
 * errors, a missing ad, render failure and close each send {"msg":"close"} to the callback from
 * the latest showInterstitial call, and only close stamps closeTime.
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

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    /**
     * Loader replaced by each initInterstitial; requestAd uses it, so initInterstitial must run
     * first.
     */
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * Holds the last loaded ad across calls, so a request without "new" shows it again.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();

    private MainActivity mActivity;

    /**
     * Set by every showInterstitial and never cleared, so late events such as a close report to
     * the most recent caller.
     */
    private ValueCallback<JSONObject> callBack = null;

    /**
     * Zero at start, so the first call passes the 30-second check: the current time minus zero is
     * far above 30000.
     */
    private long closeTime;

    /**
     * 插屏广告请求回调
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad reports at once so the game is not left waiting.
            if (ad == null) {
                MLog.e(TAG, "Interstitial requsetAd null");
                callBackGame();
            } else {
                // Stored before showAd, which reads the ad back from mAd.
                mAd.setValue(ad);
                showAd();
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            MLog.e(TAG, "Interstitial requsetAd fail" + error);
            callBackGame();
        }
    };

    public InterstitialAd(MainActivity activity) {
        mActivity = activity;
        closeTime = 0;
    }


    public void initInterstitial() {

        mInterstitialAd = null;

        // 创建插屏广告对象
        mInterstitialAd = new MMAdFullScreenInterstitial(mActivity, "YOUR_INTERSTITIAL_AD_ID");

        mInterstitialAd.onCreate();
    }


    public void requestAd() {
        MMAdConfig mInterstitialAdConfig = new MMAdConfig();
        mInterstitialAdConfig.supportDeeplink = true;
        //竖屏插屏广告 1080 * 1920
        mInterstitialAdConfig.imageHeight = 1920;
        mInterstitialAdConfig.imageWidth = 1080;
        mInterstitialAdConfig.viewWidth = 1080;
        mInterstitialAdConfig.viewHeight = 1920;
        mInterstitialAdConfig.setInsertActivity(mActivity);

        // The result arrives in mFullScreenInterstitialAdListener, which shows the ad or reports
        // failure.
        mInterstitialAd.load(mInterstitialAdConfig, mFullScreenInterstitialAdListener);
    }


    public void showInterstitial(JSONObject obj, ValueCallback<JSONObject> callBack) {

        this.callBack = callBack;

        // Calls within 30000 ms of the last close are refused. Closed at t, a call at t+20000 is
        // refused and one at t+30001 proceeds. The report goes to this call's callBack.
        if (System.currentTimeMillis() - closeTime <= 1000 * 30) {
            MLog.e(TAG, "插屏时间间隔不足30秒");
            callBackGame();
            return;
        }

        // A missing "isNew" key leaves isNew null; it is logged and handled like any value other
        // than "new".
        String isNew = null;
        try {
            isNew = obj.getString("isNew");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MLog.e(TAG, "显示插屏判断" + isNew);

        if (isNew != null && isNew.equals("new")) {
            MLog.e(TAG, "显示插屏判断 1");
            initInterstitial();
            requestAd();
        } else {
            MLog.e(TAG, "显示插屏判断 2");
            // Other values reuse the held ad on the UI thread; if none was loaded, showAd reports
            // at once.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    }


    public void showAd() {
        // With no ad loaded yet, the game hears at once.
        if (mAd.getValue() == null) {
            callBackGame();
            return;
        }
        // The listener is attached before showAd so close and render-failure events reach the
        // game.
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "插屏图片广告显示");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "点击插屏广告");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "视频插屏广告显示");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "关闭插屏广告");
                // Closing starts the 30-second gate, then reports and calls the activity's
                // HideVirtualBar.
                closeTime = System.currentTimeMillis();
                callBackGame();
                mActivity.HideVirtualBar();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                MLog.e(TAG, "视频插屏广告跳过");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                MLog.e(TAG, "插屏广告显示失败:" + code + "msg:" + msg);
                callBackGame();
            }

        });

        mAd.getValue().showAd(mActivity);
    }


    public void callBackGame() {
        JSONObject msg = new JSONObject();

        try {
            // The only key sent is "msg"; a null callBack means nothing is reported.
            msg.put("msg", "close");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callBack != null) callBack.onReceiveValue(msg);
    }
}
