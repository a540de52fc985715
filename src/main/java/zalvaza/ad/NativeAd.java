/*
 * Loads template ads into the activity's nativeContainer and shows them, with no report back to
 * the game. showNative skips while an ad is showing or within 30 seconds of the last dismissal;
 * otherwise it creates a fresh loader and starts a load. A successful load destroys the previous
 * ad, stores the first ad of the list and shows it. onAdShow sets isNativeShowing, and
 * onAdDismissed clears it and stamps closeTime.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import zalvaza.MainActivity;

public class NativeAd {

    private static final String TAG = "NativeAd";

    /**
     * Current template ad; closeNative destroys it, and the reference stays until the next load
     * replaces it.
     */
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();

    private MainActivity mActivity;

    private MMAdTemplate nativeAd;

    private long closeTime;

    /**
     * Only onAdShow sets this and only onAdDismissed clears it, so after a load or render failure
     * the next showNative tries again.
     */
    private boolean isNativeShowing = false;


    public NativeAd(MainActivity activity) {
        mActivity = activity;

        closeTime = 0;
    }


    public void initAd() {

        nativeAd = null;

        // 创建广告对象
        nativeAd = new MMAdTemplate(mActivity, "YOUR_NATIVE_AD_ID");

        nativeAd.onCreate();
    }


    public void requestAd() {
        MMAdConfig nativeAdConfig = new MMAdConfig();
        // Landscape size, 1920 wide by 1080 high, unlike the portrait sizes used for the
        // interstitial and video ads.
        nativeAdConfig.imageHeight = 1080;
        nativeAdConfig.imageWidth = 1920;
        nativeAdConfig.setTemplateContainer(mActivity.nativeContainer);

        nativeAd.load(nativeAdConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad of the list is used; it replaces an earlier one.
                    closeNative();
                    mAd.setValue(list.get(0));
                    showAd();
                } else {
                    // Failures only log and change no state, so the next showNative retries at
                    // once if the 30-second gate allows.
                    MLog.e(TAG, "native requsetAd null");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                MLog.e(TAG, "native requsetAd fail" + error);
            }
        });
    }


    public void showNative() {

        // Dismissed at t: a call at t+10000 returns, and one at t+30001 goes on.
        if (System.currentTimeMillis() - closeTime <= 1000 * 30) {
            MLog.e(TAG, "原生间隔不足30秒");
            return;
        }

        if (isNativeShowing) {
            MLog.e(TAG, "原生正在展示中，不重复加载原生广告");
            return;
        }
        MLog.e(TAG, "showNative~~~~~~~~~~");

        initAd();
        requestAd();
    }


    public void showAd() {

        MLog.e(TAG, "requsetAd  success  and showAd");

        // Called only from the load listener after setValue, so mAd holds an ad here.
        mAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                MLog.e(TAG, "原生广告加载成功");
            }

            @Override
            public void onAdRenderFailed() {
                MLog.e(TAG, "原生广告渲染失败");
            }

            @Override
            public void onError(MMAdError error) {
                MLog.e("TemplateAdFragment", "code = " + error.errorCode + "msg = " + error.errorMessage);
            }

            @Override
            public void onAdShow() {
                MLog.e(TAG, "原生广告展示成功");
                isNativeShowing = true;
            }

            @Override
            public void onAdClicked() {
                MLog.e(TAG, "点击原生广告");
            }

            @Override
            public void onAdDismissed() {
                MLog.e(TAG, "原生广告关闭");

                closeTime = System.currentTimeMillis();
                isNativeShowing = false;
            }
        });
    }


    public void closeNative() {
        MLog.e(TAG, "原生广告销毁1");

        MMTemplateAd templateAd = mAd.getValue();
        if (templateAd != null) {
            templateAd.destroy();
        }
    }
}
