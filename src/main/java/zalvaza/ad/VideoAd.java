/*
 * Plays rewarded video ads, keeping one ad preloaded ahead. The constructor calls initVideo, which
 * builds a loader and starts a load. A loaded ad either sets isLoad, so that playVideo shows it at
 * once, or, if playVideo came first and set autoPlay, is shown straight away. The game hears
 * through callBackGame as {"msg":"close","result":r}, with r set to 1 on close and -1 on load or
 * display errors, and a close starts loading the next video.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.webkit.ValueCallback;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.MainActivity;

public class VideoAd {

    private static final String TAG = "VideoAd";

    private MMAdRewardVideo mAdRewardVideo;
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MainActivity mActivity;

    /**
     * Belongs to the playVideo call in progress.
     */
    private ValueCallback<JSONObject> callBack = null;

    /**
     * True only while a loaded ad waits to be shown.
     */
    private boolean isLoad = false;

    /**
     * Set when playVideo finds nothing loaded; the next successful load consumes it and shows the
     * ad instead of setting isLoad.
     */
    private boolean autoPlay = false;

    public VideoAd(MainActivity activity) {

        mActivity = activity;

        // Construction starts the first preload.
        initVideo();
    }


    /**
     * Replaces the loader on every call and loads at once; playVideo relies on this when nothing
     * is loaded.
     */
    public void initVideo() {

        // 创建激励视频广告对象
        mAdRewardVideo = new MMAdRewardVideo(mActivity, "YOUR_REWARD_VIDEO_AD_ID");

        mAdRewardVideo.onCreate();

        requestAd();
    }


    public void requestAd() {
        MMAdConfig mRewardVideoAdConfig = new MMAdConfig();
        mRewardVideoAdConfig.supportDeeplink = true;
        //竖屏激励视频广告 1080 * 1920
        mRewardVideoAdConfig.imageHeight = 1920;
        mRewardVideoAdConfig.imageWidth = 1080;
        mRewardVideoAdConfig.viewWidth = 1080;
        mRewardVideoAdConfig.viewHeight = 1920;
        mRewardVideoAdConfig.setRewardVideoActivity(mActivity);

        mAdRewardVideo.load(mRewardVideoAdConfig, mRewardVideoAdListener);
    }


    public void playVideo(ValueCallback<JSONObject> callBack) {
        this.callBack = callBack;

        // Trace: if a video is preloaded, isLoad is true and showAd runs now; if not, autoPlay is
        // set, a new loader loads, and onRewardVideoAdLoaded shows the ad.
        if (isLoad) {
            showAd();
        } else {
            autoPlay = true;
            initVideo();
        }
    }


    public void showAd() {
        // Only error and close report; shown, skip and reward only log, so result is 1 on any
        // close whether or not onAdReward fired.
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                MLog.e(TAG, "视频广告显示成功");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                MLog.e(TAG, "视频广告显示失败" + error);
                callBackGame(-1);

            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                MLog.e(TAG, "视频广告关闭");
                callBackGame(1);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                MLog.e(TAG, "视频广告跳过");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {

            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                MLog.e(TAG, "视频广告奖励");
            }
        });

        mAd.getValue().showAd(mActivity);
    }


    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            MLog.e(TAG, "RewardVideoAd requsetAd error" + error);
            callBackGame(-1);
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {

            if (ad != null) {
                mAd.setValue(ad);
                // autoPlay is cleared before showing so a later preload only sets isLoad.
                if (autoPlay) {
                    autoPlay = false;
                    showAd();
                } else {
                    isLoad = true;
                }
            } else {
                MLog.e(TAG, "RewardVideoAd requsetAd null");
                callBackGame(-1);
            }
        }
    };


    /**
     * Example: a close gives {"msg":"close","result":1} and a new initVideo; -1 reports without
     * reloading.
     */
    public void callBackGame(int result) {
        JSONObject msg = new JSONObject();

        try {
            msg.put("msg", "close");
            msg.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callBack != null) callBack.onReceiveValue(msg);
        // Each play hears once; a later load error is no answer to it.
        callBack = null;

        // Every report clears isLoad. After a close the next video starts loading; after an error
        // the next playVideo loads one.
        isLoad = false;

        //加载下一个视频广告
        if (result == 1) initVideo();
    }
}
