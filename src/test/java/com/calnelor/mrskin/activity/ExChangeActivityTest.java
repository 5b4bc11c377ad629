/*
 * Robolectric tests of the exchange records screen. The first signs in twice on the same day
 * through YKUserSignUpManager and checks both replies. It then checks that today's sign-in row is
 * listed above the two seeded exchanges. The second adds 20 exchanges and keeps scrolling to the
 * end until the oldest seeded record shows, so later pages must load.
 */
package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.managers.YKUserSignUpManager;
import com.calnelor.mrskin.server.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExChangeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aSignInIsRecordedOnceAboveTheExchanges() {
        Screens.login("1");
        List<String> replies = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            YKUserSignUpManager.getInstance().postUserSignUpManager("1", "380",
                    (result, code, day, money, nextMoney) -> replies.add(code + " " + day + " " + money));
            int count = i;
            // Each reply is awaited before the next request, so the two sign-ins stay in order.
            ServerRule.await(() -> replies.size() == count);
        }
        // 签到中断过：从第1天算起，领1优币；同一天再签不再加
        assertEquals(Arrays.asList("1 1 381", "0 1 381"), replies);

        ExChangeActivity records = Robolectric.setupActivity(ExChangeActivity.class);
        Screens.awaitText(records, "洁面乳");
        // The sign-in row shows today's date and "+1"; each exchange row shows name, date and
        // price.
        assertEquals(Arrays.asList("签到", LocalDate.now().toString(), "+1", "洁面乳", "2026-12-01", "150", "保湿面膜", "2026-11-02", "200"),
                Screens.texts(records.findViewById(R.id.ex_list)));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void olderRecordsLoadPageByPageAsTheListIsScrolledToItsEnd() {
        Screens.login("1");
        JsonArray exchanges = server.server.data().getAsJsonArray("exchanges");
        // Ids 11 to 30, all dated 2026-12-02, so they sort ahead of the two seeded records.
        for (int i = 1; i <= 20; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(10 + i));
            record.addProperty("user_id", "1");
            record.addProperty("name", "面霜" + i);
            record.addProperty("buy_time", "2026-12-02");
            record.addProperty("u_money", "50");
            exchanges.add(record);
        }
        // 每页十条，最新的在前：面霜20…11，面霜10…1，再是洁面乳和保湿面膜
        ExChangeActivity records = Robolectric.setupActivity(ExChangeActivity.class);
        Screens.awaitText(records, "面霜20");
        RecyclerView list = records.findViewById(R.id.ex_list);
        ListScreens.awaitShown(() -> {
            // A new scroll starts only once the last one has stopped, so scrolls don't pile up.
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                list.smoothScrollBy(0, 100000);
            }
            return Screens.texts(list).contains("保湿面膜");
        });
        // 22 records (20 added plus two seeded) leave four adapter items that are not records.
        assertEquals(22, list.getAdapter().getItemCount() - 4);
    }
}
