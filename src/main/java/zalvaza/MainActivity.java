/*
 * Sets up the game's screen: it finds the banner, template and feed ad containers in
 * activity_main, builds the XiaoMiProxy on this activity, and then starts the SplashAd activity on
 * top of itself.
 */
package zalvaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cszs.aycsmnq.mi.R;

import zalvaza.ad.SplashAd;

/**
 * The game's activity: the ad containers, the plug-in that the LayaAir engine calls, and the splash
 * opened over it.
 */
public class MainActivity extends Activity {
    /** Set by a successful sign-in. */
    public String mUid;

    public XiaoMiProxy mProxy;

    public ViewGroup bannerContainer;
    public ViewGroup nativeContainer;
    public View feedAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bannerContainer = findViewById(R.id.banner_container);
        nativeContainer = findViewById(R.id.native_container);
        feedAdContainer = findViewById(R.id.feed_ad_container);

        mProxy = new XiaoMiProxy(this);
        // The splash opens over this activity rather than replacing it, so this activity stays
        // below as the game's screen once the splash finishes.
        startActivity(new Intent(this, SplashAd.class));
    }

    /**
     * A null mUid means no sign-in has succeeded yet.
     */
    public boolean isLogin() {
        return mUid != null;
    }

    public void HideVirtualBar() {
        // Immersive sticky lets a swipe bring the bars back briefly, and they hide again on their
        // own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
