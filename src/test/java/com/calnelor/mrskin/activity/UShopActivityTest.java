/*
 * Checks the coin shop screen for user 1. The stored balance shows, and a sign-in raises it by one
 * and updates the streak text. The goods list loads and the loading dialog closes. The earn tab's
 * profile task opens the profile edit screen. Screens supplies login, text waits and row lookup.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UShopActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theStoredBalanceShowsAndASignInAddsToIt() {
        Screens.login("1");
        UShopActivity shop = Robolectric.setupActivity(UShopActivity.class);
        // 380 is the balance from the server's data; before signing in, the streak is 0 days and
        // today's reward is 1 coin.
        Screens.awaitText(shop, "380");
        TextView sign = shop.findViewById(R.id.u_sign_txt);
        assertEquals("已连续签到0天，今日签到领取1优币", sign.getText().toString());

        shop.findViewById(R.id.u_sign).performClick();
        // One sign-in adds 1, so 380 becomes 381 and the streak becomes 1 day.
        Screens.awaitText(shop, "381");
        assertEquals("已连续签到1天，明日签到领取1优币", sign.getText().toString());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void theShopListsItsGoodsAndATaskOpensItsPage() {
        Screens.login("1");
        UShopActivity shop = Robolectric.setupActivity(UShopActivity.class);
        Screens.awaitText(shop, "保湿面膜");
        // 商品列出来以后，加载的蝴蝶关掉了
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every dialog shown so far, the loading one included, must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        List<String> shown = Screens.texts(shop.findViewById(R.id.u_vp));
        assertTrue(shown.containsAll(Arrays.asList("肤君", "保湿面膜", "200", "价值：99元", "小蜜", "润唇膏")));

        // 赚优币：一次性任务“完善资料”打开修改资料页
        ((TabLayout) shop.findViewById(R.id.u_tabs)).getTabAt(1).select();
        Screens.awaitText(shop, "100%完善个人资料");
        // The tap goes to the list row holding the task text, which opens the profile editor.
        Screens.row(shop.findViewById(R.id.u_vp), "100%完善个人资料").performClick();
        Intent started = Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals(UpdateUserInfoActivity.class.getName(), started.getComponent().getClassName());
    }
}
