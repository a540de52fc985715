/*
 * Checks the start: the activity has its containers and proxy, and it launches SplashAd, which
 * startSplash builds from the recorded intent. The splash ad shows in the slogan background's
 * colour and finishes the splash when dismissed. With no ad to give, the splash finishes by
 * itself.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.cszs.aycsmnq.mi.R;
import com.xiaomi.ad.mediation.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalvaza.ad.SplashAd;

public class StartTest extends GameTest {
    private SplashAd startSplash() {
        Intent splash = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SplashAd.class, splash).setup().get();
    }

    @Test
    public void startShowsTheContainersHandsOnTheProxyAndOpensTheSplash() {
        assertNotNull(proxy);
        assertNotNull(activity.bannerContainer);
        assertNotNull(activity.nativeContainer);
        // The feed container starts hidden, and only a feed ad makes it visible.
        assertEquals(View.GONE, activity.feedAdContainer.getVisibility());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAd.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void splashShowsItsAdInTheSloganColourAndFinishesWhenDismissed() {
        SplashAd splash = startSplash();
        idle();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        int slogan = ((ColorDrawable) splash.findViewById(R.id.slogan_view_group).getBackground()).getColor();
        // The splash ad's box takes its colour from the slogan view group's background.
        assertEquals(slogan, ((ColorDrawable) container.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.isFinishing());

        close(container.getChildAt(0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFinishesWhenNoAdLoads() {
        // Every load now fails, so the splash must finish without any player action.
        StandIn.hasAd = false;
        SplashAd splash = startSplash();
        idle();
        assertTrue(splash.isFinishing());
    }
}
