/*
 * Opens a trial order page in YKWebViewActivity and calls the page's JavaScript bridge to pay one
 * discount order with Alipay. It then checks that the result screen reports failure and shows the
 * order number, while the server still holds the order as waiting for payment. The result screen
 * is opened through an intent, not a direct call, so the test waits with ServerRule.await for the
 * next started activity and then builds that activity itself from the intent.
 */
package com.calnelor.mrskin.util;

import static com.calnelor.mrskin.TrialScreens.logIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.PaySuccessActivity;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The order page of a discount trial waiting for payment pays with Alipay, which answers unpaid here. */
    @Test
    public void payingForADiscountTrialEndsUnpaidAndTheResultPageSaysSo() throws Exception {
        logIn();
        // The page address is built from the trial_pages value in the server's data, so it points
        // at this test's server.
        Intent order = new Intent()
                .putExtra("probation_detail_url", server.server.data().get("trial_pages").getAsString() + "order/11")
                .putExtra("identification", "html");
        YKWebViewActivity page = Robolectric.buildActivity(YKWebViewActivity.class, order).setup().get();
        // 网页上的付款按钮调的就是它
        YKWebJsTrialClass trial = (YKWebJsTrialClass) Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("trial");
        // Calling the bridge object directly takes the same path as the pay button on the page.
        trial.payOrder("11", YKWebJsTrialClass.ALIPAY);

        final ShadowActivity shadow = Shadows.shadowOf(page);
        final Intent[] result = new Intent[1];
        // getNextStartedActivity hands back and removes the next started intent, so it is kept in
        // result[0] inside the condition; asking again would not return the same intent.
        ServerRule.await(() -> (result[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), result[0].getComponent().getClassName());
        // Building the result activity from the captured intent lets its screen be read as a user
        // would see it.
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, result[0]).setup().get();
        assertEquals("支付失败", ((TextView) paid.findViewById(R.id.pay_res)).getText().toString());
        assertEquals("TRY11", ((TextView) paid.findViewById(R.id.order_no)).getText().toString());
        // 没有付款：还是待付款
        assertEquals(2, server.server.data().getAsJsonArray("discount_applies").get(0).getAsJsonObject().get("try_status").getAsInt());
    }
}
