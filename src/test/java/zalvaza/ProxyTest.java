/*
 * Checks the proxy's non-ad calls as the game sees them: the engine values, sign-in, logout, pay,
 * and the calls that only report success. Sign-in takes its account from MiCommplatform.ACCOUNT,
 * which GameTest sets to "2020" before each test. Its answer arrives through the main looper, so
 * the login helper idles. Results are the callback JSON strings in order, and toasts are read from
 * ShadowToast.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class ProxyTest extends GameTest {
    private void login() {
        proxy.Login(new JSONObject(), collect);
        idle();
    }

    @Test
    public void engineValuesGiveTheCacheParentAndEmptyExpansionPaths() {
        // CacheDir is the parent of the cache directory plus a separator. Both expansion paths are
        // empty, and any other key gives null.
        assertEquals(activity.getCacheDir().getParent() + File.separator, proxy.laya_get_value("CacheDir"));
        assertEquals("", proxy.laya_get_value("ExpansionMainPath"));
        assertEquals("", proxy.laya_get_value("ExpansionPatchPath"));
        assertNull(proxy.laya_get_value("Other"));
    }

    @Test
    public void loginGivesTheUidToTheGame() {
        login();
        assertEquals(Collections.singletonList("{\"uid\":\"2020\"}"), results);
        assertEquals("2020", activity.mUid);
        assertTrue(activity.isLogin());
    }

    @Test
    public void loginIsRefusedOnceLoggedInAndGivesEmptyJsonWhenCancelled() {
        // A null account acts as a cancelled sign-in, which reports {} and leaves the player
        // signed out.
        MiCommplatform.ACCOUNT = null;
        login();
        assertEquals(Collections.singletonList("{}"), results);
        assertFalse(activity.isLogin());

        MiCommplatform.ACCOUNT = "2020";
        login();
        // A second sign-in with another account is refused with a toast. No callback runs, and
        // mUid keeps "2020".
        MiCommplatform.ACCOUNT = "3030";
        login();
        assertEquals("已登录成功，禁止重复登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("{}", "{\"uid\":\"2020\"}"), results);
        assertEquals("2020", activity.mUid);
    }

    private void logout(int button) {
        proxy.Logout(new JSONObject(), collect);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button index picks the dialog's answer, positive or negative.
        exit.getButton(button).performClick();
        idle();
    }

    @Test
    public void logoutConfirmedKillsTheProcess() {
        logout(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutCancelledLetsTheGameGoOn() {
        logout(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Cancelling keeps both the process and the activity alive.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payNeedsLoginAndThenSucceeds() throws Exception {
        // Before a sign-in, Pay only shows a toast and never calls back.
        proxy.Pay(new JSONObject("{\"orderAmount\":6}"), collect);
        assertEquals("支付失败，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        login();
        // The sign-in's own result is dropped, so only Pay's answer is compared.
        results.clear();
        proxy.Pay(new JSONObject("{\"orderAmount\":6}"), collect);
        assertEquals(Collections.singletonList("{\"status\":0,\"msg\":\"success\"}"), results);
    }

    @Test
    public void pushIconShareAndMessagesSucceed() {
        proxy.PushIcon(new JSONObject(), collect);
        proxy.Share(new JSONObject(), collect);
        proxy.SendMessageToPlatform(new JSONObject(), collect);
        String success = "{\"status\":0,\"msg\":\"success\"}";
        assertEquals(Arrays.asList(success, success, success), results);
    }
}
