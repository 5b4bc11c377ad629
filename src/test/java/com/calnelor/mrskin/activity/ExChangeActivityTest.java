package com.calnelor.mrskin.activity;

import static org.junit.Assert.assertEquals;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.managers.YKUserSignUpManager;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
            ServerRule.await(() -> replies.size() == count);
        }
        // 签到中断过：从第1天算起，领1优币；同一天再签不再加
        assertEquals(Arrays.asList("1 1 381", "0 1 381"), replies);

        ExChangeActivity records = Robolectric.setupActivity(ExChangeActivity.class);
        Screens.awaitText(records, "洁面乳");
        assertEquals(Arrays.asList("签到", LocalDate.now().toString(), "+1", "洁面乳", "2026-12-01", "150", "保湿面膜", "2026-11-02", "200"),
                Screens.texts(records.findViewById(R.id.ex_list)));
    }
}
