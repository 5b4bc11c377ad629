/*
 * Checks that the profile editor loads the logged-in user's stored nickname and skin type, refuses
 * a blank nickname with a toast and stays open, and on a valid save writes the changes into the
 * fake server's data and closes. A second editor opened afterwards must show the saved values.
 * That round trip shows the save went to the server and was not only kept on screen.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities in the JVM, and ServerRule supplies a fresh fake server for each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void anEditedProfileIsStoredAndAnEmptyNameIsRefused() {
        // Needs a logged-in user first, because the editor loads and saves that user's profile.
        Screens.login("1");
        UpdateUserInfoActivity edit = Robolectric.setupActivity(UpdateUserInfoActivity.class);
        // Waiting for the loaded nickname and skin type before typing keeps the load from landing
        // after the edits and overwriting them.
        Screens.awaitText(edit, "小肤");
        Screens.awaitText(edit, "敏感性");
        EditText name = edit.findViewById(R.id.update_nickname);
        RadioGroup skin = edit.findViewById(R.id.update_skin);

        // A nickname made only of a space counts as empty, so the save is refused.
        name.setText(" ");
        edit.findViewById(R.id.update_save).performClick();
        ServerRule.await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save must leave the editor open.
        assertFalse(edit.isFinishing());

        name.setText("小肤肤");
        ((RadioButton) skin.getChildAt(3)).setChecked(true);
        ((EditText) edit.findViewById(R.id.update_signature)).setText("敏感肌一枚");
        edit.findViewById(R.id.update_save).performClick();
        // The editor finishes only after a successful save, so this wait marks the point where the
        // server data can be read.
        ServerRule.await(edit::isFinishing);
        // The first user in the server's data is the one whose profile was edited here.
        JsonObject user = server.server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("小肤肤", user.get("nickname").getAsString());
        // Choosing the radio button at child index 3 stores skin_type "4", so the stored value is
        // the one-based position of the button.
        assertEquals("4", user.get("skin_type").getAsString());

        // 再打开时显示存下的资料
        UpdateUserInfoActivity again = Robolectric.setupActivity(UpdateUserInfoActivity.class);
        Screens.awaitText(again, "小肤肤");
        RadioGroup skinAgain = again.findViewById(R.id.update_skin);
        // The checked button is compared by view id, because the group reports the checked button
        // by id.
        ServerRule.await(() -> skinAgain.getCheckedRadioButtonId() == skinAgain.getChildAt(3).getId());
    }
}
