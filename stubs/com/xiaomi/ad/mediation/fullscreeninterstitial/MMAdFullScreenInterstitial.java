// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader: answers with one
// plain ad, or with an error when StandIn.hasAd is off.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.hasAd) {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                } else {
                    listener.onFullScreenInterstitialAdLoadError(StandIn.noAd());
                }
            }
        });
    }
}
