/*
 * Walks one whole session in a single run and prints each step's outcome. It builds the SplashAd
 * that MainActivity started, then closes its ad. It goes on to sign in, pay, share and read
 * CacheDir, then shows and closes the banner, template, interstitial and reward video. It then
 * shows and closes a feed ad. It ends with a confirmed logout, then prints the process-killed
 * state and the toast count.
 */
package zalvaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.cszs.aycsmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import zalvaza.ad.SplashAd;

/**
 * The README's start: Android (Robolectric) launches MainActivity, and this does the engine's part,
 * calling the plug-in as the game's script does and closing each ad as a player would. Not a test.
 */
public class PlayExample extends GameTest {
    /**
     * Prints each result the plug-in hands back, instead of collecting it.
     */
    private final ValueCallback<JSONObject> game = json -> System.out.println("  callback " + json);

    @Test
    public void play() throws Exception {
        // Robolectric records the splash intent without starting it, so it is built here from that
        // same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        SplashAd splash = Robolectric.buildActivity(SplashAd.class, started).setup().get();
        ViewGroup splashContainer = splash.findViewById(R.id.splash_container);
        // Runs the splash load's posted answer, which puts its ad in the container.
        idle();
        System.out.println("on top: " + started.getComponent().getShortClassName() + ", splash ads shown: " + splashContainer.getChildCount());
        // Closing the splash ad finishes the splash and leaves MainActivity on top.
        close(splashContainer.getChildAt(0));
        System.out.println("splash finished: " + splash.isFinishing() + ", on top: " + activity.getLocalClassName());

        System.out.println("Login");
        proxy.Login(new JSONObject(), game);
        // The sign-in answers on the looper, so mUid is only set after this idle.
        idle();
        System.out.println("  uid " + activity.mUid);
        System.out.println("Pay");
        // Pay comes after the sign-in because it needs one and otherwise only shows a toast.
        proxy.Pay(new JSONObject("{\"orderAmount\":6}"), game);
        System.out.println("Share");
        proxy.Share(new JSONObject(), game);
        // Gives the parent of the cache directory with a trailing separator.
        System.out.println("CacheDir " + proxy.laya_get_value("CacheDir"));

        // InitAD and the banner show are both only posted, and one idle then runs all their
        // answers.
        proxy.InitAD();
        proxy.ShowBannerAD();
        idle();
        System.out.println("banner container children: " + activity.bannerContainer.getChildCount());
        close(activity.bannerContainer.getChildAt(0));
        System.out.println("banner closed, children: " + activity.bannerContainer.getChildCount());
        proxy.ShowNativeAD();
        idle();
        System.out.println("template container children: " + activity.nativeContainer.getChildCount());
        close(activity.nativeContainer.getChildAt(0));
        System.out.println("template closed, children: " + activity.nativeContainer.getChildCount());

        System.out.println("ShowInterstitialAD {\"isNew\":\"new\"}");
        // The "new" flag makes the interstitial load and show on demand.
        proxy.ShowInterstitialAD(new JSONObject("{\"isNew\":\"new\"}"), game);
        idle();
        System.out.println("  interstitial showing: " + (fullScreenAd() != null));
        close(fullScreenAd());
        System.out.println("  interstitial showing: " + (fullScreenAd() != null));
        System.out.println("PlayVideoAd");
        proxy.PlayVideoAd(new JSONObject(), game);
        idle();
        System.out.println("  video showing: " + (fullScreenAd() != null));
        close(fullScreenAd());
        System.out.println("  video showing: " + (fullScreenAd() != null));

        MMFeedAd feed = new MMFeedAd();
        feed.patternType = 1;
        feed.title = "遨游中国";
        feed.ctaText = "下载";
        feed.imageList.add(new MMAdImage("file:///feed/large.png"));
        MMAdFeed.INVENTORY.add(feed);
        proxy.ShowFeedAd();
        // The title view is part of the container's layout, so it can be looked up before the ad
        // renders.
        TextView title = activity.feedAdContainer.findViewById(R.id.view_title);
        idle();
        System.out.println("feed ad shown: " + (activity.feedAdContainer.getVisibility() == View.VISIBLE) + ", title " + title.getText());
        proxy.CloseFeedAd();
        idle();
        // Closing hides the container and destroys the shown ad.
        System.out.println("feed ad shown: " + (activity.feedAdContainer.getVisibility() == View.VISIBLE) + ", destroyed " + feed.destroyed);

        System.out.println("Logout");
        // Logout asks first with a dialog, and its positive button ends the process.
        proxy.Logout(new JSONObject(), game);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("  process killed: " + ShadowProcess.wasKilled(Process.myPid()));
        System.out.println("toasts shown: " + ShadowToast.shownToastCount());
    }
}
