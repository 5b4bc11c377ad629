/*
 * Checks that the privacy screen takes its checkbox state from the user's stored secret_flag, that
 * a tap writes the choice back to the server, and that a second copy of the screen unticks a box
 * ticked before the server's reply. The same users record is both logged in and read back
 * afterwards, so the flag the server writes can be asserted on directly.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivateSecretSettingTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void thePrivacyChoiceIsKeptAndShownNextTime() throws Exception {
        // This JsonObject lives inside the server's data, so secret_flag read from it later is the
        // value the server stored.
        JsonObject user = server.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        YKCurrentUserManager.getInstance().setUser(YKUser.parse(new JSONObject(user.toString())));

        // public to begin with: the box is ticked when the reply comes
        final CheckBox first = box(Robolectric.setupActivity(PrivateSecretSetting.class));
        ServerRule.await(first::isChecked);
        // Unticking the box makes the server store flag 1.
        first.performClick();
        ServerRule.await(() -> "设置隐私".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.get("secret_flag").getAsInt());

        // opened again: the stored choice unticks a box ticked before the reply (holding the data
        // keeps the server's reply back until then)
        final CheckBox again;
        synchronized (server.server.data()) {
            again = box(Robolectric.setupActivity(PrivateSecretSetting.class));
            // The box is forced on while the server is held, so only the reply can untick it.
            again.setChecked(true);
        }
        // The untick comes from the stored flag 1, not from a tap.
        ServerRule.await(() -> !again.isChecked());
    }

    private static CheckBox box(PrivateSecretSetting setting) {
        return (CheckBox) setting.findViewById(R.id.setting_secret_yesimage);
    }
}
