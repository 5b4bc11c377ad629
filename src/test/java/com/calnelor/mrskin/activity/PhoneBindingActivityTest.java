/*
 * Drives the three phone-code screens for binding, changing and resetting a password against the
 * rule's local server. It checks both the toast each screen shows and what ends up in the server's
 * data. requestCode types a number, taps the code button and then reads the issued code straight
 * from the server's phone_codes records. submit puts a code in the code field and taps done.
 * logIn, code and user all read the same server data object, so assertions see the records that
 * the screens' requests changed.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKLoginRegistCallback;
import com.calnelor.mrskin.model.managers.YKLoginRegisteManager;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingActivityTest {

    /**
     * A new test instance, and so a new rule, is made for each test method; its server.data() is
     * the JSON the local server answers from and writes into.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theGateOpensBindingWhichTakesOnlyTheIssuedCode() throws Exception {
        // A user must be logged in before the binding gate is reached.
        logIn();
        ReportActivity page = Robolectric.setupActivity(ReportActivity.class);
        // The gate only shows a dialog; clicking its positive button is what starts
        // PhoneBindingActivity from the report page.
        PhoneBindingActivity.intentBindPhone(page);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The started intent is taken from the report page's shadow and used to build the binding
        // screen, as the system would.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        PhoneBindingActivity bind = Robolectric.buildActivity(PhoneBindingActivity.class, started).setup().get();

        String code = requestCode(bind, "13900000002");
        // wrong(code) always differs from a six-digit code, so the server is expected to reject
        // it.
        submit(bind, wrong(code));
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after a rejected code, so the user can try again.
        assertFalse(bind.isFinishing());

        // a wrong code does not use up the one sent
        submit(bind, code);
        // The same issued code, sent after the failed try, must still be accepted; acceptance
        // closes the screen.
        ServerRule.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Both the server's user record and the locally saved phone must carry the new number.
        assertEquals("13900000002", user("1").get("phone").getAsString());
        assertEquals("13900000002", YKCurrentUserManager.getInstance().getUserPhone(bind));
    }

    @Test
    public void changingThePhoneMovesTheUserToTheNewNumber() throws Exception {
        logIn();
        // No gate here: the change screen is set up directly and given the code as soon as it is
        // issued.
        PhoneChangeActivity change = Robolectric.setupActivity(PhoneChangeActivity.class);
        submit(change, requestCode(change, "13900000003"));
        ServerRule.await(change::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000003", user("1").get("phone").getAsString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() {
        // No login is set up first: the reset screen works from the phone number alone.
        PhoneForgetActivity forget = Robolectric.setupActivity(PhoneForgetActivity.class);
        String code = requestCode(forget, "13800000001");
        ((EditText) forget.findViewById(R.id.activity_phone_password_edittext)).setText("abc123");
        submit(forget, code);
        ServerRule.await(forget::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        // The new password is proven by a real login through the manager; its callback comes
        // later, so the result is gathered in a list and awaited.
        final List<YKResult> results = new ArrayList<>();
        YKLoginRegisteManager.getInstance().postLoginRegiste("13800000001", "abc123", new YKLoginRegistCallback() {
            @Override
            public void callback(YKResult result, YKUser user) {
                results.add(result);
            }
        });
        ServerRule.await(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucceeded());
    }

    /**
     * The first users record is turned into org.json text because YKUser.parse takes a JSONObject,
     * while the server's data is Gson.
     */
    private void logIn() throws Exception {
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject(server.server.data()
                .getAsJsonArray("users").get(0).toString())));
    }

    /** Types the number, asks for a code and returns the one the server issued to that number. */
    private String requestCode(Activity screen, final String phone) {
        ((EditText) screen.findViewById(R.id.activity_phone_num_edittext)).setText(phone);
        screen.findViewById(R.id.activity_phone_yzm_button).performClick();
        // A code record for this number appearing in the data shows the request reached the
        // server.
        ServerRule.await(() -> code(phone) != null);
        // After a request the code button is disabled.
        assertFalse(screen.findViewById(R.id.activity_phone_yzm_button).isEnabled());
        return code(phone);
    }

    /**
     * Returns the code of the first phone_codes record for this phone, or null when the array does
     * not exist yet or no record matches.
     */
    private String code(String phone) {
        if (!server.server.data().has("phone_codes")) {
            return null;
        }
        for (JsonElement e : server.server.data().getAsJsonArray("phone_codes")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    private static String wrong(String code) {
        // Adds one and pads to six digits, wrapping at a million: "000123" parses to 123 and
        // becomes "000124", and "999999" becomes "000000".
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    private static void submit(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.activity_phone_yzm_edittext)).setText(code);
        // The done button sends whatever is in the code field.
        screen.findViewById(R.id.activity_phone_done).performClick();
    }

    /**
     * Returns the users record with this id, or null if none matches.
     */
    private JsonObject user(String id) {
        for (JsonElement e : server.server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
