/*
 * Checks that RegisterDeviceInfoUtil, on a fresh install, sends both a register request and an
 * upgrade check to the server and saves that it has registered, and that on the next run it sends
 * only the upgrade check. The server keeps each request it receives under devices, tagged with its
 * interface id in hi, and row finds the first one for a given id. The test locks the server's data
 * object around each read and change of it, since the server fills it from its own threads.
 */
package com.calnelor.mrskin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceInfoUtilTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theDeviceRegistersOnceWithItsIdThenOnlyChecksForUpgrades() {
        Application app = RuntimeEnvironment.getApplication();
        // the Application registers at its start too: let that task end (they run one by one), then start afresh
        CountDownLatch earlier = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks in the order they were submitted, so once this countDown has
        // run, any task queued before it, such as the application's own registration, has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(earlier::countDown);
        ServerRule.await(() -> earlier.getCount() == 0);
        synchronized (server.server.data()) {
            // Clearing only after that wait means the requests found later come from the call
            // below and not from the application's start.
            server.server.data().remove("devices");
        }
        // commit finishes the write before it returns, so REGISTER_STATE reads as unset when
        // registerDeviceInfo starts.
        app.getSharedPreferences(RegisterDeviceInfoUtil.SHAREDPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        // With the permission granted, the shadow TelephonyManager gives the id set on the next
        // line, which the register request must carry in aimei.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        new RegisterDeviceInfoUtil(app).registerDeviceInfo();
        // All three conditions are awaited together, since the two requests and the saved flag may
        // complete in any order.
        ServerRule.await(() -> row("11") != null && row("10") != null && app.getSharedPreferences(
                RegisterDeviceInfoUtil.SHAREDPREFERENCES, Context.MODE_PRIVATE).getBoolean(RegisterDeviceInfoUtil.REGISTER_STATE, false));
        JsonObject register = row("11");
        assertEquals("860000000000001", register.get("aimei").getAsString());
        assertEquals("Android", register.get("os").getAsString());
        assertEquals("810", register.get("hc").getAsString());
        // 清单里的版本和渠道
        assertEquals("8.1.0", register.get("hv").getAsString());
        assertEquals("official", register.get("ha").getAsString());
        assertEquals("1", row("10").get("upgrademode").getAsString());

        // 已注册：再启动只做升级检查
        synchronized (server.server.data()) {
            server.server.data().remove("devices");
        }
        // REGISTER_STATE is now true in preferences, so this run is expected to send interface 10
        // only, while 11 stays absent.
        new RegisterDeviceInfoUtil(app).registerDeviceInfo();
        ServerRule.await(() -> row("10") != null);
        assertTrue(row("11") == null);
    }

    /** 服务器收到的这个接口的请求 */
    private JsonObject row(String interfaceId) {
        // Returns the first request whose hi equals interfaceId, or null when none matches.
        JsonObject data = server.server.data();
        synchronized (data) {
            // A missing devices key is read as an empty array, so row returns null instead of
            // throwing after the key has been removed.
            for (JsonElement e : data.has("devices") ? data.getAsJsonArray("devices") : new JsonArray()) {
                if (interfaceId.equals(e.getAsJsonObject().get("hi").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
