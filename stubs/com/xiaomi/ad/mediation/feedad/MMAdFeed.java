// Stand-in for the Xiaomi ad mediation SDK's feed ad loader: answers with the ads that the caller
// put into INVENTORY, adCount at most, or with an error when none is left.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    public static final List<MMFeedAd> INVENTORY = new ArrayList<>();

    public MMAdFeed(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (INVENTORY.isEmpty()) {
                    listener.onFeedAdLoadError(StandIn.noAd());
                    return;
                }
                List<MMFeedAd> taken = INVENTORY.subList(0, Math.min(Math.max(config.adCount, 1), INVENTORY.size()));
                List<MMFeedAd> ads = new ArrayList<>(taken);
                taken.clear();
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}
