package zalvaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as Android does and hands its XiaoMiProxy to the test, as the engine gets it.
 * The game's classes are instrumented so that their System.currentTimeMillis() reads the clock
 * that the tests move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "zalvaza")
public abstract class GameTest {
    protected MainActivity activity;
    protected XiaoMiProxy proxy;
    protected final List<String> results = new ArrayList<>();
    protected final ValueCallback<JSONObject> collect = json -> results.add(json.toString());

    @Before
    public void startGame() {
        StandIn.hasAd = true;
        MMAdFeed.INVENTORY.clear();
        MiCommplatform.ACCOUNT = "2020";
        // The game's clock is far past the epoch, as a device's is.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        proxy = activity.mProxy;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The stand-in's full-screen ad, if one shows. */
    protected static View fullScreenAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Presses the close button of a stand-in ad, as a player does. */
    protected static void close(View ad) {
        ((ViewGroup) ad).getChildAt(1).performClick();
        idle();
    }
}
