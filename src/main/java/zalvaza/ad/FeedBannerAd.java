/*
 * Loads one self-rendered feed ad through the Xiaomi mediation SDK and shows it in the banner
 * views taken from the activity. showFeedAd marks a load as pending, builds a fresh MMAdFeed and
 * requests one 240x240 ad. The load callback stores the first ad in mAd and passes it to renderAd,
 * which registers the views with the SDK and fills the title, logo, call-to-action text and image.
 * The inLoad flag is shared by all three steps: closeFeedAd clears it, so a load that finishes
 * after the banner was closed is dropped.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cszs.aycsmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import zalvaza.MainActivity;
import zalvaza.XiaoMiProxy;

public class FeedBannerAd extends FeedAd{

	private ViewGroup feedContainer;
	private MMAdFeed mmAdFeed;
	/**
	 * Holds the most recently loaded ad; renderAd registers the ad it reads back from here, so it
	 * must be set before renderAd runs.
	 */
	private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<MMFeedAd>();
	/**
	 * Receives an error with code -100 when the SDK reports success with a null or empty list.
	 */
	private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

	/**
	 * True only between showFeedAd and the first load result or closeFeedAd; onFeedAdLoaded
	 * ignores results while it is false.
	 */
	private boolean inLoad = false;

	/**
	 * Views cached from the activity at construction; renderAd registers and fills them, and
	 * closeFeedAd hides feedContent.
	 */
	private View feedContent;
	private TextView feedCTAView;

	public FeedBannerAd(MainActivity activity){
		super(activity);
		feedContent = activity.feedBannerContent;
		feedContainer = activity.feedBannerContainer;
		feedCTAView = activity.feedBannermCTAView;
	}

	public void initAd(){
		// Each call replaces the previous MMAdFeed, so every show request loads through a new
		// instance.
		mmAdFeed = null;	
		// For the same isFixFeedAdId value this picks the opposite id from FeedNativeAd, so the
		// two formats never load from the same id at once.
		String feedAdId = XiaoMiProxy.isFixFeedAdId ? "YOUR_FEED_AD_ID_1":"YOUR_FEED_AD_ID_2";
		mmAdFeed = new MMAdFeed(mActivity, feedAdId);
		mmAdFeed.onCreate();
	}

	public void showFeedAd(){
		// Set before the request so the load callback accepts its result.
		inLoad = true;
		initAd();
		requestAd();
	}

	public void requestAd(){
		MMAdConfig adConfig = new MMAdConfig();
		// Asks for exactly one 240x240 ad; only the first entry of the result is used.
		adConfig.imageWidth=240;
		adConfig.imageHeight=240;
		adConfig.adCount=1;

		mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
							// 信息流广告加载成功时回调
							@Override
							public void onFeedAdLoaded(List<MMFeedAd> ads) {
								Log.d("zalvaza_app_print", "onFeedAdLoaded");
								// Drops results that arrive after closeFeedAd, or after an earlier
								// result already cleared the flag.
								if (!inLoad) {
									return;
								}
								inLoad = false;
								// A null or empty list counts as a failed load: an error with code
								// -100 is posted and nothing is rendered.
								if (ads == null || ads.size() == 0) {
									mAdError.setValue(new MMAdError(-100));
								} else {
									// Stored before renderAd because renderAd registers the ad
									// read back from mAd.
									mAd.setValue(ads.get(0));
									MMFeedAd ad = ads.get(0);
									String adInfo = "广告标题："+ad.getTitle()+"\n"
											+ "广告描述:"+ad.getDescription()+"\n"
											+ "广告主图："+getImageUrl(ad)+"\n"
											+ "广告标识："+ad.getBrand()+"\n"
											+ "操作按钮文案："+ad.getCTAText()+"\n"
											+ "广告图标："+ad.getIcon() +"\n"
											+ "广告类别："+ad.getPatternType()+"\n"
											+ getAdStyleName(ad.getPatternType())+"\n"
											+ "广告类型："+getInteractType(ad.getInteractionType())+"\n";
									Log.d("zalvaza_app_print", "广告内容：\n"+adInfo);
									renderAd(ad);
								}
							}

							@Override
							public void onFeedAdLoadError(MMAdError mmAdError) {
								// A failed load only clears the flag and logs; the views are left
								// as they were.
								inLoad = false;
								Log.d("zalvaza_app_print", "onFeedAdLoadError："+mmAdError.errorMessage);
							}
						});
	}

	public void renderAd(MMFeedAd ad){
		Log.d("zalvaza_app_print", "feedad加载成功准备展示");
		// The whole content view reacts to touches, while only the call-to-action view counts as a
		// click target.
		List<View> touchableViews = new ArrayList<>();
		touchableViews.add(feedContent);
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(feedCTAView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
		mAd.getValue().registerView(mActivity, feedContainer, feedContent, touchableViews, clickableViews, params, new MMFeedAd.FeedAdInteractionListener() {
			@Override
			public void onAdShown(MMFeedAd mmFeedAd) {
				Log.d("zalvaza_app_print", "自渲染banner广告展示成功");
			}
			@Override
			public void onAdClicked(MMFeedAd mmFeedAd) {
				Log.d("zalvaza_app_print", "自渲染banner广告被点击");
			}
			@Override
			public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
				Log.d("zalvaza_app_print", "自渲染banner广告错误："+mmAdError.errorCode+mmAdError.errorMessage);
			}
		}, null);
		// Reverses the INVISIBLE state left by closeFeedAd.
		feedContent.setVisibility(View.VISIBLE);

		TextView titleView = feedContainer.findViewById(R.id.view_title_banner);
		titleView.setText(ad.getDescription());
		ImageView logoView = feedContainer.findViewById(R.id.view_ad_logo_banner);
		// A missing logo clears the image so the previous ad's logo is not left showing.
		if (ad.getAdLogo() != null) {
			logoView.setImageBitmap(ad.getAdLogo());
		} else {
			logoView.setImageBitmap(null);
		}
		// With empty CTA text the view keeps whatever text it already had.
		if (!TextUtils.isEmpty(ad.getCTAText())) {
			TextView ctaView = feedContainer.findViewById(R.id.view_ad_cta_banner);
			ctaView.setText(ad.getCTAText());
		}

		ImageView imageView = feedContainer.findViewById(R.id.view_icon_banner);
		Log.d("zalvaza_app_print", "NATIVE_SMALL_1_IMAGE");
		// Prefers the first main image, then the icon URL; with neither, only a toast is shown and
		// the image view is left unchanged.
		if (ad.getImageList().size() > 0) {
			Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(imageView);
		} else if (ad.getIcon() != null) {
			Glide.with(mActivity).load(ad.getIcon().getUrl()).into(imageView);
		} else {
			Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
		}

		ImageButton closeBtn = feedContainer.findViewById(R.id.banner_close_btn);
		// The close button is re-bound on every render.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFeedAd();
			}
		});

	}

	public void closeFeedAd(){
		Log.d("zalvaza_app_print", "closeFeedAd Banner");
		// Clearing the flag first discards any load still in flight.
		inLoad = false;
		MMFeedAd mmFeedAd = mAd.getValue();
		if(mmFeedAd!=null){
			mmFeedAd.destroy();
		}
		// INVISIBLE hides the banner but keeps its layout space.
		feedContent.setVisibility(View.INVISIBLE);
	}
	
}
