// Stand-in for the LayaAir engine's plug-in interface, which no registry serves: the methods that
// XiaoMiProxy implements, so that the engine's calls can be made on it.
package layaair.game.IMarket;

import android.webkit.ValueCallback;

import org.json.JSONObject;

public interface IPluginRuntimeProxy {
    void laya_stop_game_engine();

    boolean laya_set_value(String key, Object value);

    void Login(JSONObject json, ValueCallback<JSONObject> callback);

    void Logout(JSONObject json, ValueCallback<JSONObject> callback);

    void Pay(JSONObject json, ValueCallback<JSONObject> callback);

    void PushIcon(JSONObject json, ValueCallback<JSONObject> callback);

    void Share(JSONObject json, ValueCallback<JSONObject> callback);

    void SendMessageToPlatform(JSONObject json, ValueCallback<JSONObject> callback);

    void InitAD();

    void ShowBannerAD();

    void HideBannerAD();

    void ShowNativeAD();

    void CloseNativeAD();

    void ShowInterstitialAD(JSONObject json, ValueCallback<JSONObject> callback);

    void PlayVideoAd(JSONObject json, ValueCallback<JSONObject> callback);

    void ShowFeedAd();

    void CloseFeedAd();
}
