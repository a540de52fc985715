/*
 * Loads one self-rendered feed ad through the Xiaomi mediation SDK, shows it as a large native ad
 * in the activity's views, and reports the outcome to a caller-supplied callback. showFeedAd reads
 * three display flags from JSON, stores the callback, builds a fresh MMAdFeed and requests one ad.
 * The load callback keeps the first ad in mAd and hands it to renderNative. That method picks
 * which close buttons show from the flags, sizes the X buttons, registers the views with the SDK
 * and fills description, logo, CTA, brand and image. Closing, clicking and SDK render errors each
 * end by sending a JSON object with a "msg" field to the callback.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.MainActivity;
import zalvaza.XiaoMiProxy;

public class FeedNativeAd  {

	private MainActivity mActivity;
	private MMAdFeed mmAdFeed;
	
	private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<MMFeedAd>();
	private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
	
	/**
	 * Display flags set by showFeedAd and kept between calls. The green flag chooses the
	 * self-rendered close button over the plain one, and the X flag does the same for the small X
	 * button. The mini flag shrinks the X buttons from 80 to 40.
	 */
	private boolean isXWudian = false;
	private boolean isGreenWudian = false;
	private boolean isMiniClose = false;
	
	/**
	 * Receives every outcome message; feedCallBack sends nothing while it is null.
	 */
	private ValueCallback<JSONObject> callBack=null;

	/**
	 * True only between showFeedAd and the first load result or closeFeedAd; results arriving
	 * while it is false are ignored.
	 */
	private boolean inLoad = false;

	public FeedNativeAd(MainActivity activity){
		mActivity = activity;
	}

	public void initAd() {
		mmAdFeed = null;
		// Uses the opposite id from FeedBannerAd for the same isFixFeedAdId value.
		String feedAdId = XiaoMiProxy.isFixFeedAdId ? "YOUR_FEED_AD_ID_2":"YOUR_FEED_AD_ID_1";
		mmAdFeed = new MMAdFeed(mActivity, feedAdId);
		mmAdFeed.onCreate();
	}

	private String getImageUrl(MMFeedAd ad) {
		StringBuilder sb = new StringBuilder();
		// Each image URL is appended with a trailing newline, e.g. two images u1 and u2 give
		// "u1\nu2\n"; an empty list gives an empty string.
		Iterator<MMAdImage> iterator = ad.getImageList().iterator();
		while (iterator.hasNext()) {
			sb.append(iterator.next().getUrl() + "\n");
		}
		return sb.toString();
	}

	public void requestAd() {
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.imageWidth = 240;
		adConfig.imageHeight = 240;
		adConfig.adCount = 1;
		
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
								// -100 is posted, nothing is rendered and the callback gets no
								// message.
								if (ads == null || ads.size() == 0) {
									mAdError.setValue(new MMAdError(-100));
								} else {
									// Stored before renderNative because registration reads the ad
									// back from mAd.
									mAd.setValue(ads.get(0));
									MMFeedAd ad = ads.get(0);
									String adInfo = "广告标题：" + ad.getTitle() + "\n"
											+ "广告描述:" + ad.getDescription() + "\n"
											+ "广告主图：" + getImageUrl(ad) + "\n"
											+ "广告标识：" + ad.getBrand() + "\n"
											+ "操作按钮文案：" + ad.getCTAText() + "\n"
											+ "广告图标：" + ad.getIcon() + "\n"
											+ "广告类别：" + ad.getPatternType() + "\n"
											+ getAdStyleName(ad.getPatternType()) + "\n"
											+ "广告类型：" + getInteractType(ad.getInteractionType()) + "\n";
									Log.d("zalvaza_app_print", "广告内容：\n" + adInfo);
									renderNative(ad);
								}
							}

							@Override
							public void onFeedAdLoadError(MMAdError mmAdError) {
								// A failed load clears the flag but sends nothing to the callback.
								inLoad = false;
								Log.d("zalvaza_app_print", "onFeedAdLoadError：" + mmAdError.errorMessage);
							}
						});
		
	}
	
	
	// 渲染feed广告
		public void renderNative(MMFeedAd ad) {
			Log.d("zalvaza_app_print", "feedad加载成功准备展示:"+isGreenWudian+" , "+isXWudian+" , "+isMiniClose);
			
			// The whole content view reacts to touches, while only the call-to-action view counts
			// as a click target.
			List<View> touchableViews = new ArrayList<>();
			touchableViews.add(mActivity.feedNativeContent);
			List<View> clickableViews = new ArrayList<>();
			clickableViews.add(mActivity.feedWudianNativemCTAView);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
			
			// All three containers are shown before registration; closeFeedAd later hides the
			// close and wudian containers but leaves feedNativeContent visible.
			mActivity.feedNativeContent.setVisibility(View.VISIBLE);
			mActivity.feedWudianNativeContainer.setVisibility(View.VISIBLE);
			mActivity.feedNativeCloseContainer.setVisibility(View.VISIBLE);
			
			
			// This method attaches a click listener only to the plain close button, in the branch
			// where it is shown.
			if(isGreenWudian) {
				//普通关闭按钮
				mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true).setVisibility(View.INVISIBLE);
				//自渲染的关闭按钮
				mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_2).setVisibility(View.VISIBLE);
			}else {
				//普通关闭按钮
				mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true).setVisibility(View.VISIBLE);
				//自渲染的关闭按钮
				mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_2).setVisibility(View.INVISIBLE);
				
				mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeFeedAd();
					}
				});
			}
			
			// Same choice for the small X button: only the plain one gets a click listener here.
			if(isXWudian) {
				mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).setVisibility(View.INVISIBLE);
				mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
			}else {
				mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).setVisibility(View.VISIBLE);
				mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.INVISIBLE);
				
				mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d("zalvaza_app_print","x按钮点击");
						closeFeedAd();
					}
				});				
			}
			
			
			// Both X buttons get the same size, 40 with isMiniClose and 80 otherwise, set as
			// layout pixel sizes.
			int size = isMiniClose ? 40:80;
			//设置X关闭按钮大小
			mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).getLayoutParams().width = size;
			mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).getLayoutParams().height = size;
			mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).getLayoutParams().width = size;
			mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).getLayoutParams().height = size;
			
			
			// Registration uses the ad from mAd rather than the parameter; when called from the
			// load callback both are the same ad.
			mAd.getValue().registerView(mActivity, mActivity.feedWudianNativeContainer,
					mActivity.feedNativeContent, touchableViews, clickableViews, params, new MMFeedAd.FeedAdInteractionListener() {
						@Override
						public void onAdShown(MMFeedAd mmFeedAd) {
							Log.d("zalvaza_app_print", "自渲染广告展示成功");
						}

						@Override
						public void onAdClicked(MMFeedAd mmFeedAd) {
							// closeFeedAd already sends "close", so a click delivers "close" and
							// then "click" to the callback.
							Log.d("zalvaza_app_print", "自渲染广告被点击");
							closeFeedAd();
							feedCallBack("click");
						}

						@Override
						public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
							Log.d("zalvaza_app_print", "自渲染广告错误："+mmAdError.errorCode+mmAdError.errorMessage);
							// An SDK error reports "close" but does not call closeFeedAd, so the
							// views stay shown.
							feedCallBack("close");
						}
					}, null);
			
			//自渲染
			//绿色关闭按钮
			View bigWudianNativeContainer = mActivity.feedWudianNativeContainer;
			ImageView closeButton2Image = bigWudianNativeContainer.findViewById(R.id.view_button_close_2);
			// Glide takes the drawable id as an Integer and loads it as a resource.
			Glide.with(mActivity).load(R.drawable.ad_big_close).into(closeButton2Image);
			
			//广告描述
			TextView desTxt = bigWudianNativeContainer.findViewById(R.id.view_desc_2);
			desTxt.setText(ad.getDescription());
			
			//设置广告logo
			ImageView logoImage = bigWudianNativeContainer.findViewById(R.id.view_ad_logo_2);
			// A missing logo clears the image so the previous ad's logo is not left showing.
			if (ad.getAdLogo() != null) {
				logoImage.setImageBitmap(ad.getAdLogo());
			} else {
				logoImage.setImageBitmap(null);
			}
			
			//设置广告ctaText
			if (!TextUtils.isEmpty(ad.getCTAText())) {
				TextView ctaTxt = bigWudianNativeContainer.findViewById(R.id.view_ad_cta_2);
				ctaTxt.setText(ad.getCTAText());
			}
			//设置广告biaoshi
			if (!TextUtils.isEmpty(ad.getBrand())) {
				TextView brandTxt = bigWudianNativeContainer.findViewById(R.id.view_ad_biaoshi_2);
				brandTxt.setText(ad.getBrand());
			}
			
			ImageView imageAdTxt = bigWudianNativeContainer.findViewById(R.id.view_large_image_2);
			
			// Prefers the first main image, then the icon URL; with neither, only a toast is
			// shown.
			if (ad.getImageList().size() > 0) {
				Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(imageAdTxt);
				imageAdTxt.setVisibility(View.VISIBLE);
			} else if (ad.getIcon() != null) {
				Glide.with(mActivity).load(ad.getIcon().getUrl()).into(imageAdTxt);
			} else {
				Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
			}
		}
	
	//展示信息流广告2
	public void showFeedAd(JSONObject json,ValueCallback<JSONObject> valueCallback) {
		// Set before the request so the load callback accepts its result.
		inLoad = true;
		// Flags are read in order. If a key is missing or not a boolean, getBoolean throws and the
		// exception is caught, so that flag and the ones read after it keep their previous values.
		try {
			isXWudian = json.getBoolean("isXWudian");
			isGreenWudian = json.getBoolean("isGreeenWudian");
			isMiniClose = json.getBoolean("isMiniClose");
		}catch(Exception e) {
			
		}
		// Replaces any earlier callback, so only the latest caller receives messages.
		callBack = valueCallback;
		initAd();
		requestAd();
	}
	
	public void closeFeedAd() {
		// Clearing the flag first discards any load still in flight.
		inLoad = false;
		// 释放广告
		if (mAd != null) {
			MMFeedAd mmFeedAd = mAd.getValue();
			if (mmFeedAd != null) {
				mmFeedAd.destroy();
			}
		}
		// INVISIBLE hides the containers but keeps their layout space.
		mActivity.feedNativeCloseContainer.setVisibility(View.INVISIBLE);
		mActivity.feedWudianNativeContainer.setVisibility(View.INVISIBLE);
		// Every close, including one triggered by an ad click, reports "close".
		feedCallBack("close");
	}

	public void feedCallBack(String type) {
        // Builds {"msg": type}, e.g. feedCallBack("click") delivers {"msg":"click"}.
        final JSONObject value = new JSONObject();
        try {
            value.put("msg", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.onReceiveValue(value);
        }
        
    }
		
	
	/**
	 * Maps the SDK pattern type to a style label for the load log: 1 large image, 2 small image, 4
	 * image group, and any other value unknown.
	 */
	private String getAdStyleName(int adStyle) {
		switch (adStyle) {
			case 1:
				return "大图";
			case 2:
				return "小图";
			case 4:
				return "组图";
			default:
				return "未知";
		}
	}

	/**
	 * Maps interaction types 1 to 4 to a name, e.g. 3 gives "deeplink"; other values give
	 * "unknown".
	 */
	private String getInteractType(int type) {
		switch (type) {
			case 1:
				return "download";
			case 2:
				return "webpage";
			case 3:
				return "deeplink";
			case 4:
				return "makecall";
			default:
				return "unknown";
		}
	}
}
