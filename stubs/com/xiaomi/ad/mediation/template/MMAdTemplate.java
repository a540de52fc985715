// Stand-in for the Xiaomi ad mediation SDK's template (native) ad loader: answers with one plain
// ad, or with an error when StandIn.hasAd is off.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.hasAd) {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.container)));
                } else {
                    listener.onTemplateAdLoadError(StandIn.noAd());
                }
            }
        });
    }
}
