/*
 * Shows one banner at a time in the activity's banner container and limits how soon it can be
 * shown again after the user dismisses it. showBanner builds a fresh MMAdBanner and loads it with
 * a fixed config. When the load returns, the previous banner is destroyed and the first result is
 * shown. A dismissal records the time, and showBanner refuses to load again until more than 30
 * seconds have passed.
 */
package zalvaza.ad;

import android.widget.Toast;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import zalvaza.MainActivity;

public class BannerAd {
    private MainActivity mActivity;
    public BannerAd(MainActivity activity){
        mActivity = activity;
        closeTime = 0;
    }

    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private final static String TAG = "BannerAd";

    /**
     * Time of the last dismissal in milliseconds; 0 means none, so the first showBanner always
     * goes ahead, because the difference is the whole current epoch time.
     */
    private long closeTime = 0;



    public void initAd(){
        String id = "YOUR_BANNER_AD_ID";
        // A new MMAdBanner is built on every show; initAd must run before loadAd, or mAdBanner is
        // null.
        mAdBanner = new MMAdBanner(mActivity, id);
        mAdBanner.onCreate();
    }

    private void  loadAd(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;// 支持deeplink
        adConfig.imageWidth = 640;//单位: px
        adConfig.imageHeight = 320;//单位: px
        adConfig.viewWidth = 600;//传入view的宽度。
        adConfig.viewHeight = 90;//传入view的高度。
        adConfig.setBannerContainer(mActivity.bannerContainer);
        adConfig.setBannerActivity(mActivity);

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                MLog.e(TAG,"banner loaded");
                if (null == list || list.isEmpty()) {
                    return;
                }

                // The banner already on screen is destroyed before the new one takes its place, so
                // two loaded banners never share the container.
                hideBanner();
                mBannerAd = list.get(0);
                mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdShow() {
                        MLog.e(TAG,"banner onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        MLog.e(TAG,"banner onAdClicked");
                    }

                    @Override
                    public void onAdDismissed() {
                        MLog.e(TAG,"banner onAdDismissed");
                        closeTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdRenderFail(int code, String msg) {
                        MLog.e(TAG,"banner onAdRenderFail:"+code + " msg:"+msg);
                    }
                });
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Toast.makeText(mActivity,"暂时没有banner广告",Toast.LENGTH_LONG).show();
                MLog.e(TAG,"native requsetAd fail" + error);
            }
        });
    }

    public void showBanner(){
        // Example: dismissed at 100000 ms and shown again at 120000 ms gives 20000, which is not
        // over 30000, so the call returns without loading; at 131000 ms the difference is 31000
        // and the load goes ahead.
        if( System.currentTimeMillis() - closeTime <=  30 * 1000 ){
            MLog.e(TAG,"banner间隔时间不足30秒");
            return;
        }

        MLog.e(TAG,"banner loadAd");
        initAd();
        loadAd();
    }

    public void hideBanner(){
        MLog.e(TAG,"hideBanner");
        if(null != mBannerAd){
            mBannerAd.destroy();
        }
    }

}
