// Stand-in for the Xiaomi ad mediation SDK's banner loader: answers with one plain banner, or with
// an error when StandIn.hasAd is off.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.hasAd) {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.container)));
                } else {
                    listener.onBannerAdLoadError(StandIn.noAd());
                }
            }
        });
    }
}
