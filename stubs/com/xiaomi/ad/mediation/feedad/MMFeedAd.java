// Stand-in for the Xiaomi ad mediation SDK's feed ad: holds what the caller gave it.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    public String title;
    public String description;
    public String brand;
    public String ctaText;
    public MMAdImage icon;
    public List<MMAdImage> imageList = new ArrayList<>();
    public int patternType;
    public int interactionType;
    public Bitmap adLogo;
    public View videoView;
    public boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBrand() {
        return brand;
    }

    public String getCTAText() {
        return ctaText;
    }

    public MMAdImage getIcon() {
        return icon;
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    public int getPatternType() {
        return patternType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public View getVideoView(Context context) {
        return videoView;
    }

    /** Stops the ad: its video leaves the screen. */
    public void destroy() {
        destroyed = true;
        StandIn.remove(videoView);
    }
}
