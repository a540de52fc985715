/*
 * Launch activity that shows a splash ad over its own layout. onCreate sets the layout, then
 * showSplash creates the loader and requests an ad into the layout's splash container. The
 * activity finishes only when loading errors or the ad is dismissed. Clicks and skips do nothing.
 */
package zalvaza.ad;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.cszs.aycsmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAd extends Activity {
    private MMAdSplash mAdSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        showSplash();
    }

    /**
     * Must run before requestAd, which loads through mAdSplash.
     */
    public void initAd() {
        mAdSplash = new MMAdSplash(this, "YOUR_SPLASH_AD_ID");
        mAdSplash.onCreate();
    }

    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.splashAdTimeOut = 1000;
        adConfig.setSplashActivity(this);
        // The ad is drawn into this view from activity_splash, so setContentView must already have
        // run.
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        // The slogan colour is taken from the slogan view group's background. The cast requires
        // that background to be a solid ColorDrawable, otherwise a ClassCastException is thrown.
        adConfig.sloganColor = ((ColorDrawable) findViewById(R.id.slogan_view_group).getBackground()).getColor();

        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onError(MMAdError error) {
                hideSplash();
            }

            @Override
            public void onAdShow() {
                Log.d("zalvaza_app_print", "splash展示成功");
            }

            @Override
            public void onAdDismissed() {
                hideSplash();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdSkip() {

            }
        });
    }

    public void showSplash(){
        initAd();
        requestAd();
    }

    /**
     * Closing this activity is the only way the splash ends, reached through onError or
     * onAdDismissed.
     */
    public void hideSplash(){
        finish();
    }

}
