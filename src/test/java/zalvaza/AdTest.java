package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cszs.aycsmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import zalvaza.ad.InterstitialAd;

public class AdTest extends GameTest {
    /**
     * Each interstitial end, refusal or close, reports this string, compared with json.toString().
     */
    private static final String CLOSED = "{\"msg\":\"close\"}";

    /**
     * InitAD only posts the loads, and the idle lets their answers arrive before a test shows
     * anything.
     */
    private void initAd() {
        proxy.InitAD();
        idle();
    }

    /**
     * Runs the looper first, so any posted load answer and show has already reached the container
     * before the children are counted.
     */
    private static int count(ViewGroup container) {
        idle();
        return container.getChildCount();
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void initAdLoadsTheRewardVideoAtOnce() {
        initAd();
        // No idle follows, so the dialog can only be there if InitAD's load had already answered
        // and the play shows it at once.
        proxy.PlayVideoAd(new JSONObject(), collect);
        assertNotNull(fullScreenAd());
    }

    @Test
    public void bannerShowsInItsContainerAndHides() {
        initAd();
        proxy.ShowBannerAD();
        assertEquals(1, count(activity.bannerContainer));
        proxy.HideBannerAD();
        assertEquals(0, count(activity.bannerContainer));
    }

    @Test
    public void bannerWaitsThirtySecondsAfterADismissalAndToastsWhenThereIsNone() {
        initAd();
        proxy.ShowBannerAD();
        idle();
        close(activity.bannerContainer.getChildAt(0));
        // A show right after the dismissal is refused, so the container stays empty.
        proxy.ShowBannerAD();
        assertEquals(0, count(activity.bannerContainer));
        later(29);
        proxy.ShowBannerAD();
        assertEquals(0, count(activity.bannerContainer));
        // After 29 + 2 = 31 seconds past the dismissal, the wait is over and the banner shows
        // again.
        later(2);
        proxy.ShowBannerAD();
        assertEquals(1, count(activity.bannerContainer));

        // From here on every load fails, so the next show gets an error and shows the toast
        // instead of a banner.
        StandIn.hasAd = false;
        proxy.HideBannerAD();
        proxy.ShowBannerAD();
        assertEquals(0, count(activity.bannerContainer));
        assertEquals("暂时没有banner广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateAdShowsInItsContainerAndCloses() {
        initAd();
        proxy.ShowNativeAD();
        assertEquals(1, count(activity.nativeContainer));
        proxy.CloseNativeAD();
        assertEquals(0, count(activity.nativeContainer));
    }

    @Test
    public void templateAdIsRefusedWhileItShowsAndThirtySecondsAfterADismissal() {
        initAd();
        proxy.ShowNativeAD();
        idle();
        // A second show while one is on screen adds nothing, so the count stays 1.
        proxy.ShowNativeAD();
        assertEquals(1, count(activity.nativeContainer));

        close(activity.nativeContainer.getChildAt(0));
        proxy.ShowNativeAD();
        assertEquals(0, count(activity.nativeContainer));
        // 31 seconds is just past the 30-second wait that follows a dismissal.
        later(31);
        proxy.ShowNativeAD();
        assertEquals(1, count(activity.nativeContainer));
    }

    @Test
    public void newInterstitialShowsAndReportsItsCloseWithTheBarHidden() throws Exception {
        initAd();
        proxy.ShowInterstitialAD(json("{\"isNew\":\"new\"}"), collect);
        idle();
        close(fullScreenAd());
        assertEquals(Collections.singletonList(CLOSED), results);
        assertNull(fullScreenAd());
        // After the close, the decor view must still carry the flag that hides the navigation bar.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void interstitialShowsTheLoadedAdUnlessNewAndReportsEveryEndToItsCaller() throws Exception {
        initAd();
        interstitialReportsEveryEndToItsCaller(proxy::ShowInterstitialAD);
    }

    @Test
    public void theOtherInterstitialClassReportsEveryEndToItsCallerToo() throws Exception {
        // No initAd here, since this class loads by itself.
        interstitialReportsEveryEndToItsCaller(new InterstitialAd(activity)::showInterstitial);
    }

    private void interstitialReportsEveryEndToItsCaller(BiConsumer<JSONObject, ValueCallback<JSONObject>> show) throws Exception {
        // Nothing has loaded yet: the caller hears at once.
        show.accept(new JSONObject(), collect);
        idle();
        assertNull(fullScreenAd());
        assertEquals(Collections.singletonList(CLOSED), results);

        // A "new" interstitial loads and shows on demand, and its close is the second CLOSED.
        show.accept(json("{\"isNew\":\"new\"}"), collect);
        idle();
        close(fullScreenAd());
        List<JSONObject> newCallback = new ArrayList<>();
        // Asked again right after that close, the show is refused. The refusal goes only to this
        // new callback, so results keeps two entries while newCallback gets one.
        show.accept(json("{\"isNew\":\"new\"}"), newCallback::add);
        assertEquals(Arrays.asList(CLOSED, CLOSED), results);
        assertEquals(1, newCallback.size());

        // Past the 30-second wait, a show without isNew finds a loaded ad and opens it at once,
        // with no idle needed.
        later(31);
        show.accept(new JSONObject(), collect);
        assertNotNull(fullScreenAd());
        close(fullScreenAd());
        assertEquals(Arrays.asList(CLOSED, CLOSED, CLOSED), results);
    }

    @Test
    public void rewardVideoReportsItsCloseAndLoadsTheNext() {
        initAd();
        proxy.PlayVideoAd(new JSONObject(), collect);
        close(fullScreenAd());
        // A reward video closed by the player reports result 1.
        assertEquals(Collections.singletonList("{\"msg\":\"close\",\"result\":1}"), results);

        // The close started the next load, so a second play shows without waiting.
        proxy.PlayVideoAd(new JSONObject(), collect);
        assertNotNull(fullScreenAd());
    }

    @Test
    public void rewardVideoNotYetLoadedPlaysOnceLoaded() {
        proxy.InitAD();
        // No idle since InitAD, so the load has not answered yet and the play must wait.
        proxy.PlayVideoAd(new JSONObject(), collect);
        assertNull(fullScreenAd());
        // The load answers here, and the waiting play shows it.
        idle();
        assertNotNull(fullScreenAd());
    }

    /** Runs the main looper's tasks, ten at most, and says whether none is left. */
    private static boolean settles() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The cap of ten keeps a reload that posts again after every failure from hanging the
        // test. Such a loop makes settles() return false instead.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    @Test
    public void rewardVideoLoadErrorReportsMinusOneOnlyToThePlayThatWaitsAndLoadsNoMore() {
        initAd();
        proxy.PlayVideoAd(new JSONObject(), collect);
        // The close below starts a reload that now fails.
        StandIn.hasAd = false;
        ((ViewGroup) fullScreenAd()).getChildAt(1).performClick();
        // The failed reload had no play waiting, so it reports nothing and does not retry.
        assertTrue(settles()); // the next video fails to load
        proxy.PlayVideoAd(new JSONObject(), collect);
        assertTrue(settles());
        // The second play finds no video. Only that play hears -1, after the first play's result
        // 1.
        assertEquals(Arrays.asList("{\"msg\":\"close\",\"result\":1}", "{\"msg\":\"close\",\"result\":-1}"), results);
    }

    private static MMFeedAd feedAd(int patternType, String title) {
        MMFeedAd ad = new MMFeedAd();
        ad.patternType = patternType;
        ad.title = title;
        ad.description = "desc";
        ad.ctaText = "下载";
        for (int i = 1; i <= 3; i++) {
            ad.imageList.add(new MMAdImage("file:///feed/" + i + ".png"));
        }
        MMAdFeed.INVENTORY.add(ad);
        return ad;
    }

    private int visibility(int id) {
        // The lookup is scoped to the feed container, where the ad's layout views live.
        return activity.feedAdContainer.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.feedAdContainer.findViewById(id)).getText().toString();
    }

    private void showFeedAd() {
        proxy.ShowFeedAd();
        idle();
    }

    @Test
    public void feedAdRendersALargeImageAd() {
        // Queued before InitAD, so the ad is in the inventory whatever load runs first.
        feedAd(1, "大图广告");
        initAd();
        showFeedAd();
        assertEquals(View.VISIBLE, activity.feedAdContainer.getVisibility());
        assertEquals("大图广告", text(R.id.view_title));
        assertEquals("desc", text(R.id.view_desc));
        assertEquals("下载", text(R.id.view_ad_cta));
        assertEquals(View.GONE, visibility(R.id.view_ad_download_layout));
        // Pattern 1 shows only the large image. The icon, video and composite images stay hidden.
        assertEquals(View.VISIBLE, visibility(R.id.view_large_image));
        assertEquals(View.GONE, visibility(R.id.view_icon));
        assertEquals(View.GONE, visibility(R.id.view_video_container));
        assertEquals(View.GONE, visibility(R.id.composImg1));
    }

    @Test
    public void feedAdPatternTypesShowTheirViews() {
        initAd();
        // Each showFeedAd takes the next queued ad, so each pattern below is checked in turn on
        // the same container.
        feedAd(2, "小图");
        showFeedAd();
        assertEquals(View.VISIBLE, visibility(R.id.view_icon));
        assertEquals(View.GONE, visibility(R.id.view_large_image));
        assertEquals(View.GONE, visibility(R.id.composImg2));

        // Pattern 3 shows the icon and all three composite images.
        feedAd(3, "组图");
        showFeedAd();
        assertEquals(View.VISIBLE, visibility(R.id.view_icon));
        assertEquals(View.VISIBLE, visibility(R.id.composImg1));
        assertEquals(View.VISIBLE, visibility(R.id.composImg3));
        assertEquals(View.GONE, visibility(R.id.view_video_container));

        // Clearing images 1 and 2 leaves one image, and pattern 4 then shows it in composImg1.
        feedAd(4, "一图").imageList.subList(1, 3).clear();
        showFeedAd();
        assertEquals("一图", text(R.id.view_title));
        assertEquals(View.VISIBLE, visibility(R.id.composImg1));

        MMFeedAd video = feedAd(5, "视频");
        // A video ad's own view must be moved into view_video_container, which the assertSame on
        // its parent checks.
        video.videoView = new View(activity);
        showFeedAd();
        FrameLayout videoContainer = activity.feedAdContainer.findViewById(R.id.view_video_container);
        assertEquals(View.VISIBLE, videoContainer.getVisibility());
        assertSame(videoContainer, video.videoView.getParent());
        assertEquals(View.GONE, visibility(R.id.view_icon));
        assertEquals(View.GONE, visibility(R.id.composImg2));
    }

    @Test
    public void closeFeedAdHidesAndDestroysItAndANewOneShowsLater() {
        MMFeedAd first = feedAd(1, "first");
        initAd();
        showFeedAd();
        // CloseFeedAd both hides the container and destroys the ad it showed.
        proxy.CloseFeedAd();
        assertEquals(View.GONE, activity.feedAdContainer.getVisibility());
        assertTrue(first.destroyed);

        MMFeedAd second = feedAd(1, "second");
        // After the close, a later show renders the next queued ad into the same container.
        showFeedAd();
        assertEquals(View.VISIBLE, activity.feedAdContainer.getVisibility());
        assertEquals("second", text(R.id.view_title));
        assertFalse(second.destroyed);
    }
}
