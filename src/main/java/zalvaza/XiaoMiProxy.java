/*
 * Bridges the LayaAir runtime to the Xiaomi game center and ad mediation SDKs. The engine calls
 * the interface methods, and each one either forwards to the SDK or answers through the given
 * ValueCallback with a JSON object. Login and Pay both check mActivity.isLogin(), and a successful
 * login writes the user's uid into mActivity.mUid. InitAD creates all five ad wrappers at once, so
 * any show, hide or play call made before InitAD does nothing. Pay, PushIcon, Share and
 * SendMessageToPlatform reply with status 0 at once and make no SDK call.
 */
package zalvaza;

import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import layaair.game.IMarket.IPluginRuntimeProxy;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.ad.BannerAd;
import zalvaza.ad.FeedAd;
import zalvaza.ad.InterstitialVideoAd;
import zalvaza.ad.NativeAd;
import zalvaza.ad.VideoAd;

public class XiaoMiProxy implements IPluginRuntimeProxy {
    private MainActivity mActivity = null;

    private String TAG = "XiaoMiProxy";
    /**
     * Holds the callback of the latest Login call that got past the guard. The SDK listener reads
     * this field rather than the parameter, so a later Login call replaces where a pending result
     * is delivered.
     */
    private ValueCallback<JSONObject> loginCallback;

    public XiaoMiProxy(MainActivity _activity){
        mActivity = _activity;
    }

    /**
     * Returns the parent of the app cache directory, with a trailing slash, by dropping the last
     * path segment. For example, "/data/user/0/app/cache" splits into "", "data", "user", "0",
     * "app", "cache", and joining all but the last gives "/data/user/0/app/".
     */
    public String getCacheDir(){
        String cacheDir = mActivity.getCacheDir().toString();
        String seg[] = cacheDir.split("/");
        String _cache = "";
        for (int i = 0 ; i < seg.length - 1; i++){
            _cache += seg[i];
            _cache += "/";
        }

        return _cache;
    }

    /**
     * Keys match case-insensitively, so "cachedir" and "CacheDir" give the same result; any other
     * key yields null.
     */
    public Object laya_get_value(String key){
        MLog.d(TAG, "laya_get_value key=" + key);
        if (key.equalsIgnoreCase("CacheDir")){
            return getCacheDir();
        }

        if (key.equalsIgnoreCase("ExpansionMainPath")){
            return getExpansionMainPath();
        }

        if (key.equalsIgnoreCase("ExpansionPatchPath")){
            return getExpansionPatchPath();
        }
        return null;
    }

    @Override
    public void laya_stop_game_engine() {
        MLog.d(TAG, "Login laya_stop_game_engine.");

    }

    @Override
    public void Login(JSONObject json, ValueCallback<JSONObject> callback) {
        // A login after a successful one is refused with a toast, and the callback is never
        // invoked.
        if (mActivity.isLogin()){
            Toast.makeText(mActivity, "已登录成功，禁止重复登录", Toast.LENGTH_SHORT).show();
            return;
        }

        loginCallback = callback;
        // User consent is reported to the SDK before miLogin on every attempt.
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Any nonzero code counts as failure, and the game then gets an empty JSON object,
                // so it can tell failure from success only by the missing "uid" key.
                if (code != 0) {
                    MLog.d(TAG, "登录失败");
                    JSONObject data = new JSONObject();
                    if (loginCallback != null){
                        loginCallback.onReceiveValue(data);
                    }
                } else {
                    MLog.d(TAG, "登录成功");
                    String uid = miAccountInfo.getUid();
                    // The uid is stored on the activity before the game is told, so code run from
                    // the callback can already read mActivity.mUid.
                    mActivity.mUid = uid;

                    JSONObject data = new JSONObject();
                    try {
                        data.put("uid", uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (loginCallback != null){
                        loginCallback.onReceiveValue(data);
                    }
                }
            }
        });

    }

    @Override
    public void Logout(JSONObject json, ValueCallback<JSONObject> callback) {
        MLog.d(TAG, "Logout info = " + json.toString());
        // Logout exits the app through the SDK exit flow rather than ending a session. The json is
        // only logged, and the callback is never invoked.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: the user confirmed leaving the game
                if (code == 10001){
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void Pay(JSONObject json, ValueCallback<JSONObject> callback) {
        // With no logged-in user, payment is refused with a toast and no callback.
        if (!mActivity.isLogin()){
            Toast.makeText(mActivity, "支付失败，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "Logout Pay = " + json.toString());
        // The reply is built without any payment call, so every call that passes the login check
        // reports status 0 with msg "success". The callback must be non-null, or onReceiveValue
        // throws NullPointerException.
        JSONObject data = new JSONObject();
        try {
            data.put("status", 0);
            data.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 回调到游戏层面，支付的结果
        callback.onReceiveValue(data);
    }

    @Override
    public void PushIcon(JSONObject json, ValueCallback<JSONObject>callback) {
        Log.d(TAG, "Logout PushIcon = " + json.toString());
        // Gives the same fixed success reply as Pay, but without the login check.
        JSONObject data = new JSONObject();
                try {
            data.put("status", 0);
            data.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(data);
    }

    @Override
    public void Share(JSONObject json, ValueCallback<JSONObject> callback) {
        Log.d(TAG, "Logout Share = " + json.toString());
        JSONObject data = new JSONObject();
        try {
            data.put("status", 0);
            data.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(data);
    }

    @Override
    public void SendMessageToPlatform(JSONObject json, ValueCallback<JSONObject> callback) {
        MLog.d(TAG, "Logout SendMessageToPlatform = " + json.toString());
        JSONObject data = new JSONObject();
        try {
            data.put("status", 0);
            data.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(data);
    }

    /**
     * Always returns null; neither the method name nor the Bundle is read.
     */
    public Object laya_invoke_Method(String method, Bundle data){
        return null;
    }

    /**
     * Ignores both key and value and reports false.
     */
    @Override
    public boolean laya_set_value(String key, Object value) {

        return false;
    }


    public String getExpansionMainPath(){
        return "";
    }

    public String getExpansionPatchPath(){
        return "";
    }


    /**
     * These stay null until InitAD runs; each show, hide and play method below checks its wrapper
     * for null and otherwise does nothing, without answering any callback.
     */
    public BannerAd bannerAd;
    public NativeAd nativeAd;
    public InterstitialVideoAd interstitialAd;
    public VideoAd videoAd;
    public FeedAd feedAd;

    @Override
    public void InitAD() {
        MLog.e(TAG,"InitAD");

        // Each call replaces all five wrappers with new instances, dropping any state the old ones
        // held, such as the banner's last close time.
        bannerAd = new BannerAd(mActivity);
        nativeAd = new NativeAd(mActivity);
        interstitialAd = new InterstitialVideoAd(mActivity);
        videoAd = new VideoAd(mActivity);
        feedAd = new FeedAd(mActivity);

    }

    @Override
    public void ShowBannerAD() {
        MLog.e(TAG,"ShowBannerAD");
       if(bannerAd != null){
           bannerAd.showBanner();
       }
    }

    @Override
    public void HideBannerAD() {
        MLog.e(TAG,"HideBannerAD");
        if(bannerAd != null){
            bannerAd.hideBanner();
        }
    }

    @Override
    public void ShowNativeAD() {
        MLog.e(TAG,"ShowNativeAD");
        if(nativeAd != null){
            nativeAd.showNative();
        }
    }

    @Override
    public void CloseNativeAD() {
        MLog.e(TAG,"CloseNativeAD");
        if(nativeAd != null){
            nativeAd.closeNative();
        }
    }

    @Override
    public void ShowInterstitialAD(JSONObject json, ValueCallback<JSONObject> callback) {
        MLog.e(TAG,"ShowInterstitialAD");
        if(interstitialAd != null){
            // The json and callback pass through unchanged, so the interstitial wrapper decides
            // when the game is answered.
            interstitialAd.showInterstitial(json,callback);
        }
    }

    @Override
    public void PlayVideoAd(JSONObject json, ValueCallback<JSONObject> callback) {
        MLog.e(TAG,"PlayVideoAd");
        if(videoAd != null){
            // Only the callback reaches the video wrapper; the json is not forwarded.
            videoAd.playVideo(callback);
        }
    }

    @Override
    public void ShowFeedAd() {
        MLog.e(TAG,"ShowFeedAd");
        if(feedAd != null){
            feedAd.showFeedAd();
        }
    }

    @Override
    public void CloseFeedAd() {
        MLog.e(TAG,"CloseFeedAd");
        if(feedAd != null){
            feedAd.closeFeedAd();
        }
    }


}
