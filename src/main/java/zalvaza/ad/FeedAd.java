/*
 * Loads one native feed ad from the Xiaomi mediation SDK and draws it into the activity's
 * feedAdContainer. showFeedAd runs initAd, which creates a new MMAdFeed and a logging observer on
 * mAd, then requestAd. On success, requestAd stores the ad in mAd, logs its fields and calls
 * showAd. showAd fills the shared title, description, logo and button views, then picks an image,
 * icon, composite or video layout from the ad's pattern type. closeFeedAd reads the last ad back
 * from mAd to destroy it, then hides the container.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cszs.aycsmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

import zalvaza.MainActivity;

public class FeedAd {
    private MainActivity mActivity;
    public FeedAd(MainActivity activity){
        mActivity = activity;
    }

    /**
     * Holds the last loaded ad so closeFeedAd can find it; the value is replaced only when a later
     * load returns at least one ad.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Set to an error with code -100 when a load returns an empty list; errors reported through
     * onFeedAdLoadError are only logged, not stored here.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MMAdFeed mmAdFeed;

    public void initAd(){
        if (mmAdFeed != null) {
            mmAdFeed = null;
        }
        String id = "YOUR_FEED_AD_ID";
        mmAdFeed = new MMAdFeed(mActivity, id);
        mmAdFeed.onCreate();

        // The observer only formats and logs the ad's fields; drawing happens in requestAd's
        // callback, not here.
        mAd.observe(new Fragment(), new Observer<MMFeedAd>() {
            @Override
            public void onChanged(MMFeedAd mmFeedAd) {
                String adInfo = "广告标题：" + mmFeedAd.getTitle() + "\n"
                        + "广告描述:" + mmFeedAd.getDescription() + "'n"
                        + "广告主图：" + getImageUrl(mmFeedAd) + "\n"
                        + "广告标识：" + mmFeedAd.getBrand() + "\n"
                        + "操作按钮文案：" + mmFeedAd.getCTAText() + "\n"
                        + "广告图标：" + mmFeedAd.getIcon() + ":"
                        + "广告类别：" + mmFeedAd.getPatternType() + "\n"
                        + getAdStyleName(mmFeedAd.getPatternType()) + "\n"
                        + "广告类型：" + getInteractType(mmFeedAd.getInteractionType()) + "\n";
                Log.d("zalvaza_app_print", "广告内容：\n" + adInfo);
            }
        });
    }

    /**
     * Joins every image URL, each followed by a newline, so an ad with two images gives
     * "url1\nurl2\n".
     */
    private String getImageUrl(MMFeedAd ad) {
        List<MMAdImage> imgs = ad.getImageList();
        StringBuilder urls = new StringBuilder();
        for (MMAdImage img : imgs) {
            urls.append(img.getUrl() + "\n");
        }
        return urls.toString();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single 240×240 image ad. initAd must have run first, since mmAdFeed is used
        // without a null check.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {

                Log.d("zalvaza_app_print","onFeedAdLoaded");
                // A null or empty result is treated as a failure with the local code -100, and
                // nothing is displayed.
                if (list == null || list.size() == 0) {
                    mAdError.setValue(new MMAdError(-100));//可自定义
                    return;
                }
                // The ad is stored before drawing starts, so closeFeedAd can reach it.
                mAd.setValue(list.get(0));

                MMFeedAd mmFeedAd = list.get(0);
                String adInfo = "广告标题：" + mmFeedAd.getTitle() + "\n"
                        + "广告描述:" + mmFeedAd.getDescription() + "\n"
                        + "广告主图：" + getImageUrl(mmFeedAd) + "\n"
                        + "广告标识：" + mmFeedAd.getBrand() + "\n"
                        + "操作按钮文案：" + mmFeedAd.getCTAText() + "\n"
                        + "广告图标：" + mmFeedAd.getIcon() + "\n"
                        + "广告类别：" + mmFeedAd.getPatternType() + "\n"
                        + getAdStyleName(mmFeedAd.getPatternType()) + "\n"
                        + "广告类型：" + getInteractType(mmFeedAd.getInteractionType()) + "\n";
                Log.d("zalvaza_app_print","广告内容："+"\n" + adInfo);

                showAd(mmFeedAd);

            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // Load errors are only logged, and the container stays as it was.
                Log.d("zalvaza_app_print","onFeedAdLoadError："+error.errorMessage);
             }
        });
    }

    public void showAd(MMFeedAd feedAd){
        Log.d("zalvaza_app_print","feedad加载成功准备展示");

        //设置原生广告布局
        View feedAdContainer = mActivity.feedAdContainer;
        // The container is made visible first and its child views are filled after. Views that the
        // chosen layout does not touch keep whatever an earlier ad put there.
        feedAdContainer.setVisibility(View.VISIBLE);
        TextView titleTv = feedAdContainer.findViewById(R.id.view_title);
        titleTv.setText(feedAd.getTitle());

        TextView descTV = feedAdContainer.findViewById(R.id.view_desc);
        descTV.setText(feedAd.getDescription());

        //广告标识图
        ImageView adLogoIv = feedAdContainer.findViewById(R.id.view_ad_logo);
        // A null logo clears the view, so an earlier ad's logo does not stay on screen.
        if (feedAd.getAdLogo() != null) {
            adLogoIv.setImageBitmap(feedAd.getAdLogo());
        } else {
            adLogoIv.setImageBitmap(null);
        }

        //操作按钮文案
        if (!TextUtils.isEmpty(feedAd.getCTAText())) {
            TextView ctaTv = feedAdContainer.findViewById(R.id.view_ad_cta);
            ctaTv.setText(feedAd.getCTAText());
        }

        feedAdContainer.findViewById(R.id.view_ad_download_layout).setVisibility(View.GONE);

        ImageView iconIv = feedAdContainer.findViewById(R.id.view_icon);
        ImageView largeImgIv = feedAdContainer.findViewById(R.id.view_large_image);
        FrameLayout videoContainer = feedAdContainer.findViewById(R.id.view_video_container);
        //广告样式的种类
        switch (feedAd.getPatternType()) {
            case 1:
                // With an empty image list only a toast appears, and the image views keep their
                // earlier visibility.
                if (feedAd.getImageList().size() > 0) {
                    Glide.with(mActivity).load(feedAd.getImageList().get(0).getUrl()).into(largeImgIv);
                    largeImgIv.setVisibility(View.VISIBLE);
                    iconIv.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    setCompsImgVisibility(View.GONE);
                } else {
                    Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (feedAd.getIcon() != null) {
                    Glide.with(mActivity).load(feedAd.getIcon().getUrl()).into(iconIv);
                    iconIv.setVisibility(View.VISIBLE);
                    largeImgIv.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    setCompsImgVisibility(View.GONE);
                } else {
                    if (feedAd.getImageList().size() > 0) {
                        Glide.with(mActivity).load(feedAd.getImageList().get(0).getUrl()).into(iconIv);
                        iconIv.setVisibility(View.VISIBLE);
                        largeImgIv.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.GONE);
                        setCompsImgVisibility(View.GONE);
                    } else {
                        Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
            case 4:
                // The composite images are made visible only when the list has at least one entry;
                // with an empty list they keep their earlier visibility.
                iconIv.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                largeImgIv.setVisibility(View.GONE);

                if (feedAd.getIcon() != null) {
                    Glide.with(mActivity).load(feedAd.getIcon().getUrl()).into(iconIv);
                }
                if (feedAd.getImageList().size() > 0) {
                    if (feedAd.getImageList().get(0) != null) {
                        ImageView composImg1 = feedAdContainer.findViewById(R.id.composImg1);
                        Glide.with(mActivity).load(feedAd.getImageList().get(0).getUrl()).into(composImg1);
                    }
                    // Each index is guarded by a size check, so with one image composImg2 and
                    // composImg3 are still made visible but are not reloaded, and keep any earlier
                    // content.
                    if (feedAd.getImageList().size() > 1 && feedAd.getImageList().get(1) != null) {
                        ImageView composImg2 = feedAdContainer.findViewById(R.id.composImg2);
                        Glide.with(mActivity).load(feedAd.getImageList().get(1).getUrl()).into(composImg2);
                    }
                    if (feedAd.getImageList().size() > 2 && feedAd.getImageList().get(2) != null) {
                        ImageView composImg3 = feedAdContainer.findViewById(R.id.composImg3);
                        Glide.with(mActivity).load(feedAd.getImageList().get(2).getUrl()).into(composImg3);
                    }
                    setCompsImgVisibility(View.VISIBLE);
                }
                break;
            case 5:
                videoContainer.setVisibility(View.VISIBLE);
                largeImgIv.setVisibility(View.GONE);
                iconIv.setVisibility(View.GONE);
                setCompsImgVisibility(View.GONE);

                View videoView = feedAd.getVideoView(mActivity);
                // Old children are removed first so a video from an earlier ad is not stacked
                // under the new one.
                videoContainer.removeAllViews();
                videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }

    }

    /**
     * Applies one visibility to all three composite image views together.
     */
    private void setCompsImgVisibility(int visiblity) {
        View feedAdContainer = mActivity.feedAdContainer;
        feedAdContainer.findViewById(R.id.composImg1).setVisibility(visiblity);
        feedAdContainer.findViewById(R.id.composImg2).setVisibility(visiblity);
        feedAdContainer.findViewById(R.id.composImg3).setVisibility(visiblity);
    }

    /**
     * Each show builds a new MMAdFeed and starts a new load, so calling it twice requests two ads,
     * and the later result overwrites the views.
     */
    public void showFeedAd(){
        initAd();
        requestAd();
    }

    public void closeFeedAd(){
        Log.d("zalvaza_app_print", "closeFeedAd");
        // Only the last ad stored by a successful load is destroyed; the container is hidden even
        // if no ad was ever loaded.
        MMFeedAd mmFeedAd = mAd.getValue();
        if(mmFeedAd!=null){
            mmFeedAd.destroy();
        }
        mActivity.feedAdContainer.setVisibility(View.GONE);
    }

    /**
     * Maps pattern types 1, 2 and 4 to labels, and any other value, including 3 and 5, to the
     * fallback label; the result appears only in log text.
     */
    private String getAdStyleName(int patternType) {
        if (patternType == 1) {
            return "大图";
        }
        if (patternType == 2) {
            return "小图";
        }
        if (patternType == 4) {
            return "组图";
        }
        return "未知";
    }

    /**
     * Maps interaction types 1 to 4 to "download", "webpage", "deeplink" and "makecall", and
     * anything else to "unknown"; the result is used only in the logged description.
     */
    private String getInteractType(int interactionType) {
        String type = "unknown";
        switch (interactionType) {
            case 1:
                type = "download";
                break;
            case 2:
                type = "webpage";
                break;
            case 3:
                type = "deeplink";
                break;
            case 4:
                type = "makecall";
                break;
        }
        return type;
    }
}
