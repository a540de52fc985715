// Stand-in for the Xiaomi ad mediation SDK's splash ad: a plain box in the slogan colour in the
// splash container; its close button skips and dismisses it. Fails when StandIn.hasAd is off.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();
    }

    public MMAdSplash(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.hasAd) {
                    listener.onError(StandIn.noAd());
                    return;
                }
                StandIn.show(config.container, config.sloganColor, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdSkip();
                        listener.onAdDismissed();
                    }
                });
                listener.onAdShow();
            }
        });
    }
}
